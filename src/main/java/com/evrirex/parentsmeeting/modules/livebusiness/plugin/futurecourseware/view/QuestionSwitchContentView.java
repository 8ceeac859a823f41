/*
 * Builds and updates the page controls of a multi-page question: previous, page counter, next and
 * submit. The controls are plain TextViews in a horizontal row. initView creates them, so
 * updateNum and setViewEnable only touch views after it has run, and the null checks let them be
 * called earlier without effect. The buttons only forward taps to the listener. The pager changes
 * the page and must call updateNum before setViewEnable, because setViewEnable reads the index
 * that updateNum stored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionSwitchListener;

/**
 * The page controls of a multi-page question: "上一题", the page number "n/total", "下一题" and
 * "提交". The buttons report to the {@link QuestionSwitchListener}; the pager moves the page and
 * then calls {@link #updateNum(int)} and {@link #setViewEnable()}.
 */
public class QuestionSwitchContentView {
    private final Context mContext;
    /**
     * Fixed at construction; it is both the counter's denominator and the bound of the next
     * button.
     */
    private final int pageCount;
    private final QuestionSwitchListener listener;
    /**
     * Last index given to updateNum; setViewEnable decides the buttons from it.
     */
    private int currentIndex;
    private TextView tvPre;
    private TextView tvNum;
    private TextView tvNext;

    public QuestionSwitchContentView(Context context, int pageCount, QuestionSwitchListener listener) {
        this.mContext = context;
        this.pageCount = pageCount;
        this.listener = listener;
    }

    /**
     * Builds the control row, showing the first page.
     */
    public View initView() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = XesDensityUtils.dp2px(8);
        layout.setPadding(padding, padding, padding, padding);
        // With a null listener all three buttons still show but do nothing on tap.
        tvPre = createButton("上一题");
        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.switchPreQuestion();
                }
            }
        });
        tvNum = new TextView(mContext);
        tvNum.setTextColor(0xFFFFFFFF);
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvNum.setGravity(Gravity.CENTER);
        tvNext = createButton("下一题");
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.switchNextQuestion();
                }
            }
        });
        // Submit is never disabled: setViewEnable only touches the previous and next buttons.
        TextView tvSubmit = createButton("提交");
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.submit();
                }
            }
        });
        int margin = XesDensityUtils.dp2px(8);
        addWithMargin(layout, tvPre, margin);
        addWithMargin(layout, tvNum, margin);
        addWithMargin(layout, tvNext, margin);
        addWithMargin(layout, tvSubmit, margin);
        // Starts on the first page: the counter reads "1/total" and the previous button is
        // disabled.
        updateNum(0);
        setViewEnable();
        return layout;
    }

    /**
     * Shows page index (0-based) as "index+1/total".
     */
    public void updateNum(int index) {
        // The index is stored as given, without clamping to the page range.
        currentIndex = index;
        if (tvNum != null) {
            // Example: index 1 with pageCount 3 shows "2/3".
            tvNum.setText((index + 1) + "/" + pageCount);
        }
    }

    /**
     * "上一题" works except on the first page, "下一题" except on the last.
     */
    public void setViewEnable() {
        if (tvPre != null) {
            // Example with pageCount 3: index 0 disables previous only, index 2 disables next
            // only. With pageCount 1 both are disabled.
            setButtonEnabled(tvPre, currentIndex > 0);
        }
        if (tvNext != null) {
            // With pageCount 0 or 1 the bound is 0 or less, so next is disabled on every page.
            setButtonEnabled(tvNext, currentIndex < pageCount - 1);
        }
    }

    private void setButtonEnabled(TextView button, boolean enabled) {
        button.setEnabled(enabled);
        // A disabled button is also faded to 40% opacity, so its state shows and not just its
        // behaviour.
        button.setAlpha(enabled ? 1f : 0.4f);
    }

    private TextView createButton(String text) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        // Horizontal and vertical padding in dp, turned into pixels for the screen density.
        int horizontal = XesDensityUtils.dp2px(14);
        int vertical = XesDensityUtils.dp2px(6);
        button.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(XesDensityUtils.dp2px(16));
        // Every button gets its own rounded orange background drawable, so fading one button does
        // not change another.
        background.setColor(0xFFFF8B3D);
        button.setBackground(background);
        return button;
    }

    private void addWithMargin(LinearLayout layout, View view, int margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each view gets 8 dp on both sides, so neighbours end up 16 dp apart.
        params.leftMargin = margin;
        params.rightMargin = margin;
        layout.addView(view, params);
    }
}
