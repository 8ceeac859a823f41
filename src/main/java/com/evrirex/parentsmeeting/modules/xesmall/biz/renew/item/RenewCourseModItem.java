/*
 * Renewal course card that offers to swap the current renewal to this course. Its action button
 * asks CourseDetailBll to check the swap for the item's class. On success the result either lets
 * the registered OnRecModListener apply the swap, or shows a check dialog whose confirm button
 * asks the listener to refresh. The listener and the analytics entry value are set from outside
 * through setters before the user clicks.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.renew.item;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.CourseDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.dialog.RenewCenterCheckDialog;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewalRecommendEntity;
import com.evrirex.ui.adapter.ViewHolder;
import com.evrirex.ui.dataload.DataLoadEntity;

public class RenewCourseModItem extends RenewCourseLabelItem {
    private static final String TAG = "RenewCourseModItem";
    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * Receiver of swap results; it may be null, and each call site checks it, so with no listener
     * the outcome is simply dropped.
     */
    private OnRecModListener onRecModListener;
    /**
     * Passed as the third argument of the swap click event; it stays null until setEnterInt is
     * called.
     */
    private String enterInt;

    public RenewCourseModItem(Context context, CourseDetailBll courseDetailBll, DataLoadEntity dataLoadEntity) {
        super(context, courseDetailBll, dataLoadEntity);

        // These flags override whatever the parent constructor set, since that constructor runs
        // first.
        this.enableCheckBox = false;
        this.enableRenew = true;
        this.enableShowSelected = false;
        this.enableCheckPass = true;
        this.enableShowTimeTip2 = false;
        this.enableRenewTip = true;
    }

    @Override
    public boolean isShowView(RenewEntity.RenewalItemEntity item, int position) {
        // Shown for every sale type except 11 and 12.
        return item.getSaleType() != 11 && item.getSaleType() != 12;
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);

    }

    @Override
    public void convert(ViewHolder holder, final RenewEntity.RenewalItemEntity item, final int position) {
        super.convert(holder, item, position);
        // The action button is reset on each bind so a recycled view does not keep a disabled or
        // differently styled state from an earlier bind.
        tvAction.setText("换为本课");
        tvAction.setEnabled(true);
        tvAction.setTextColor(getColor(R.color.COLOR_FFFFFF));
        tvAction.setBackgroundResource(R.drawable.shape_corners_20_solid_ff5e50);

        // The listener captures this bind's item and position, and rebinding the view replaces it,
        // so a click acts on the item currently shown.
        holder.getConvertView().findViewById(R.id.tv_renewal_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked right after this call returns, independent of the callback;
                // the event log and the result handling happen only in onDataSucess.
                courseDetailBll.checkRecommendRenewPass(dataLoadEntity, item.getCntClassId(), new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objects) {
                        BuryUtil.click(R.string.renew_click_05_35_010, item.getCntCourseId(), enterInt);
                        // The first callback argument is cast to RenewalRecommendEntity, and
                        // doNext decides between applying the swap and showing the explanation
                        // dialog.
                        RenewalRecommendEntity modEntity = (RenewalRecommendEntity) objects[0];
                        if (modEntity.doNext()) {
                            if (onRecModListener != null) {
                                onRecModListener.modResult(position, item);
                            }
                        } else {
                            // The dialog is created lazily and kept in the inherited field, so
                            // later refusals reuse it. Its confirm listener reads onRecModListener
                            // at click time, so a listener set afterwards is still used.
                            if (renewCenterCheckDialog == null) {
                                renewCenterCheckDialog = new RenewCenterCheckDialog(context, BaseApplication.getInstance(), false);
                                renewCenterCheckDialog.setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (onRecModListener != null) {
                                            onRecModListener.refresh();
                                        }
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                });
                            }
                            // The course name falls back to an empty string when the item has no
                            // course info.
                            renewCenterCheckDialog.initInfo(modEntity.getInfo(), item.getCourseInfo() != null ? item.getCourseInfo().getCourseName() : "");
                            renewCenterCheckDialog.showDialog();
                        }
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public OnRecModListener getOnRecModListener() {
        return onRecModListener;
    }

    public void setOnRecModListener(OnRecModListener onRecModListener) {
        this.onRecModListener = onRecModListener;
    }

    public String getEnterInt() {
        return enterInt;
    }

    public void setEnterInt(String enterInt) {
        this.enterInt = enterInt;
    }

    public interface OnRecModListener {

        void modResult(int position, RenewEntity.RenewalItemEntity item);

        void refresh();

        void recMore();
    }
}
