package com.britevik.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps a scrolling view between a header and a footer: pulled down from its start or up from its
 * end past a threshold and let go, it asks its listener to refresh or to load more, and shows that
 * it is refreshing until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** A list that pulls only from its start never calls this. */
        default void onPullUpToRefresh(PullToRefreshBase<V> refreshView) {
        }
    }

    public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private Mode direction;
    private State state = State.RESET;
    private OnRefreshListener<T> refreshListener;
    private OnPullEventListener<T> pullEventListener;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its first item, so that a pull down means refresh. */
    protected abstract boolean isReadyForPullStart();

    /** True when the wrapped view shows its last item, so that a pull up means load more. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        pullEventListener = listener;
    }

    /** The header when start is true, else the footer. */
    public LoadingLayout getLoadingLayout(boolean start, boolean end) {
        return start ? header : footer;
    }

    /** The header, which shows when the list was last updated. */
    public LoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    /** This view draws no pull indicator. */
    public void setShowIndicator(boolean showIndicator) {
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public void onRefreshComplete() {
        setState(State.RESET);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            direction = null;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - downY;
            if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
                direction = Mode.PULL_FROM_START;
            } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                direction = Mode.PULL_FROM_END;
            }
        }
        return direction != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (direction == null || isRefreshing()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = Math.abs(event.getY() - downY);
                setState(pulled > threshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
                if (state == State.RELEASE_TO_REFRESH) {
                    setState(State.REFRESHING);
                    if (refreshListener != null) {
                        if (direction == Mode.PULL_FROM_START) {
                            refreshListener.onPullDownToRefresh(this);
                        } else {
                            refreshListener.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    setState(State.RESET);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setState(State.RESET);
                return true;
            default:
                return true;
        }
    }

    private void setState(State newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        LoadingLayout shown = direction == Mode.PULL_FROM_END ? footer : header;
        shown.show(newState);
        if (newState == State.RESET) {
            header.show(State.RESET);
            footer.show(State.RESET);
        }
        if (pullEventListener != null && direction != null) {
            pullEventListener.onPullEvent(this, newState, direction);
        }
    }
}
