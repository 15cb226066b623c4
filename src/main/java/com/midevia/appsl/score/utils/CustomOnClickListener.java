package com.midevia.appsl.score.utils;

import android.view.View;

/**
 * OnClickListener created to catch event on each item of the list as well as
 * the position it on the list
 * 
 */
public class CustomOnClickListener implements View.OnClickListener {
	private int position;
	private int flag;
	private int flagSection;
	private OnCustomClickListener callback;

	/**
	 * The position and both flags are fixed when the listener is built, so one callback can tell
	 * rows apart.
	 */
	public CustomOnClickListener(OnCustomClickListener callback, int pos,
			int flag, int flagSection) {
		position = pos;
		this.callback = callback;
		this.flag = flag;
		this.flagSection = flagSection;
	}

	@Override
	public void onClick(View v) {
		callback.OnCustomClick(v, position, flag, flagSection);
	}
}
