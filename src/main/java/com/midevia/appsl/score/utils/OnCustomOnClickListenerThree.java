package com.midevia.appsl.score.utils;

import android.view.View;

import com.midevia.appsl.score.model.Users;

/**
 * Interface created to catch if some event has happened
 */
public interface OnCustomOnClickListenerThree {

	/**
	 * Receives the clicked view plus the tag, position and users bound to it.
	 */
	public void OnCustomClick(View v, String tag, int pos, Users users);
}
