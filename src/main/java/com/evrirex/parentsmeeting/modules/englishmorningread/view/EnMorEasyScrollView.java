/*
 * Lays out children in a vertically scrolling column and moves them by touch. Header, footer and
 * static children are moved again on every scroll so they stay still on screen, and sticky
 * children stop at their stickyMargin once scrolled past it. onMeasure sorts children into
 * per-behavior lists and measures them. onLayout runs layoutNormal, which places every child,
 * caches its position in LayoutParams and derives maxScrollY. scrollTo runs layoutScroll to move
 * the fixed and sticky children from those cached positions. Touch handling locks each gesture
 * onto one axis; when supportSwipe is set, a horizontal drag slides the content right until it
 * leaves the view, with an OverScroller animated through computeScroll.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;
import android.widget.Toast;

import com.evrirex.parentsmeeting.modules.englishmorningread.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 支持头部、底部、静态、粘性和普通子布局的滚动容器，可选支持横向滑动关闭
 */
public class EnMorEasyScrollView extends ViewGroup {


    /**
     * Delegates to the three-argument constructor with no attributes, so supportSwipe stays false.
     */
    public EnMorEasyScrollView(Context context) {
        this(context, null);
    }

    /**
     * Delegates with a zero default style attribute.
     */
    public EnMorEasyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads supportSwipe, creates the lists that onMeasure fills, and caches the platform's slop
     * and fling limits, which are in pixels for this context's density.
     */
    public EnMorEasyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnMorEasyScrollView);
        supportSwipe = a.getBoolean(R.styleable.EnMorEasyScrollView_supportSwipe_enmor, false);
        a.recycle();

        comparator = new MyComparator();
        normalList = new ArrayList<View>();
        headerList = new ArrayList<View>();
        footerList = new ArrayList<View>();
        stickyList = new ArrayList<View>();
        staticList = new ArrayList<View>();
        scrollList = new ArrayList<View>();
        zorderList = new ArrayList<View>();

        mScroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        maxumSpeed = config.getScaledMaximumFlingVelocity();
        minumSpeed = config.getScaledMinimumFlingVelocity();
        mTouchSlop = config.getScaledTouchSlop();
        // Without this, getChildDrawingOrder is never consulted and children would draw in index
        // order, ignoring drawingLayer.
        this.setChildrenDrawingOrderEnabled(true);
    }

    /**
     * Called from scrollTo, so it fires for finger drags, scroller animations and external
     * scrollTo calls alike.
     */
    private OnScrollListener mOnScrollListener;

    /**
     * EasyScrollView滚动监听接口
     */
    public interface OnScrollListener {
        /**
         * EasyScrollView滚动监听回调方法
         *
         * @param scrollView 滚动View
         * @param x          滚动View X坐标
         * @param y          滚动View Y坐标
         * @param oldx       滚动旧X坐标
         * @param oldy       滚动旧Y坐标
         */
        void onScrollChange(View scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * 设置滚动接口
     * @param onScrollListener
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.mOnScrollListener = onScrollListener;
    }

    /**
     * Notified only when the horizontal swipe comes to rest with scrollX equal to minus the view
     * width.
     */
    private OnSwipedListener mOnSwipedListener;

    /**
     * 滑动布局左移结束监听接口
     */
    public interface OnSwipedListener {
        void onSwipedFinsih();
    }

    /**
     * 设置滑动布局左移结束监听
     * @param onSwipedListener
     */
    public void setOnSwipedListener(OnSwipedListener onSwipedListener){
        this.mOnSwipedListener = onSwipedListener;
    }

    /**
     * Axis the current gesture has locked onto. The touch code sets at most one of the two per
     * gesture and clears both on a down event while no animation is running.
     */
    private boolean haveSlideX;
    private boolean haveSlideY;

    /**
     * Finger position when the gesture or the current active pointer started; drags are measured
     * from here.
     */
    private float touchFromX;
    private float touchFromY;

    /**
     * Scroll offsets when the drag on that axis began; the new scroll is this plus the finger's
     * travel.
     */
    private int slideFromX;
    private int slideFromY;

    /**
     * Pointer id being tracked; move events look up its index, since indexes shift when other
     * pointers go down or up.
     */
    private int mPointerId;

    /**
     * All lists are cleared and rebuilt on each onMeasure, so they hold only the children that
     * existed at the last measure pass.
     */
    private List<View> normalList;
    private List<View> headerList;
    private List<View> footerList;
    private List<View> stickyList;
    private List<View> staticList;
    /**
     * Holds sticky and normal children together in child order, since both take up space in the
     * scrolling column.
     */
    private List<View> scrollList;
    /**
     * Holds every child, GONE ones included, sorted by drawingLayer for getChildDrawingOrder.
     */
    private List<View> zorderList;
    private MyComparator comparator;

    /**
     * Largest allowed scrollY, set by layoutNormal. While it is 0 the content fits and
     * onInterceptTouchEvent lets all touches through to the children.
     */
    private int maxScrollY;
    private boolean supportSwipe;

    private OverScroller mScroller;
    private int maxumSpeed;
    private int minumSpeed;
    private int mTouchSlop;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec modes are ignored; the view always reports these exact sizes as its own at the
        // end.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        headerList.clear();
        footerList.clear();
        staticList.clear();
        stickyList.clear();
        normalList.clear();
        scrollList.clear();
        zorderList.clear();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Records the child's index before the sort, so after sorting each list position can
            // be mapped back to the index it must draw.
            lp.drawingOrder = i;
            zorderList.add(child);
            // GONE children stay in zorderList so every index gets a drawing slot, but they are
            // skipped for measuring and layout.
            if (child.getVisibility() == GONE) {
                Log.i("debug", "behavior=" + lp.childBehavior);
                continue;
            }
            // Any childBehavior other than the four constants, including the default 0, is treated
            // as a normal scrolling child.
            if (lp.childBehavior == HEADER_STYLE) {
                headerList.add(child);
            } else if (lp.childBehavior == FOOTER_STYLE) {
                footerList.add(child);
            } else if (lp.childBehavior == STATIC_STYLE) {
                staticList.add(child);
            } else if (lp.childBehavior == STICKY_STYLE) {
                scrollList.add(child);
                stickyList.add(child);
            } else {
                scrollList.add(child);
                normalList.add(child);
            }
        }
        // Collections.sort is stable, so children with equal drawingLayer keep their index order.
        Collections.sort(zorderList, comparator);
        int totalHeight = 0;
        // Static children are measured against the whole padded area but add nothing to
        // totalHeight, since they take no space in the column.
        for (View child : staticList) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth;
            int childHeight;
            // A positive width is exact. MATCH_PARENT gets the padded width minus margins exactly;
            // anything else gets the same as an upper bound.
            if (lp.width > 0) {
                childWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidth = MeasureSpec.makeMeasureSpec(Math
                        .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.EXACTLY);
            } else {
                childWidth = MeasureSpec.makeMeasureSpec(Math
                        .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.AT_MOST);
            }
            // A positive height wins over aspect. Otherwise aspect sets the height from the
            // available width: width 1000 and aspect 2.0 give exactly 500.
            if (lp.height > 0) {
                childHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                if (lp.aspect > 0) {
                    childHeight = MeasureSpec.makeMeasureSpec((int) (Math
                            .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0) / lp.aspect), MeasureSpec.EXACTLY);
                } else if (lp.height == LayoutParams.MATCH_PARENT) {
                    childHeight = MeasureSpec.makeMeasureSpec(Math
                            .max(heightSize - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin, 0), MeasureSpec.EXACTLY);
                } else {
                    childHeight = MeasureSpec.makeMeasureSpec(Math
                            .max(heightSize - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin, 0), MeasureSpec.AT_MOST);
                }
            }
            child.measure(childWidth, childHeight);
        }


        // Headers use the same rules, and their heights plus margins add up into totalHeight.
        for (View child : headerList) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth;
            int childHeight;
            if (lp.width > 0) {
                childWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidth = MeasureSpec.makeMeasureSpec(Math
                        .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.EXACTLY);
            } else {
                childWidth = MeasureSpec.makeMeasureSpec(Math
                        .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.AT_MOST);
            }
            if (lp.height > 0) {
                childHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                if (lp.aspect > 0) {
                    childHeight = MeasureSpec.makeMeasureSpec((int) (Math
                            .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0) / lp.aspect), MeasureSpec.EXACTLY);
                } else if (lp.height == LayoutParams.MATCH_PARENT) {
                    childHeight = MeasureSpec.makeMeasureSpec(Math
                            .max(heightSize - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin, 0), MeasureSpec.EXACTLY);
                } else {
                    childHeight = MeasureSpec.makeMeasureSpec(Math
                            .max(heightSize - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin, 0), MeasureSpec.AT_MOST);
                }
            }

            child.measure(childWidth, childHeight);
            totalHeight = totalHeight + child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // Footer heights plus margins add up into footerHeight, which enforceMatch scroll children
        // subtract.
        int footerHeight = 0;
        for (View child : footerList) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth;
            int childHeight;
            if (lp.width > 0) {
                childWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidth = MeasureSpec.makeMeasureSpec(Math
                        .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.EXACTLY);
            } else {
                childWidth = MeasureSpec.makeMeasureSpec(Math
                        .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.AT_MOST);
            }
            if (lp.height > 0) {
                childHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                if (lp.aspect > 0) {
                    childHeight = MeasureSpec.makeMeasureSpec((int) (Math
                            .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0) / lp.aspect), MeasureSpec.EXACTLY);
                } else if (lp.height == LayoutParams.MATCH_PARENT) {
                    childHeight = MeasureSpec.makeMeasureSpec(Math
                            .max(heightSize - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin, 0), MeasureSpec.EXACTLY);
                } else {
                    childHeight = MeasureSpec.makeMeasureSpec(Math
                            .max(heightSize - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin, 0), MeasureSpec.AT_MOST);
                }
            }
            child.measure(childWidth, childHeight);
            footerHeight = footerHeight + child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        int childTotalHeight = 0;
        // Scroll children are measured in child order, and childTotalHeight grows as each one
        // finishes.
        for (View child : scrollList) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth;
            int childHeight;
            if (lp.width > 0) {
                childWidth = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidth = MeasureSpec.makeMeasureSpec(Math
                        .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.EXACTLY);
            } else {
                //WRAP_CONTENT并没有大用
                childWidth = MeasureSpec.makeMeasureSpec(Math
                        .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0), MeasureSpec.AT_MOST);
            }
            if (lp.height > 0) {
                childHeight = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else {
                if (lp.aspect > 0) {
                    childHeight = MeasureSpec.makeMeasureSpec((int) (Math
                            .max(widthSize - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin, 0) / lp.aspect), MeasureSpec.EXACTLY);
                } else if (lp.height == LayoutParams.MATCH_PARENT && lp.enforceMatch) {
                    //先这样写，宽高比优先哦
                    childHeight = MeasureSpec.makeMeasureSpec(Math
                            .max((heightSize - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin) - totalHeight - footerHeight - childTotalHeight, 0)
                            , MeasureSpec.EXACTLY);
                } else {
                    // With no fixed height, aspect or enforceMatch, the child is measured
                    // unbounded so it reports its full content height, which is what makes
                    // scrolling possible.
                    childHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.UNSPECIFIED);
                }
            }
            // enforceMatch subtracts only earlier scroll children. With height 1000, no padding or
            // margins, header 100, footer 50 and earlier scroll children 300, the child gets 550;
            // children after it can still push the content past the view.
            child.measure(childWidth, childHeight);
            childTotalHeight = childTotalHeight + child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children for the current scroll offset, so fixed and sticky children come out at
        // their on-screen spots even after a relayout mid-scroll.
        layoutNormal(getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // Children are moved before super.scrollTo changes the offset, so fixed children and the
        // content shift in the same frame.
        int oldx = getScrollX();
        int oldy = getScrollY();
        layoutScroll(y);
        super.scrollTo(x, y);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChange(this, x, y, oldx, oldy);
        }
    }

    /**
     * 按当前滚动位置布局所有子View，并更新最大滚动距离
     *
     * @param scrollY
     */
    public void layoutNormal(int scrollY) {
        // size starts at the total header height, so the first scroll child sits below the
        // headers.
        int size = 0;
        int headerCount = headerList.size();
        for (int i = 0; i < headerCount; i++) {
            View header = headerList.get(i);
            LayoutParams lp = (LayoutParams) header.getLayoutParams();
            size = size + header.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }
        // The footer total gives each footer's top and is also added into maxScrollY.
        int footerSize = 0;
        int footCount = footerList.size();
        for (int i = 0; i < footCount; i++) {
            View footer = footerList.get(i);
            LayoutParams lp = (LayoutParams) footer.getLayoutParams();
            footerSize = footerSize + footer.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
        }

        int count = getChildCount();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int widthSize = getMeasuredWidth();
        int heightSize = getMeasuredHeight();
        int widthSizePadding = widthSize - paddingLeft - paddingRight;
        int heightSizePadding = heightSize - paddingTop - paddingBottom;
        int rightMaxWidth = widthSize - getPaddingRight();
        int headerSize = 0;
        int footerSize2 = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int gravity = lp.gravity;
            // An unset gravity, -1, is treated as start and top.
            if (gravity < 0) {
                gravity = Gravity.START | Gravity.TOP;
            }
            // Layout direction 0 is left-to-right, so START resolves to LEFT and END to RIGHT.
            int absoluteGravity = Gravity.getAbsoluteGravity(gravity, 0);
            int layoutGravity = absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            switch (layoutGravity) {
                // Centers in the padded width and shifts by leftMargin minus rightMargin; width
                // 1000, no padding, child 400 and no margins give left 300.
                case Gravity.CENTER_HORIZONTAL:
                    // Screen center point + side left (subtract from side right)
                    lp.childViewLeft = (widthSizePadding - childWidth) / 2 + paddingLeft + lp.leftMargin - lp.rightMargin;
                    break;
                case Gravity.RIGHT:
                    lp.childViewLeft = rightMaxWidth - childWidth - lp.rightMargin;
                    break;
                case Gravity.LEFT:
                default:
                    lp.childViewLeft = paddingLeft + lp.leftMargin;
                    break;
            }
            int childTop;
            // For headers, childViewTop is an offset inside the visible area. Adding scrollY
            // cancels the content scroll, so headers stack from the top in child order and stay
            // put.
            if (lp.childBehavior == HEADER_STYLE) {
                lp.childViewTop = headerSize + lp.topMargin;
                childTop = lp.childViewTop + scrollY;
                headerSize = headerSize + childHeight + lp.topMargin + lp.bottomMargin;
            } else if (lp.childBehavior == FOOTER_STYLE) {
                // Footers stack upward from the bottom padding. Height 1000, no padding and
                // footers of 60 then 40 give a footer total of 100, and tops of 900 and 960.
                lp.childViewTop = heightSize - paddingBottom - footerSize + footerSize2 + lp.topMargin;
                childTop = lp.childViewTop + scrollY;
                footerSize2 = footerSize2 + childHeight + lp.topMargin + lp.bottomMargin;
            } else if (lp.childBehavior == STATIC_STYLE) {
                // Static children are aligned vertically in the padded area, held still like
                // headers, and never advance size.
                int verticalGravity = absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK;
                switch (verticalGravity) {
                    case Gravity.CENTER_VERTICAL:
                        lp.childViewTop = (heightSizePadding - childHeight) / 2 + paddingTop + lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        lp.childViewTop = heightSize - paddingBottom - childHeight - lp.bottomMargin;
                        break;
                    case Gravity.TOP:
                    default:
                        lp.childViewTop = paddingTop + lp.topMargin;
                        break;
                }
                childTop = lp.childViewTop + scrollY;
            } else if (lp.childBehavior == STICKY_STYLE) {
                // A sticky child's natural spot is in the column. Once its screen top,
                // childViewTop minus scrollY, would go above stickyMargin, it is held there:
                // natural top 500, margin 0 and scrollY 600 give top 600, which is screen top 0.
                lp.childViewTop = size + lp.topMargin + paddingTop;
                childTop = lp.childViewTop;
                if (lp.childViewTop - scrollY < lp.stickyMargin) {
                    childTop = lp.stickyMargin + scrollY;
                }
                // The sticky child still advances size by its natural slot, so the children after
                // it do not move up while it is pinned.
                size = size + childHeight + lp.topMargin + lp.bottomMargin;
            } else {
                lp.childViewTop = size + lp.topMargin + paddingTop;
                childTop = lp.childViewTop;
                size = size + childHeight + lp.topMargin + lp.bottomMargin;
            }
            child.layout(lp.childViewLeft, childTop, lp.childViewLeft + childWidth, childTop + childHeight);
        }
        // Content plus footers minus the visible height. Height 1000 with no padding, headers 100,
        // scroll content 1500 and footers 50 gives 650. It is never negative.
        int newScrollY = Math.max(0, size + footerSize - heightSize + paddingTop + paddingBottom);
        // Only a change triggers onScrollSizeChanged, which may animate the offset back inside the
        // new range.
        if (maxScrollY != newScrollY) {
            maxScrollY = newScrollY;
            onScrollSizeChanged();
        }
    }

    /**
     * Moves only header, footer, static and sticky children, reusing the positions cached by
     * layoutNormal. Normal children are left alone because super.scrollTo already moves them with
     * the content.
     */
    public void layoutScroll(int scrollY) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            if (lp.childBehavior == HEADER_STYLE) {
                int left = lp.childViewLeft;
                int top = lp.childViewTop + scrollY;
                child.layout(left, top, left + childWidth, top + childHeight);
            } else if (lp.childBehavior == FOOTER_STYLE) {
                int left = lp.childViewLeft;
                int top = lp.childViewTop + scrollY;
                child.layout(left, top, left + childWidth, top + childHeight);
            } else if (lp.childBehavior == STATIC_STYLE) {
                int left = lp.childViewLeft;
                int top = lp.childViewTop + scrollY;
                child.layout(left, top, left + childWidth, top + childHeight);
            } else if (lp.childBehavior == STICKY_STYLE) {
                int left = lp.childViewLeft;
                int top = lp.childViewTop;
                // The same pinning test as in layoutNormal, checked again for the new offset.
                if (lp.childViewTop - scrollY < lp.stickyMargin) {
                    top = lp.stickyMargin + scrollY;
                }
                child.layout(left, top, left + childWidth, top + childHeight);
            }
        }
    }


    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get this class's LayoutParams, carrying behavior, aspect,
        // gravity, layer and stickyMargin.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * These values must match the integers the childBehavior attribute maps to. Any other value
     * falls to the normal branch.
     */
    public static final int STICKY_STYLE = 1;
    public static final int HEADER_STYLE = 2;
    public static final int FOOTER_STYLE = 3;
    public static final int STATIC_STYLE = 4;

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added in code without params start as wrap-content with normal behavior and
        // default fields.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Other params types are converted here, with the custom fields left at their defaults.
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for foreign params makes ViewGroup convert them, which the unchecked
        // casts in measure and layout depend on.
        return p instanceof LayoutParams;
    }

    private void onScrollSizeChanged() {
        // While an animation runs, its end point is what counts, so a fling heading past a
        // shrunken range is caught too.
        int currentY = mScroller.isFinished() ? getScrollY() : mScroller.getFinalY();
        if (currentY > maxScrollY) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            int startY = getScrollY();
            // Scrolls back to the new maximum over one millisecond per pixel, capped at 360 ms:
            // scrollY 800 and a new maximum of 650 give -150 over 150 ms.
            int distance = maxScrollY - startY;
            int Duration = Math.min(Math.abs(distance), 360);
            mScroller.startScroll(0, startY, 0, distance, Duration);
            invalidate();
        }
    }

    private boolean swipeFinish() {
        // True only when swipe is enabled and the content has been pushed a full width to the
        // right, scrollX equal to minus the width.
        return supportSwipe && (getScrollX() + getMeasuredWidth() == 0);
    }


    /**
     * A horizontal lock needs supportSwipe, travel past the touch slop, and horizontal travel at
     * least twice the vertical. With slop 16, dx 40 and dy 15 pass since 40 is at least 30.
     */
    private boolean allowSlideX(float x, float y) {
        boolean numX = false;
        if (supportSwipe) {
            float moveX = Math.abs(touchFromX - x);
            float moveY = Math.abs(touchFromY - y);
            if (moveX > mTouchSlop && moveX >= 2 * moveY) {
                numX = true;
            }
        }
        return numX;
    }


    /**
     * The vertical test mirrors the horizontal one but does not depend on supportSwipe. Diagonal
     * moves between the two ratios lock neither axis.
     */
    private boolean allowSlideY(float x, float y) {
        float moveX = Math.abs(touchFromX - x);
        float moveY = Math.abs(touchFromY - y);
        boolean numY = false;
        if (moveY > mTouchSlop && moveY >= 2 * moveX) {
            numY = true;
        }
        return numY;
    }

    private void onTouchPointerUp(MotionEvent ev) {
        // Gets the index of the pointer that lifted from the action bits.
        int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        int pointerId = ev.getPointerId(pointerIndex);
        // Only the tracked pointer's lifting matters. The other of the first two pointers takes
        // over, and both origins are moved to the current finger and scroll so the drag goes on
        // without a jump.
        if (pointerId == mPointerId) {
            if (mVelocityTracker != null) {
                //当前已经移动就从新积蓄速度
                mVelocityTracker.clear();
            }
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mPointerId = ev.getPointerId(newPointerIndex);
            touchFromX = ev.getX(newPointerIndex);
            touchFromY = ev.getY(newPointerIndex);
            slideFromX = getScrollX();
            slideFromY = getScrollY();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With nothing to scroll, no touch is ever taken from the children, so horizontal swipe is
        // unavailable too.
        if (maxScrollY <= 0) {
            return false;
        }
        boolean intercepted = false;
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN: {
                // A down event during an animation is taken at once so onTouchEvent can stop the
                // animation; the axis flags from the gesture that started it are kept.
                mPointerId = ev.getPointerId(0);
                if (!mScroller.isFinished()) {
                    intercepted = true;
                    break;
                }
                // A fresh gesture starts unlocked from the current finger and scroll.
                haveSlideX = false;
                haveSlideY = false;
                slideFromY = getScrollY();
                touchFromX = ev.getX();
                touchFromY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(mPointerId);
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);
                // Horizontal is tested first, so a move that passes both tests locks horizontally.
                if (allowSlideX(x, y)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Stops ancestors such as an outer list from taking the rest of this
                        // gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    slideFromX = getScrollX();
                    haveSlideX = true;
                    intercepted = true;
                    break;
                }
                if (allowSlideY(x, y)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    slideFromY = getScrollY();
                    haveSlideY = true;
                    intercepted = true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onTouchPointerUp(ev);
                break;
            }
        }
        return intercepted;
    }


    private VelocityTracker mVelocityTracker;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The tracker is created on demand and fed every event. It is recycled on cancel and after
        // computing velocity on up.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Catching an animation stops it where it is and keeps the previous axis lock, so
                // the caught motion becomes a drag on the same axis.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    haveSlideX = false;
                    haveSlideY = false;
                }
                mPointerId = ev.getPointerId(0);
                slideFromY = getScrollY();
                touchFromX = ev.getX();
                touchFromY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = ev.findPointerIndex(mPointerId);
                float x = ev.getX(pointerIndex);
                float y = ev.getY(pointerIndex);
                if (haveSlideX) {
                    // Finger travel to the right gives a negative offset, and the clamp at 0 lets
                    // the content move only rightward. Origin 0, start x 100 and current x 300
                    // give scrollX -200.
                    int offsetX = (int) (touchFromX - x);
                    int slideX = slideFromX + offsetX;
                    scrollTo(Math.min(slideX, 0), getScrollY());
                } else if (haveSlideY) {
                    // A vertical drag follows the finger inverted and is clamped to 0 through
                    // maxScrollY, so there is no overscroll while dragging.
                    int slideY = (int) (slideFromY + touchFromY - y);
                    slideY = Math.min(slideY, maxScrollY);
                    slideY = Math.max(slideY, 0);
                    scrollTo(getScrollX(), slideY);
                } else if (allowSlideX(x, y)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    slideFromX = getScrollX();
                    haveSlideX = true;
                } else if (allowSlideY(x, y)) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    slideFromY = getScrollY();
                    haveSlideY = true;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onTouchPointerUp(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled horizontal drag snaps back to 0 at one millisecond per pixel.
                if (haveSlideX) {
                    int scrollX = getScrollX();
                    int scrollY = getScrollY();
                    int duration = Math.abs(scrollX);
                    //不要发生剩余动画
                    mScroller.startScroll(scrollX, scrollY, -scrollX, 0, duration);
                    invalidate();
                } else if (haveSlideY) {
                    int scrollX = getScrollX();
                    int scrollY = getScrollY();
                    // A cancelled vertical drag is clamped back into range; because moves already
                    // clamp, this usually starts nothing.
                    int slideY = Math.min(Math.max(scrollY, 0), maxScrollY);
                    if (scrollY != slideY) {
                        int duration = Math.abs(slideY - scrollY);
                        mScroller.startScroll(scrollX, scrollY, 0, slideY - scrollY, duration);
                        invalidate();
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A lift with no axis locked does nothing beyond the tracker having recorded the
                // event.
                if (haveSlideX) {
                    handleSlideX();
                } else if (haveSlideY) {
                    handleSlideY();
                }
                break;
            }
        }
        return true;
    }

    private void handleSlideX() {
        // Velocity in pixels per second, capped at the platform maximum fling speed.
        mVelocityTracker.computeCurrentVelocity(1000, maxumSpeed);
        int velocity = (int) mVelocityTracker.getXVelocity();
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        int measuredWidth = getMeasuredWidth();
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        Toast.makeText(getContext(), "velocity=" + velocity, Toast.LENGTH_SHORT).show();
        int duration;
        // 速度足够时按方向决定，否则按是否滑过一半宽度决定
        boolean flag = (Math.abs(velocity) > minumSpeed) ? velocity >= 0 : measuredWidth / 2 + scrollX <= 0;
        int destX;
        if (flag) {
            destX = -measuredWidth;
        } else {
            destX = 0;
        }
        // Already at the target, so no animation is needed, but a completed swipe is still
        // reported here, since computeScroll will not run for it.
        if (scrollX == destX) {
            if (swipeFinish()) {
                onSwipeView();
            }
            return;
        } else {
            // The animation lasts one millisecond per pixel still to travel.
            duration = Math.abs(destX - scrollX);
        }
        //不要发生剩余动画
        mScroller.startScroll(scrollX, scrollY, destX - scrollX, 0, duration);
        invalidate();
    }

    private void handleSlideY() {
        mVelocityTracker.computeCurrentVelocity(1000, maxumSpeed);
        int velocity = (int) mVelocityTracker.getYVelocity();
        // 单位：像速度/秒
        mVelocityTracker.recycle();
        mVelocityTracker = null;
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // Velocity is negated because an upward finger, which has negative velocity, must raise
        // scrollY. The fling's vertical end is bounded to 0 through maxScrollY, with no
        // overscroll.
        mScroller.fling(scrollX, scrollY, scrollX, -velocity, 0, 0, 0, maxScrollY, 0, 0);
        invalidate();
    }

    private void onSwipeView() {
        if (mOnSwipedListener != null) {
            mOnSwipedListener.onSwipedFinsih();
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the animation, applies it through scrollTo so fixed children follow,
        // and invalidates to ask for the next frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            invalidate();
            // The swipe listener fires on the frame where an animation ends with the content fully
            // slid out.
            if (mScroller.isFinished() && swipeFinish()) {
                onSwipeView();
            }
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // The i-th draw slot returns the index of the i-th child by layer. Layers A=2, B=0 and C=1
        // at indexes 0 to 2 draw 1, 2, 0, putting A on top.
        if (i < zorderList.size()) {
            View child = zorderList.get(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            return lp.drawingOrder;
        }
        // Children added since the last measure are not in zorderList yet and draw at their own
        // index.
        return i;
    }

    public static class MyComparator implements Comparator<View> {
        @Override
        public int compare(View view1, View view2) {
            LayoutParams lp1 = (LayoutParams) view1.getLayoutParams();
            LayoutParams lp2 = (LayoutParams) view2.getLayoutParams();
            // Sorts ascending by drawingLayer, so higher layers come later in the draw order and
            // end up on top.
            return lp1.drawingLayer - lp2.drawingLayer;
        }
    }

    /**
     * Holds each child's layout settings read from XML, plus the positions layoutNormal caches for
     * layoutScroll.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public static final int UNSPECIFIED_GRAVITY = -1;

        /**
         * int, 布局对齐方式；未指定时按 Top | Start 处理
         */
        private int gravity = UNSPECIFIED_GRAVITY;

        /**
         * float, Aspect ratio
         */
        private float aspect = 0;

        /**
         * int，ScrollView内的布局类型：粘性、正常、静态、头部、底部
         */
        private int childBehavior = 0;

        /**
         * int，粘性的时候设置布局边距用的
         */
        private int stickyMargin = 0;

        /**
         * 调整子view的层级，这个值越大，就显示在上面
         */
        private int drawingLayer = 0;

        /**
         * do not change ，保持子类里面布局顺序
         */
        private int drawingOrder = 0;

        /**
         * For headers, footers and static children this is an offset inside the visible area; for
         * sticky and normal children it is the natural position in the scrolled content.
         */
        private int childViewTop = 0;
        private int childViewLeft = 0;

        /**
         * true，MATCH_PARENT 时视图高度占满剩余空间
         */
        private boolean enforceMatch = false;

        /**
         * Unset attributes leave defaults: no aspect, no enforceMatch, unset gravity, normal
         * behavior, layer 0 and stickyMargin 0. stickyMargin is converted to whole pixels.
         */
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.EasyScrollView_Layout_enmor);
            aspect = a.getFloat(R.styleable.EasyScrollView_Layout_enmor_layout_aspect_enmor, 0);
            enforceMatch = a.getBoolean(R.styleable.EasyScrollView_Layout_enmor_enforceMatch_enmor, false);
            gravity = a.getInt(R.styleable.EasyScrollView_Layout_enmor_layout_gravity_enmor, UNSPECIFIED_GRAVITY);
            childBehavior = a.getInt(R.styleable.EasyScrollView_Layout_enmor_childBehavior_enmor, 0);
            drawingLayer = a.getInt(R.styleable.EasyScrollView_Layout_enmor_drawingLayer_enmor, 0);
            stickyMargin = a.getDimensionPixelSize(R.styleable.EasyScrollView_Layout_enmor_stickyMargin_enmor, 0);
            a.recycle();
        }

        /**
         * Used for default params; every custom field keeps its default.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * Copies only what MarginLayoutParams takes from the source; the custom fields start at
         * their defaults.
         */
        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Used by generateLayoutParams for foreign params; the custom fields start at their
         * defaults.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
