package com.midevia.appsl.score.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that records the direction of the last gesture on a view and lets the touch go
 * on, so the view's click still fires and its click listener can ask whether it was a swipe.
 */
public class SwipeDetector implements View.OnTouchListener {

	public static enum Action {
		LR, // left to right
		RL, // right to left
		TB, // top to bottom
		BT, // bottom to top
		None
	}

	private static final int MIN_DISTANCE = 100;
	private float downX, downY;
	private Action mSwipeDetected = Action.None;

	public boolean swipeDetected() {
		return mSwipeDetected != Action.None;
	}

	public Action getAction() {
		return mSwipeDetected;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			mSwipeDetected = Action.None;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			float deltaX = event.getX() - downX;
			float deltaY = event.getY() - downY;
			if (Math.abs(deltaX) > MIN_DISTANCE && Math.abs(deltaX) >= Math.abs(deltaY)) {
				mSwipeDetected = deltaX > 0 ? Action.LR : Action.RL;
			} else if (Math.abs(deltaY) > MIN_DISTANCE) {
				mSwipeDetected = deltaY > 0 ? Action.TB : Action.BT;
			}
			break;
		}
		return false;
	}
}
