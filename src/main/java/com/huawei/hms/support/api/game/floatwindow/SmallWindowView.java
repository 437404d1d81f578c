/*
 * Draws the ball with a red point over its top-right corner and handles touches itself. A press
 * records where the finger and the window started. A move past the touch slop drags the window by
 * the finger's offset. A release without a drag opens the buoy for the current orientation. Give
 * the view its layout params through setWindowParams before any touch, since every press and move
 * reads them.
 */
package com.huawei.hms.support.api.game.floatwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import jb.activity.mbook.R;

/**
 * The small window: the ball with its red point. A drag moves it, a tap opens the buoy.
 */
class SmallWindowView extends FrameLayout {
	private final Activity activity;
	/**
	 * How far, in pixels, a finger may move before the press counts as a drag.
	 */
	private final int touchSlop;
	private WindowManager.LayoutParams params;
	private ImageView redPoint;

	private float downX;
	private float downY;
	private int startX;
	private int startY;
	private boolean dragging;

	SmallWindowView(Activity activity) {
		super(activity);
		this.activity = activity;
		this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
	}

	void setWindowParams(WindowManager.LayoutParams params) {
		this.params = params;
	}

	void createViews() {
		ImageView ball = new ImageView(activity);
		ball.setImageResource(R.drawable.game_float_ball);
		addView(ball, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Added second, so it is child 1 and draws over the ball; it starts GONE.
		redPoint = new ImageView(activity);
		redPoint.setImageResource(R.drawable.game_float_red_point);
		redPoint.setVisibility(View.GONE);
		addView(redPoint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.TOP | Gravity.RIGHT));
	}

	/** Hides the red point when true, shows it when false. */
	void setRedPointHidden(boolean hide) {
		if (redPoint != null) {
			redPoint.setVisibility(hide ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = params.x;
			startY = params.y;
			// Each press starts a new gesture, so a drag in the last gesture cannot block a tap in
			// this one.
			dragging = false;
			return true;
			case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - downX;
			float dy = event.getRawY() - downY;
			// Once past the slop, the gesture keeps dragging even if the finger comes back inside
			// it. For example, a press at (10,10) moved to (170,210) sets x to startX + 160 and y
			// to startY + 200.
			if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
				dragging = true;
				params.x = startX + (int) dx;
				params.y = startY + (int) dy;
				FloatWindowManager.getInstance().getWindowManager(activity).updateViewLayout(this, params);
			}
			return true;
			case MotionEvent.ACTION_UP:
			if (!dragging) {
				FloatWindowManager.getInstance().showGameboxBuoyWindow(activity,
						activity.getResources().getConfiguration().orientation);
			}
			return true;
			default:
			return super.onTouchEvent(event);
		}
	}
}
