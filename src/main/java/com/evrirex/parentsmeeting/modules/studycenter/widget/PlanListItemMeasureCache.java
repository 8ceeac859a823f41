/*
 * Measures the height of plan list rows off screen and caches two values per entry: the full row
 * height and the height of its unit header. It does this by binding each entry into one inflated
 * copy of the row layout. The header behavior adds these cached heights together to find scroll
 * offsets without the rows being laid out. measurePlanList must run over the list before
 * getItemHeight or getHeaderHeight is asked about an entry, and clear empties both maps.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanListInfoForRecord;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanListItemMeasureCache {
    /**
     * Keyed by the entity objects in a HashMap, so lookups depend on the entity's equals/hashCode;
     * each value includes any bottom margin added to the row.
     */
    private Map<PlanListInfoForRecord.PlanEntity, Integer> allItemHeightCache = new HashMap<>();
    /**
     * Height of the unit header block; rows that do not show a header store the value of the
     * previous entry instead.
     */
    private Map<PlanListInfoForRecord.PlanEntity, Integer> headHeightCache = new HashMap<>();
    private Context context;

    public PlanListItemMeasureCache(Context context) {
        this.context = context;
    }

    public void measurePlanList(List<PlanListInfoForRecord.PlanEntity> dataList, boolean showUnit) {
        // One view is reused for every entry, so each pass sets every visibility and text it
        // relies on; anything left unset keeps the previous entry's value.
        View view = View.inflate(context, R.layout.item_plan_list_for_record, null);
        RelativeLayout rlUnitParent = view.findViewById(R.id.rl_unit_parent);
        TextView tvUnitName = view.findViewById(R.id.tv_unit_name);
        LinearLayout llParent = view.findViewById(R.id.ll_parent);
        LinearLayout llUnlockTime = view.findViewById(R.id.ll_unlock_time);
        TextView tvUnlockTime = view.findViewById(R.id.tv_unlock_time);
        LinearLayout llContentParent = view.findViewById(R.id.ll_content_parent);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ProgressBar pbProgress = view.findViewById(R.id.pb_progress);
        TextView tvSubtitle = view.findViewById(R.id.tv_subtitle);
        TextView tvState = view.findViewById(R.id.tv_state);
        ImageView ivStateArrow = view.findViewById(R.id.iv_state_arrow);
        RelativeLayout rlMedal = view.findViewById(R.id.rl_medal);
        TextView tvMedalName = view.findViewById(R.id.tv_medal_name);
        TextView tvMedalDesc = view.findViewById(R.id.tv_medal_desc);

        for (int i = 0; i < dataList.size(); i++) {
            PlanListInfoForRecord.PlanEntity item = dataList.get(i);
            // Non-zero load types (loading, load more or load error rows, per the comment below)
            // get a fixed 48dp height and copy the previous entry's header height, which relies on
            // an entry existing at i - 1.
            if (item.getLoadType() != 0) {
                allItemHeightCache.put(item, UIUtil.dp2px(context, 48));
                headHeightCache.put(item, headHeightCache.get(dataList.get(i - 1)));
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Records the bottom margin applied below so it can be added to the measured
                // height that is stored.
                int margin = 0;
                // && binds tighter than ||: no margin for a header-only entry when units are
                // shown, or for the second-to-last entry when the last is a load row.
                if (dataList.get(i).isOnlyHeader() && showUnit ||
                        (i == dataList.size() - 2 //倒数第二项
                                && dataList.get(dataList.size() - 1).getLoadType() != 0//最后一项是 正在加载 或 加载更多 或 加载错误 （有正在加载时倒数第二项是最后一个单元数据）
                        )) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    // The margin is also zero when the next entry starts a new unit or hides its
                    // unlock time; otherwise it is 24dp. For the last entry, nextPosition equals
                    // the size, both tests fail and it gets 24dp.
                    int nextPosition = i + 1;
                    if ((nextPosition < dataList.size() && isItemHeader(nextPosition, dataList))//非最后一项且是一个新的单元头
                            || (nextPosition < dataList.size() && dataList.get(nextPosition).getShowUnlockTime() == 0)//非最后一项且下一项不显示解锁时间
                    ) {
                        params.setMargins(0, 0, 0, 0);
                    } else {
                        params.setMargins(0, 0, 0, UIUtil.dp2px(context, 24));
                        margin = UIUtil.dp2px(context, 24);
                    }
                }
                llParent.setLayoutParams(params);

                // A header-only entry shows just the unit header (only when showUnit is set) and
                // hides the content and unlock-time blocks.
                if (item.isOnlyHeader()) {
                    //仅显示单元头
                    if (showUnit) {
                        rlUnitParent.setVisibility(View.VISIBLE);
                        tvUnitName.getPaint().setFakeBoldText(true);
                        // The unit name is followed by the count of lessons in that unit.
                        tvUnitName.setText(item.getUnitName() + " （共" + item.getUnitPlanCount() + "讲）");
                    } else {
                        rlUnitParent.setVisibility(View.GONE);
                    }

                    llContentParent.setVisibility(View.GONE);
                    llUnlockTime.setVisibility(View.GONE);
                } else {
                    llContentParent.setVisibility(View.VISIBLE);
                    llUnlockTime.setVisibility(View.VISIBLE);
                    //设置单元header
                    if (!showUnit || !isItemHeader(i, dataList)) {
                        rlUnitParent.setVisibility(View.GONE);
                    } else {
                        rlUnitParent.setVisibility(View.VISIBLE);
                        tvUnitName.getPaint().setFakeBoldText(true);
                        tvUnitName.setText(item.getUnitName() + " （共" + item.getUnitPlanCount() + "讲）");
                    }
                    //设置 Item
                    if (item.getShowUnlockTime() == 1) {
                        llUnlockTime.setVisibility(View.VISIBLE);
                        tvUnlockTime.setText(item.getUnLockDesc());
                    } else {
                        llUnlockTime.setVisibility(View.GONE);
                    }

                    tvTitle.setText(item.getPlanName());
                    // Hidden by default; it becomes visible only for unlocked entries without a
                    // medal, so the reused view does not keep it from an earlier entry.
                    pbProgress.setVisibility(View.GONE);
                    if (item.getIsUnlock() == 1) {
                        tvState.setVisibility(View.VISIBLE);
                        ivStateArrow.setVisibility(View.VISIBLE);
                        if (item.getMedal() != null) {
                            tvSubtitle.setText("已解锁");
                        } else {
                            pbProgress.setVisibility(View.VISIBLE);
                            if (item.getTotalTask() != 0) {
                                // Integer percentage, e.g. 3 of 8 tasks gives 300 / 8 = 37; a
                                // total of zero is caught first so there is no division by zero.
                                pbProgress.setProgress(item.getFinishTask() * 100 / item.getTotalTask());
                            } else {
                                pbProgress.setProgress(0);
                            }
                            tvSubtitle.setText(String.format("%d/%d", item.getFinishTask(), item.getTotalTask()));
                        }
                    } else {
                        tvState.setVisibility(View.GONE);
                        ivStateArrow.setVisibility(View.GONE);
                        tvSubtitle.setText("待解锁");
                    }
                    tvState.setText(item.getButtonName());
                    if (item.getMedal() != null) {
                        rlMedal.setVisibility(View.VISIBLE);
                        PlanListInfoForRecord.MedalEntity medal = item.getMedal();
                        tvMedalName.setText(medal.getName());
                        tvMedalDesc.setText(medal.getDesc());
                    } else {
                        rlMedal.setVisibility(View.GONE);
                    }

                }
                // Width is capped at the suggested screen width; a height spec of 0 with mode 0 is
                // UNSPECIFIED, so the row takes its natural height.
                view.measure(View.MeasureSpec.makeMeasureSpec(XesScreenUtils.getSuggestWidth(context, true), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, 0));
                allItemHeightCache.put(item, view.getMeasuredHeight() + margin);
                //没有显示单元头，取上一个的数据
                if (!showUnit || rlUnitParent.getVisibility() == View.VISIBLE) {
                    headHeightCache.put(item, rlUnitParent.getMeasuredHeight());
                } else {
                    headHeightCache.put(item, headHeightCache.get(dataList.get(i - 1)));//用上个的头部高用于之后的偏移量计算
                }
            }
        }
    }

    private boolean isItemHeader(int position, List<PlanListInfoForRecord.PlanEntity> dataList) {
        // The first entry always starts a unit; after that, a row starts a unit when its unit id
        // differs from the one before it.
        if (position == 0) return true;
        return dataList.get(position - 1).getUnitId() != dataList.get(position).getUnitId();
    }

    public int getItemHeight(PlanListInfoForRecord.PlanEntity type) {
        // Returns an Integer that is unboxed, so asking about an entry that was never measured
        // throws NullPointerException.
        return allItemHeightCache.get(type);
    }

    public int getHeaderHeight(PlanListInfoForRecord.PlanEntity type) {
        return headHeightCache.get(type);
    }

    public void clear() {
        allItemHeightCache.clear();
        headHeightCache.clear();
    }
}
