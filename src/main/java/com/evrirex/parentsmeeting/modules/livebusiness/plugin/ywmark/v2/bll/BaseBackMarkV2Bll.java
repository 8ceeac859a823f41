/*
 * Mark controller for playback, built on BaseMarkV2Bll. onClickMark and onModifyMark set isModify
 * and then open the type popup, or start an untyped mark directly when MarkV2Data holds no types.
 * onStartMark then takes a screenshot for a new mark, or sends a modify request that reuses the
 * existing image and id. After a successful create it requests the mark list again and hands it to
 * BackObserver, first through a one-time animation on the first successful new mark.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.LiveInterConfig;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkRequestEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.util.YwMarkParse;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.IMarkScreenShot;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.MarkV2Data;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.entity.MarkItemEntityV2;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.view.MarkBackAnimView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseBackMarkV2Bll extends BaseMarkV2Bll {

    /**
     * Used when the module config has no non-empty "playbackSet" entry.
     */
    private static final String DEFAULT_BACK_SET_URL = LiveInterConfig.HTTP_HOST + "/v1/student/video/metadata/playbackSet";

    private IMarkScreenShot mMarkScreenShot;
    private MarkBackAnimView mBackAnimView;

    protected int mType;
    protected String mContent;
    private long mId;
    private String mItemUrl;
    /**
     * Set by the entry point (true from onModifyMark, false from onClickMark) and read later in
     * onStartMark, so a popup choice follows the last entry used.
     */
    private boolean isModify;

    private YwMarkParse mYWMarkParse;
    private BackObserver mBackObserver;

    public BaseBackMarkV2Bll(Context context, LiveHttpManager liveHttpManager, DLLogger logger) {
        super(context, liveHttpManager, logger);
    }

    /**
     * Until this runs, mMarkScreenShot is null and onStartMark takes no screenshot. The same
     * instance is passed on through initializeInternal.
     */
    public void initialize(int bizId, int planId, String channelId, BackObserver observer) {
        mMarkScreenShot = buildIScreenShot();
        mBackObserver = observer;
        initializeInternal(bizId, planId, channelId, observer, mMarkScreenShot);
    }

    @Override
    protected void onStartMark(int type, String content) {
        // Base handling runs first. Type and content are then kept in protected fields for
        // subclasses.
        super.onStartMark(type, content);

        mType = type;
        mContent = content;

        if (isModify) {
            // A modification takes no new screenshot: it reuses the mark's stored image URL and
            // id, and passes null where a file would go.
            MarkRequestEntity entity = buildCreateMarkRequestEntity(mItemUrl);
            entity.id = mId;
            createOrModifyMark(null, entity);
        } else if (mMarkScreenShot != null) {
            mMarkScreenShot.startScreenShot();
        }
    }

    @Override
    protected void onCreateMarkSucceed(File file, MarkRequestEntity entity) {
        boolean isFirst;
        // A modification never counts as first. For a new mark, the first success ever reads true,
        // flips the stored flag to false and skips the toast, because the animation is shown
        // instead. This key is separate from the live controller's, so playback and live track
        // their first success independently.
        if (isModify) {
            BigLiveToast.showToast("修改标记点成功", true);
            isFirst = false;
        } else {
            isFirst = ShareDataManager.getInstance().getBoolean("sp_livevideo_mark_back_suc_show",
                    true, 1);
            if (isFirst) {
                ShareDataManager.getInstance().put("sp_livevideo_mark_back_suc_show",
                        false, 1);
            } else {
                BigLiveToast.showToast("已标记，可在回放中查看", true);
            }
        }
        // The list refresh carries the created mark's image and offset, so the observer can locate
        // it.
        requestList(entity.image, entity.offset, file, isFirst);
    }

    @Override
    public String getCreateMarkUrl() {
        // optString returns "" for a missing key, so a config without "playbackSet" falls through
        // to the default.
        String url = mModuleConfigJSONObject == null ? "" : mModuleConfigJSONObject.optString("playbackSet");
        return TextUtils.isEmpty(url) ? DEFAULT_BACK_SET_URL : url;
    }

    public void onModifyMark(View view, MarkItemEntityV2 entity) {
        mItemUrl = entity.getImage();
        isModify = true;
        // A failed id parse is ignored.
        try {
            mId = Long.parseLong(entity.getId());
        } catch (Exception e) {
        }

        if (MarkV2Data.isEmpty()) {
            // With no cached types there is nothing to pick, so the modification starts at once
            // with type 0 and null content.
            onStartMark(0, null);
        } else {
            int[] locations = new int[2];
            // The popup is anchored at the view's position on screen and its measured size, so the
            // view must already be laid out.
            view.getLocationOnScreen(locations);
            showPopUpWindow(locations[0], locations[1], view.getMeasuredWidth(), view.getMeasuredHeight());
        }
    }

    public void onClickMark(int x, int y, int w, int h) {
        isModify = false;
        if (MarkV2Data.isEmpty()) {
            onStartMark(0, null);
        } else {
            showPopUpWindow(x, y, w, h);
        }
    }

    /**
     * Posts bizId and planId to the config's "getUrl" address. Without an HTTP manager it returns
     * before any request, so neither markFailure nor setMarkingSuccess runs.
     */
    private void requestList(final String itemUrl, final long itemOffset, final File file, final boolean isFirst) {
        if (mLiveHttpManager == null) {
            return;
        }
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("bizId", mBizId);
        paramMap.put("planId", mPlanId);
        String url = mModuleConfigJSONObject == null ? "" : mModuleConfigJSONObject.optString("getUrl");
        mLiveHttpManager.sendJsonPost(url, paramMap,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        if (mYWMarkParse == null) {
                            mYWMarkParse = new YwMarkParse();
                        }
                        List<MarkItemEntityV2> list = YwMarkParse.parseMyMarkList(responseEntity);
                        // A null or empty list is reported through markFailure, even though the
                        // mark itself was already saved.
                        if (list == null || list.isEmpty()) {
                            markFailure("列表返回数据为空");
                            return;
                        }
                        // Playback marks succeed only once the list has arrived; the live
                        // controller does this immediately after create.
                        setMarkingSuccess();

                        // The animation runs only on the first successful new mark and only if the
                        // screenshot file exists; otherwise the observer gets the list directly
                        // with selectItem false.
                        if (isFirst && file != null && file.exists()) {
                            showMarkSuccessAnim(file, itemUrl, itemOffset, list);
                        } else {
                            if (mBackObserver != null) {
                                mBackObserver.onMarkSuccess(itemUrl, itemOffset, list, false);
                            }
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        // Both failure paths run the base handling before reporting failure.
                        super.onPmError(responseEntity);
                        markFailure("请求列表失败");
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        markFailure("请求列表失败");
                    }
                });
    }

    private void showMarkSuccessAnim(final File file, final String itemUrl, final long itemOffset, final List<MarkItemEntityV2> list) {
        // The view and its completion callback are created only once, on the first call. When the
        // animation finishes, the callback removes the view through the observer and then reports
        // success with selectItem true.
        if (mBackAnimView == null) {
            mBackAnimView = new MarkBackAnimView(mContext);
            mBackAnimView.setCallback(() -> {
                if (mBackObserver != null) {
                    mBackObserver.removeView(mBackAnimView);
                }
                if (mBackObserver != null) {
                    mBackObserver.onMarkSuccess(itemUrl, itemOffset, list, true);
                }
            });
        }
        if (mBackObserver != null) {
            mBackObserver.addView(mBackAnimView, "mark_first_mark_anim");
        }
        mBackAnimView.showMarkSuccessAnim(file, itemUrl, itemOffset, list);
    }

    @Override
    public void onDestroy() {
        // The animation view is destroyed and detached through the observer before the base
        // cleanup runs.
        if (mBackAnimView != null) {
            mBackAnimView.onDestroy();
        }
        if (mBackObserver != null) {
            mBackObserver.removeView(mBackAnimView);
        }

        super.onDestroy();
    }

    /**
     * selectItem is true only when success is reported after the first-success animation.
     */
    public static abstract class BackObserver extends Observer {

        public abstract void onMarkSuccess(String image, long imageMs, List<MarkItemEntityV2> markItems, boolean selectItem);
    }
}
