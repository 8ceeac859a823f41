/*
 * Binds a list of study plan entries to a RecyclerView. Each entry's load type picks one of three
 * row layouts, and only type 0 rows carry plan content. Callers set the data and options (course
 * id, unit-title display, an all-unlocked flag, a click callback) before rows are bound, and
 * MyViewHolder.onBind reads those options back from the adapter. Unit grouping comes from
 * comparing adjacent entries' unit ids, and the same isItemHeader and getUnitText helpers feed the
 * pinned title drawn by PlanListUnitDecoration. Which plans have had their badge cleared is stored
 * per student and course in SharedPreferences, so a cleared badge stays hidden on later binds.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.PlanListInfoForRecord;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.MoudleActionMgr;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanListForRecordAdapter extends RecyclerView.Adapter<PlanListForRecordAdapter.MyViewHolder> {

    private Context context;
    /**
     * Rows in display order, kept by reference rather than copied. It may be null until setData is
     * called, and getItemCount then returns 0. isItemHeader relies on entries of one unit sitting
     * next to each other.
     */
    private List<PlanListInfoForRecord.PlanEntity> data;
    private ItemClickCallBack itemClickCallBack;
    /**
     * Part of the SharedPreferences file name for cleared badges, and sent as courseid in click
     * events, so it must be set before rows are bound or clicked.
     */
    private int courseId;
    /**
     * When this equals 1, onBind is told not to show new or unlock-early badges, and clicks do not
     * save the cleared state. Any other value, including the default 0, enables both.
     */
    private int allPlansUnLocked;
    /**
     * Controls whether unit titles appear inline in rows. MyViewHolder.onBind reads it directly,
     * and it also feeds the bottom-margin rule for header-only rows.
     */
    private boolean showUnitText;

    /**
     * Stores the list without notifying the RecyclerView, so the caller must call a notify method
     * afterwards for the change to show.
     */
    public void setData(List<PlanListInfoForRecord.PlanEntity> data) {
        this.data = data;
    }

    public PlanListForRecordAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickCallBack(ItemClickCallBack itemClickCallBack) {
        this.itemClickCallBack = itemClickCallBack;
    }


    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setShowUnitText(boolean showUnitText) {
        this.showUnitText = showUnitText;
    }

    public boolean isShowUnitText() {
        return showUnitText;
    }

    public void setAllPlansUnLocked(int allPlansUnLocked) {
        this.allPlansUnLocked = allPlansUnLocked;
    }

    /**
     * Inflates a layout per load type: 1 and 2 each get their own layout. Type 0, and any unknown
     * type, falls back to the plan row with loadType forced to 0, so onBind treats unknown types
     * as full plan rows.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int loadType) {
        MyViewHolder myViewHolder;
        switch (loadType) {
            case 1:
                myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan_list_is_no_more, viewGroup, false), loadType);
                break;
            case 2:
                myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan_list_is_load_more, viewGroup, false), loadType);
                break;
            case 0:
            default:
                myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan_list_for_record, viewGroup, false), 0);
                break;
        }
        return myViewHolder;
    }

    /**
     * The view type is the entry's load type, which onCreateViewHolder maps to a layout. data must
     * be non-null here, which holds whenever getItemCount is above zero.
     */
    @Override
    public int getItemViewType(int position) {
        return data.get(position).getLoadType();
    }

    /**
     * needIsNew is true unless allPlansUnLocked is 1; when false, badges are not shown and
     * clearing them is not saved.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        myViewHolder.onBind(context, this, position, allPlansUnLocked != 1);
    }

    /**
     * A row starts a new unit when it is the first row or its unit id differs from the previous
     * row's. For example, unit ids [5, 5, 7] give true, false, true. position must be within
     * 0..size-1.
     */
    public boolean isItemHeader(int position) {
        if (position == 0) {
            return true;
        }
        return data.get(position - 1).getUnitId() != data.get(position).getUnitId();
    }

    /**
     * Builds the unit title from the unit name and its plan count with a fixed Chinese suffix.
     * onBind builds the same string inline, so both must be kept in step.
     */
    public String getUnitText(int position) {
        return data.get(position).getUnitName() + " （共" + data.get(position).getUnitPlanCount() + "讲）";
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public com.evrirex.parentsmeeting.modules.studycenter.mvp.adapter.PlanListForRecordAdapter.ItemClickCallBack getItemClickCallBack() {
        return itemClickCallBack;
    }

    public List<PlanListInfoForRecord.PlanEntity> getData() {
        return data;
    }


    /**
     * Holds the views for one row. Views are looked up only for load type 0, so every view field
     * stays null for other types, and onBind must check loadType before touching them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private int loadType;
        private RelativeLayout rlUnitParent;
        private TextView tvUnitName;
        private LinearLayout llParent;
        private LinearLayout llUnlockTime;
        private View vCircle;
        private TextView tvUnlockTime;
        private LinearLayout llContentParent;
        private RelativeLayout rlInfo;
        private ImageView ivIconRight;
        private TextView tvTitle;
        private ProgressBar pbProgress;
        private TextView tvSubtitle;
        private LinearLayout llState;
        private TextView tvState;
        private ImageView ivStateArrow;
        private RelativeLayout rlMedal;
        private ImageView ivMedalIcon;
        private TextView tvMedalName;
        private TextView tvMedalDesc;

        public MyViewHolder(@NonNull View itemView, int loadType) {
            super(itemView);
            this.loadType = loadType;

            if (loadType == 0) {
                rlUnitParent = itemView.findViewById(R.id.rl_unit_parent);
                tvUnitName = itemView.findViewById(R.id.tv_unit_name);
                llParent = itemView.findViewById(R.id.ll_parent);
                llUnlockTime = itemView.findViewById(R.id.ll_unlock_time);
                vCircle = itemView.findViewById(R.id.v_circle);
                tvUnlockTime = itemView.findViewById(R.id.tv_unlock_time);
                llContentParent = itemView.findViewById(R.id.ll_content_parent);
                rlInfo = itemView.findViewById(R.id.rl_info);
                ivIconRight = itemView.findViewById(R.id.iv_icon_right);
                tvTitle = itemView.findViewById(R.id.tv_title);
                pbProgress = itemView.findViewById(R.id.pb_progress);
                tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
                llState = itemView.findViewById(R.id.ll_state);
                tvState = itemView.findViewById(R.id.tv_state);
                ivStateArrow = itemView.findViewById(R.id.iv_state_arrow);
                rlMedal = itemView.findViewById(R.id.rl_medal);
                ivMedalIcon = itemView.findViewById(R.id.iv_medal_icon);
                tvMedalName = itemView.findViewById(R.id.tv_medal_name);
                tvMedalDesc = itemView.findViewById(R.id.tv_medal_desc);
            }
        }

        /**
         * Sets up one row from the entry at position, and needIsNew decides whether badges can
         * show and whether clearing them is saved. Click listeners are created again on every bind
         * and capture position and planEntity from that bind.
         */
        public void onBind(final Context context, final PlanListForRecordAdapter adapter, final int position, boolean needIsNew) {
            if (loadType == 0) {
                final List<PlanListInfoForRecord.PlanEntity> data = adapter.getData();
                final PlanListInfoForRecord.PlanEntity planEntity = data.get(position);
                // A new LayoutParams is built on each bind so the margin chosen below never
                // carries over from a recycled row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // The bottom margin is zero in four cases: a header-only row with unit titles on;
                // the last plan before a footer (the final entry has a non-zero load type); the
                // last row of its unit; or a row followed by one whose unlock time is hidden.
                // Otherwise a 24dp margin separates it from the next row. For example, with unit
                // ids [5, 5, 7] the second row gets zero because the third starts a new unit.
                if ((data.get(position).isOnlyHeader() && adapter.showUnitText) || (position == data.size() - 2 && data.get(data.size() - 1).getLoadType() != 0) ||
                        ((position + 1) < data.size() && adapter.isItemHeader(position + 1)) || ((position + 1) < data.size() && data.get(position + 1).getShowUnlockTime() == 0)) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, UIUtil.dp2px(context, 24));
                }
                llParent.setLayoutParams(params);
                // Header-only entries show at most the unit title and return before any content is
                // bound, so no click listeners are set on them.
                if (planEntity.isOnlyHeader()) {
                    if (adapter.showUnitText) {
                        rlUnitParent.setVisibility(View.VISIBLE);
                        tvUnitName.getPaint().setFakeBoldText(true);
                        tvUnitName.setText(planEntity.getUnitName() + " （共" + planEntity.getUnitPlanCount() + "讲）");
                    } else {
                        rlUnitParent.setVisibility(View.GONE);
                    }

                    llContentParent.setVisibility(View.GONE);
                    llUnlockTime.setVisibility(View.GONE);
                    return;
                } else {
                    llContentParent.setVisibility(View.VISIBLE);
                    llUnlockTime.setVisibility(View.VISIBLE);
                    // A regular row shows the unit title inline only when it is the first row of
                    // its unit.
                    if (adapter.showUnitText && adapter.isItemHeader(position)) {
                        rlUnitParent.setVisibility(View.VISIBLE);
                        tvUnitName.getPaint().setFakeBoldText(true);
                        tvUnitName.setText(planEntity.getUnitName() + " （共" + planEntity.getUnitPlanCount() + "讲）");
                    } else {
                        rlUnitParent.setVisibility(View.GONE);
                    }

                }


                // Overrides the unlock-time visibility set just above, hiding it unless
                // showUnlockTime is 1.
                if (planEntity.getShowUnlockTime() == 1) {
                    llUnlockTime.setVisibility(View.VISIBLE);
                    tvUnlockTime.setText(planEntity.getUnLockDesc());
                } else {
                    llUnlockTime.setVisibility(View.GONE);
                }
                // Anchor rows get the red dot and darker text; all other rows get the default dot
                // and lighter grey.
                if (planEntity.isAnchor()) {
                    vCircle.setBackground(context.getDrawable(R.drawable.bg_plan_list_unlock_time_circle_red));
                    tvUnlockTime.setTextColor(Color.parseColor("#333333"));
                } else {
                    vCircle.setBackground(context.getDrawable(R.drawable.bg_plan_list_unlock_time_circle));
                    tvUnlockTime.setTextColor(Color.parseColor("#999999"));
                }
                // The unlock-early badge (60x14dp) takes priority over the new badge (40x14dp),
                // and the unlock-early badge also requires the plan to be unlocked. Either badge
                // shows only when needIsNew is true and no cleared flag is stored for the plan id.
                if (planEntity.getAdjustType() == 2 && planEntity.getIsUnlock() == 1 && adapter.getClearNew(String.valueOf(planEntity.getPlanId())) == 0 && needIsNew) {
                    ViewGroup.LayoutParams layoutParams = ivIconRight.getLayoutParams();
                    layoutParams.height = UIUtil.dp2px(context, 14);
                    layoutParams.width = UIUtil.dp2px(context, 60);
                    ivIconRight.setLayoutParams(layoutParams);
                    ivIconRight.setImageResource(R.drawable.icon_study_center_unlock_early);
                    ivIconRight.setVisibility(View.VISIBLE);
                } else if (planEntity.getIsNew() == 1 && adapter.getClearNew(String.valueOf(planEntity.getPlanId())) == 0 && needIsNew) {
                    ViewGroup.LayoutParams layoutParams = ivIconRight.getLayoutParams();
                    layoutParams.height = UIUtil.dp2px(context, 14);
                    layoutParams.width = UIUtil.dp2px(context, 40);
                    ivIconRight.setLayoutParams(layoutParams);
                    ivIconRight.setImageResource(R.drawable.icon_study_center_new);
                    ivIconRight.setVisibility(View.VISIBLE);
                } else {
                    ivIconRight.setVisibility(View.GONE);
                }
                tvTitle.setText(planEntity.getPlanName());
                // Progress and subtitle are hidden first so a recycled row does not keep values
                // from an earlier entry. The branches below switch them back on where needed.
                pbProgress.setVisibility(View.GONE);
                tvSubtitle.setVisibility(View.GONE);
                if (planEntity.getIsUnlock() == 1) {
                    tvState.setVisibility(View.VISIBLE);
                    ivStateArrow.setVisibility(View.VISIBLE);
                    tvSubtitle.setVisibility(View.VISIBLE);
                    // Plan type 1 shows task progress as an integer percentage; for example, 3 of
                    // 8 tasks gives 300 / 8 = 37. A total of 0 shows 0 instead of dividing by
                    // zero.
                    if (planEntity.getPlanType() == 1) {
                        pbProgress.setVisibility(View.VISIBLE);
                        if (planEntity.getTotalTask() != 0) {
                            pbProgress.setProgress(planEntity.getFinishTask() * 100 / planEntity.getTotalTask());
                        } else {
                            pbProgress.setProgress(0);
                        }
                        tvSubtitle.setText(String.format("%d/%d", planEntity.getFinishTask(), planEntity.getTotalTask()));
                    } else {
                        tvSubtitle.setText("已解锁");
                    }
                } else {
                    tvState.setVisibility(View.GONE);
                    ivStateArrow.setVisibility(View.GONE);
                    tvSubtitle.setVisibility(View.VISIBLE);
                    tvSubtitle.setText("待解锁");
                }
                // Button color 1 selects red text and a red arrow; any other value gets grey.
                if (planEntity.getButtonColor() != 1) {
                    tvState.setTextColor(Color.parseColor("#666666"));
                    ivStateArrow.setImageResource(R.drawable.icon_plan_item_right_arrow_grey);
                } else {
                    tvState.setTextColor(Color.parseColor("#F93834"));
                    ivStateArrow.setImageResource(R.drawable.icon_plan_item_right_arrow_red);
                }
                tvState.setText(planEntity.getButtonName());

                // When a medal is present, its block has its own click handler, which logs a
                // separate event and opens the medal's action instead of the plan's.
                if (planEntity.getMedal() != null) {
                    rlMedal.setVisibility(View.VISIBLE);
                    final PlanListInfoForRecord.MedalEntity medalEntity = planEntity.getMedal();
                    ImageLoader.with(context).load(medalEntity.getIcon()).into(ivMedalIcon);
                    tvMedalName.setText(medalEntity.getName());
                    tvMedalDesc.setText(medalEntity.getDesc());
                    rlMedal.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            Map<String, Object> entity = new HashMap<>();
                            entity.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                            entity.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                            entity.put("courseid", adapter.courseId);
                            entity.put("sessionid", planEntity.getPlanId());
                            XrsBury.clickBury4id("click_xilCGPfY", entity);
                            // A visible badge is cleared on click: the entry's fields are reset so
                            // the next bind hides it. The plan id is saved only when needIsNew is
                            // set, which matches the only case in which getClearNew is consulted.
                            if (ivIconRight.getVisibility() == View.VISIBLE) {
                                planEntity.setIsNew(0);
                                planEntity.setAdjustType(1);

                                if (needIsNew) {
                                    adapter.saveClearNew(String.valueOf(planEntity.getPlanId()));
                                }
                                ivIconRight.setVisibility(View.GONE);
                            }
                            // The callback must be set beforehand, and it runs before the action
                            // starts. The context must be an Activity for this cast to succeed.
                            adapter.getItemClickCallBack().onItemClick(planEntity, position);
                            MoudleActionMgr.start(medalEntity.getAction(), (Activity) context, null, 1);
                        }
                    });
                } else {
                    rlMedal.setVisibility(View.GONE);
                }
                rlInfo.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        Map<String, Object> entity = new HashMap<>();
                        entity.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
                        entity.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
                        entity.put("courseid", adapter.courseId);
                        entity.put("sessionid", planEntity.getPlanId());
                        XrsBury.clickBury4id("click_zoRe8Mop", entity);
                        // A locked plan only shows a toast; no badge clearing, callback or
                        // navigation happens.
                        if (planEntity.getIsUnlock() == 0) {
                            XesToastUtils.showToast("未解锁");
                            return;
                        }
                        if (ivIconRight.getVisibility() == View.VISIBLE) {
                            planEntity.setIsNew(0);
                            planEntity.setAdjustType(1);

                            if (needIsNew) {
                                adapter.saveClearNew(String.valueOf(planEntity.getPlanId()));
                            }
                            ivIconRight.setVisibility(View.GONE);
                        }
                        adapter.getItemClickCallBack().onItemClick(planEntity, position);
                        MoudleActionMgr.start(planEntity.getAction(), (Activity) context, null, 1);
                    }
                });
            } else if(loadType == 2){
                // Load type 2 rows show or hide their text from the entry's textVisible flag, and
                // INVISIBLE keeps the row's height. Load type 1 rows need no binding.
                TextView tvNoMore = itemView.findViewById(R.id.tv_no_more);
                if (adapter.getData().get(position).isTextVisible()) {
                    tvNoMore.setVisibility(View.VISIBLE);
                } else {
                    tvNoMore.setVisibility(View.INVISIBLE);
                }
            }
        }
    }


    /**
     * Reads the cleared flag for a plan id from a preferences file whose name is built from the
     * student id and the course id. 0 means not cleared, which is also the default when the key is
     * absent; 1 means cleared.
     */
    private int getClearNew(String sessionId) {
        return context.getSharedPreferences(UserBll.getInstance().getMyUserInfoEntity().getStuId() + courseId, Context.MODE_PRIVATE).getInt(sessionId, 0);
    }

    /**
     * Marks a plan id as cleared with value 1. apply() writes to disk in the background, but the
     * in-memory preference is updated at once, so the next getClearNew sees it.
     */
    private void saveClearNew(String sessionId) {
        context.getSharedPreferences(UserBll.getInstance().getMyUserInfoEntity().getStuId() + courseId, Context.MODE_PRIVATE).edit().putInt(sessionId, 1).apply();
    }


    /**
     * Called with the clicked entry and its bound position when an unlocked plan row or a medal is
     * clicked.
     */
    public interface ItemClickCallBack {
        void onItemClick(PlanListInfoForRecord.PlanEntity planEntity, int position);
    }
}
