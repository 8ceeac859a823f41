package com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.bll;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.entity.CreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.follow.entity.FollowInfoLight;

/**
 * 关注相关操作回调
 *
 */
public interface IFollowAction {

    /**
     * 初始化关注状态
     *
     * @param followInfoLight 关注实体
     */
    public void onFollowStateInit(FollowInfoLight followInfoLight);

    /**
     * 初始化讲师信息
     *
     * @param creatorInfo 讲师信息实体
     */
    public void onCreatorInfoInit(CreatorInfoEntity creatorInfo);

    /**
     * 外部容器销毁
     */
    public void onOutActivityDestroy();
}
