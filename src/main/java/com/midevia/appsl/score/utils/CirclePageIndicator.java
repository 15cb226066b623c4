/*
 * Draws a row of circles for the attached ViewPager's pages and follows page changes: setViewPager
 * installs this view as the pager's listener, onPageSelected and setCurrentItem update currentPage
 * and redraw, and every pager callback is passed on to the listener given through
 * setOnPageChangeListener. The circle count is read from the pager's adapter at each draw, so
 * notifyDataSetChanged only needs to invalidate.
 */
package com.midevia.appsl.score.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One circle per page of the pager, the current page's filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * In raw pixels; onMeasure and onDraw both derive height, spacing and circle size from it.
     */
    private static final float RADIUS = 8f;
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void setViewPager(ViewPager view) {
        viewPager = view;
        // This replaces any listener already on the pager, so other code that needs page events
        // must register through this view's setOnPageChangeListener, which the callbacks below
        // forward to.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void setCurrentItem(int item) {
        // The pager is only moved when it is on another page; moving it fires onPageSelected,
        // which sets currentPage too. currentPage is set even with no pager so the right circle is
        // filled once one is attached.
        if (viewPager != null && viewPager.getCurrentItem() != item) {
            viewPager.setCurrentItem(item);
        }
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is two radii plus the stroke on both sides plus padding: 8*2 + 2*2 = 20 px plus
        // padding, resolved against the parent's spec; width takes what the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (RADIUS * 2 + strokePaint.getStrokeWidth() * 2) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pager or no adapter the count is 0 and nothing is drawn.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        float spacing = RADIUS * 3;
        // Centers the row: with 3 pages, spacing 24 and width 200, left = (200 - 48) / 2 = 76, so
        // the circles sit at 76, 100 and 124.
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // Only the circle at currentPage is filled; if currentPage is outside 0..count-1 every
            // circle is drawn as an outline.
            canvas.drawCircle(left + i * spacing, y, RADIUS, i == currentPage ? fillPaint : strokePaint);
        }
    }
}
