/*
 * Drives the three-column chat: it builds a ChatMessageTriBll with mode, skin, grade and subject
 * data, and adds a class name to outgoing messages for some grades. The first grade id is parsed
 * once and cached in gradeNum, so later sends reuse it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.content.Context;
import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll.ChatMessageTriBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：ChatMessageTriDriver <br/>
 * 描述：聊天消息三栏<br/>
 */
public class ChatMessageTriDriver extends ChatMessageDriver {

    public ChatMessageTriDriver(ILiveRoomProvider provider, Bundle args) {
        super(provider, args);
    }

    @Override
    void initChatBll() {
        mMessageBll = new ChatMessageTriBll(mLiveRoomProvider.getWeakRefContext().get(), this);

        InitTypeEntity initTypeEntity = new InitTypeEntity();
        initTypeEntity.setMode(mCurrentMode);
        initTypeEntity.setSkinType(mLiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());
        // Unlike the small driver, only mode and skin go into the init entity before the grade and
        // subject ids are set and initView runs.
        mMessageBll.initData(initTypeEntity);
        mMessageBll.setGradeIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds());//设置年级ID
        mMessageBll.setSubjectIds(mLiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds());//设置学科ID
        mMessageBll.initView();
    }

    /**
     * 记录年级
     */
    private int gradeNum = -1;

    /**
     * 添加班级名称
     */
    @Override
    public void addClassNameToJSONObject(JSONObject sendJson, ILiveRoomProvider liveRoomProvider) {
        // The parent's fields are added first; the class name is added on top of them, and only
        // when the grade allows it.
        super.addClassNameToJSONObject(sendJson, liveRoomProvider);
        String[] gradeIds = mLiveRoomProvider.getDataStorage().getPlanInfo().getGradeIds();

        // With no grade ids, nothing beyond the parent's fields is added.
        if (gradeIds == null || gradeIds.length == 0) {
            return;
        }
        if (gradeNum == -1) {
            try {
                // Only the first grade id counts; for example, ["9","3"] gives 9.
                gradeNum = Integer.parseInt(gradeIds[0]);
            } catch (Exception e) {
            }
        }
        // 年级8-13时添加班级名称
        if (gradeNum >= 8 && gradeNum <= 13) {
            String className = liveRoomProvider.getDataStorage().getCourseInfo().getClassName();
            try {
                sendJson.put("liveClassName", className);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
