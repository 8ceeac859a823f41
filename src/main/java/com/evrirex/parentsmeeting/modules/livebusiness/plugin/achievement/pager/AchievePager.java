/*
 * Full-body live achievement view with a gold count and a streak icon. updateUi either sets the
 * gold total or adds an animated delta, then applies any new streak label. getAchieveState returns
 * the gold tally and label it keeps, and the gold icon's measured bounds are the single anchor it
 * reports.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.AchieveLabelUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.mvp.BaseAchieveView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.ViewUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SmoothAddNumTextView;

import java.util.ArrayList;
import java.util.List;

public class AchievePager extends BaseAchieveView {
    private ImageView ivGoladNum;
    private SmoothAddNumTextView tvGoldNum;
    private ImageView ivRightLabel;
    private int mGoldNum;
    /**
     * Starts at 0, so an incoming label of 0 counts as unchanged and does not touch the icon.
     */
    private int mRightLabel;
    ILiveRoomProvider mILiveRoomProvider;

    public AchievePager(Context context, ILiveRoomProvider iLiveRoomProvider) {
        super(context);
        this.mILiveRoomProvider = iLiveRoomProvider;

    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_achievement_layout_new;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivGoladNum = findViewById(R.id.live_business_iv_achive_gold);
        tvGoldNum = findViewById(R.id.live_business_tv_achieve_goldnum);
        ivRightLabel = findViewById(R.id.live_business_iv_contiright);
    }

    @Override
    public void updateUi(UpdateRequest updateRequest) {
        switch (updateRequest.getUpdateType()) {
            // Type 1 resets the total: a tally of 7 and goldNum 30 leave both the tally and the
            // text at 30.
            case 1:
                updateContiRightIcon(updateRequest.getRightLabel());
                mGoldNum = updateRequest.getGoldNum();
                tvGoldNum.setText("" + mGoldNum);
                break;
            // Type 2 adds goldNum to the tally, so 30 plus 5 gives 35. The text animates by 5
            // before the streak icon is updated.
            case 2:
                mGoldNum += updateRequest.getGoldNum();
                tvGoldNum.smoothAddNum(updateRequest.getGoldNum());
                //展示成就view
                updateContiRightIcon(updateRequest.getRightLabel());
                break;
            default:
                break;
        }
    }

    /**
     * 展示连对信息
     *
     * @param rightLabel 等级
     */
    private void updateContiRightIcon(int rightLabel) {
        // A negative label, or one equal to the current label, is skipped, so repeated updates do
        // not reload the drawable.
        if (rightLabel >= 0 && rightLabel != mRightLabel) {
            mRightLabel = rightLabel;
            // An accepted label below 2 sets the icon INVISIBLE, keeping its space in the layout;
            // 2 and above show it.
            ivRightLabel.setVisibility(rightLabel>=2?View.VISIBLE:View.INVISIBLE);
            Drawable rightDrawable = AchieveLabelUtil.getRightLabel(mContext, mRightLabel);
            ivRightLabel.setImageDrawable(rightDrawable);

        }
    }


    @Override
    public List<AnchorViewInfo> getAnchorViews() {
        List<AnchorViewInfo> anchorViewList = new ArrayList<>();
        AnchorViewInfo anchorViewInfo = new AnchorViewInfo();
        // Measured width and height are 0 until the view has been laid out, and this pager returns
        // the anchor either way. The position comes from ViewUtil.getLoc against the
        // android.R.id.content view.
        anchorViewInfo.setHeight(ivGoladNum.getMeasuredHeight());
        anchorViewInfo.setWidth(ivGoladNum.getMeasuredWidth());
        int[] loc = ViewUtil.getLoc(ivGoladNum, (ViewGroup) findViewById(android.R.id.content));
        anchorViewInfo.setX(loc[0]);
        anchorViewInfo.setY(loc[1]);
        anchorViewList.add(anchorViewInfo);
        return anchorViewList;
    }

    @Override
    public AchievementEntity getAchieveState() {
        // Each call builds a fresh entity with only gold and the streak label set.
        AchievementEntity achievementEntity = new AchievementEntity();
        achievementEntity.setGold(mGoldNum);
        achievementEntity.setRightLabel(mRightLabel);
        return achievementEntity;
    }
}
