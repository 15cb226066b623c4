/*
 * Holds one settings-list entry, tagged by an integer type: a title, the settings result, a user
 * name, location parameters and an array of image strings.
 */
package com.midevia.appsl.score.utils;

import com.midevia.appsl.score.model.SettingsResult;

public class EntryItemSetting implements ItemSetting {
	public String title;
	public SettingsResult settingsResult;
	public LocationParams locationParams;
	public String[] bitmaps;
	public String userName;
	public int type;

	public EntryItemSetting(int type, String title,
			SettingsResult settingsResult, String userName,
			LocationParams locationParams, String[] bitmaps) {
		this.type = type;
		this.title = title;
		this.locationParams = locationParams;
		this.settingsResult = settingsResult;
		this.userName = userName;
		this.bitmaps = bitmaps;
	}

	@Override
	public int type() {
		return type;
	}

	@Override
	public boolean isSection() {
		// Type 0 marks a section header; any other type value is a normal row.
		if (type == 0)
			return true;
		return false;
	}
}
