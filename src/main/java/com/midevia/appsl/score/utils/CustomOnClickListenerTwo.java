package com.midevia.appsl.score.utils;

import android.view.View;

import com.midevia.appsl.score.model.SettingsChanges;

/**
 * OnClickListener created to catch event on a view along with its tag, the
 * new username and the settings changes
 * 
 */
public class CustomOnClickListenerTwo implements View.OnClickListener {
	private int tag;
	private OnCustomClickListenerTwo callback;
	private String newUsername;
	private SettingsChanges settingsChanges;

	/**
	 * The callback receives the values held when this listener was built. If the caller later
	 * reassigns its own variables, this listener does not see it.
	 */
	public CustomOnClickListenerTwo(OnCustomClickListenerTwo callback,
			int tag, String newUsername, SettingsChanges settingsChanges) {
		this.callback = callback;
		this.tag = tag;
		this.newUsername = newUsername;
		this.settingsChanges = settingsChanges;
	}

	@Override
	public void onClick(View v) {
		callback.OnCustomClick(v, tag, newUsername, settingsChanges);
	}
}
