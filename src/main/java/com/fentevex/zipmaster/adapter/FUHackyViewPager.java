/*
 * ViewPager whose touch interception turns any IllegalArgumentException from the base class into a
 * "not intercepted" result. The event then goes on to the child views instead of crashing the
 * gesture.
 */
package com.fentevex.zipmaster.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public final class FUHackyViewPager extends ViewPager {

    public FUHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        try {
            intercepted = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // 出现异常时不拦截触摸事件
        }
        return intercepted;
    }
}
