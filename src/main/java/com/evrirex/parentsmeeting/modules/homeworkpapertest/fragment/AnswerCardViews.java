package com.evrirex.parentsmeeting.modules.homeworkpapertest.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.item.AnswerCardItem;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.QuestionEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;

import java.util.List;

/**
 * The views the homework result pages share: a section title, a line of text, and the answer
 * card (one cell per question, opening the question).
 */
final class AnswerCardViews {

    private AnswerCardViews() {
    }

    static TextView text(Context context, int sp, String color) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(Color.parseColor(color));
        return textView;
    }

    static LinearLayout.LayoutParams rowParams(int topDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = XesDensityUtils.dp2px(topDp);
        return params;
    }

    /**
     * The answer card of the questions; args are the page's arguments (ids of the homework), which
     * each cell hands on when its question is opened.
     */
    static GridView answerCard(Context context, Bundle args, List<QuestionEntity> questions, String teacherImage) {
        final Bundle cardBundle = new Bundle(args);
        cardBundle.putString("questionList", JSON.toJSONString(questions));
        cardBundle.putString("teacherImage", teacherImage);
        if (!cardBundle.containsKey("mHomeWorkName")) {
            cardBundle.putString("mHomeWorkName", args.getString("homeWorkName"));
        }
        final Context appContext = context;
        GridView gridView = new GridView(context);
        gridView.setNumColumns(5);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(XesDensityUtils.dp2px(12));
        gridView.setHorizontalSpacing(XesDensityUtils.dp2px(12));
        gridView.setAdapter(new CommonAdapter<QuestionEntity>(questions) {
            @Override
            public AdapterItemInterface<QuestionEntity> getItemView(Object type) {
                return new AnswerCardItem(appContext, cardBundle);
            }
        });
        // A grid inside a scroll view shows all its rows.
        int rows = (questions.size() + 4) / 5;
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rows * XesDensityUtils.dp2px(64)));
        return gridView;
    }
}
