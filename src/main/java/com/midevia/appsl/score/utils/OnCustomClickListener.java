package com.midevia.appsl.score.utils;

import android.view.View;

/**
 * Interface created to catch if some event has happened
 */
public interface OnCustomClickListener {
	/**
	 * Called when the user clicks on an item on the list
	 * 
	 * @param v
	 *            -> View on which the user clicked
	 * @param position
	 *            -> position of the view on the list
	 */
	public void OnCustomClick(View v, int position, int flag, int flagSection);
}
