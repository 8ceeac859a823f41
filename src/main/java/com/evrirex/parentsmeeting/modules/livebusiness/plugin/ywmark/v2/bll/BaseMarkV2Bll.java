package com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.bll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.entitiy.MarkRequestEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.listener.ILiveMarkUpload;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.utils.LiveMarkUploadHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.IMarkScreenShot;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.MarkV2Adapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.MarkV2Data;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.view.MarkV2EditTextView;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The mark flow shared by live and playback: the student picks a mark type in a popup (or writes
 * a customised mark), the player takes a screenshot, the screenshot is uploaded and the mark is
 * created with its url. Subclasses say how the screenshot is taken, what the create request holds
 * and where it goes.
 * <p>
 * The module config (JSON) gives the urls and, under "markTypes", the mark types offered in the
 * popup (type, name, icon). Marking is enabled only in class, outside training and when the
 * subclass allows it; the observer hears every change.
 */
public abstract class BaseMarkV2Bll implements ILiveMarkUpload {
    /** 自定义 */
    protected static final int TYPE_CUSTOMIZE = 2;
    private static final long TOAST_INTERVAL = 3000L;

    protected Context mContext;
    protected LiveHttpManager mLiveHttpManager;
    protected DLLogger mDLLogger;
    protected int mBizId;
    protected int mPlanId;
    protected JSONObject mModuleConfigJSONObject;
    protected boolean isStartClass;
    protected boolean isTrainMode;

    private Observer mObserver;
    private IMarkScreenShot mMarkScreenShot;
    private LiveMarkUploadHelper mUploadHelper;
    private final List<MarkTypeBean> mMarkTypes = new ArrayList<>();
    private boolean isMarking;
    private File mScreenShotFile;
    private PopupWindow mPopupWindow;
    private MarkV2EditTextView mEditTextView;
    private long mLastToastTime;

    public BaseMarkV2Bll(Context context, LiveHttpManager liveHttpManager, DLLogger logger) {
        this.mContext = context;
        this.mLiveHttpManager = liveHttpManager;
        this.mDLLogger = logger;
    }

    /**
     * The screenshot taker of this kind of room.
     */
    protected abstract IMarkScreenShot buildIScreenShot();

    /**
     * The create (or modify) request for a mark whose picture was uploaded to image.
     */
    protected abstract MarkRequestEntity buildCreateMarkRequestEntity(String image);

    /**
     * Where marks are created.
     */
    public abstract String getCreateMarkUrl();

    /**
     * Whether the room allows marking now (e.g. the video is ready).
     */
    protected abstract boolean enableMark();

    /**
     * The mark request was answered with success.
     */
    protected abstract void onCreateMarkSucceed(File file, MarkRequestEntity entity);

    /**
     * @param moduleConfig the mark module's config JSON
     */
    protected void initializeInternal(int bizId, int planId, String moduleConfig, Observer observer,
                                      IMarkScreenShot markScreenShot) {
        mBizId = bizId;
        mPlanId = planId;
        mObserver = observer;
        mMarkScreenShot = markScreenShot;
        mModuleConfigJSONObject = parseConfig(moduleConfig);
        mMarkTypes.clear();
        JSONArray types = mModuleConfigJSONObject.optJSONArray("markTypes");
        if (types != null) {
            for (int i = 0; i < types.length(); i++) {
                JSONObject item = types.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                MarkTypeBean bean = new MarkTypeBean();
                bean.type = item.optInt("type");
                bean.name = item.optString("name");
                bean.icon = item.optString("icon");
                mMarkTypes.add(bean);
            }
        }
        MarkV2Data.init(mMarkTypes);
        if (mMarkScreenShot != null) {
            mMarkScreenShot.initialize(mContext, new IMarkScreenShot.CallBack() {
                @Override
                public void screenShotFailure(String message) {
                    markFailure(message);
                }

                @Override
                public void screenShotSuccess(String path) {
                    onScreenShotSuccess(path);
                }

                @Override
                public void dismissMediaControl() {
                    if (mObserver != null) {
                        mObserver.dismissMediaControl();
                    }
                }
            });
        }
        updateMarkEnable();
    }

    private static JSONObject parseConfig(String moduleConfig) {
        if (!TextUtils.isEmpty(moduleConfig)) {
            try {
                return new JSONObject(moduleConfig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new JSONObject();
    }

    public void setIsStartClass(boolean isStartClass) {
        this.isStartClass = isStartClass;
        updateMarkEnable();
    }

    public void setIsTrainMode(boolean isTrainMode) {
        this.isTrainMode = isTrainMode;
        updateMarkEnable();
    }

    /**
     * Tells the observer whether marking is possible now.
     */
    protected void updateMarkEnable() {
        boolean enable = isStartClass && !isTrainMode && enableMark();
        if (mObserver != null) {
            mObserver.setEnable(enable);
        }
    }

    /**
     * Refuses (with a toast) a mark outside class, in training or while a mark is still being
     * made.
     */
    public boolean checkCanClick() {
        if (!isStartClass) {
            showToastInternal("上课后才可以标记哦");
            return false;
        }
        if (isTrainMode) {
            showToastInternal("当前不可以标记哦");
            return false;
        }
        if (isMarking) {
            showToastInternal("正在标记中，请稍后");
            return false;
        }
        return true;
    }

    /**
     * At most one toast every 3 s.
     */
    protected void showToastInternal(String message) {
        long now = System.currentTimeMillis();
        if (now - mLastToastTime <= TOAST_INTERVAL) {
            return;
        }
        mLastToastTime = now;
        BigLiveToast.showToast(message, true);
    }

    /**
     * Shows the mark types above the mark button (x, y, w, h on screen).
     */
    protected void showPopUpWindow(int x, int y, int w, int h) {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        dismissPopUpWindow();
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setBackgroundColor(0xCC000000);
        MarkV2Adapter adapter = new MarkV2Adapter(mMarkTypes);
        adapter.setOnItemClickListener(new MarkV2Adapter.OnItemClickListener() {
            @Override
            public void onClick(MarkTypeBean bean, int position) {
                dismissPopUpWindow();
                onItemClickMark(bean.type);
                if (bean.type == TYPE_CUSTOMIZE) {
                    showEditTextView();
                } else {
                    onStartMark(bean.type, "");
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopupWindow = new PopupWindow(recyclerView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
        int popupWidth = recyclerView.getMeasuredWidth();
        int popupHeight = recyclerView.getMeasuredHeight();
        View anchor = ((Activity) mContext).getWindow().getDecorView();
        mPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x + (w - popupWidth) / 2, y - popupHeight);
        onPopupWindowShow();
    }

    public void dismissPopUpWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        mPopupWindow = null;
    }

    /**
     * The student writes the text of a customised mark.
     */
    private void showEditTextView() {
        if (mEditTextView == null) {
            mEditTextView = new MarkV2EditTextView(mContext);
            mEditTextView.setCallBack(new MarkV2EditTextView.CallBack() {
                @Override
                public void onConfirmEditText(String text) {
                    onStartMark(TYPE_CUSTOMIZE, text);
                }

                @Override
                public void removeView() {
                    if (mObserver != null) {
                        mObserver.removeView(mEditTextView);
                    }
                }
            });
        }
        if (mObserver != null) {
            mObserver.addView(mEditTextView, "mark_edit_text_view");
        }
        mEditTextView.onAddEditTextView();
    }

    protected void onPopupWindowShow() {
    }

    /**
     * A mark type was picked in the popup.
     */
    protected void onItemClickMark(int type) {
    }

    /**
     * The mark starts: type and content are known, the screenshot comes next.
     */
    protected void onStartMark(int type, String content) {
        isMarking = true;
        mScreenShotFile = null;
        if (mObserver != null) {
            mObserver.dismissMediaControl();
        }
    }

    private void onScreenShotSuccess(String path) {
        File file = TextUtils.isEmpty(path) ? null : new File(path);
        if (file == null || !file.exists()) {
            markFailure("screenshot file missing");
            return;
        }
        mScreenShotFile = file;
        if (mUploadHelper == null) {
            mUploadHelper = new LiveMarkUploadHelper(this);
        }
        mUploadHelper.uploadImage(mContext, file);
    }

    @Override
    public void onUploadFail(String reason) {
        markFailure(reason);
    }

    @Override
    public void onUploadProgress(int progress) {
    }

    @Override
    public void onUploadSuccess(String url) {
        onUploadImageSuccess(buildCreateMarkRequestEntity(url));
    }

    /**
     * The screenshot is uploaded: the mark is created with its url.
     */
    protected void onUploadImageSuccess(MarkRequestEntity entity) {
        createOrModifyMark(mScreenShotFile, entity);
    }

    /**
     * Sends the create request (a modify when the entity carries a mark id).
     */
    protected void createOrModifyMark(final File file, final MarkRequestEntity entity) {
        if (mLiveHttpManager == null) {
            markFailure("no http manager");
            return;
        }
        mLiveHttpManager.sendJsonPost(getCreateMarkUrl(), entity, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                onCreateMarkSucceed(file, entity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                markFailure(responseEntity == null ? "create mark error" : responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                markFailure(msg);
            }
        });
    }

    /**
     * The mark is done; another may start.
     */
    protected void setMarkingSuccess() {
        isMarking = false;
    }

    protected void markFailure(String reason) {
        isMarking = false;
        if (mObserver != null) {
            mObserver.onMarkFailure(reason);
        }
    }

    public void onDestroy() {
        dismissPopUpWindow();
        if (mEditTextView != null) {
            mEditTextView.onDestroy();
            if (mObserver != null) {
                mObserver.removeView(mEditTextView);
            }
        }
        if (mMarkScreenShot != null) {
            mMarkScreenShot.onDestroy();
        }
        MarkV2Data.onDestory();
    }

    /**
     * One mark type of the popup.
     */
    public static class MarkTypeBean {
        public int type;
        public String name;
        public String icon;
    }

    /**
     * What the room does for the mark flow.
     */
    public static abstract class Observer {

        public abstract void onMarkFailure(String reason);

        public abstract void dismissMediaControl();

        /**
         * Marking became possible (true) or impossible (false).
         */
        public void setEnable(boolean enable) {
        }

        public abstract void addView(BaseLivePluginView view, String tag);

        public abstract void removeView(BaseLivePluginView view);
    }
}
