package com.midevia.appsl.score.utils;

import android.view.View;

import com.midevia.appsl.score.model.SettingsChanges;

/**
 * Interface created to catch if some event has happened
 */
public interface OnCustomClickListenerTwo {

	/**
	 * Receives the clicked view, its tag, and the username and settings bound when the listener
	 * was built.
	 */
	public void OnCustomClick(View v, int tag, String newUsername,
			SettingsChanges settingsChanges);
}
