package com.evrirex.common.redpoint;

import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.redpoint.base.DigitRedPointMsgObserver;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.redpoint.http.DigitRedPointMsgHttpManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The digit red points of the logged-in user, by function point. They are fetched from the
 * server (once the home page started), and the user's actions on them are reported back: a red
 * point the user clicked or viewed is cleared here at once and synced to the server.
 * <p>
 * While a fetch runs (isRequest), callers fold a click into the next fetch (updateRequest with
 * the function points) instead of syncing it alone, so the fetch's answer does not bring the red
 * point back.
 */
public class DigitRedPointMsgManager {

    private static final String TAG = "DigitRedPointMsgManager";
    /**
     * Where a red point was consumed, reported with its status.
     */
    private static final int LOCATION_OTHER = 0;

    private static volatile DigitRedPointMsgManager instance;

    private final DigitRedPointMsgServer server = new DigitRedPointMsgServer();
    /**
     * Red points by function point.
     */
    private final Map<String, List<ObserverData>> nodeData = new ConcurrentHashMap<>();
    private DigitRedPointMsgHttpManager httpManager;
    private volatile boolean requesting;
    private volatile boolean isStart;
    /**
     * The user the data belongs to.
     */
    private String dataUserId;

    public static DigitRedPointMsgManager getInstance() {
        if (instance == null) {
            synchronized (DigitRedPointMsgManager.class) {
                if (instance == null) {
                    instance = new DigitRedPointMsgManager();
                }
            }
        }
        return instance;
    }

    private DigitRedPointMsgHttpManager getHttpManager() {
        if (httpManager == null) {
            httpManager = new DigitRedPointMsgHttpManager(ContextManager.getContext());
        }
        return httpManager;
    }

    /**
     * Fetches start once the home page has started.
     */
    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    /**
     * A fetch is running.
     */
    public boolean isRequest() {
        return requesting;
    }

    public void addRedPointObserver(String key, DigitRedPointMsgObserver observer) {
        server.registerObserver(key, observer);
    }

    public void removeRedPointObserver(String key) {
        server.removeObserver(key);
    }

    /**
     * Hands every observer its current red points.
     */
    public void notifyObserver() {
        server.notifyObserver();
        RedPointLinkageManager.getInstance().notifyUpdate();
    }

    /**
     * Whether a user is logged in; the data of another user is dropped.
     */
    public boolean isUserLogin() {
        boolean login = AppBll.getInstance().isAlreadyLogin();
        String userId = login ? UserBll.getInstance().getMyUserInfoEntity().getStuId() : null;
        if (!TextUtils.equals(userId, dataUserId)) {
            nodeData.clear();
            dataUserId = userId;
        }
        return login;
    }

    /**
     * Drops all red points (logout, account deleted) and tells the observers.
     */
    public void clear() {
        nodeData.clear();
        dataUserId = null;
        requesting = false;
        notifyObserver();
    }

    /**
     * The push channel is bound: red points may have come in meanwhile.
     */
    public void syncClient() {
        updateRequest();
    }

    public void updateRequest() {
        request(LOCATION_OTHER, true, false, null);
    }

    /**
     * Fetches all red points; the user is looking at functionId, so its red points count as
     * viewed.
     */
    public void updateRequest(String functionId) {
        request(LOCATION_OTHER, true, false, new String[]{functionId});
    }

    public void updateRequest(boolean refreshAll, boolean isClick) {
        request(LOCATION_OTHER, refreshAll, isClick, null);
    }

    /**
     * Fetches all red points (refreshAll) or those of functionIds, then reports functionIds as
     * clicked (isClick) or viewed.
     */
    public void updateRequest(boolean refreshAll, boolean isClick, String[] functionIds) {
        request(LOCATION_OTHER, refreshAll, isClick, functionIds);
    }

    public void updateRequest(int location, boolean refreshAll, boolean isClick, String functionId) {
        request(location, refreshAll, isClick, new String[]{functionId});
    }

    private void request(final int location, final boolean refreshAll, final boolean isClick,
                         final String[] functionIds) {
        if (!isStart || !isUserLogin()) {
            return;
        }
        requesting = true;
        final String userId = dataUserId;
        String query = refreshAll || functionIds == null ? "" : TextUtils.join(",", functionIds);
        getHttpManager().getRedPointList(query, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                requesting = false;
                if (!TextUtils.equals(userId, dataUserId)) {
                    return;
                }
                List<ObserverData> list = DigitRedPointMsgHttpManager.parseRedPointList(
                        responseEntity.getJsonObject());
                if (refreshAll || functionIds == null) {
                    nodeData.clear();
                } else {
                    for (String functionId : functionIds) {
                        nodeData.remove(functionId);
                    }
                }
                for (ObserverData data : list) {
                    if (data != null && data.functionId != null) {
                        List<ObserverData> node = nodeData.get(data.functionId);
                        if (node == null) {
                            node = new ArrayList<>();
                            nodeData.put(data.functionId, node);
                        }
                        node.add(data);
                    }
                }
                if (functionIds != null) {
                    for (String functionId : functionIds) {
                        consume(location, isClick, functionId);
                    }
                }
                notifyObserver();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                requesting = false;
                Loger.w(TAG, "updateRequest failure:" + msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                requesting = false;
                Loger.w(TAG, "updateRequest error:" + responseEntity.getErrorMsg());
            }
        });
    }

    public void syncPushDigitRedPointStaus(boolean isClick, String functionId) {
        syncPushDigitRedPointStaus(LOCATION_OTHER, isClick, functionId);
    }

    /**
     * The user clicked (isClick) or viewed the red points of functionId: they are cleared and the
     * server is told. Nothing happens when none of them shows.
     */
    public void syncPushDigitRedPointStaus(int location, boolean isClick, String functionId) {
        if (consume(location, isClick, functionId)) {
            notifyObserver();
        }
    }

    /**
     * @return whether a red point was showing
     */
    private boolean consume(int location, boolean isClick, String functionId) {
        List<ObserverData> node = functionId != null ? nodeData.get(functionId) : null;
        boolean showing = false;
        if (node != null) {
            for (ObserverData data : node) {
                if (data.isShow) {
                    showing = true;
                    data.isShow = false;
                    data.unRead = 0;
                }
            }
        }
        if (showing) {
            sync(functionId, "", isClick ? DigitRedPointMsgHttpManager.STATUS_CLICK
                    : DigitRedPointMsgHttpManager.STATUS_VIEW, location);
            RedPointLinkageManager.getInstance().notifyCancel(functionId);
        }
        return showing;
    }

    /**
     * A bubble closed: by a click on it (isClick) or by itself or its close button. syncNode also
     * clears the other red points of its function point. With checkNextBubble the observers get
     * their data again, so that another bubble can show.
     */
    public void cancel(int location, boolean syncNode, boolean isClick, boolean checkNextBubble, ObserverData data) {
        if (data == null) {
            return;
        }
        data.isShow = false;
        sync(data.functionId, data.msgId, isClick ? DigitRedPointMsgHttpManager.STATUS_CLICK
                : DigitRedPointMsgHttpManager.STATUS_CLOSE, location);
        server.notifyBubbleCancel(data.functionId);
        RedPointLinkageManager.getInstance().notifyCancel(data.functionId);
        if (syncNode) {
            consume(location, isClick, data.functionId);
        }
        if (checkNextBubble) {
            notifyObserver();
        }
    }

    /**
     * Records that a bubble was shown.
     */
    public void showSingleEvent(ObserverData data) {
        if (data == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("function_id", String.valueOf(data.functionId));
        params.put("msg_id", String.valueOf(data.msgId));
        params.put("show_type", String.valueOf(data.showType));
        XrsBury.showBury4id("show_digit_red_point", params);
    }

    /**
     * Tells the server a bubble was shown, so that it counts towards its showings.
     */
    public void syncShowEvent(ObserverData data) {
        if (data != null) {
            sync(data.functionId, data.msgId, DigitRedPointMsgHttpManager.STATUS_SHOW, 1);
        }
    }

    private void sync(String functionId, String msgId, int status, int location) {
        if (!AppBll.getInstance().isAlreadyLogin()) {
            return;
        }
        getHttpManager().syncRedPointStatus(functionId, msgId, status, location, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                Loger.d(TAG, "sync status success");
            }
        });
    }

    /**
     * The red points of one function point, or null when it has none.
     */
    public List<ObserverData> getSingleNodeData(String functionId) {
        List<ObserverData> node = functionId != null ? nodeData.get(functionId) : null;
        return node != null ? new ArrayList<>(node) : null;
    }

    /**
     * The function points under parentId in the current data.
     */
    List<String> getChildFunctionIds(String parentId) {
        List<String> children = new ArrayList<>();
        for (Map.Entry<String, List<ObserverData>> entry : nodeData.entrySet()) {
            for (ObserverData data : entry.getValue()) {
                if (TextUtils.equals(parentId, data.parentId)) {
                    children.add(entry.getKey());
                    break;
                }
            }
        }
        return children;
    }

    /**
     * The first showing red point of the given show type, or null.
     */
    public ObserverData getShowMsgData(List<ObserverData> list, int showType) {
        if (list == null) {
            return null;
        }
        for (ObserverData data : list) {
            if (data != null && data.isShow && data.showType == showType) {
                return data;
            }
        }
        return null;
    }
}
