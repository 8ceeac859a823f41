/*
 * Shows the gold counter of a half-body achievement panel, keeps a right-label value, and reports
 * the gold icon's screen position. initViews binds the icon and the counter after the base setup.
 * updateUi keeps the cached gold total and the text in step. getAchieveState takes a snapshot of
 * the gold total and the right label for the caller.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.pager;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.mvp.BaseAchieveView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.ViewUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SmoothAddNumTextView;

import java.util.ArrayList;
import java.util.List;

public class HalfBodyAchievePager extends BaseAchieveView {

    private int mGoldNum;
    /**
     * Last accepted right label. It starts at 0 and changes only through updateContiRightIcon.
     */
    private int mRightLabel;
    private ImageView ivGoladNum;
    private SmoothAddNumTextView tvGoldNum;

    ILiveRoomProvider mILiveRoomProvider;

    public HalfBodyAchievePager(Context context, ILiveRoomProvider mILiveRoomProvider) {
        super(context);
        this.mILiveRoomProvider = mILiveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_halfbody_achievement_layout_new;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivGoladNum = (ImageView) findViewById(R.id.live_business_iv_achive_gold);
        tvGoldNum = (SmoothAddNumTextView) findViewById(R.id.live_business_tv_achieve_goldnum);
    }

    /**
     * Type 1 sets gold to the request's value without animation. Type 2 adds that value and
     * animates the counter by it. Both types pass the right label on, and other types are ignored.
     * Example: type 1 with gold 8, then type 2 with gold 4, leaves mGoldNum at 12.
     */
    @Override
    public void updateUi(UpdateRequest updateRequest) {
        int updateType = updateRequest.getUpdateType();
        switch (updateType) {
            case 1:
                updateContiRightIcon(updateRequest.getRightLabel());
                mGoldNum = updateRequest.getGoldNum();
                tvGoldNum.setText("" + mGoldNum);
                break;
            case 2:
                mGoldNum += updateRequest.getGoldNum();
                tvGoldNum.smoothAddNum(updateRequest.getGoldNum());
                updateContiRightIcon(updateRequest.getRightLabel());
                break;
        }
    }

    /**
     * A negative label is ignored, so the previous label is kept. An equal value changes nothing
     * either.
     */
    private void updateContiRightIcon(int rightLabel) {
        if (rightLabel >= 0 && rightLabel != mRightLabel) {
            this.mRightLabel = rightLabel;
        }
    }

    /**
     * 获得指定view在屏幕中的位置
     */
    @Override
    public List<AnchorViewInfo> getAnchorViews() {
        // Builds one entry for the gold icon from its measured size and its x/y position. The size
        // is zero before the first measure pass. The position comes from ViewUtil.getLoc, relative
        // to the android.R.id.content view.
        List<AnchorViewInfo> list = new ArrayList<>();
        AnchorViewInfo anchorViewInfo = new AnchorViewInfo();
        anchorViewInfo.setHeight(ivGoladNum.getMeasuredHeight());
        anchorViewInfo.setWidth(ivGoladNum.getMeasuredWidth());
        int loc[] = ViewUtil.getLoc(ivGoladNum, (ViewGroup) findViewById(android.R.id.content));
        anchorViewInfo.setX(loc[0]);
        anchorViewInfo.setY(loc[1]);
        list.add(anchorViewInfo);
        return list;
    }

    /**
     * Returns a new entity on each call, so a caller's copy does not follow later updates.
     */
    @Override
    public AchievementEntity getAchieveState() {
        AchievementEntity achievementEntity = new AchievementEntity();
        achievementEntity.setGold(mGoldNum);
        achievementEntity.setRightLabel(mRightLabel);
        return achievementEntity;
    }
}
