/*
 * Shows a list of options in a grid of one or two columns, chosen from the measured width and the
 * option texts, and passes the adapter's click and selection events on to callbacks set from
 * outside. The column count needs the view's width, so setOptionData defers layout setup to the
 * first global layout pass while the width is still unknown. Each setup picks the count, may halve
 * the view's width for a lone option, swaps the item decoration to match and refreshes the rows.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.widget.optionquestionview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.chinesepreview.R;
import com.evrirex.parentsmeeting.modules.chinesepreview.mvp.model.QuestionOption;

import java.util.List;
import java.util.ListIterator;

public class OptionListView extends RecyclerView implements OptionAdapter.ItemClickCallback, OptionAdapter.ItemSelectedCallback {
    private static final String TAG = "OptionListView";
    private List<QuestionOption> optionData;
    private RecyclerView.ItemDecoration itemDecoration;
    private GridLayoutManager layoutManager;
    private OptionAdapter optionAdapter;
    private int multiRowHDividerWidth;
    private int multiRowHDividerHeight;
    private int singleRowHDividerWidth;
    private int singleRowHDividerHeight;
    private int itemPaddingHorizontal;
    private int spanCount;
    /**
     * Measured width captured once from the first global layout; it stays -1 until then.
     */
    private float width = -1;
    /**
     * True while the width is halved, so originalLayoutWidth holds the width to restore.
     */
    private boolean widthHalved;
    private int originalLayoutWidth;
    private TextPaint textPaint;
    private int itemBackGround;
    private boolean disableClick;
    private OptionAdapter.ItemSelectedCallback selectedCallback;
    private OptionAdapter.ItemClickCallback clickCallback;

    public OptionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: attributes and the text paint are set before the adapter, which is built
        // with the itemBackGround field as it stands at that point.
        initAttr(context, attrs);
        initTextPaint();
        initAdapter();
    }


    public void setItemBackGround(int itemBackGround) {
        this.itemBackGround = itemBackGround;
        optionAdapter.setItemBackGround(itemBackGround);
    }

    public OptionListView(Context context) {
        this(context, null);
    }

    public OptionListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAdapter() {
        optionAdapter = new OptionAdapter(itemBackGround);
        layoutManager = new GridLayoutManager(getContext(), 1);
        optionAdapter.setItemClickCallback(this);
        optionAdapter.setItemSelectedCallback(this);
        setAdapter(optionAdapter);
        setLayoutManager(layoutManager);
    }

    public void setDisableClick(boolean disableClick) {
        this.disableClick = disableClick;
        optionAdapter.setDisableClick(disableClick);
    }

    private void initViewTreeObserver() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself after one run, so later layouts do not recompute the
                // grid.
                width = getMeasuredWidth();
                initOptionLayout();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initTextPaint() {
        textPaint = new TextPaint();
        // Text is measured at 14 dp to estimate whether an option fits in half a row.
        textPaint.setTextSize(XesDensityUtils.dp2px(14));
    }

    private void initAttr(Context context, AttributeSet attrs) {
        multiRowHDividerWidth = XesDensityUtils.dp2px(36);
        multiRowHDividerHeight = XesDensityUtils.dp2px(20);
        singleRowHDividerWidth = XesDensityUtils.dp2px(16);
        singleRowHDividerHeight = XesDensityUtils.dp2px(14);
        itemPaddingHorizontal = XesDensityUtils.dp2px(20);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionListView);
        // 0, the default, asks for the count to be worked out from the options.
        spanCount = typedArray.getInt(R.styleable.OptionListView_spanCount, 0);
        typedArray.recycle();

        setNestedScrollingEnabled(false);
        setItemAnimator(null);
    }

    /**
     * Takes effect only at the next layout setup; it does not refresh the grid itself.
     */
    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public OptionListView setOptionData(List<QuestionOption> optionData) {
        this.optionData = optionData;
        optionAdapter.setOptionData(optionData);
        initOptionLayout();
        return this;
    }

    private void initOptionLayout() {
        // the width is not known before the first layout pass
        if (width == -1) {
            initViewTreeObserver();
            requestLayout();
            return;
        }
        // A count given by attribute or setSpanCount is kept. Otherwise the count is measured from
        // the current options each time, so a new option set gets its own count.
        int spanCount = this.spanCount;
        if (this.spanCount == 0 && optionData != null) {
            spanCount = getSpanCount();
        }
        // A count of 0 reaches this point only when no options were given, and one column is then
        // the fallback.
        if (spanCount == 0) {
            spanCount = 1;
        }

        // a single option in two columns is shown in one column at half width
        if (spanCount == 2 && optionData != null && optionData.size() == 1) {
            resetListViewWidth();
            spanCount = 1;
        } else if (widthHalved) {
            restoreListViewWidth();
        }
        initDecoration(spanCount);
        layoutManager.setSpanCount(spanCount);
        optionAdapter.notifyDataSetChanged();
    }

    private void resetListViewWidth() {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            // Without layout params, a full-width, wrap-height set is made, so the width later
            // restored is MATCH_PARENT.
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // The original width is saved only on the first halving, so repeated halving never stores
        // the already-halved value.
        if (!widthHalved) {
            originalLayoutWidth = layoutParams.width;
            widthHalved = true;
        }
        // Uses the width from the first layout, not the current one: a first measured width of
        // 1000 px gives 500 px.
        layoutParams.width = (int) (width / 2);
        setLayoutParams(layoutParams);
    }

    private void restoreListViewWidth() {
        widthHalved = false;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = originalLayoutWidth;
            setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns the fixed count if one is set, 1 when there are no options, 1 when any option is too
     * wide for half a row, and 2 otherwise.
     */
    public int getSpanCount() {
        if (spanCount != 0) {
            return spanCount;
        }
        if (optionData == null || optionData.size() == 0) {
            return 1;
        }
        ListIterator<QuestionOption> iterator = optionData.listIterator();
        while (iterator.hasNext()) {
            QuestionOption option = iterator.next();
            if (overHalfWidth(option)) {
                return 1;
            }
        }
        return 2;
    }

    private void initDecoration(int spanCount) {
        // The previous decoration is removed first so spacing never stacks; for counts other than
        // 1 or 2, the one just removed is added back.
        removeItemDecoration(itemDecoration);
        switch (spanCount) {
            case 1:
                itemDecoration = new SingleRowOptionDecoration(singleRowHDividerWidth, singleRowHDividerHeight);
                break;
            case 2:
                itemDecoration = new MultiRowOptionDecoration(multiRowHDividerWidth, multiRowHDividerHeight);
                break;
            default:
                break;
        }
        addItemDecoration(itemDecoration);
    }

    private boolean overHalfWidth(QuestionOption option) {
        // math options always take a full row
        if (option.getType() == 2) {
            return true;
        }
        // With a measured width of 1000 px, a divider width of 100 px and item padding of 50 px,
        // text wider than 500 - 100 - 200 = 200 px forces one column.
        return textPaint.measureText(option.getNormalContent()) > (getMeasuredWidth() / 2 - multiRowHDividerWidth - itemPaddingHorizontal * 4);
    }

    public OptionListView setSelectedCallback(OptionAdapter.ItemSelectedCallback selectedCallback) {
        this.selectedCallback = selectedCallback;
        return this;
    }

    public OptionListView setClickCallback(OptionAdapter.ItemClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /**
     * Forwards the adapter's click event to the outside callback, if one is set.
     */
    @Override
    public void onClick(int position, QuestionOption questionOption) {
        if (clickCallback != null) {
            clickCallback.onClick(position, questionOption);
        }
    }

    /**
     * Forwards selection changes the same way; nothing is sent when no callback is set.
     */
    @Override
    public void onSelectedChange(int position, QuestionOption questionOption) {
        if (selectedCallback != null) {
            selectedCallback.onSelectedChange(position, questionOption);
        }
    }
}
