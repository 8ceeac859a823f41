/*
 * Shows the gold and card counters of an achievement record panel and reports where its gold icon
 * sits on screen. updateUi writes to the icon and two animated counters, so initViews must bind
 * them first. updateUi then keeps the cached totals and the shown text in step.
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

public class AchieveRecordRewardPager extends BaseAchieveView {

    private int mCardNum;
    private int mGoldNum;
    private ImageView ivGoladNum;
    private SmoothAddNumTextView tvGoldNum;
    private SmoothAddNumTextView tvCard;
    ILiveRoomProvider mILiveRoomProvider;

    public AchieveRecordRewardPager(Context context, ILiveRoomProvider mILiveRoomProvider) {
        super(context);
        this.mILiveRoomProvider = mILiveRoomProvider;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_achievement_record_reward_layout_new;
    }

    @Override
    public void initViews() {
        tvGoldNum = (SmoothAddNumTextView) findViewById(R.id.live_business_tv_achieve_goldnum);
        ivGoladNum = (ImageView) findViewById(R.id.live_business_iv_achive_gold);
        tvCard = (SmoothAddNumTextView) findViewById(R.id.live_business_tv_achieve_card);
    }

    /**
     * Type 1 sets both totals outright with no animation. Type 2 adds the request's amounts and
     * animates each counter by its delta. Other types are ignored. Example: type 1 with gold 10,
     * then type 2 with gold 5, leaves mGoldNum at 15 and animates the text up by 5.
     */
    @Override
    public void updateUi(UpdateRequest updateRequest) {
        int updateType = updateRequest.getUpdateType();
        switch (updateType) {
            case 1:
                mGoldNum = updateRequest.getGoldNum();
                tvGoldNum.setText("" + mGoldNum);
                mCardNum = updateRequest.getCardNum();
                // A card count of zero or below is still stored, but the card text is left as it
                // was.
                if (mCardNum > 0) {
                    tvCard.setText("" + mCardNum);
                }
                break;
            case 2:
                mGoldNum += updateRequest.getGoldNum();
                mCardNum += updateRequest.getCardNum();
                tvGoldNum.smoothAddNum(updateRequest.getGoldNum());
                tvCard.smoothAddNum(updateRequest.getCardNum());
                break;
        }
    }

    /**
     * 获得指定view在屏幕中的位置
     */
    @Override
    public List<AnchorViewInfo> getAnchorViews() {
        // Builds one anchor for the gold icon from its measured size and its x/y position. The
        // size is zero until the view has been measured. The position comes from ViewUtil.getLoc,
        // relative to the android.R.id.content view.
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
     * This pager reports no state, so callers get null.
     */
    @Override
    public AchievementEntity getAchieveState() {
        return null;
    }
}
