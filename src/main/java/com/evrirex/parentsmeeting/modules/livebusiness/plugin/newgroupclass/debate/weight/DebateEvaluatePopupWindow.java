/*
 * A PopupWindow that shows one debate label with its name, icon and colored rounded-right
 * background, on a container background chosen by whether the user is on the viewer's own team or
 * the rival team. The constructor inflates the layout, sets it as content and fills in the data.
 * It then clears the popup's own background so only the layout's drawables show. The content is
 * measured with unspecified specs (measure(0,0)), and again after the data is set, so its measured
 * size matches the filled content.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateLabelsEntity;

public class DebateEvaluatePopupWindow extends PopupWindow {
    private Context context;
    private View view;
    private TextView tvLabel;
    private DebateLabelsEntity labelsEntity;
    private ImageView ivIcon;
    private GroupClassUserRtcStatus groupClassUserRtcStatus;
    private RelativeLayout rlEvaluateBg;

    public DebateEvaluatePopupWindow(Context context, DebateLabelsEntity debateLabelsEntity,
                                     GroupClassUserRtcStatus groupClassUserRtcStatus){
        super(context);
        this.context=context;
        this.labelsEntity=debateLabelsEntity;
        this.groupClassUserRtcStatus=groupClassUserRtcStatus;
        view = initView();
        setContentView(view);
        view.measure(0,0);
        initData();
        // A null background drawable leaves only the layout's own backgrounds visible around the
        // content.
        setBackgroundDrawable(null);
    }

    private View initView(){
        view = View.inflate(context, R.layout.pop_live_basics_debate_evaluate, null);
        tvLabel = view.findViewById(R.id.tv_live_basics_evaluate_label);
        ivIcon = view.findViewById(R.id.iv_live_basics_debate_label_icon);
        rlEvaluateBg = view.findViewById(R.id.rl_live_basics_evaluate_bg);
        return view;
    }

    private void initData(){
        // With no label entity the text, color and icon stay as the layout defines them.
        if(labelsEntity!=null){
            tvLabel.setText(labelsEntity.getName());
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(labelsEntity.getColor()));
            // Same shape as the list items: square left corners and right corners rounded at
            // 100px.
            drawable.setCornerRadii(new float[]{0, 0, 100, 100, 100, 100, 0, 0});
            tvLabel.setBackground(drawable);
            ImageLoader.with(context).load(labelsEntity.getIcon()).into(ivIcon);
        }
        //按己方队伍或对方队伍设置背景
        if(groupClassUserRtcStatus!=null && groupClassUserRtcStatus.getGroupHonorStudent()!=null){
            // The team background is set only when the RTC status carries a student; otherwise the
            // layout's default stays.
            if(groupClassUserRtcStatus.getGroupHonorStudent().isMyTeam()){
                rlEvaluateBg.setBackground(context.getResources().getDrawable(R.drawable.bg_live_basics_debate_my_team_evaluate_hint));
            }else{
                rlEvaluateBg.setBackground(context.getResources().getDrawable(R.drawable.bg_live_basics_debate_rival_team_evaluate_hint));
            }
        }
        // Measured again after text, icon and background change, so a caller reading the measured
        // size gets the filled-in size.
        view.measure(0,0);
    }
}
