/*
 * Contract for a page indicator that listens to a ViewPager's page changes, can bind to one at a
 * chosen initial position, and accepts a separate page-change listener.
 */
package com.midevia.appsl.score.utils;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);

	public void notifyDataSetChanged();

	public void setCurrentItem(int item);

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
