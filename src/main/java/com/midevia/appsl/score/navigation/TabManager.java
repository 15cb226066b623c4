/*
 * Tracks which of four tab views is selected, keeps their selected state in step, and reports
 * changes to an optional listener. Clicks map a view id to an index from 0 to 3 and go through
 * select. It unselects the current tab first, marks the new one and fires onTabSelected, or fires
 * onTabReselected if the index is already current. The unselected index is remembered so
 * goPrevious can return to it.
 */
package com.midevia.appsl.score.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.midevia.appsl.score.R;

public class TabManager {

	private View myScoreTab, matchmakerTab, categoriesTab, messagesTab;

	/**
	 * -1 means no tab is selected yet and no earlier tab exists; select and goPrevious only act on
	 * non-negative values.
	 */
	private int mCurrentTab = -1, mPreviousTab = -1;

	private Context context;

	private TabListener mTabListener;

	public TabManager(Context context, View tabRoot) {
		this.context = context;
		ViewGroup vTabPanel = (ViewGroup) tabRoot;
		matchmakerTab = vTabPanel.findViewById(R.id.tab_matchmaker);
		categoriesTab = vTabPanel.findViewById(R.id.tab_categories);
		myScoreTab = vTabPanel.findViewById(R.id.tab_my_score);
		messagesTab = vTabPanel.findViewById(R.id.tab_messages);

		matchmakerTab.setOnClickListener(mTabClickListener);
		categoriesTab.setOnClickListener(mTabClickListener);
		myScoreTab.setOnClickListener(mTabClickListener);
		messagesTab.setOnClickListener(mTabClickListener);

		// Listeners receive these tags with each index, so tag N matches index N in getTab.
		matchmakerTab.setTag("tag0");
		categoriesTab.setTag("tag1");
		myScoreTab.setTag("tag2");
		messagesTab.setTag("tag3");
	}

	private View getTab(int index) {
		View vTab = null;
		switch (index) {
		case 0:
			vTab = matchmakerTab;
			break;
		case 1:
			vTab = categoriesTab;
			break;
		case 2:
			vTab = myScoreTab;
			break;
		case 3:
			vTab = messagesTab;
			break;
		// Out-of-range indexes, including -1, fall back to the matchmaker view.
		default:
			vTab = matchmakerTab;
			break;
		}

		return vTab;
	}

	public int getSelectedTab() {
		return mCurrentTab;
	}

	/**
	 * Only stores the index; it changes no view state and fires no callback.
	 */
	public void setSelectedTab(int index) {
		this.mCurrentTab = index;
	}

	public void select(int index) {
		View vTab = getTab(index);
		if (getSelectedTab() != index) {
			// Skipping unselect while the index is -1 keeps getTab's fallback view from being
			// deselected on the first selection.
			if (getSelectedTab() >= 0)
				unSelectTab();
			setSelectedTab(index);
			vTab.setSelected(true);

			if (mTabListener != null) {
				String tag = (String) vTab.getTag();
				mTabListener.onTabSelected(mCurrentTab, tag);
			}
		} else if (mTabListener != null) {
			String tag = (String) vTab.getTag();
			mTabListener.onTabReselected(mCurrentTab, tag);
		}
	}

	public void unSelectTab() {
		int unselectedIndex = getSelectedTab();
		View vTab = getTab(unselectedIndex);
		vTab.setSelected(false);

		if (mTabListener != null) {
			String tag = (String) vTab.getTag();
			// Fired before mPreviousTab changes, so getSelectedTab still returns the old index
			// here.
			mTabListener.onTabUnSelected(getSelectedTab(), tag);
		}
		mPreviousTab = unselectedIndex;
	}

	public void goPrevious() {
		if (mPreviousTab >= 0)
			select(mPreviousTab);
	}

	public void setTabListener(TabListener tabListener) {
		this.mTabListener = tabListener;
	}

	private View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View tabView) {
			int index = 0;
			switch (tabView.getId()) {

			case R.id.tab_matchmaker:
				index = 0;
				break;

			case R.id.tab_categories:
				index = 1;
				break;

			case R.id.tab_my_score:
				index = 2;
				break;

			case R.id.tab_messages:
				index = 3;
				break;

			// An unknown id leaves index at 0, so the first tab is selected.
			default:
				break;
			}
			select(index);
		}
	};

	public int getLastSelected() {
		return mPreviousTab;
	}

}
