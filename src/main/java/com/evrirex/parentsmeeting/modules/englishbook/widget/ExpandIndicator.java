/*
 * Expandable panel of category words shown as a grid inside a frame whose height is animated
 * between 0 and a maximum. initData or initRecommendData fills the adapter and keeps the list in
 * wordArray. getexpandIndicatorRow counts the grid rows that list needs, so a caller can choose a
 * height. show marks the selected word and toggles the frame open or closed over 200 ms, reporting
 * the final state to the listener. Clicking a word closes the panel and posts the clicked item as
 * JSON on the default EventBus.
 */
package com.evrirex.parentsmeeting.modules.englishbook.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.adapter.WordsAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.base.AbstractIRecyclerAdapter;
import com.evrirex.parentsmeeting.modules.englishbook.entity.PicBookCatEntity;
import com.evrirex.parentsmeeting.modules.englishbook.entity.SubscribeEventBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Expand Indicator
 **/

public class ExpandIndicator extends RelativeLayout implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, AbstractIRecyclerAdapter.OnItemCLickListener {
    /**
     * The list currently shown; show and getexpandIndicatorRow read it, and show does nothing
     * while it is null.
     */
    private List<PicBookCatEntity.ListBean> wordArray;
    private Context mContext;
    private RecyclerView rvExpand;
    private WordsAdapter mAdapter;
    private boolean isExpand;
    private ExpandIndicatorAnimationEndLisitener mListener;
    private FrameLayout rlExpandIndicator;
    private ValueAnimator valueAnimator;
    /**
     * The frame's params, shared by show and the update callback, which writes each animated
     * height into them.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Open height in pixels, kept between calls, so show with a height of 0 reuses the last value
     * set.
     */
    private int MAX_HEIGHT;
    public static int COLUMN_NUM_4 = 4;
    public static int COLUMN_NUM_8 = 8;

    public ExpandIndicator(Context context) {
        super(context);
    }

    public ExpandIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_expand_indicator, this);
        rvExpand = rootView.findViewById(R.id.rv_expand_indicator_englishbook);
        rlExpandIndicator = (FrameLayout) rootView.findViewById(R.id.rl_expand_indicator_englishbook);
        //初始化
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Eight columns until initData or initRecommendData replaces the layout manager.
        rvExpand.setLayoutManager(new GridLayoutManager(mContext, 8));
        mAdapter = new WordsAdapter(this);
        rvExpand.setAdapter(mAdapter);
    }

    public void initData(List<PicBookCatEntity.ListBean> wordArray, int COLUMN_NUM) {
        this.wordArray = wordArray;
        rvExpand.setLayoutManager(new GridLayoutManager(mContext, COLUMN_NUM));
        mAdapter.clear();
        mAdapter.addAll(wordArray);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 推荐
     *
     * @param selectWordArray
     * @param COLUMN_NUM
     */
    public void initRecommendData(LinkedHashMap<String, List<PicBookCatEntity.ListBean>> selectWordArray, final int COLUMN_NUM) {
        final List<PicBookCatEntity.ListBean> titleAndWordArray = new ArrayList<>();
        for (Map.Entry<String, List<PicBookCatEntity.ListBean>> listEntry : selectWordArray.entrySet()) {
            PicBookCatEntity.ListBean listBean = new PicBookCatEntity.ListBean();
            // A catId of -1 marks a synthetic title row named by the map key; each title is
            // followed by that key's words, in map order.
            listBean.catId = -1;
            listBean.catName = listEntry.getKey();
            titleAndWordArray.add(listBean);
            for (PicBookCatEntity.ListBean entry : listEntry.getValue()) {
                titleAndWordArray.add(entry);
            }
        }
        this.wordArray = titleAndWordArray;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, COLUMN_NUM);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Titles take a whole row, names longer than 3 characters take two columns, and
                // all others take one.
                if (titleAndWordArray.get(position).catId == -1) {
                    return COLUMN_NUM;
                }
                if (titleAndWordArray.get(position).catName.length() > 3) {
                    return 2;
                }
                return 1;
            }
        });
        rvExpand.setLayoutManager(gridLayoutManager);
        mAdapter.clear();
        mAdapter.addAll(wordArray);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are counted per section: at each title, the words gathered since the previous title are
     * rounded up to whole rows, and one row is added for the title itself. Long names count as two
     * columns only when COLUMN_NUM is 8. With 8 columns, a title, 5 short and 2 long words (9
     * columns), a second title and 3 short words give 1 + (2 + 1) + 1 = 5 rows.
     */
    public int getexpandIndicatorRow(int COLUMN_NUM) {
        int shuCount = 0;
        int henCount = 0;
        for (PicBookCatEntity.ListBean listBean : wordArray) {
            if (listBean.catId == -1) {
                shuCount += Math.ceil((double) henCount / COLUMN_NUM) + 1;
                henCount = 0;
            } else {
                if (COLUMN_NUM == COLUMN_NUM_8) {
                    if (listBean.catName.length() > 3) {
                        henCount = henCount + 2;
                    } else {
                        henCount++;
                    }
                } else {
                    henCount++;
                }
            }
        }
        return (int) (shuCount + Math.ceil((double) henCount / COLUMN_NUM));
    }

    public void show(int heightDp, String target) {
        if (wordArray == null) {
            return;
        }
        for (int i = 0; i < wordArray.size(); i++) {
            // Each item whose name equals target is selected, and all the others are cleared.
            wordArray.get(i).isSelected = target.equals(wordArray.get(i).catName);
        }
        // An empty target selects the first item instead.
        if (TextUtils.isEmpty(target)) {
            wordArray.get(0).isSelected = true;
        }
        mAdapter.clear();
        mAdapter.addAll(wordArray);
        mAdapter.notifyDataSetChanged();
        if (heightDp > 0) {
            MAX_HEIGHT = XesDensityUtils.dp2px(heightDp);
        }
        // Direction follows the frame's current height: more than 10 pixels counts as open, so it
        // closes; otherwise it opens.
        if (isExpand()) {
            valueAnimator = ValueAnimator.ofInt(MAX_HEIGHT, 0);
        } else {
            valueAnimator = ValueAnimator.ofInt(0, MAX_HEIGHT);
        }
        layoutParams = rlExpandIndicator.getLayoutParams();
        valueAnimator.addUpdateListener(this);
        valueAnimator.addListener(this);
        valueAnimator.setDuration(200);
        valueAnimator.start();
    }

    /**
     * Closes at once without animation, so no end callback fires; does nothing if the height is
     * already 0.
     */
    public void hide() {
        layoutParams = rlExpandIndicator.getLayoutParams();
        if (layoutParams.height == 0) {
            return;
        }
        layoutParams.height = 0;
        rlExpandIndicator.requestLayout();
    }

    public boolean isExpand() {
        isExpand = rlExpandIndicator.getHeight() > 10;
        return isExpand;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layoutParams.height = (int) valueAnimator.getAnimatedValue();
        rlExpandIndicator.requestLayout();
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (mListener != null) {
            // Reports whether the frame ended more than 10 pixels tall, that is, open.
            mListener.animationEnd(layoutParams.height > 10);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    public void setExpandIndicatorAnimationEndLisitener(ExpandIndicatorAnimationEndLisitener lisitener) {
        mListener = lisitener;
    }

    public interface ExpandIndicatorAnimationEndLisitener {
        void animationEnd(boolean isShow);
    }

    @Override
    public void onItemClick(int position, View v) {
        // show toggles, so this closes an open panel, and the "" target resets the selection to
        // the first item. The adapter is refilled with the same list, so position still refers to
        // the clicked item.
        this.show(0, "");//收起
        // The event carries the strings AzAndNiuJinFragment and selectPage along with the clicked
        // item serialized by fastjson.
        EventBus.getDefault().post(new SubscribeEventBean("AzAndNiuJinFragment",
                "selectPage", JSON.toJSONString(mAdapter.getItem(position))));
    }
}
