/*
 * Shows a row of debate evaluation labels in a RecyclerView in one of two modes picked once by
 * isMe. In the own mode each row shows the label name with a "+count" suffix taken from labelsMap.
 * In the other mode each row shows a count badge and accepts one tap, which plays a sound, reports
 * a single vote through DebateRaceBll and then notifies the registered listener. Counts come only
 * from updateLabelsMap, which does not refresh the list itself, so the caller must notify the
 * adapter afterwards.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll.DebateRaceBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateLabelsEntity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DebateRaceEvaluateLabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DebateLabelsEntity> list;
    private boolean isMe;
    private DebateRaceBll groupDebateBll;
    private DataStorage dataStorage;
    private Context mContext;
    private DLLoggerToDebug loggerToDebug;
    /**
     * Maps label id to count and is filled only by updateLabelsMap; a label missing from it shows
     * no suffix in own mode and "0" in the other mode.
     */
    private Map<Integer, Integer> labelsMap = new HashMap<>();

    public DebateRaceEvaluateLabelAdapter(List<DebateLabelsEntity> list, boolean isMe, DebateRaceBll groupDebateBll,
                                          DataStorage dataStorage, Context mContext, DLLoggerToDebug loggerToDebug) {
        this.list = list;
        this.isMe = isMe;
        this.groupDebateBll = groupDebateBll;
        this.dataStorage = dataStorage;
        this.mContext = mContext;
        this.loggerToDebug = loggerToDebug;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout depends only on isMe, so viewType is ignored and every row in one adapter
        // shares one layout.
        return new EvaluateItemHolder(
                View.inflate(parent.getContext(), isMe ? R.layout.item_live_basics_debate_evaluate : R.layout.item_live_basics_debate_evaluate_other, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EvaluateItemHolder evaluateItemHolder = (EvaluateItemHolder) holder;
        DebateLabelsEntity debateLabelsEntity = list.get(position);
        ImageLoader.with(mContext).load(debateLabelsEntity.getIcon()).into(evaluateItemHolder.ivEvaluateIcon);
        if (isMe) {
            // For example, name "Logic" with a stored count of 3 shows "Logic +3".
            Integer integer = labelsMap.get(debateLabelsEntity.getId());
            if (integer != null) {
                evaluateItemHolder.tvEvaluateLabel.setText(debateLabelsEntity.getName() + " +" + integer);
            } else {
                evaluateItemHolder.tvEvaluateLabel.setText(debateLabelsEntity.getName());
            }
        } else {
            evaluateItemHolder.tvEvaluateLabel.setText(debateLabelsEntity.getName());
        }
        GradientDrawable myGrad = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException unless the entity colour is a "#RRGGBB"
        // or "#AARRGGBB" style string.
        myGrad.setColor(Color.parseColor(debateLabelsEntity.getColor()));
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so the
        // left side stays square and the right side is rounded by 100px.
        myGrad.setCornerRadii(new float[]{0, 0, 100, 100, 100, 100, 0, 0});
        evaluateItemHolder.tvEvaluateLabel.setBackground(myGrad);
        if (!isMe) {
            // Only positions 0 to 2 get a badge background here; rows from position 3 on are not
            // given one by this code.
            switch (position) {
                case 0:
                    evaluateItemHolder.tvEvaluateNum.setBackgroundResource(R.drawable.bg_debate_label_num_blue);
                    break;
                case 1:
                    evaluateItemHolder.tvEvaluateNum.setBackgroundResource(R.drawable.bg_debate_label_num_purple);
                    break;
                case 2:
                    evaluateItemHolder.tvEvaluateNum.setBackgroundResource(R.drawable.bg_debate_label_num_orange);
                    break;
                default:
                    break;
            }
            Integer integer = labelsMap.get(debateLabelsEntity.getId());
            if (integer == null) {
                evaluateItemHolder.tvEvaluateNum.setText("0");
            } else {
                evaluateItemHolder.tvEvaluateNum.setText(integer.toString());
            }
            evaluateItemHolder.tvEvaluateNum.setVisibility(View.VISIBLE);
        }

        if (!isMe) {
            // Each bind hides the disabled overlay and attaches a fresh listener, so a rebound row
            // can be tapped again.
            evaluateItemHolder.vEvaluateUnableBg.setVisibility(View.GONE);
            evaluateItemHolder.tvEvaluateLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (groupDebateBll != null) {
                        groupDebateBll.playLocationAudio(R.raw.sound_debate_label_tap);
                        int labelId = debateLabelsEntity.getId();
                        // Each tap reports a map with one entry, label id to 1, with null as the
                        // second argument.
                        HashMap<Integer, Integer> labels = new HashMap<>();
                        labels.put(labelId, 1);
                        groupDebateBll.reportEvaluateData(labels, null);
                    }
                    // Removing the listener and showing the overlay limit the row to one tap until
                    // it is rebound.
                    evaluateItemHolder.tvEvaluateLabel.setOnClickListener(null);
                    evaluateItemHolder.vEvaluateUnableBg.setVisibility(View.VISIBLE);
                    if (onLabelItemClickListener != null) {
                        // The listener gets the icon view and the tapped entity only after the
                        // vote has been reported.
                        onLabelItemClickListener.onLabelClick(evaluateItemHolder.ivEvaluateIcon, debateLabelsEntity);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

    OnLabelItemClickListener onLabelItemClickListener;

    public void setOnLabelItemClickListener(OnLabelItemClickListener onLabelItemClickListener) {
        this.onLabelItemClickListener = onLabelItemClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class EvaluateItemHolder extends RecyclerView.ViewHolder {
        private final TextView tvEvaluateLabel;
        private final ImageView ivEvaluateIcon;
        private final RelativeLayout rlEvaluateBg;
        private final View vEvaluateUnableBg;
        private final TextView tvEvaluateNum;

        public EvaluateItemHolder(View itemView) {
            super(itemView);
            tvEvaluateLabel = itemView.findViewById(R.id.tv_live_basics_evaluate_label);
            ivEvaluateIcon = itemView.findViewById(R.id.iv_live_basics_debate_label_icon);
            rlEvaluateBg = itemView.findViewById(R.id.rl_live_basics_evaluate_bg);
            vEvaluateUnableBg = itemView.findViewById(R.id.view_evaluate_unable_bg);
            tvEvaluateNum = itemView.findViewById(R.id.tv_evaluate_num);
        }
    }

    /**
     * Replaces all counts with those in the JSON, for example {"12":3,"7":1} gives {12→3, 7→1};
     * keys that fail to parse become id 0, so the last such key wins. Values are cast straight to
     * int, so each one must be held as an Integer in the JSONObject.
     */
    public void updateLabelsMap(JSONObject labels) {
        labelsMap.clear();
        Iterator<String> iterator = labels.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                int value = (int) labels.get(key);
                labelsMap.put(XesConvertUtils.tryParseInt(key, 0), value);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Called only from a tap in the non-own mode, after the vote has been reported.
     */
    public interface OnLabelItemClickListener {
        void onLabelClick(View icon, DebateLabelsEntity debateLabelsEntity);
    }
}
