/*
 * Makes a ViewPager's page scroll animation last longer or shorter by a settable factor. After the
 * usual construction, reflection swaps the pager's private scroller for a Scroller subclass that
 * multiplies every duration the pager asks for by that factor. setScrollDurationFactor forwards
 * the new factor to that scroller, so it takes effect from the next page scroll on.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager whose page scroll animation lasts setScrollDurationFactor times its usual duration.
 */
public class ViewPagerCustomDuration extends ViewPager {

	private ScrollerCustomDuration mScroller = null;

	public ViewPagerCustomDuration(Context context) {
		super(context);
		postInitViewPager();
	}

	public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
		super(context, attrs);
		postInitViewPager();
	}

	/**
	 * Replaces the pager's private scroller with one that scales its durations.
	 */
	private void postInitViewPager() {
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);

			// Reusing the pager's own static interpolator keeps the easing curve unchanged, so
			// only the timing differs.
			mScroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
			scroller.set(this, mScroller);
		} catch (Exception e) {
		}
	}

	/**
	 * Set the factor by which the duration will change
	 */
	public void setScrollDurationFactor(double scrollFactor) {
		mScroller.setScrollDurationFactor(scrollFactor);
	}

	private static class ScrollerCustomDuration extends Scroller {

		/**
		 * A factor of 1 leaves durations as the pager asks for them until setScrollDurationFactor
		 * is called.
		 */
		private double mScrollFactor = 1;

		public ScrollerCustomDuration(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		public void setScrollDurationFactor(double scrollFactor) {
			mScrollFactor = scrollFactor;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// The scaled duration is cast to int, which drops any fraction: 250 ms at factor 1.5
			// gives 375 ms, and 5 ms at 0.5 gives 2 ms.
			super.startScroll(startX, startY, dx, dy, (int) (duration * mScrollFactor));
		}
	}
}
