package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.bll;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.InitTypeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IChatProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.BaseLiveMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.BaseMessageInputView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view.LiveMessageHalfView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * The chat of a live room: which message list and input views the room shows (each room kind
 * builds them in initView), and the messages and room events passed on to them. The messages
 * shown are kept in liveMessageEntities, shared by the views the room builds in turn.
 */
public abstract class BaseChatMessageBll {

    protected Context mContext;
    protected IChatProvider mChatProvider;
    protected BaseLiveMessageView mChatMessageView;
    protected BaseMessageInputView mInputView;
    protected ArrayList<LiveMsgEntity> liveMessageEntities = new ArrayList<>();
    /** the room mode: "in-class" or "in-training" */
    protected String mMode;
    /** 1 full-body skin (voice input), otherwise the plain one */
    protected int skinType;
    protected boolean pad;
    protected boolean isAccompany;
    protected String[] subjectIds;
    protected String[] gradeIds;
    /** height taken at the top by the PK bar, where message hints go below */
    protected int pkHeight;
    /** the input text kept while the views are rebuilt */
    protected CharSequence mLastInputText;
    /** where the message list sits: 0 the side, 2 over the video */
    protected int mChatViewPosition;
    private boolean futureVideoState;
    /** Subclasses keep their own copy of the future-video state here. */
    protected boolean featureVideoOpen;

    public BaseChatMessageBll(Context context, IChatProvider chatProvider) {
        this.mContext = context;
        this.mChatProvider = chatProvider;
    }

    /**
     * Builds (or rebuilds) the message list and input views for the current mode and adds them to
     * the room.
     */
    public abstract void initView();

    public void initData(InitTypeEntity initTypeEntity) {
        if (initTypeEntity == null) {
            return;
        }
        mMode = initTypeEntity.getMode();
        skinType = initTypeEntity.getSkinType();
        pad = initTypeEntity.isPad();
        isAccompany = initTypeEntity.isAccompany();
    }

    public void setSubjectIds(String[] subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setGradeIds(String[] gradeIds) {
        this.gradeIds = gradeIds;
    }

    public void onModeChange(String mode) {
        mMode = mode;
    }

    public void setAccompany(boolean accompany) {
        isAccompany = accompany;
    }

    /**
     * A chat message of the room (JSON as the chat channel sends it).
     */
    public void addMessage(JSONObject jsonObject) {
        if (mChatMessageView != null) {
            mChatMessageView.addMessage(jsonObject);
        }
    }

    /**
     * A message from the room itself, shown as sent by name with the given role (3: system
     * notice).
     */
    public void addMessage(String name, int role, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            if (!jsonObject.has("roleType")) {
                jsonObject.put("roleType", role);
            }
            if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(jsonObject.optString("name"))) {
                jsonObject.put("name", name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addMessage(jsonObject);
    }

    public void addMessage(LiveMsgEntity msgEntity) {
        if (mChatMessageView != null && msgEntity != null) {
            mChatMessageView.addMessage(msgEntity);
        }
    }

    /**
     * A message the student sent, shown in the list at once.
     */
    public void onSendMessage(String msg, String color, Map<String, String> extra) {
        if (mChatMessageView != null) {
            mChatMessageView.onSendMessage(msg, color, extra);
        }
    }

    /**
     * Sends a hot word as the student's message.
     */
    public void sendHotWord(String hotWord) {
        if (mChatMessageView != null && !TextUtils.isEmpty(hotWord)) {
            mChatMessageView.buildMsgAndSend(hotWord, true);
        }
    }

    public void refreshList() {
        if (mChatMessageView != null) {
            mChatMessageView.refreshList();
        }
    }

    /**
     * A question was published or closed; rooms that hide the chat meanwhile override this.
     */
    public void onQuestionChanged(PluginEventData event) {
    }

    public void setPKHeight(int height) {
        pkHeight = height;
        if (mChatMessageView != null) {
            mChatMessageView.setTopHeight(height);
        }
    }

    public int getPkHeight() {
        return pkHeight;
    }

    public void showUnknown(boolean show) {
        if (mChatMessageView != null) {
            mChatMessageView.showUnknow(show);
        }
    }

    /**
     * @param show non-zero opens the input, 0 closes it
     */
    public void showInputView(int show) {
        if (mInputView != null) {
            mInputView.showInput(show != 0);
        }
    }

    /**
     * Moves the message list over the video aside (half-body rooms).
     */
    public void moveMsgLayout(int type, int distance) {
        if (mChatMessageView instanceof LiveMessageHalfView) {
            ((LiveMessageHalfView) mChatMessageView).moveMsgLayout(type, distance);
        }
    }

    public void setMsgVisible(boolean visible) {
        if (mChatMessageView != null) {
            mChatMessageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The class video plays in the room's own player (future video) instead of live.
     */
    public void setFutureVideoState(boolean open) {
        futureVideoState = open;
        if (mChatMessageView != null) {
            mChatMessageView.setIsFutureVideoPlay(open);
        }
        if (mInputView != null) {
            mInputView.setIsFutureVideoPlay(open);
        }
    }

    public boolean isFutureVideoState() {
        return futureVideoState;
    }

    /** The message list view this bll shows (built by initView). */
    public BaseLiveMessageView getChatMessageView() {
        return mChatMessageView;
    }
}
