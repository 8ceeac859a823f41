/*
 * Draws a pinned unit title over the top of a plan list that uses PlanListForRecordAdapter and a
 * LinearLayoutManager. getItemOffsets records the text width from the list's width, and onDrawOver
 * later lays out the first visible row's unit title in up to two lines. It then paints a
 * background band, a red marker and the text. When the next row starts a different unit, the band
 * is shifted up so the incoming unit's own title pushes it off screen.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

public class PlanListUnitDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private TextPaint textPaint;
    private Paint redPaint;
    private Paint backgroundPaint;
    private int dp16;
    /**
     * Text wrap width, equal to the list width minus 48dp. It is set during layout in
     * getItemOffsets and stays 0 until then.
     */
    private int textWidth;
    /**
     * Band heights in pixels for one-line and two-line titles, converted once in the constructor.
     */
    private int dp56;
    private int dp80;

    public PlanListUnitDecoration(Context context) {
        this.context = context;
        textPaint = new TextPaint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(UIUtil.dp2px(context, 17));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setFakeBoldText(true);
        redPaint = new Paint();
        redPaint.setColor(Color.parseColor("#F93834"));
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#F7F7F8"));
        dp16 = UIUtil.dp2px(context, 16);
        dp56 = UIUtil.dp2px(context, 56);
        dp80 = UIUtil.dp2px(context, 80);
    }


    /**
     * Adds no offsets; it only refreshes textWidth, which onDrawOver needs, each time items are
     * laid out.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof PlanListForRecordAdapter) {
            textWidth = parent.getWidth() - UIUtil.dp2px(context, 48);
        }

    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getAdapter() instanceof PlanListForRecordAdapter) {
            PlanListForRecordAdapter adapter = (PlanListForRecordAdapter) parent.getAdapter();
            // The cast assumes a LinearLayoutManager. A negative first position means no item is
            // visible, so nothing is drawn.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) parent.getLayoutManager();
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (firstVisiblePosition < 0) {
                return;
            }
            RecyclerView.ViewHolder firstViewHolder = parent.findViewHolderForAdapterPosition(firstVisiblePosition);
            if (firstViewHolder == null) {
                return;
            }
            View view = firstViewHolder.itemView;
            // The title is wrapped to textWidth and ends in an ellipsis after two lines. Its line
            // count then picks the band height.
            StaticLayout staticLayout = StaticLayout.Builder.obtain(adapter.getUnitText(firstVisiblePosition), 0, adapter.getUnitText(firstVisiblePosition).length(), textPaint, textWidth)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL).setEllipsize(TextUtils.TruncateAt.END)
                    .setLineSpacing(UIUtil.dp2px(context, 4.2f), 1.0f).setMaxLines(2).build();
            int dp;
            if (staticLayout.getLineCount() == 1) {
                dp = dp56;
            } else {
                dp = dp80;
            }
            // When the next row starts a new unit, the band moves up by however much it would
            // overhang the first row's bottom. For example, with a 168px band and the first row's
            // bottom at 100px, translate is 68, so the band ends at 100px.
            if (adapter.isItemHeader(firstVisiblePosition + 1)) {
                // Draws only once a header row has scrolled more than 8dp above the top, or when
                // the first visible row sits inside a unit. This keeps the row's own inline title
                // uncovered while it is still in view.
                if (adapter.isItemHeader(firstVisiblePosition) && view.getTop() < -UIUtil.dp2px(context, 8) || !adapter.isItemHeader(firstVisiblePosition)) {
                    int translate = 0;
                    if (dp > view.getBottom()) {
                        translate = dp - view.getBottom();
                    }
                    c.drawRect(0, 0, parent.getWidth(), dp - translate, backgroundPaint);
                    // The red marker is 4dp wide and 14dp tall with 2dp corner radii, and it moves
                    // up together with the band.
                    c.drawRoundRect(dp16, UIUtil.dp2px(context, 21) - translate, UIUtil.dp2px(context, 20), UIUtil.dp2px(context, 35) - translate, UIUtil.dp2px(context, 2), UIUtil.dp2px(context, 2), redPaint);
                    c.save();
                    c.translate(UIUtil.dp2px(context, 32), UIUtil.dp2px(context, 16) - translate);
                    staticLayout.draw(c);
                    c.restore();
                }
            } else {
                if (adapter.isItemHeader(firstVisiblePosition) && view.getTop() <= -UIUtil.dp2px(context, 8) || !adapter.isItemHeader(firstVisiblePosition)) {
                    c.drawRect(0, 0, parent.getWidth(), dp, backgroundPaint);
                    c.drawRoundRect(dp16, UIUtil.dp2px(context, 21), UIUtil.dp2px(context, 20), UIUtil.dp2px(context, 35), UIUtil.dp2px(context, 2), UIUtil.dp2px(context, 2), redPaint);
                    c.save();
                    c.translate(UIUtil.dp2px(context, 32), UIUtil.dp2px(context, 16));
                    staticLayout.draw(c);
                    c.restore();
                }
            }

        }
    }
}
