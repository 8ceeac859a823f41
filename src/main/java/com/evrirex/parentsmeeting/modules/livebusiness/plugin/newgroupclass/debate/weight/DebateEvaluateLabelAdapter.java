/*
 * A RecyclerView adapter that lists debate evaluation labels, each with an icon, a name and a
 * colored background with rounded right corners. In "my evaluation" mode (isMe) each name carries
 * a "+N" count from labelsMap, which updateLabelsMap raises one step per call. In the other mode
 * every label can be tapped once. A tap builds a JSON payload with type "3", the user id and the
 * label id, and sends it with groupDebateBll.getAllIds() to syncPersonState. It then shows the
 * label pop and records the id in sentLabelIds, so later binds show that row disabled.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.GroupDebateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateLabelsEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DebateEvaluateLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used as given: positions index straight into it and its size is the item count.
     */
    private List<DebateLabelsEntity> list;
    //是否是我的评价
    private boolean isMe;
    private GroupDebateBll groupDebateBll;
    private DataStorage dataStorage;
    //label点赞数集合
    private Map<Integer,Integer> labelsMap=new HashMap<>();
    //已评价的label id集合
    private Set<Integer> sentLabelIds=new HashSet<>();
    private Context mContext;
    private DLLoggerToDebug loggerToDebug;

    public DebateEvaluateLabelAdapter(List<DebateLabelsEntity> list, boolean isMe,
                                      GroupDebateBll groupDebateBll, DataStorage dataStorage,
                                      Context context , DLLoggerToDebug loggerToDebug) {
        this.list=list;
        this.isMe=isMe;
        this.groupDebateBll=groupDebateBll;
        this.dataStorage=dataStorage;
        this.mContext=context;
        this.loggerToDebug=loggerToDebug;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on isMe, and both layouts must hold the four view ids that
        // EvaluateItemHolder looks up.
        return new EvaluateItemHolder(View.inflate(parent.getContext(),
                isMe? R.layout.item_live_basics_debate_evaluate:
                        R.layout.item_live_basics_debate_evaluate_other,null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        EvaluateItemHolder evaluateItemHolder = (EvaluateItemHolder) holder;
        final DebateLabelsEntity debateLabelsEntity = list.get(position);
        ImageLoader.with(mContext).load(debateLabelsEntity.getIcon()).into(evaluateItemHolder.ivEvaluateIcon);
        if(isMe){
            // Counts are keyed by label id; for example, after two calls to updateLabelsMap(5),
            // label 5 shows as "name +2".
            Integer count = labelsMap.get((debateLabelsEntity.getId()));
            if(count!=null){
                evaluateItemHolder.tvEvaluateLabel.setText(debateLabelsEntity.getName()+" +"+count);
            }else{
                evaluateItemHolder.tvEvaluateLabel.setText(debateLabelsEntity.getName());
            }

        }else{
            evaluateItemHolder.tvEvaluateLabel.setText(debateLabelsEntity.getName());
        }
        GradientDrawable drawable = new GradientDrawable();
        // The label's color string must be one that Color.parseColor accepts, such as "#RRGGBB",
        // or it throws while binding.
        drawable.setColor(Color.parseColor(debateLabelsEntity.getColor()));
        // Radii come in pairs for top-left, top-right, bottom-right and bottom-left, so the left
        // corners stay square and the right corners round at 100px.
        drawable.setCornerRadii(new float[]{0, 0, 100, 100, 100, 100, 0, 0});
        evaluateItemHolder.tvEvaluateLabel.setBackground(drawable);
        if(!isMe) {
            // Holders are recycled, so each branch sets both the listener and the overlay
            // explicitly; a sent label has its tap removed and the disabled overlay shown.
            if(sentLabelIds.contains(debateLabelsEntity.getId())){
                evaluateItemHolder.tvEvaluateLabel.setOnClickListener(null);
                evaluateItemHolder.vEvaluateUnableBg.setVisibility(View.VISIBLE);
                return;
            }
            // Hides an overlay that a recycled holder may still show from a label sent earlier.
            evaluateItemHolder.vEvaluateUnableBg.setVisibility(View.GONE);
            //给他人评价：点击后同步标签并置为不可点击
            evaluateItemHolder.tvEvaluateLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int labelId = debateLabelsEntity.getId();
                    // The target ids are read at tap time, not at bind time.
                    long[] ids = groupDebateBll.getAllIds();
                    JSONObject object = new JSONObject();
                    try {
                        String stuId = dataStorage.getUserInfo().getId();
                        object.put("type", "3");
                        object.put("stuId", String.valueOf(stuId));
                        object.put("label", String.valueOf(labelId));
                        groupDebateBll.syncPersonState(object, ids);
                        groupDebateBll.showLabelPop(XesConvertUtils.tryParseLong(stuId,0), labelId);
                        // Recording the label, removing the listener and showing the overlay lets
                        // this label be sent once. On a JSONException these steps are skipped, so
                        // the label stays tappable.
                        sentLabelIds.add(labelId);
                        evaluateItemHolder.tvEvaluateLabel.setOnClickListener(null);
                        evaluateItemHolder.vEvaluateUnableBg.setVisibility(View.VISIBLE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Click tracking runs whether or not the payload was built.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The first call for an id stores 1 and later calls add 1. It does not notify the adapter, so
     * the new count shows only after the row is bound again.
     */
    public void updateLabelsMap(int labelId){
        Integer integer= labelsMap.get(labelId);
        if(integer!=null){
            labelsMap.put(labelId,integer+1);
        }else{
            labelsMap.put(labelId,1);
        }
    }

    /**
     * Caches the label's views, found by the same ids in either item layout.
     */
    private class EvaluateItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvEvaluateLabel;
        private final ImageView ivEvaluateIcon;
        private final RelativeLayout rlEvaluateBg;
        private final View vEvaluateUnableBg;

        public EvaluateItemHolder(View itemView) {
            super(itemView);
            tvEvaluateLabel = itemView.findViewById(R.id.tv_live_basics_evaluate_label);
            ivEvaluateIcon = itemView.findViewById(R.id.iv_live_basics_debate_label_icon);
            rlEvaluateBg = itemView.findViewById(R.id.rl_live_basics_evaluate_bg);
            vEvaluateUnableBg = itemView.findViewById(R.id.view_evaluate_unable_bg);
        }
    }
}
