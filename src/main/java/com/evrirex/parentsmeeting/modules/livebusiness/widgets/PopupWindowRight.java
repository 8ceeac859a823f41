/*
 * Shows a list of labelled choices in a popup pinned to the top right of an activity's window, at
 * a fixed width and full height. setItemData rebuilds one TextView per Pair, in order, so child
 * index equals data index. mClicked is the highlighted index, and updateSelection recolours the
 * rows from it. A row click updates the highlight, dismisses the popup, then calls the listener
 * with the position, label and value.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A side panel at the right edge of the screen listing choices (speeds, message filters...), one
 * per line: each item is a label and the value it stands for. The picked item is highlighted;
 * clicking an item selects it, closes the panel and reports it.
 */
public class PopupWindowRight extends PopupWindow {
    private static final int PANEL_WIDTH_DP = 180;
    private static final int ITEM_HEIGHT_DP = 48;
    private static final int COLOR_NORMAL = Color.WHITE;
    private static final int COLOR_SELECTED = 0xFFFF7A1A;

    public interface OnItemClickListener {
        void onItemClick(int position, String text, Object value);
    }

    private final Context mContext;
    private final LinearLayout mItemLayout;
    private Pair[] mData = new Pair[0];
    /**
     * -1 means no row is highlighted.
     */
    private int mClicked = -1;
    private OnItemClickListener mListener;

    public PopupWindowRight(Context context) {
        super(context);
        this.mContext = context;
        mItemLayout = new LinearLayout(context);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        mItemLayout.setGravity(Gravity.CENTER);
        mItemLayout.setBackgroundColor(0xE6000000);
        setContentView(mItemLayout);
        setWidth(dp(PANEL_WIDTH_DP));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a background drawable set, focusable plus outside-touchable lets a touch outside
        // the panel or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        // Without clipping, the popup may extend past the screen's bounds when placed, e.g. under
        // the status bar.
        setClippingEnabled(false);
    }

    /**
     * The items, each a label (first) and its value (second).
     */
    public void setItemData(Pair[] data) {
        mData = data == null ? new Pair[0] : data;
        // The highlight survives a new list only while its index still fits: 5 items with 4
        // picked, then a list of 3, leaves none picked.
        if (mClicked >= mData.length) {
            mClicked = -1;
        }
        buildItems();
    }

    public Pair[] getData() {
        return mData;
    }

    /**
     * Highlights the item at position (no item for a position outside the list).
     */
    public void setItemClicked(int position) {
        // No bounds check: an out-of-range position is stored as is and simply matches no row.
        mClicked = position;
        updateSelection();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void showAtRight(Activity activity) {
        // A null or finishing activity gets no popup.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // END with TOP and zero offsets pins the panel to the top-right corner of the window.
        showAtLocation(decorView, Gravity.END | Gravity.TOP, 0, 0);
    }

    private void buildItems() {
        mItemLayout.removeAllViews();
        for (int i = 0; i < mData.length; i++) {
            final int position = i;
            TextView item = new TextView(mContext);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // String.valueOf turns a null label into the text "null" rather than failing.
            item.setText(String.valueOf(mData[i].first));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The highlight is set before dismiss and the listener runs last, so the
                    // listener sees the popup already closed.
                    setItemClicked(position);
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(position, String.valueOf(mData[position].first), mData[position].second);
                    }
                }
            });
            mItemLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(ITEM_HEIGHT_DP)));
        }
        updateSelection();
    }

    private void updateSelection() {
        // Children and data share indexes, so child i is highlighted exactly when i equals
        // mClicked.
        for (int i = 0; i < mItemLayout.getChildCount(); i++) {
            View child = mItemLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mClicked ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    private int dp(int value) {
        // The cast truncates: 48 dp at density 2.75 is 132 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
