/*
 * Shows the gold counter of a lecture achievement panel and reports the gold icon's screen
 * position. initViews binds the icon and the animated counter after the base setup. updateUi keeps
 * the cached total and the text in step. getAchieveState hands back a snapshot that holds only the
 * gold total.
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

public class LectureAchievePager extends BaseAchieveView {

    private int mGoldNum;
    private ImageView ivGoladNum;
    private SmoothAddNumTextView tvGoldNum;

    private ILiveRoomProvider mILiveRoomProvider;

    public LectureAchievePager(Context context, ILiveRoomProvider mILiveRoomProvider) {
        super(context);
        this.mILiveRoomProvider = mILiveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_lecture_achievement_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        ivGoladNum = (ImageView) findViewById(R.id.live_business_iv_achive_gold);
        tvGoldNum = (SmoothAddNumTextView) findViewById(R.id.live_business_tv_achieve_goldnum);
    }

    /**
     * Type 1 overwrites the total and sets the text directly. Type 2 adds the request's gold and
     * animates by that amount, so a type 2 that arrives before any type 1 adds to zero. Other
     * types are ignored.
     */
    @Override
    public void updateUi(UpdateRequest updateRequest) {
        int updateType = updateRequest.getUpdateType();
        switch (updateType) {
            case 1:
                mGoldNum = updateRequest.getGoldNum();
                tvGoldNum.setText("" + mGoldNum);
                break;
            case 2:
                mGoldNum += updateRequest.getGoldNum();
                tvGoldNum.smoothAddNum(updateRequest.getGoldNum());
                break;
        }
    }

    /**
     * 获得指定view在屏幕中的位置
     */
    @Override
    public List<AnchorViewInfo> getAnchorViews() {
        // Builds a single anchor for the gold icon from its measured width and height and its x/y
        // position. The size is zero until the view has been measured. The position comes from
        // ViewUtil.getLoc, relative to the android.R.id.content view.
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

    @Override
    public AchievementEntity getAchieveState() {
        // Creates a fresh entity on each call with only the gold set. All other fields keep the
        // entity's defaults.
        AchievementEntity achievementEntity = new AchievementEntity();
        achievementEntity.setGold(mGoldNum);
        return achievementEntity;
    }
}
