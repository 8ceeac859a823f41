/*
 * Holds the state shared by native question views: context, question data, size settings, logger
 * and the option list. Subclasses create the view and assign rvQuestionOption before calling
 * setItemDecoration, which uses that list and the size settings.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.QuestionInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces.QuestionAnswerListener;

public class QuestionBaseView {
    /**
     * Left null here; subclasses assign it and must check it before calling.
     */
    protected QuestionAnswerListener questionAnswerListener;
    protected Context mContext;
    protected QuestionInfo questionInfo;
    protected ViewSizeEntity viewSizeEntity;
    /**
     * Must be assigned by the subclass before setItemDecoration runs, or that call fails.
     */
    protected RecyclerView rvQuestionOption;
    protected DLLoggerToDebug mLogtf;
    protected View view;

    public QuestionBaseView(Context context, QuestionInfo questionInfo ,ViewSizeEntity viewSizeEntity, DLLoggerToDebug mLogtf ){
        this.mContext = context;
        this.questionInfo = questionInfo;
        this.viewSizeEntity = viewSizeEntity;
        this.mLogtf = mLogtf;
    }

    /**
     * 设置item的间距
     */
    protected void setItemDecoration() {
        // Adds a new decoration on each call; RecyclerView applies every added decoration, so
        // calling this twice doubles the gaps.
        rvQuestionOption.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first option is inset by the content margin and later options by the option
                // margin, both in dp converted to px; with 20 and 10, A sits 20 dp in and B, C
                // follow 10 dp apart. A view with no adapter position gets no inset.
                int adapterPosition = parent.getChildAdapterPosition(view);
                if (adapterPosition == 0) {
                    outRect.left = XesDensityUtils.dp2px(viewSizeEntity.getContentMargin());
                } else if (adapterPosition > 0) {
                    outRect.left = XesDensityUtils.dp2px(viewSizeEntity.getOptionMargin());
                } else {
                    outRect.left = 0;
                }

            }
        });
    }
}
