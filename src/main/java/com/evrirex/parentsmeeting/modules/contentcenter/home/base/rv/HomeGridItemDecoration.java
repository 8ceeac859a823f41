/*
 * Supplies per-item spacing and a scroll-linked background gradient for the home grid
 * RecyclerView. On each full data change, initOffsets walks the adapter's template list. It picks
 * a padding Rect from the entity type, span size and column, and stores it on the entity's custom
 * bean. getItemOffsets later just copies that stored Rect for each child. A scroll listener sums
 * vertical scroll into scollY, which onDraw uses to push a fixed-height gradient upward until it
 * has scrolled out of view. Both counters are zeroed whenever offsets are recomputed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.base.rv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeListAdapter;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentCardEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2Entity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation.QuickNavigationEntity;

import java.util.List;

public class HomeGridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Horizontal page margin: 24dp when HomeFragment.needPadAdapter is set, else 12dp; static, so
     * fixed when the class first loads.
     */
    public static final int marginHorPx;
    public final int bannerBottom;
    /**
     * Bottom gap under sections: 16dp on pad layout, else 8dp; shared by all instances like
     * marginHorPx.
     */
    public static final int sectionBottom;
    public final int sectionEmptyBottom;
    public final int cardBottom;
    /**
     * Half of the 7dp gap between two side-by-side cards, truncated to int. At density 3, 21px / 2
     * gives 10, so the left card's right inset plus the right card's left inset make a 20px gap.
     */
    public final int cardHorHalfWidth;
    /**
     * Largest scollY reached since the last data change; setTotalScollY can overwrite it from
     * outside.
     */
    public int totalScollY = 0;
    /**
     * Running sum of dy, i.e. current distance scrolled from the top; drives the gradient position
     * in onDraw.
     */
    private int scollY = 0;
    private HomeGridSpanSizeLookup mLookup;
    private RecyclerView mRv;

    private List<TemplateEntity> mDataList;
    private int mColumnCount;

    private LinearGradient linearGradient = null;
    private Paint mPaint = new Paint();
    final int bgHeightPx;
    private int mStartColor;
    private int mEndColor;

    public int getTotalScollY() {
        return totalScollY;
    }

    public void setTotalScollY(int totalScollY) {
        this.totalScollY = totalScollY;
    }

    static {
        // Runs once per class load and needs ContextManager's context to be available by then.
        marginHorPx = (int) (HomeFragment.needPadAdapter ? ContextManager.getContext().getResources().getDimension(R.dimen.xes_dp_value_24) : ContextManager.getContext().getResources().getDimension(R.dimen.xes_dp_value_12));
        sectionBottom = (int) (HomeFragment.needPadAdapter ? ContextManager.getContext().getResources().getDimension(R.dimen.xes_dp_value_16) : ContextManager.getContext().getResources().getDimension(R.dimen.xes_dp_value_8));
    }

    public HomeGridItemDecoration(Context context, RecyclerView rv, HomeGridSpanSizeLookup lookup, HomeListAdapter adapter, int columnCount) {
        super();
        mLookup = lookup;
        mRv = rv;
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scollY = scollY + dy;
                // Keeps only the maximum, so scrolling back up lowers scollY but not totalScollY.
                if (totalScollY < scollY) {
                    totalScollY = scollY;
                }
            }
        });
        mDataList = adapter.getTemplateEntities();
        mColumnCount = columnCount;
        bannerBottom = (int) context.getResources().getDimension(R.dimen.xes_dp_value_8);
        sectionEmptyBottom = (int) context.getResources().getDimension(R.dimen.xes_dp_value_8);
        cardBottom = (int) context.getResources().getDimension(R.dimen.xes_dp_value_8);
        cardHorHalfWidth = (int) (context.getResources().getDimension(R.dimen.xes_dp_value_7) / 2);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Only a full onChanged is overridden, so offsets are recomputed only on
                // notifyDataSetChanged-style updates, not on item-range notifications.
                initOffsets();
                // The new list starts at the top, so both scroll counters restart from zero.
                scollY = 0;
                totalScollY = 0;
            }
        });

        bgHeightPx = (int) context.getResources().getDimension(R.dimen.home_content_gradient_height);
        mPaint = new Paint();
        mStartColor = Color.WHITE;
        mEndColor = 0xfff9f9fa;
    }

    private void initOffsets() {
        // Starts at -1 so the increment at loop top yields 0-based indexes, assumed equal to
        // adapter positions as getItemOffsets also assumes.
        int position = -1;
        for (TemplateEntity entity : mDataList) {
            position++;
            if (entity instanceof QuickNavigationEntity) {
                // 功能模块
            } else if (entity instanceof TeacherAndCourseSectionEntity) {
                // 名师名课（Double）
                int spanSize = entity.getSpanSize();
                // The lookup derives the column from the span sizes of earlier positions; 0 means
                // the leftmost column.
                int spanIndex = mLookup.getSpanIndex(position, mColumnCount);
                // With two columns, a span-1 item in column 0 gets marginHorPx on the left and
                // cardHorHalfWidth on the right; column 1 mirrors it.
                if (spanSize == 1) {// 一行两列名师
                    if (spanIndex == 0) {// 左边
                        entity.getCustomBean().setDividerRect(new Rect(marginHorPx, 0, cardHorHalfWidth, sectionBottom));
                    } else {
                        entity.getCustomBean().setDividerRect(new Rect(cardHorHalfWidth, 0, marginHorPx, sectionBottom));
                    }
                } else {
                    entity.getCustomBean().setDividerRect(new Rect(marginHorPx, 0, marginHorPx, sectionBottom));
                }
            } else if (entity instanceof BannerV2Entity) {
                // Banner
                entity.getCustomBean().setDividerRect(new Rect(marginHorPx, 0, marginHorPx, bannerBottom));
            } else if (entity instanceof BaseItemListTemplateEntity) {
                // 轮播通告
                entity.getCustomBean().setDividerRect(new Rect(marginHorPx, 0, marginHorPx, sectionBottom));
            } else if (entity instanceof ColumnNormalEntity) {
                // 板块标题
                entity.getCustomBean().setDividerRect(new Rect(marginHorPx, 0, marginHorPx, sectionBottom));
            } else if (entity instanceof ContentCardEntity) {
                int spanSize = entity.getSpanSize();
                int spanIndex = mLookup.getSpanIndex(position, mColumnCount);
                // 课程卡片
                if (spanSize == 1) { // 列表页一行两列
                    if (spanIndex == 0) {// 左边
                        entity.getCustomBean().setDividerRect(new Rect(marginHorPx, 0, cardHorHalfWidth, cardBottom));
                    } else {
                        entity.getCustomBean().setDividerRect(new Rect(cardHorHalfWidth, 0, marginHorPx, cardBottom));
                    }
                } else {
                    // Full-width card: template id 40004 takes sectionEmptyBottom, any other id
                    // takes sectionBottom.
                    if (entity.getTemplateId() == 40004) {// 空数据
                        entity.getCustomBean().setDividerRect(new Rect(marginHorPx, 0, marginHorPx, sectionEmptyBottom));
                    } else {
                        entity.getCustomBean().setDividerRect(new Rect(marginHorPx, 0, marginHorPx, sectionBottom));
                    }
                }
            } else {
                // No Rect is stored here, so getItemOffsets applies whatever Rect the entity
                // already holds, if any.
                Loger.i("Unsupport Type for Indicator." + entity.getClass().getName());
            }
        }
    }


    //margin
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int viewAdapterPosition = parent.getChildAdapterPosition(view);
        if (XesEmptyUtils.isEmpty(mDataList)) {
            return;
        }
        // 被移除中的 item 没有有效位置
        if (viewAdapterPosition < 0 || viewAdapterPosition >= mDataList.size()) {
            return;
        }
        TemplateEntity entity = mDataList.get(viewAdapterPosition);
        // A null Rect leaves outRect as passed in.
        Rect rect = entity.getCustomBean().getDividerRect();
        if (rect != null) {
            outRect.set(rect.left, rect.top, rect.right, rect.bottom);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Draws only while scrolled less than the gradient height. For example, with bgHeightPx
        // 200 and scollY 50 it spans y -50 to 150; from scollY 200 on nothing is drawn.
        if (bgHeightPx > scollY) {
            // 列表的滚动距离
            linearGradient = new LinearGradient(0, -scollY, 0, Math.max(0, bgHeightPx - scollY), mStartColor, mEndColor, Shader.TileMode.CLAMP);
            mPaint.setShader(linearGradient);
            c.drawRect(0, -scollY, parent.getMeasuredWidth(), Math.max(0, bgHeightPx - scollY), mPaint);
        }
    }
}
