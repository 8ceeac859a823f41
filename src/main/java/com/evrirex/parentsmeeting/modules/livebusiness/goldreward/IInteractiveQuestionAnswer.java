/*
 * Contract for an answer-review panel that builds its view, shows the answer for a question
 * position and sizes itself against a ViewSizeEntity and top margin. Its nested callback reports
 * board height changes, rank-list show or hide requests, and question switches.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.goldreward;

import android.content.Context;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;

public interface IInteractiveQuestionAnswer {

    /**
     * 构造 view
     */
    public View createView();

    /**
     * 刷新答案和排名
     */
    public void showQuestion(int position);

    /**
     * 页面没有 显示，保持 和默认的高度一致
     */
    public void setMarginTopBottom(Context context, int width, ViewSizeEntity sizeSize,int marginTop);

    /**
     * FeatureResultManagerPager implements this to toggle the rank list and bar itself, and
     * forwards only index switches onward.
     */
    public interface SwitchQuestionAnswer {
        /**
         * 高度，布局文件中的分量
         */
        void changeBoard(int height);

        /**
         * 显示或隐藏排名类表
         */
        void showGoneRankingListView( boolean visibility);

        /**
         * 切换到对应的答案
         */
        void switchQuestionByIndex(int index1);
    }

    /**
     * 返回 排名 和 答案的 布局的实际 高度
     */
    public int getQuestionAnswerBoardHeight(Context context, int height, ViewSizeEntity sizeSize,int marginTop);
}
