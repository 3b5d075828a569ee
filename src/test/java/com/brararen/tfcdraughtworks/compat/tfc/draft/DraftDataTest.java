/*
 * Checks how data reloads build the draft animal rules and the work settings. A single shared
 * world is built once, and each test writes JSON files into a fresh temporary pack. It then
 * reloads through DraughtworksExample.reloadData and reads the outcome back through
 * DraftAnimalRules, DraftWorkTuning and DraftWorkSettingsDataManager. Codec tests skip the reload
 * and parse JSON directly, so they show the per-file rules on their own. After each test the
 * shipped data is reloaded, so nothing a pack loads carries into the next test.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.brararen.tfcdraughtworks.example.DraughtworksExample;
import com.brararen.tfcdraughtworks.example.ExampleWorld;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import net.dries007.tfc.TerraFirmaCraft;
import net.dries007.tfc.common.entities.livestock.TFCAnimal;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Data reloads of draft animal specs and work settings, over the mod's data and extra packs. */
class DraftDataTest {
    /**
     * One revolution per minute in radians per tick: 2π radians spread over 1200 ticks (60 s at 20
     * ticks/s), about 0.005236.
     */
    private static final float RPM = (float) (2 * Math.PI / 1200);
    /**
     * A valid settings body without its braces, so tests can wrap it in {} and swap one field with
     * String.replace; replace changes every match, so "2.0," hits both base_output_rpm and
     * hurt_boost_multiplier.
     */
    private static final String SETTINGS = "\"base_output_rpm\": 2.0, \"max_output_rpm\": 30.0, \"well_fed_output_multiplier\": 1.0, "
        + "\"hurt_boost_ticks\": 10, \"hurt_boost_multiplier\": 2.0, \"apply_fatigue\": false, \"fatigue_start_percent\": 50, "
        + "\"fatigue_end_percent\": 90, \"fatigue_min_output_multiplier\": 0.5";
    /**
     * Built once in boot and shared, since animal() only needs a level to create unplaced entities
     * in.
     */
    private static ExampleWorld world;

    /**
     * JUnit gives each test a new empty directory, used as the root of an extra data pack.
     */
    @TempDir
    Path pack;

    @BeforeAll
    static void boot() {
        DraughtworksExample.boot();
        world = new ExampleWorld();
    }

    @AfterEach
    void restoreShippedData() {
        // Reloading with no extra packs puts back only the shipped files, so specs or settings
        // from this test's pack cannot leak into the next.
        DraughtworksExample.reloadData(List.of());
    }

    private void write(String namespace, String folder, String name, String json) throws IOException {
        // Pack layout the loader reads: data/<namespace>/tfcdraughtworks/<folder>/<name>.json, so
        // the namespace and name set the file's sort position.
        Path file = pack.resolve("data/" + namespace + "/tfcdraughtworks/" + folder + "/" + name + ".json");
        // A fresh temp dir has none of the folders; existing ones are left alone, so repeated
        // writes into the same folder work.
        Files.createDirectories(file.getParent());
        // Overwrites an existing file, which the settings test relies on to swap one file's
        // contents between reloads.
        Files.writeString(file, json);
    }

    /**
     * Each call creates a new entity of that type in the shared level, without adding it to the
     * world.
     */
    private static TFCAnimal animal(Supplier<EntityType<TFCAnimal>> type) {
        return type.get().create(world.level);
    }

    /**
     * True only when the codec gives a result; a parse error leaves result() empty.
     */
    private static boolean decodes(Codec<?> codec, String json) {
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().isPresent();
    }

    @Test
    void theShippedSpecsWhitelistTfcDraftAnimals() {
        DraughtworksExample.reloadData(List.of());
        // Shipped data: the three TFC draft animals are allowed and speed-scaled, the cow uses a
        // fixed output of 2.0 and 800 ticks per use, and the pig has no spec, so it falls back to
        // WORK_TICKS_PER_USE.
        for (var type : List.of(TerraFirmaCraft.HORSE, TerraFirmaCraft.DONKEY, TerraFirmaCraft.MULE)) {
            assertTrue(DraftAnimalRules.isAllowedDraftAnimal(animal(type)));
            assertEquals(DraftAnimalOutputMode.SPEED_SCALED, DraftAnimalRules.getDraftOutputMode(animal(type)));
        }
        TFCAnimal cow = animal(TerraFirmaCraft.COW);
        assertEquals(DraftAnimalOutputMode.FIXED_OUTPUT, DraftAnimalRules.getDraftOutputMode(cow));
        assertEquals(2.0F, DraftAnimalRules.getDraftFixedOutputScale(cow));
        assertEquals(800, DraftAnimalRules.getDraftWorkTicksPerUse(cow));
        assertFalse(DraftAnimalRules.isAllowedDraftAnimal(animal(TerraFirmaCraft.PIG)));
        assertEquals(DraftAnimalRules.WORK_TICKS_PER_USE, DraftAnimalRules.getDraftWorkTicksPerUse(animal(TerraFirmaCraft.PIG)));
    }

    @Test
    void packsAddSpecsWithDefaultsSkipBadFilesAndTheFirstSortedFileWins() throws IOException {
        write("aaa", "draft_animals", "pig", "{\"entity\": \"tfc:pig\", \"work_ticks_per_use\": 5}");
        write("aaa", "draft_animals", "horse", "{\"entity\": \"tfc:horse\", \"work_ticks_per_use\": 7}");
        write("zzz", "draft_animals", "horse", "{\"entity\": \"tfc:horse\", \"work_ticks_per_use\": 9}");
        write("aaa", "draft_animals", "cow", "{\"entity\": \"tfc:cow\", \"output_mode\": \"walking\", \"work_ticks_per_use\": 3}");
        write("aaa", "draft_animals", "ghost", "{\"entity\": \"tfc:ghost\", \"work_ticks_per_use\": 3}");
        write("aaa", "draft_animals", "mule", "{\"entity\": \"tfc:mule\", \"enabled\": false, \"work_ticks_per_use\": 3}");
        DraughtworksExample.reloadData(List.of(pack));

        TFCAnimal pig = animal(TerraFirmaCraft.PIG);
        assertTrue(DraftAnimalRules.isAllowedDraftAnimal(pig));
        assertEquals(DraftAnimalOutputMode.SPEED_SCALED, DraftAnimalRules.getDraftOutputMode(pig));
        assertEquals(1.0F, DraftAnimalRules.getDraftConfiguredOutputMultiplier(pig));
        assertEquals(5, DraftAnimalRules.getDraftWorkTicksPerUse(pig));
        assertEquals(7, DraftAnimalRules.getDraftWorkTicksPerUse(animal(TerraFirmaCraft.HORSE)));
        assertEquals(800, DraftAnimalRules.getDraftWorkTicksPerUse(animal(TerraFirmaCraft.COW)), "the bad aaa:cow is skipped, the shipped cow stays");
        assertFalse(DraftAnimalRules.isAllowedDraftAnimal(animal(TerraFirmaCraft.MULE)), "disabled");
        assertEquals(DraftAnimalRules.WORK_TICKS_PER_USE, DraftAnimalRules.getDraftWorkTicksPerUse(animal(TerraFirmaCraft.MULE)));
        // The donkey's shipped spec is still there, so pack files add to or override shipped specs
        // rather than replacing the whole set.
        assertTrue(DraftAnimalRules.isAllowedDraftAnimal(animal(TerraFirmaCraft.DONKEY)));
    }

    /**
     * Each case breaks one rule. In order: no entity, an id that is not a valid resource location,
     * no work_ticks_per_use, zero ticks, enabled as a string, a mode not in lower case, a zero
     * output_multiplier, fixed_output without a scale, and a fixed scale of 0.
     */
    @ParameterizedTest
    @ValueSource(strings = {
        "{\"work_ticks_per_use\": 5}",
        "{\"entity\": \"Not An Id\", \"work_ticks_per_use\": 5}",
        "{\"entity\": \"tfc:horse\"}",
        "{\"entity\": \"tfc:horse\", \"work_ticks_per_use\": 0}",
        "{\"entity\": \"tfc:horse\", \"enabled\": \"yes\", \"work_ticks_per_use\": 5}",
        "{\"entity\": \"tfc:horse\", \"output_mode\": \"Speed_Scaled\", \"work_ticks_per_use\": 5}",
        "{\"entity\": \"tfc:horse\", \"output_multiplier\": 0, \"work_ticks_per_use\": 5}",
        "{\"entity\": \"tfc:horse\", \"output_mode\": \"fixed_output\", \"work_ticks_per_use\": 5}",
        "{\"entity\": \"tfc:horse\", \"output_mode\": \"fixed_output\", \"fixed_output_scale\": 0, \"work_ticks_per_use\": 5}"
    })
    void aSpecIsRefused(String json) {
        assertFalse(decodes(DraftAnimalSpec.CODEC, json));
    }

    @Test
    void aSpecNeedsOnlyTheCheckOfItsMode() {
        // Only the field of the chosen mode is range-checked: fixed_output ignores a negative
        // output_multiplier, and the default speed-scaled mode ignores a negative
        // fixed_output_scale. An id without a namespace also decodes.
        assertTrue(decodes(DraftAnimalSpec.CODEC, "{\"entity\": \"horse\", \"output_mode\": \"fixed_output\", \"fixed_output_scale\": 1, \"output_multiplier\": -1, \"work_ticks_per_use\": 5}"));
        assertTrue(decodes(DraftAnimalSpec.CODEC, "{\"entity\": \"horse\", \"fixed_output_scale\": -1, \"work_ticks_per_use\": 5}"));
    }

    @Test
    void oneSettingsFileIsUsedInRadiansPerTickAndNoneOrABadOneGivesTheDefaults() throws IOException {
        DraughtworksExample.reloadData(List.of());
        // With the shipped file, the base is 1 rpm (RPM rad/tick) and the max is 20 rpm (20 ×
        // RPM), showing the rpm values are converted to radians per tick.
        assertEquals(RPM, DraftWorkTuning.getBaseOutputSpeed(), 1e-7F);
        assertEquals(20 * RPM, DraftWorkTuning.getMaxOutputSpeed(), 1e-6F);
        assertEquals(DraftWorkSettings.DEFAULT, DraftWorkSettingsDataManager.getSettings(), "the shipped file holds the defaults");

        // base_output_rpm 2.0 becomes 2 × RPM rad/tick, and apply_fatigue false is read straight
        // through.
        write("aaa", "draft_work_settings", "fast", "{" + SETTINGS + "}");
        DraughtworksExample.reloadData(List.of(pack));
        assertEquals(2 * RPM, DraftWorkTuning.getBaseOutputSpeed(), 1e-7F);
        assertFalse(DraftWorkTuning.shouldApplyFatigue());

        // Both 2.0 fields become 0.0, so the file fails decoding, and the result is DEFAULT rather
        // than the previously loaded settings.
        write("aaa", "draft_work_settings", "fast", "{" + SETTINGS.replace("2.0,", "0.0,") + "}");
        DraughtworksExample.reloadData(List.of(pack));
        assertEquals(DraftWorkSettings.DEFAULT, DraftWorkSettingsDataManager.getSettings());

        write("aaa", "draft_work_settings", "fast", "{" + SETTINGS + "}");
        DraughtworksExample.reloadData(List.of(pack));
        // Posting the event collects the registered reload listeners; reloading them against an
        // empty ResourceManager, which has no shipped file either, must also give DEFAULT.
        AddReloadListenerEvent event = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        event.getListeners().forEach(listener -> listener.reload(new ResourceManager(List.of())));
        assertEquals(DraftWorkSettings.DEFAULT, DraftWorkSettingsDataManager.getSettings());
    }

    @ParameterizedTest
    @ValueSource(strings = {
        "\"base_output_rpm\": 2.0,>\"base_output_rpm\": 0,",
        "\"max_output_rpm\": 30.0,>\"max_output_rpm\": 0,",
        "\"max_output_rpm\": 30.0,>\"max_output_rpm\": 1.5,",
        "\"well_fed_output_multiplier\": 1.0,>\"well_fed_output_multiplier\": 0,",
        "\"hurt_boost_ticks\": 10,>\"hurt_boost_ticks\": -1,",
        "\"hurt_boost_multiplier\": 2.0,>\"hurt_boost_multiplier\": 0,",
        "\"fatigue_start_percent\": 50,>\"fatigue_start_percent\": -1,",
        "\"fatigue_end_percent\": 90,>\"fatigue_end_percent\": 101,",
        "\"fatigue_end_percent\": 90,>\"fatigue_end_percent\": 40,",
        "\"fatigue_min_output_multiplier\": 0.5>\"fatigue_min_output_multiplier\": 1.5",
        "\"apply_fatigue\": false,>"
    })
    void settingsAreRefused(String change) {
        // The -1 limit keeps the trailing empty string, so the last case gives parts[1] = ""
        // instead of a one-element array.
        String[] parts = change.split(">", -1);
        // Confirms the unchanged body decodes, so a refusal comes only from the swapped field.
        assertTrue(decodes(DraftWorkSettings.CODEC, "{" + SETTINGS + "}"));
        assertFalse(decodes(DraftWorkSettings.CODEC, "{" + SETTINGS.replace(parts[0], parts[1]) + "}"));
    }
}
