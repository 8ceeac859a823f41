/*
 * Renders one poem task row and chooses how a tap behaves from the task's score and lock flag.
 * initView caches four TextViews in fields, so convert must follow initView for the same holder.
 * convert sets the name, the dynasty-author line and the rhesis, then picks one of three states. A
 * task with no score and islock 0 shows a challenge button. A task with no score and any other
 * islock shows a locked label whose tap only toasts. A task with a non-empty score shows that
 * score. Opening tasks go to the detail screen with id, score and grade.
 */
package com.evrirex.parentsmeeting.modules.chineserecite.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.chineserecite.R;
import com.evrirex.parentsmeeting.modules.chineserecite.activity.ChineseReciteDetailActivity;
import com.evrirex.parentsmeeting.modules.chineserecite.entity.ChineseReciteCollectEntity;
import com.evrirex.parentsmeeting.modules.chineserecite.utils.ChineseReciteUtil;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

public class ChineseRecitePoemItem implements RItemViewInterface<ChineseReciteCollectEntity.TaskListBean> {

    private String mGrade;
    private Context mContext;
    private TextView tvName;
    private TextView tvAuthor;
    private TextView tvDesc;
    private TextView tvScore;

    public ChineseRecitePoemItem(Context context, String grade) {
        this.mContext = context;
        this.mGrade = grade;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_chinese_recite_poem;
    }

    @Override
    public boolean isShowView(ChineseReciteCollectEntity.TaskListBean taskListBean, int position) {
        return true;
    }

    @Override
    public void initView(ViewHolder viewHolder, int position) {
        tvName = (TextView) viewHolder.getView(R.id.tv_chinese_recite_poem_name);
        tvAuthor = (TextView) viewHolder.getView(R.id.tv_chinese_recite_poem_author);
        tvDesc = (TextView) viewHolder.getView(R.id.tv_chinese_recite_poem_desc);
        tvScore = (TextView) viewHolder.getView(R.id.tv_chinese_recite_poem_score);
    }

    @Override
    public void convert(ViewHolder viewHolder, final ChineseReciteCollectEntity.TaskListBean taskListBean, int position) {
        tvName.setText(taskListBean.getName());
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChineseReciteDetailActivity.open(mContext, taskListBean.getId(), taskListBean.getScore(), mGrade);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvAuthor.setText(ChineseReciteUtil.getDynastyAuthor(taskListBean.getDynasty(), taskListBean.getAuthor()));
        tvDesc.setText(taskListBean.getRhesis());
        // TextUtils.isEmpty treats null and "" alike, so both count as not yet recited and get
        // 13dp text, while a recited row gets 15dp.
        if (TextUtils.isEmpty(taskListBean.getScore())) {
            tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            //未背诵
            if (taskListBean.getIslock() == 0) { //已解锁
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The bury event carries the grade and the UMS event carries the task id.
                        // The detail screen then opens with the score, which is null or empty
                        // here.
                        XrsBury.clickBury(mContext.getResources().getString(R.string.click_08_19_001), mGrade);
                        UmsAgentManager.umsAgentCustomerBusiness(mContext,
                                mContext.getString(R.string.chinese_recite_1225003), taskListBean.getId());
                        //开始背诵页面
                        ChineseReciteDetailActivity.open(mContext, taskListBean.getId(), taskListBean.getScore(), mGrade);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Text and background are set on every bind because a recycled view may last have
                // shown another state.
                tvScore.setText("去挑战");
                tvScore.setBackgroundResource(R.drawable.selector_chinese_recite_score);
            } else { //未解锁
                viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A locked tap logs a UMS event and shows a hint that the previous poem
                        // must reach 80 points, but opens no screen and sends no bury event.
                        UmsAgentManager.umsAgentCustomerBusiness(mContext,
                                mContext.getString(R.string.chinese_recite_1225004), taskListBean.getId());
                        XesToastUtils.showToast(mContext, "上一篇达到80分就可以解锁啦");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                tvScore.setText("未解锁");
                tvScore.setBackgroundResource(R.drawable.selector_chinese_recite_unlock);
            }
        } else { //已背诵
            // No lock check is made in this branch, so a task with a score opens its result
            // whatever islock holds.
            tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmsAgentManager.umsAgentCustomerBusiness(mContext,
                            mContext.getString(R.string.chinese_recite_1225002), taskListBean.getId());
                    //背诵结果页面
                    ChineseReciteDetailActivity.open(mContext, taskListBean.getId(), taskListBean.getScore(), mGrade);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Example: score "85" displays as "85分". The string is shown as given and never
            // parsed.
            tvScore.setText(taskListBean.getScore() + "分");
            tvScore.setBackgroundResource(R.drawable.chinese_recite_score_bg);
        }
    }

}
