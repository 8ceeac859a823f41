/*
 * Shows a side popup with the per-round class PK scores and rotating tip text. Each
 * "class_pk_click" bus event reaches onChanged. onChanged starts a round-list request, at most
 * once every 2 seconds, and then shows the popup. The popup hangs off an empty anchor view placed
 * in the "live_video" region. A successful response replaces the round list and the two class
 * scores through refreshView. While the popup is showing, a handler message rotates the tip every
 * 3 seconds until dismissal removes it. roundListGet needs setClassPKHttpManager to have been
 * called first and needs a group-info response that contains the player's own group.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.bll;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.plugin.pluginview.EmptyLivePluginView;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.adapter.PkStatisticListAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.config.ClassPKConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.GroupPkInfoResponse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.RankResult;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity.RoundListItem;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.http.EntityClassPKHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.http.EntityClassPKHttpParser;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassPkStatisticBll implements Observer<PluginEventData> {
    /**
     * elapsedRealtime of the last click that started a fetch; onChanged uses it for the 2-second
     * throttle.
     */
    long lastShowTime;
    private String TAG = "SignInDriver -ClassPkStatisticBll";
    private Context mContext;
    /** 统计的UI */
    private View mView;
    /** 提示弹窗 */
    private PopupWindow mPopupWindowTip;
    /** 锚点 */
    private BaseLivePluginView mAnchorPointView;
    private ListView listView;

    private TextView tvOtherClassScore, tvMyClassScore;
    /**
     * Group info from the last roundListGet call that had it; later clicks reuse it to fetch
     * again.
     */
    private GroupPkInfoResponse mGroupPKInfoResponse;
    private PkStatisticListAdapter pkStatisticListAdapter;
    /**
     * The list the adapter displays; refreshView swaps it for the server's list.
     */
    private List<RoundListItem> roundListItems;
    /**
     * 当前互动id
     */
    private String mCurrentInteractionId;
    private RankResult mRankResult;
    private TextView pkTip;
    private ArrayList<String> mTipsStrings;
    private BaseLivePluginDriver mPluginDriver;
    private ILiveRoomProvider mLiveRoomProvider;
    private EntityClassPKHttpManager mClassPKHttpManager;

    public ClassPkStatisticBll(Context context, ILiveRoomProvider dataStorage, BaseLivePluginDriver driver) {
        mContext = context;
        mLiveRoomProvider = dataStorage;
        mPluginDriver = driver;
        // Click events arrive in onChanged.
        PluginEventBus.register(driver, "class_pk_click", this);
        eventShowPkIcon();
        // Each message 1 reschedules itself 3 seconds later and shows the next tip. The index
        // wraps with a modulo: with 3 tips and index 2, ++index is 3 and 3 % 3 gives tip 0. The
        // chain stops only when removeMessages(1) runs on dismiss.
        mHandler = new Handler(message -> {
            if (mTipsStrings.size() > 0) {
                mHandler.sendEmptyMessageDelayed(1, 3000);
                pkTip.setText(mTipsStrings.get(++index % mTipsStrings.size()));
            }
            return false;
        });
    }

    private void eventShowPkIcon() {
        PluginEventData data = PluginEventData.obtainData(getClass(), "media_control_classpk_flow_visible");
        // Icon visibility follows the room's current mode; the same value is recomputed on every
        // mode change.
        data.putBoolean("media_control_classpk_flow_visible", isInClassMode());
        PluginEventBus.onEvent("media_control_bar", data);
    }

    private boolean isInClassMode() {
        return LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode());
    }

    private void initView() {
        // Views are inflated once; later calls only make sure the anchor exists.
        if (mView == null) {
            mView = View.inflate(mContext, R.layout.live_business_entityclasspk_statistic, null);
            tvOtherClassScore = mView.findViewById(R.id.tvOtherClassScore);
            tvMyClassScore = mView.findViewById(R.id.tvMyClassScore);
            pkTip = mView.findViewById(R.id.tv_livebusiness_pk_tip);
            if (mTipsStrings == null) {
                mTipsStrings = new ArrayList<>();
                try {
                    // introduceText is parsed as a JSON array of strings; a parse error is only
                    // printed, and any entries read before it are kept.
                    String json = getPropertyValue("introduceText");
                    if (json != null) {
                        JSONArray array = new JSONArray(json);
                        for (int i = 0; i < array.length(); i++) {
                            mTipsStrings.add(array.getString(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (mTipsStrings.size() > 0) {
                // Rotation starts from a random tip, so repeated openings don't always begin with
                // the same text.
                index = new Random().nextInt(mTipsStrings.size());
                pkTip.setText(mTipsStrings.get(index));
            }
            listView = mView.findViewById(R.id.list);
            // refreshView may set the list before the views exist; this keeps that list for the
            // new adapter.
            if (roundListItems == null) {
                roundListItems = new ArrayList<>();
            }
            pkStatisticListAdapter = new PkStatisticListAdapter(mContext, roundListItems);
            listView.setAdapter(pkStatisticListAdapter);
        }
        addAnchorPoint();
    }

    public void setClassPKHttpManager(EntityClassPKHttpManager classPKHttpManager) {
        mClassPKHttpManager = classPKHttpManager;
    }

    /**
     * Replaces the entry with the same round number, otherwise appends. Example: with rounds 1 and
     * 2, an item numbered 2 replaces the second entry and an item numbered 3 is added. Nothing
     * happens until a list exists.
     */
    public void addRoundListItem(RoundListItem item) {
        if (roundListItems != null) {
            boolean rl = false;
            int size = roundListItems.size();
            for (int i = 0; i < size; i++) {

                if (roundListItems.get(i).getNum() == item.getNum()) {
                    roundListItems.set(i, item);
                    rl = true;
                    break;
                }
            }
            if (!rl) {
                roundListItems.add(item);
            }
            XesLog.dt(TAG, "addRoundListItem:size=" + size + "," + roundListItems.size());
            pkStatisticListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加锚点容器，用于弹窗定位
     */
    private void addAnchorPoint() {
        // The anchor view is created and added only once; it gives showAtLocation a window to
        // attach to.
        if (mAnchorPointView == null) {
            mAnchorPointView = new EmptyLivePluginView(mContext);
            mLiveRoomProvider.addView(mPluginDriver, mAnchorPointView, "class_pk_slide", new LiveViewRegion("live_video"));
        }
    }

    public void showStatisticView() {
        if (mView == null) {
            initView();
        }
        if (mPopupWindowTip == null) {
            // The popup is 560dp wide and full height; it is created once and reused on each show.
            mPopupWindowTip = new PopupWindow(mView, XesDensityUtils.dp2px(560), ViewGroup.LayoutParams.MATCH_PARENT);
            mPopupWindowTip.setFocusable(true);
            mPopupWindowTip.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Stops the tip rotation once the popup closes.
                    mHandler.removeMessages(1);
                }
            });
        }
        if (mPopupWindowTip != null) {
            // Opens the popup at the end edge and hides the media controller so it doesn't sit
            // over the popup.
            mPopupWindowTip.showAtLocation(mAnchorPointView, Gravity.END, 0, 0);
            MediaControllerEventBridge.mediaControlShow(ClassPkStatisticBll.class, false);
            if (mTipsStrings.size() > 0) {
                mHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    }

    public void hideStatisticView() {
        if ((mPopupWindowTip != null) && (mPopupWindowTip.isShowing())) {
            mPopupWindowTip.dismiss();
        }
    }

    @Override
    public void onChanged(PluginEventData eventData) {
        // Example: after a fetch at 10000ms, a click at 11500 only shows the popup with the
        // current data, while a click at 12100 fetches again.
        long time = SystemClock.elapsedRealtime();
        if ((time - lastShowTime) > 2000) {
            lastShowTime = time;
            // Before any group info has been cached, this only shows the group-info failure toast.
            roundListGet(mGroupPKInfoResponse, true);
        }
        showStatisticView();
    }
    
    /**
     * initView runs before the score text views are set, so they exist even on the first response.
     */
    private void refreshView(RankResult rankResult) {
        mRankResult = rankResult;
        roundListItems = mRankResult.getRoundListEntities();
        initView();
        tvOtherClassScore.setText("" + mRankResult.getRivalPkScore());
        tvMyClassScore.setText("" + mRankResult.getPkScore());
        pkStatisticListAdapter.setRoundListItems(roundListItems);
        pkStatisticListAdapter.notifyDataSetChanged();
    }

    /**
     * The URL comes from the module config key "getRoundList", or
     * ClassPKConfig.GET_ROUNDD_LIST_URL when that value is empty. The request also sends both
     * group ids, the pk id and the configured "pkType". Failure toasts appear only for clicks, so
     * background refreshes fail silently apart from the log.
     */
    public void roundListGet(GroupPkInfoResponse groupPkInfoResponse, final boolean click) {
        XesLog.dt(TAG, "roundListGet :" + click);
        if (groupPkInfoResponse != null && groupPkInfoResponse.getMyGroupInfo() != null) {
            mGroupPKInfoResponse = groupPkInfoResponse;
            String getRoundList = getPropertyValue("getRoundList");
            mClassPKHttpManager.roundListGet(TextUtils.isEmpty(getRoundList) ? ClassPKConfig.GET_ROUNDD_LIST_URL : getRoundList, mCurrentInteractionId,
                    mGroupPKInfoResponse.getGroupId(), mGroupPKInfoResponse.getOtherGroupInfo().getGroupId(),
                    mGroupPKInfoResponse.getPkId(), getPropertyValue("pkType"), new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            RankResult rankResult = EntityClassPKHttpParser.parser((JSONObject) responseEntity.getJsonObject());
                            XesLog.dt(TAG, "roundListGet:onPmSuccess:");
                            if (rankResult != null) {
                                refreshView(rankResult);
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            XesLog.dt(TAG, "roundListGet:onPmError:msg=" + responseEntity.getErrorMsg());
                            if (click) {
                                XesToastUtils.showToast("数据获取失败");
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            XesLog.dt(TAG, "roundListGet:onPmFailure:msg=" + msg);
                            if (click) {
                                XesToastUtils.showToast("数据获取失败");
                            }
                        }
                    });
        } else {
            XesToastUtils.showToast("分组信息获取失败!");
        }
    }

    private Handler mHandler;
    private int index = 0;

    private String getPropertyValue(String key) {
        // Reads a string from the plugin config of module "119".
        return LivePluginConfigUtil.getStringValue(mLiveRoomProvider.getModule("119"), key);
    }

    /**
     * Visibility is recomputed from the room data's mode, not from the argument.
     */
    public void onModeChange(String mode) {
        eventShowPkIcon();
    }
}
