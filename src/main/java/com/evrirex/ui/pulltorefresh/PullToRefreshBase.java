/*
 * Vertical LinearLayout holding a header LoadingLayout, the subclass's view inside a FrameLayout,
 * and a footer LoadingLayout; negative padding hides header and footer until the whole layout
 * scrolls. onInterceptTouchEvent decides when a vertical drag at an allowed end becomes a pull,
 * and onTouchEvent then maps finger distance to scroll and moves the private State. Releasing past
 * the header or footer height calls startRefresh and the listener; REFRESHING lasts until
 * onRefreshComplete scrolls back. Every scroll change goes through setHeaderScroll, animated by
 * smoothScrollTo.
 */
package com.evrirex.ui.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A scrolling view (made by the subclass) with a header above it and a footer below: at the
 * content's start a pull down shows the header, at its end a pull up shows the footer; let go far
 * enough and the listener refreshes, until {@link #onRefreshComplete()}.
 *
 * @param <T> the scrolling view
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Finger distance to header distance. */
    private static final float FRICTION = 2.0f;
    /**
     * 250 ms for every animated scroll, whether back to rest or out to the refreshing position.
     */
    private static final int SCROLL_DURATION = 250;

    /**
     * Which pulls refresh.
     */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        /**
         * A mode allows a pull at an end when it is that end or BOTH; DISABLED allows neither.
         */
        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * How the loading indicator moves.
     */
    public enum AnimationStyle {
        /** A spinning indicator. */
        ROTATE
    }

    /**
     * Which way the content scrolls and is pulled.
     */
    public enum Orientation {
        VERTICAL
    }

    /**
     * Told when a pull (either end) should refresh.
     */
    public interface OnRefreshListener<V extends View> {

        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Told of a pull down at the start and of a pull up at the end, apart.
     */
    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * RESET is rest, PULL_TO_REFRESH a pull shorter than the header or footer, RELEASE_TO_REFRESH
     * a pull past it, and REFRESHING lasts from release until onRefreshComplete.
     */
    private enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;

    /**
     * mode is which pulls are allowed; currentMode is the end of the drag in progress or the last
     * one made, and it picks which LoadingLayout setState updates.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    /**
     * initialY is where the touch went down and lastY the latest finger position; pullEvent uses
     * their difference, so the slop distance counts toward the pull.
     */
    private float initialY;
    private float lastY;
    private float initialX;
    private boolean isBeingDragged;
    /**
     * The running scroll animation, kept so that a new smoothScrollTo can cancel it.
     */
    private ValueAnimator scrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.mode = mode;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context, true);
        footerLayout = new LoadingLayout(context, false);
        // createRefreshableView runs inside the superclass constructor chain, before the
        // subclass's own field initializers, so an implementation must not rely on its instance
        // fields.
        refreshableView = createRefreshableView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(wrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Always {@link Orientation#VERTICAL}.
     */
    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * @return whether the content is at its start, so a pull down may begin
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * @return whether the content is at its end, so a pull up may begin
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /**
     * @return the end of the pull going on (or last made)
     */
    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        // A null mode is stored as DISABLED, which makes both touch handlers return false at once.
        this.mode = mode == null ? Mode.DISABLED : mode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        // Setting one listener type clears the other, so at most one is ever notified.
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /**
     * Ends the refresh and hides the header or footer.
     */
    public final void onRefreshComplete() {
        // Does nothing unless refreshing, so extra calls change nothing.
        if (state == State.REFRESHING) {
            setState(State.RESET);
            smoothScrollTo(0);
        }
    }

    /**
     * Padding is applied in a posted task, after the current layout pass, once the LoadingLayout
     * heights are measured; a 180 px header gives a top padding of -180.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the header and footer wait out of sight, above and below the content
        post(new Runnable() {
            @Override
            public void run() {
                updatePaddings();
            }
        });
    }

    private void updatePaddings() {
        // Negative padding equal to each LoadingLayout's height pushes the header above the top
        // edge and the footer below the bottom, so scrollY 0 shows only the content.
        setPadding(getPaddingLeft(), -headerLayout.getHeight(), getPaddingRight(), -footerLayout.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int top = -headerLayout.getHeight();
        int bottom = -footerLayout.getHeight();
        // Posts again only when the padding no longer matches the heights, so the relayout caused
        // by the padding change ends the loop instead of posting forever.
        if (getPaddingTop() != top || getPaddingBottom() != bottom) {
            post(new Runnable() {
                @Override
                public void run() {
                    updatePaddings();
                }
            });
        }
    }

    /**
     * Moves the header (negative) or footer (positive) into sight by this many px.
     */
    void setHeaderScroll(int value) {
        // Scrolls this whole layout, not the content: negative values slide the header down into
        // view and positive values slide the footer up. OverscrollHelper calls this too.
        scrollTo(0, value);
    }

    boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    Mode getMode() {
        return mode;
    }

    private boolean isReadyForPull() {
        return (mode.allowsStart() && isReadyForPullStart()) || (mode.allowsEnd() && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialY = lastY = event.getY();
                    initialX = event.getX();
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // A refresh in progress leaves all moves to the content.
                if (state == State.REFRESHING) {
                    return false;
                }
                float y = event.getY();
                float dy = y - lastY;
                float dx = event.getX() - initialX;
                // A drag starts only when the vertical move from lastY passes the slop and beats
                // the horizontal move from initialX; with a slop of 16, dy 20 and dx 5 start a
                // drag, while dy 20 and dx 30 do not.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // The sign picks the end: a downward move at the start pulls the header, and
                    // an upward move at the end pulls the footer.
                    if (mode.allowsStart() && dy >= 1f && isReadyForPullStart()) {
                        lastY = y;
                        isBeingDragged = true;
                        currentMode = Mode.PULL_FROM_START;
                    } else if (mode.allowsEnd() && dy <= -1f && isReadyForPullEnd()) {
                        lastY = y;
                        isBeingDragged = true;
                        currentMode = Mode.PULL_FROM_END;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the content, so later moves reach
        // onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || state == State.REFRESHING) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialY = lastY = event.getY();
                    // Consuming the down when ready keeps later events coming here if no child
                    // took the gesture.
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    isBeingDragged = false;
                    // Letting go past the threshold starts a refresh; any shorter pull snaps back
                    // to rest.
                    if (state == State.RELEASE_TO_REFRESH) {
                        startRefresh();
                    } else {
                        setState(State.RESET);
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void pullEvent() {
        int scroll;
        int size;
        // Finger distance is halved by FRICTION and clamped to the pulled end: from the start,
        // initialY 100 and lastY 360 give min(-260, 0) / 2 = -130, past a 120 px header, so
        // RELEASE_TO_REFRESH; lastY 300 gives -100, so PULL_TO_REFRESH.
        if (currentMode == Mode.PULL_FROM_END) {
            scroll = Math.round(Math.max(initialY - lastY, 0) / FRICTION);
            size = footerLayout.getHeight();
        } else {
            scroll = Math.round(Math.min(initialY - lastY, 0) / FRICTION);
            size = headerLayout.getHeight();
        }
        setHeaderScroll(scroll);
        // At scroll 0 the state is left as it was; the threshold is strict, so a pull of exactly
        // the header height stays PULL_TO_REFRESH.
        if (scroll != 0) {
            setState(size < Math.abs(scroll) ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void startRefresh() {
        setState(State.REFRESHING);
        // The state becomes REFRESHING before the listener runs, so a listener that calls
        // onRefreshComplete at once resets the state, and its smoothScrollTo(0) cancels this
        // animation.
        smoothScrollTo(currentMode == Mode.PULL_FROM_END ? footerLayout.getHeight() : -headerLayout.getHeight());
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    private void setState(State newState) {
        // Repeated states return early, so the moves within one pull do not keep rewriting the
        // labels.
        if (state == newState) {
            return;
        }
        state = newState;
        // currentMode picks the layout, so it must be set before the state changes; RESET resets
        // both ends regardless.
        LoadingLayout layout = currentMode == Mode.PULL_FROM_END ? footerLayout : headerLayout;
        switch (newState) {
            case PULL_TO_REFRESH:
                layout.pullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                layout.releaseToRefresh();
                break;
            case REFRESHING:
                layout.refreshing();
                break;
            case RESET:
            default:
                headerLayout.reset();
                footerLayout.reset();
                break;
        }
    }

    /**
     * Animates the header scroll to this value.
     */
    void smoothScrollTo(int target) {
        smoothScrollTo(target, null);
    }

    void smoothScrollTo(int target, final Runnable end) {
        // Cancelling a started ValueAnimator still fires its end listener, so an earlier end
        // Runnable runs before the new animation begins.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        int current = getScrollY();
        // Already at the target: the end Runnable runs at once on the calling thread, with no
        // animation.
        if (current == target) {
            if (end != null) {
                end.run();
            }
            return;
        }
        scrollAnimator = ValueAnimator.ofInt(current, target);
        scrollAnimator.setDuration(SCROLL_DURATION);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        scrollAnimator.start();
    }
}
