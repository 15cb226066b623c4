package com.midevia.appsl.score.utils;

import android.view.View;

import com.midevia.appsl.score.model.Users;

/**
 * OnClickListener created to catch event on each item of the list as well as
 * the position it on the list
 * 
 */
public class OnClickListenerGameList implements View.OnClickListener {
	private OnCustomOnClickListenerThree callback;
	private String tag;
	private Users users;
	private int pos;

	/**
	 * The tag, position and users are captured at construction. Each click hands them to the
	 * callback along with the clicked view.
	 */
	public OnClickListenerGameList(OnCustomOnClickListenerThree callback,
			String tag, int pos, Users users) {
		this.callback = callback;
		this.tag = tag;
		this.pos = pos;
		this.users = users;
	}

	@Override
	public void onClick(View v) {
		callback.OnCustomClick(v, tag, pos, users);
	}
}
