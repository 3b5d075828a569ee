/*
 * Loads one draft work settings record from datapack JSON under
 * tfcdraughtworks/draft_work_settings on each resource reload, and hands it to package code
 * through getSettings. register must run so that the shared instance is added as a reload
 * listener. apply then orders the entries, lets DraftDataReloadHelper pick one primary entry,
 * decodes it with DraftWorkSettings.CODEC and replaces the held record. An empty input, no
 * selected entry or a failed decode each reset the record to DraftWorkSettings.DEFAULT instead of
 * keeping the previous one.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.brararen.tfcdraughtworks.TFCDraughtworks;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

public final class DraftWorkSettingsDataManager extends SimpleJsonResourceReloadListener {
	private static final Gson GSON = new GsonBuilder().create();
	private static final String DIRECTORY = "tfcdraughtworks/draft_work_settings";
	private static final DraftWorkSettingsDataManager INSTANCE = new DraftWorkSettingsDataManager();

	/**
	 * Volatile so that readers on other threads see the whole replaced record after apply.
	 * Starting at DEFAULT means reads made before the first reload still return values.
	 */
	private volatile DraftWorkSettings settings = DraftWorkSettings.DEFAULT;

	private DraftWorkSettingsDataManager() {
		super(GSON, DIRECTORY);
	}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(DraftWorkSettingsDataManager::onAddReloadListener);
	}

	static DraftWorkSettings getSettings() {
		return INSTANCE.settings;
	}

	private static void onAddReloadListener(final AddReloadListenerEvent event) {
		event.addListener(INSTANCE);
	}

	@Override
	protected void apply(
		final Map<ResourceLocation, JsonElement> prepared,
		final ResourceManager resourceManager,
		final ProfilerFiller profiler
	) {
		if (prepared.isEmpty()) {
			this.settings = DraftWorkSettings.DEFAULT;
			TFCDraughtworks.LOGGER.warn("No draft work settings found, using built-in defaults");
			return;
		}

		// The entries are sorted before selection, so the choice among several files does not
		// depend on the map's iteration order.
		final List<Map.Entry<ResourceLocation, JsonElement>> orderedEntries = DraftDataReloadHelper.sortedEntries(prepared);
		final Map.Entry<ResourceLocation, JsonElement> entry = DraftDataReloadHelper.selectPrimaryEntry(
			"draft work settings",
			orderedEntries,
			location -> getPreparedPath(location)
		);
		if (entry == null) {
			this.settings = DraftWorkSettings.DEFAULT;
			TFCDraughtworks.LOGGER.error("Falling back to built-in draft work settings defaults");
			return;
		}

		final DraftWorkSettings parsed = DraftDataReloadHelper.parseOrNull(
			"draft work settings",
			getPreparedPath(entry.getKey()),
			entry.getValue(),
			DraftWorkSettings.CODEC
		);
		if (parsed == null) {
			this.settings = DraftWorkSettings.DEFAULT;
			TFCDraughtworks.LOGGER.error("Falling back to built-in draft work settings defaults");
			return;
		}

		this.settings = parsed;
		TFCDraughtworks.LOGGER.info(
			"Loaded draft work settings from {} (base_output_rpm={}, max_output_rpm={})",
			getPreparedPath(entry.getKey()),
			parsed.baseOutputRpm(),
			parsed.maxOutputRpm()
		);
	}
}
