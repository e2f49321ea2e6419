/*
 * A view pager that advances one page every 5 seconds and coordinates touch handling with the
 * scrollable parents around it. A java.util.Timer task posts code 2 to the BannerHandler, which
 * moves the page on the handler's thread. A touch-down posts 1 to stop the timer, and an up or
 * cancel posts 0 to resync currentPage and restart it. The timer is started from the constructors,
 * cancelled on detach, and created only while timerEnabled is true. During a gesture, a mostly
 * horizontal move tells ancestors up to the nearest SwipeRefreshLayout not to intercept, and
 * lifting the finger restores interception.
 */
package com.britevik.components.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.britevik.widget.ControlDurationViewPager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义的轮播页，带自动轮播功能
 */
public class BuyerBannerViewPager extends ControlDurationViewPager {

    /**
     * 返回的当前页的下标
     */
    int currentPage = 0;

    private Timer timer;
    private int currentItem = 0;//当前轮播图的下标
    public Handler handler = new BannerHandler(this);
    private boolean canScrollParent = true;
    private float downX;
    private float downY;
    private boolean timerEnabled = true;

    public BuyerBannerViewPager(Context context) {
        super(context);
        updateTimer();
    }

    public BuyerBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateTimer();
    }

    /**
     * 轮播
     */
    final void updateTimer() {
        // An existing timer is kept, so repeated calls from touch-up never stack tasks; the first
        // tick comes 5000 ms after scheduling, then one every 5000 ms.
        if (timer == null && timerEnabled) {
            //每5秒滑动一页
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer's background thread, so it only posts code 2 and leaves
                    // the page change to the handler; the flag is rechecked on each tick, so
                    // setEnableTimer(false) skips ticks before the timer is cancelled.
                    if (timerEnabled) {
                        handler.sendEmptyMessage(2);
                        // With 4 pages, currentPage 3 becomes 4, equals the count and wraps to 0.
                        currentPage++;
                        if (getAdapter() != null && currentPage == getAdapter().getCount()) {
                            currentPage = 0;
                        }
                    }
                }
            }, 5000, 5000);
        }
        // Cancelling happens only when updateTimer runs after the flag has been cleared.
        if (!timerEnabled) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    private void setPullToScrollViewStatus(boolean disallowIntercept) {
        ViewParent parent = getParent();
        // Tells each ancestor to allow or block interception, stopping at the first
        // SwipeRefreshLayout, which is told as well; ancestors above it are left alone.
        while (parent != null && !(parent instanceof SwipeRefreshLayout)) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
            parent = parent.getParent();
        }
        if (parent != null && parent instanceof SwipeRefreshLayout) {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canScrollParent = true;
                downX = x;
                downY = y;
                // Every touch-down pauses auto-scroll and resets canScrollParent, and the recorded
                // point is the origin for the move test in onTouchEvent.
                handler.sendEmptyMessage(1);
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.sendEmptyMessage(0);
                break;
            case MotionEvent.ACTION_UP:
                handler.sendEmptyMessage(0);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }



    public void stopTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }



    public boolean isTimerEnabled() {
        return timerEnabled;
    }

    /**
     * 换到下一页
     */
    public void nextPage(){
        currentItem = getCurrentItem();
        // Wraps from the last page to page 0: with 5 pages, item 4 goes to 0 and item 2 goes to 3.
        if (getAdapter() != null && currentItem == getAdapter().getCount()-1) {
            setCurrentItem(0);
        }else {
            setCurrentItem(currentItem + 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    //横向滑动时禁止父布局拦截事件，抬起时恢复

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dX = x - downX;
                float dY = y - downY;
                // The direction test fires once per gesture: after the first move with |dX|
                // greater than |dY|, canScrollParent stays false until the next down, so parents
                // stay blocked until the finger lifts.
                if (canScrollParent && Math.abs(dY) < Math.abs(dX)) {
                    canScrollParent = false;
                    setPullToScrollViewStatus(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                setPullToScrollViewStatus(false);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setEnableTimer(boolean enable) {
        // Only sets the flag; a running timer is cancelled, or a new one started, the next time
        // updateTimer runs.
        this.timerEnabled = enable;
    }
}
