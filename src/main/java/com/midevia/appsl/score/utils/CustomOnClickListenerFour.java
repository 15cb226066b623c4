package com.midevia.appsl.score.utils;

import android.view.View;

/**
 * OnClickListener created to catch event on each item of the list as well as
 * the position it on the list
 * 
 */
public class CustomOnClickListenerFour implements View.OnClickListener {
	private int position;
	private OnCustomClickListenerFour callback;

	/**
	 * The row position is captured here and passed to the callback on every click.
	 */
	public CustomOnClickListenerFour(OnCustomClickListenerFour callback, int pos) {
		position = pos;
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		callback.OnCustomClick(v, position);
	}
}
