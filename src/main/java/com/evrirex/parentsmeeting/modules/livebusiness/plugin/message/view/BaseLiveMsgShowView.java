/*
 * Message-view subclass whose behavior comes from hooking into the live room when the provider is
 * set. It adds a framework request callback that does nothing on success, and it registers a
 * plugin action under a fixed name. When that action fires, it sets the onAction flag, calls
 * realSendMsg and returns the incoming data unchanged. The layout, listener, filter and display
 * overrides do nothing and report layout id 0, leaving rendering to BaseLiveMessageView.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.view;

import android.content.Context;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.entity.LiveMsgEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.interfaces.IMsgProvider;

import java.util.ArrayList;
import java.util.List;

public class BaseLiveMsgShowView extends BaseLiveMessageView {
    /**
     * Set to true the first time the registered plugin action runs; nothing shown here resets it.
     */
    private boolean onAction = false;
    private final List<LiveMsgEntity> msgEntities = new ArrayList<>();

    public BaseLiveMsgShowView(Context context, IMsgProvider mAddMessageAction, ArrayList<LiveMsgEntity> msgList) {
        super(context, mAddMessageAction, msgList);
    }

    @Override
    protected void onSetLiveRoomProvider(ILiveRoomProvider liveRoom) {
        // The base class setup runs before the extra registrations are added to the same live
        // room.
        super.onSetLiveRoomProvider(liveRoom);
        liveRoom.addFrameworkRequestCallBack(new FrameworkRequestCallback() {
            @Override
            public void onInitModuleRequestSuccess() {
            }
        });
        liveRoom.registerPluginAction(new IPluginAction() {
            @Override
            public PluginActionData onAction(PluginActionData pluginActionData) {
                // The flag is set before realSendMsg, so that method can already see that the
                // action has arrived.
                onAction = true;
                realSendMsg();
                return pluginActionData;
            }

            @Override
            public String getActionName() {
                // Other plugins reach this view by dispatching to this exact action name, so
                // renaming it breaks that link.
                return "SmallChatShowBridge_action_name_event_register";
            }
        });
    }


    @Override
    protected void switchChatFilter(int switchChatFilter) {

    }

    @Override
    public int getLayoutId() {
        // Returning 0 means this view supplies no layout resource of its own.
        return 0;
    }

    private void realSendMsg() {
    }

    @Override
    public void initListener() {

    }

    protected void handleSysMsg(LiveMsgEntity msgEntity) {

    }

    @Override
    protected void initMsgRecycleView() {

    }

    @Override
    protected void displayMsg(LiveMsgEntity msgEntity) {

    }
}
