/*
 * Static read-through facade over the reloadable draft work settings. Each getter fetches the
 * current record from DraftWorkSettingsDataManager at call time, so values follow datapack reloads
 * without any caching here. Two calls may see different records if a reload lands between them.
 */
package com.brararen.tfcdraughtworks.compat.tfc.draft;

public final class DraftWorkTuning {
	private DraftWorkTuning() {
	}

	public static float getBaseOutputSpeed() {
		return DraftWorkSettingsDataManager.getSettings().baseOutputSpeed();
	}

	public static float getMaxOutputSpeed() {
		return DraftWorkSettingsDataManager.getSettings().maxOutputSpeed();
	}

	public static float getWellFedOutputMultiplier() {
		return DraftWorkSettingsDataManager.getSettings().wellFedOutputMultiplier();
	}

	public static int getHurtBoostTicks() {
		return DraftWorkSettingsDataManager.getSettings().hurtBoostTicks();
	}

	public static float getHurtBoostMultiplier() {
		return DraftWorkSettingsDataManager.getSettings().hurtBoostMultiplier();
	}

	public static boolean shouldApplyFatigue() {
		return DraftWorkSettingsDataManager.getSettings().applyFatigue();
	}

	/**
	 * The percents are returned as loaded; nothing here checks their range or that the start comes
	 * before the end.
	 */
	public static int getFatigueStartPercent() {
		return DraftWorkSettingsDataManager.getSettings().fatigueStartPercent();
	}

	public static int getFatigueEndPercent() {
		return DraftWorkSettingsDataManager.getSettings().fatigueEndPercent();
	}

	public static float getFatigueMinOutputMultiplier() {
		return DraftWorkSettingsDataManager.getSettings().fatigueMinOutputMultiplier();
	}
}
