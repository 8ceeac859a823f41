package com.evrirex.ui.widget.ranktag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rank tag: a rounded pill with "No.N" followed by the list's name, e.g. "No.1 人气讲师榜". The
 * top three ranks get gold, silver and bronze. Once drawn, it tells its width, so a name beside
 * it can take the rest of the row.
 */
public class RankTagView extends View {

    private static final int HEIGHT_DP = 18;
    private static final int PADDING_DP = 6;
    private static final int GAP_DP = 4;
    private static final int TEXT_SIZE_SP = 11;

    private static final int[] RANK_COLORS = {
            Color.parseColor("#F5A623"),
            Color.parseColor("#8E9BB0"),
            Color.parseColor("#C98A5A"),
    };
    private static final int OTHER_RANK_COLOR = Color.parseColor("#FF7A45");

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    private String text = "";
    private int rank;
    private OnDrawCopletedListener onDrawCopletedListener;
    private int reportedWidth = -1;

    public RankTagView(Context context) {
        this(context, null);
    }

    public RankTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        float textSize = TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity;
        rankPaint.setTextSize(textSize);
        rankPaint.setColor(Color.WHITE);
        rankPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.WHITE);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setRank(int rank) {
        this.rank = rank;
        requestLayout();
        invalidate();
    }

    /**
     * Told the tag's width after it has drawn.
     */
    public void setOnDrawCopletedListener(OnDrawCopletedListener listener) {
        this.onDrawCopletedListener = listener;
        reportedWidth = -1;
        invalidate();
    }

    private String rankText() {
        return "No." + rank;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = 2 * PADDING_DP * density + rankPaint.measureText(rankText()) + GAP_DP * density + textPaint.measureText(text);
        setMeasuredDimension(resolveSize((int) Math.ceil(width), widthMeasureSpec),
                resolveSize(Math.round(HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        backgroundPaint.setColor(rank >= 1 && rank <= RANK_COLORS.length ? RANK_COLORS[rank - 1] : OTHER_RANK_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, height / 2f, height / 2f, backgroundPaint);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = height / 2f - (metrics.ascent + metrics.descent) / 2f;
        float x = PADDING_DP * density;
        String rankText = rankText();
        canvas.drawText(rankText, x, baseline, rankPaint);
        x += rankPaint.measureText(rankText) + GAP_DP * density;
        canvas.drawText(text, x, baseline, textPaint);

        if (onDrawCopletedListener != null && reportedWidth != width) {
            reportedWidth = width;
            final OnDrawCopletedListener listener = onDrawCopletedListener;
            final int drawnWidth = width;
            // the listener may lay out other views, which is not done while drawing
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDrawCompleted(drawnWidth);
                }
            });
        }
    }

    /**
     * Told the tag's width once drawn.
     */
    public interface OnDrawCopletedListener {

        void onDrawCompleted(int width);
    }
}
