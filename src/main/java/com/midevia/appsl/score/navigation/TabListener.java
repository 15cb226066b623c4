/*
 * Callbacks a tab bar fires when tabs are selected, reselected or unselected.
 */
package com.midevia.appsl.score.navigation;

public interface TabListener {

	int getSelectedTab();

	void onTabReselected(int position, String tag);

	void onTabSelected(int position, String tag);

	void onTabUnSelected(int position, String tag);
}
