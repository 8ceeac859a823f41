/*
 * Builds the answer history from the local question store rather than the network. run() loads the
 * stored entries for this student and interaction, deserializes each entry's answer JSON into an
 * AnswerBean, publishes the list, and counts down the shared latch. After run() finishes,
 * getAnswerList() returns a non-null list, which is empty when nothing was stored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.http;

import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware.bean.AnswerBean;
import com.evrirex.parentsmeeting.modules.livebusiness.question.GameQuestionDBManager;
import com.evrirex.parentsmeeting.modules.livebusiness.question.GameQuestionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 获取答题历史的线程
 */
public class GetAnswerHistoryRunnableLive implements Runnable, IGetAnswerAction {
    private final String mStuId;
    private final CountDownLatch mDoneSingle;
    private final String mInteractionId;

    private List<AnswerBean> mAnswerList;


    public GetAnswerHistoryRunnableLive(String stuId, String interactionId, CountDownLatch doneSingle) {
        this.mStuId = stuId;
        this.mInteractionId = interactionId;
        this.mDoneSingle = doneSingle;
    }

    @Override
    public void run() {
        List<GameQuestionEntity> gameQuestionEntityList = GameQuestionDBManager.getQuestionsByInteractId(mStuId, mInteractionId);

        List<AnswerBean> list = new ArrayList<>();
        // A null or empty query result skips the loop and leaves an empty list, never null.
        if (XesEmptyUtils.isNotEmpty(gameQuestionEntityList)) {
            for (GameQuestionEntity entity : gameQuestionEntityList) {
                list.add(GSONUtil.fromJson(entity.getAnswerInfo(), AnswerBean.class));
            }
        }
        // Assigned before countDown so a thread returning from await sees the finished list.
        mAnswerList = list;

        mDoneSingle.countDown();
    }


    @Override
    public List<AnswerBean> getAnswerList() {
        return mAnswerList;
    }
}
