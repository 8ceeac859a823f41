/*
 * Shows a row of five stars and a check-in day label after a morning reading session.
 * initDialogLayout inflates the layout and keeps references to the close area, the star grid and
 * the label. initInfo depends on those references, so it can only run once the layout has been
 * built. It writes the day text, turns the star count into a list of on/off flags, hands that list
 * to a new star adapter and makes the close area cancel the dialog. initInfo returns the dialog
 * itself so it can be chained.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.activity.adapter.EngMorningReadStarAdapter;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语晨读的结果
 */
public class EnglishMorningReadResultStarAlertDialog extends BaseAlertDialog {
    private RelativeLayout rlDeleteLayout;
    private GridView gvScoreStar;
    private TextView tvSignCount;
    /**
     * Fixed length of the star list, so a count above five still shows only five lit stars.
     */
    private final int mStarNum = 5;
    /**
     * 星星数量表示 true：选中，false：未选中
     */
    List<Boolean> mEvaluationStarLst;
    private EngMorningReadStarAdapter engMorningReadStarAdapter;

    public EnglishMorningReadResultStarAlertDialog(Context context, Application application, boolean isSupportLan) {
        super(context, application, isSupportLan);
    }

    @Override
    protected View initDialogLayout(int rotation) {
        View view = mInflater.inflate(R.layout.dialog_english_morningread_result_star, null);
        rlDeleteLayout = (RelativeLayout) view.findViewById(R.id.rl_dialog_english_morningread_result_delete);
        gvScoreStar = (GridView) view.findViewById(R.id.gv_dialog_english_morningread_result_star);
        tvSignCount = (TextView) view.findViewById(R.id.tv_dialog_english_morningread_result_hit_card);
        return view;
    }

    /**
     * For example, star = 3 and signal = 7 set the label to "打卡第7天" and the flags to [true, true,
     * true, false, false]. Each call replaces the adapter and the close listener.
     */
    public EnglishMorningReadResultStarAlertDialog initInfo(int star, int signal) {
        tvSignCount.setText("打卡第"+signal+"天");
        setSpeechScoreStar(star);
        engMorningReadStarAdapter = new EngMorningReadStarAdapter(mContext, mEvaluationStarLst, true);
        gvScoreStar.setAdapter(engMorningReadStarAdapter);
        engMorningReadStarAdapter.notifyDataSetChanged();
        rlDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDialog();
                // Reports the click to the analytics helper after the dialog has been cancelled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    /**
     * 设置本次背诵得分情况
     */
    private void setSpeechScoreStar(int starCount) {
        // Rebuilt on every call: the list is first filled with five false values, then index i is
        // set to true only while i < starCount. So a count of zero or less leaves every star off,
        // and five or more lights all of them.
        mEvaluationStarLst = new ArrayList<>(mStarNum);
        for (int i = 0; i < mStarNum; i++) {
            mEvaluationStarLst.add(false);
        }
        for (int i = 0; i < mStarNum; i++) {
            if (i < starCount) {
                mEvaluationStarLst.set(i, true);
            } else {
                mEvaluationStarLst.set(i, false);
            }
        }
    }
}
