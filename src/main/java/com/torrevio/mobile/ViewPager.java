/*
 * Wraps the support ViewPager with a switch; while it is off, both touch hooks return false, so
 * swipes neither page nor are taken from child views.
 */
package com.torrevio.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; setCurrentItem still moves it.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    /**
     * Starts true, so the pager swipes like the stock one until it is disabled.
     */
    private boolean pagingEnabled = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here lets the touch reach the children instead of being intercepted.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }
}
