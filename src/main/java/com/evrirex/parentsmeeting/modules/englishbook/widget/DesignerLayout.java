/*
 * Lays out children on a fixed design canvas of designWidth by designHeight, scaled uniformly to
 * fit the given space while keeping that aspect ratio. onMeasure picks its own size from the
 * measure modes and the ratio. It then sizes children that carry design sizes by the common scale
 * factor, and the rest much as a FrameLayout would. onLayout recomputes the same scale, centres
 * the scaled canvas in the measured box, and places design children at their scaled design offsets
 * and the others by gravity and margins. Both methods must derive the scale the same way so that
 * sizes and positions agree.
 */
package com.evrirex.parentsmeeting.modules.englishbook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.englishbook.R;

public class DesignerLayout extends FrameLayout {
    /**
     * Canvas size in pixels, read from the view's attributes; if either side is 0 the view
     * measures to 0 by 0 and positions no children.
     */
    private final int designWidth;
    private final int designHeight;

    public DesignerLayout(@NonNull Context context) {
        this(context, null);
    }

    public DesignerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DesignerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DesignerLayout);
        designWidth = typedArray.getDimensionPixelSize(R.styleable.DesignerLayout_designWidth, 0);
        designHeight = typedArray.getDimensionPixelSize(R.styleable.DesignerLayout_designHeight, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (designWidth == 0 || designHeight == 0) {
            setMeasuredDimension(0, 0);
        } else {
            // Aspect ratio of the canvas, width over height; a 1000 by 500 canvas gives 2.
            float scale = designWidth / (float) designHeight;
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // An EXACTLY side is kept, and an AT_MOST or UNSPECIFIED side is derived from the
            // other side through the ratio. When both sides are AT_MOST, the height is capped
            // first and the width follows it. When both are UNSPECIFIED there is nothing to derive
            // from, so the size becomes 0.
            switch (widthMode) {
                case MeasureSpec.EXACTLY:
                    switch (heightMode) {
                        case MeasureSpec.EXACTLY:
                            break;
                        case MeasureSpec.AT_MOST:
                            // For a 1000 by 500 canvas with width exactly 800 and height at most
                            // 600, height becomes min(400, 600) = 400.
                            height = Math.min((int) (width / scale), height);
                            break;
                        case MeasureSpec.UNSPECIFIED:
                            height = (int) (width / scale);
                            break;
                    }
                    break;

                case MeasureSpec.AT_MOST:
                    switch (heightMode) {
                        case MeasureSpec.EXACTLY:
                            break;
                        case MeasureSpec.AT_MOST:
                            height = Math.min((int) (width / scale), height);
                            width = (int) (height * scale);
                            break;
                        case MeasureSpec.UNSPECIFIED:
                            height = (int) (width / scale);
                            break;
                    }
                    break;

                case MeasureSpec.UNSPECIFIED:
                    switch (heightMode) {
                        case MeasureSpec.EXACTLY:
                            break;
                        case MeasureSpec.AT_MOST:
                            width = (int) (height * scale);
                            break;
                        case MeasureSpec.UNSPECIFIED:
                            width = height = 0;
                            break;
                    }
                    break;
            }

            setMeasuredDimension(width, height);

            // A zero side would give a zero scale below, so children are left unmeasured.
            if (width == 0 || height == 0)
                return;

            // The scale fits the canvas inside the box: width limits it when the box is relatively
            // narrower than the canvas, otherwise height does. With an 800 by 600 box and ratio 2,
            // 800/600 ≈ 1.33 < 2, so layoutScale = 800/1000 = 0.8.
            float layoutScale;
            if (width / (float) height < scale) {
                layoutScale = width / (float) designWidth;
            } else {
                layoutScale = height / (float) designHeight;
            }

            int count = getChildCount();
            // EXACTLY specs of the whole box, used as the parent spec for children without design
            // sizes.
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() == GONE) continue;
                LayoutParams params = (LayoutParams) child.getLayoutParams();
                // A child with a design width or height gets exactly that size times the scale, so
                // 200 design pixels at scale 0.8 become 160, and a design side left at 0 gives 0.
                // The width and height locals are reused here, so they no longer hold the box size
                // after this point.
                if (params.designWidth > 0 || params.designHeight > 0){
                    width = (int) (params.designWidth * layoutScale);
                    height = (int) (params.designHeight * layoutScale);
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                    continue;
                }

                int widthSpec;
                int heightSpec;

                // MATCH_PARENT fills the measured box minus padding and margins, clamped at 0; any
                // other size goes through the standard child spec computation against the box.
                if (params.width == LayoutParams.MATCH_PARENT) {
                    width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - params.leftMargin - params.rightMargin;
                    widthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
                } else {
                    widthSpec = getChildMeasureSpec(childWidthMeasureSpec,
                            getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin,
                            params.width);
                }

                if (params.height == LayoutParams.MATCH_PARENT) {
                    height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - params.topMargin - params.bottomMargin;
                    heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
                } else {
                    heightSpec = getChildMeasureSpec(childHeightMeasureSpec,
                            getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin,
                            params.height);
                }

                child.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // As in onMeasure, with no canvas size the children are not positioned at all.
        if (designWidth == 0 || designHeight == 0) return;

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        float layoutScale;
        // Same fit rule as onMeasure, applied to the measured size so the design positions match
        // the sizes given to children.
        if (width / (float) height < designWidth / (float) designHeight) {
            layoutScale = width / (float) designWidth;
        } else {
            layoutScale = height / (float) designHeight;
        }

        // Offsets that centre the scaled canvas in the box. With an 800 by 600 box and scale 0.8,
        // the canvas is 800 by 400, so paddingTop = (600 - 400) / 2 = 100 and paddingLeft = 0.
        int paddingTop = (int) (height - designHeight * layoutScale) / 2;
        int paddingLeft = (int) (width - designWidth * layoutScale) / 2;

        int count = getChildCount();
        int childLeft, childTop, childRight, childBottom;

        // Content bounds for gravity placement: the layout rect minus this view's padding.
        final int parentLeft = getPaddingLeft();
        final int parentRight = right - left - getPaddingRight();
        final int parentTop = getPaddingTop();
        final int parentBottom = bottom - top - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Design children go to their scaled design left and top plus the centring offsets;
            // their margins and gravity and this view's padding are not applied.
            if (params.designWidth > 0 || params.designHeight > 0) {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
                childTop = (int) (params.designTop * layoutScale) + paddingTop;
                childLeft = (int) (params.designLeft * layoutScale) + paddingLeft;
            }else {
                width = child.getMeasuredWidth();
                height = child.getMeasuredHeight();
                int childGravity = params.gravity;
                // -1 is the gravity a FrameLayout.LayoutParams holds when none is set, so it falls
                // back to top-start.
                if (childGravity == -1)
                    childGravity = Gravity.TOP | Gravity.START;

                // The horizontal mask drops the relative-direction bit, so START is handled by the
                // LEFT case and END by the RIGHT case.
                int absoluteGravity = childGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
                int verticalGravity = childGravity & Gravity.VERTICAL_GRAVITY_MASK;

                switch (absoluteGravity) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = parentLeft + (parentRight - parentLeft - width) / 2 + params.leftMargin - params.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        childLeft = parentRight - width - params.rightMargin;
                        break;
                    case Gravity.LEFT:
                    default:
                        childLeft = parentLeft + params.leftMargin;
                }

                switch (verticalGravity) {
                    case Gravity.CENTER_VERTICAL:
                        childTop = parentTop + (parentBottom - parentTop - height) / 2 + params.topMargin - params.bottomMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - params.bottomMargin;
                        break;
                    case Gravity.TOP:
                    default:
                        childTop = parentTop + params.topMargin;
                }
            }

            // Each child keeps its measured size; only its top-left corner depends on the branch
            // taken.
            childRight = childLeft + width;
            childBottom = childTop + height;
            child.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams are accepted, since both passes cast child params to it.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the box and have no design size, so they take the
        // gravity path.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }


    /**
     * Per-child design rectangle in design-canvas pixels, read from the child's layout attributes,
     * with all four values defaulting to 0. Only the XML constructor reads them, so params built
     * in code or converted from other params start with zeros.
     */
    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int designLeft;
        public int designTop;
        public int designWidth;
        public int designHeight;

        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
            TypedArray typedArray = c.obtainStyledAttributes(attrs, R.styleable.DesignerLayout_layout);
            designTop = typedArray.getDimensionPixelSize(R.styleable.DesignerLayout_layout_childDesignTop, 0);
            designLeft = typedArray.getDimensionPixelSize(R.styleable.DesignerLayout_layout_childDesignLeft, 0);
            designWidth = typedArray.getDimensionPixelSize(R.styleable.DesignerLayout_layout_childDesignWidth, 0);
            designHeight = typedArray.getDimensionPixelSize(R.styleable.DesignerLayout_layout_childDesignHeight, 0);
            typedArray.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(@NonNull MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
