/*
 * Adapts a moment's creator record to the generic user header bar. Each fill method first turns
 * off follow cancellation on the inherited follow button. It then converts the record into a
 * BaseInfo and passes it to the parent's matching fill method. The parent's layout is replaced by
 * a fixed resource.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.follow.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.bean.MomentDetailBean;

public class MomentsExpandHeaderBar extends UserExpandHeaderBar {
    public MomentsExpandHeaderBar(Context context) {
        super(context);
    }

    public MomentsExpandHeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MomentsExpandHeaderBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentViewResourceID() {
        return R.layout.layout_normal_user_expand_header;
    }

    public void fillData(MomentDetailBean.CreatorInfoBean.ListsBean headerInfo){
        // This is set before the parent binds the data, so cancellation is already off whatever
        // follow state the parent then applies.
        mFollowButton.setAllowCancelFollow(false);
        super.fillData(parseData(headerInfo));
    }

    public void fillTextData(MomentDetailBean.CreatorInfoBean.ListsBean headerInfo){
        mFollowButton.setAllowCancelFollow(false);
        super.fillTextData(parseData(headerInfo));
    }

    /**
     * Numbers become strings here: fansNum 12 gives "12". isFollowed is true only for the value 1,
     * so 0 or 2 both read as not followed. getItemJumpMsg must be non-null, or reading the jump
     * URL throws.
     */
    private BaseInfo parseData(MomentDetailBean.CreatorInfoBean.ListsBean headerInfo){
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.creatorAvatar = headerInfo.getCreatorAvatar();
        baseInfo.creatorName = headerInfo.getCreatorName();
        baseInfo.fansNum = headerInfo.getFansNum() + "";
        baseInfo.isFollowed = headerInfo.getIsFollowed()==1;
        baseInfo.jumpPath = headerInfo.getItemJumpMsg().getJumpUrl();
        baseInfo.creatorId = headerInfo.getCreatorId();
        return baseInfo;
    }
}
