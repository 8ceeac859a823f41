/*
 * Shares content to the channel whose type matches shareVal and logs the click. After a reported
 * success, it asks the growth service to credit a logged-in user and shows the earned score in a
 * toast. Each share call builds a new share helper in xesShareBll, which both qqListener and the
 * one-shot listener set in share act on. QQ results arrive only through onActivityResult, which
 * the hosting screen must forward.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.store;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.AndroidViewModel;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.sharebusiness.http.GrowthSystemHttpManager;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.contentcommon.Utils.ShareLog;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.share.business.XesShareBll;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.entity.XesShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.parentsmeeting.module.play.log.PlayerLog;
import com.evrirex.parentsmeeting.modules.creative.R;
import com.evrirex.parentsmeeting.modules.creative.videodetail.vmode.CtDetailLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享的封装
 */
public class CtLiteracyShare extends AndroidViewModel {

    private XesShareBll xesShareBll;
    private boolean isQQShare = false;

    /**
     * Maps each QQ outcome to a code for the share helper's onDestroy: 1 complete, 2 cancel, 3
     * error. The null check covers a result that arrives before any share has started.
     */
    private IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(1);
            }

        }

        @Override
        public void onError(UiError uiError) {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(3);
            }
        }

        @Override
        public void onCancel() {
            if (xesShareBll != null) {
                xesShareBll.onDestroy(2);
            }
        }
    };

    private Logger logger = LoggerFactory.getLogger("CtLiteracyShare");

    public CtLiteracyShare(Application application) {
        super(application);
        logger.d("CtLiteracyShare");

    }

    public void share(Activity activity, ShareEntity shareEntity, int shareVal, int stypeCla) {
        // The reference is made from a parameter still held strongly, so get() is null only when
        // activity itself is null, and the early return covers that case.
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        if (weakReference.get() == null) {
            return;
        }
        xesShareBll = new XesShareBll(weakReference.get(), AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId());
        xesShareBll.setShareEntity(shareEntity);
        List<XesShareEntity> shareEntities = new ArrayList<>();
        // The list is passed empty to setDefaultData and read by the loop afterwards. If no
        // entry's type equals shareVal, nothing is shared or logged, but the listener below is
        // still set.
        xesShareBll.setDefaultData(shareEntity, shareEntities);
        xesShareBll.setIUiListener(qqListener);
        for (int i = 0; i < shareEntities.size(); i++) {
            XesShareEntity xesShareEntity = shareEntities.get(i);
            if (xesShareEntity.getType() == shareVal) {
                xesShareBll.share(xesShareEntity, shareEntity);
                // 分享类型转换为日志上报使用的值
                if (4 == shareVal) {
                    // Only a QQ share sets the flag, so onActivityResult forwards results for that
                    // channel alone. The remapping runs after share was called, so it changes only
                    // the logged value: 4 becomes 3, 5 becomes 4 and 3 becomes 5. Because the
                    // branches are exclusive, each value is remapped at most once, and any other
                    // value is logged unchanged.
                    isQQShare = true;
                    shareVal = 3;
                } else if (5 == shareVal) {
                    shareVal = 4;
                } else if (3 == shareVal) {
                    shareVal = 5;
                }

                // The cast requires the activity to be a FragmentActivity. Any other Activity
                // throws a ClassCastException here, after the share has already started.
                CtDetailLog ctDetailLog = CtDetailLog.getInstance(((FragmentActivity) weakReference.get()));
                // A stypeCla of 1 logs a single click event with the channel value. Any other
                // value logs a player click built from the item, course, play id, video type and
                // anthology type stored in the detail log.
                if (stypeCla == 1) {
                    ctDetailLog.click_07_14_004(shareVal + "");
                } else {
                    String itemId = ctDetailLog.getItemId();
                    String courseId = ctDetailLog.getCourseId();
                    String vtype = ctDetailLog.getVideotype();
                    String anthology_type = ctDetailLog.getAnthology_type();
                    String resPlayId = ctDetailLog.getPlayId();
                    PlayerLog.click_07_04_001(shareVal + "", itemId, courseId, resPlayId, vtype, anthology_type, 1 + "");
                }
                break;
            }
        }
        // Each callback clears this listener on the current helper as its first step, so it is not
        // left attached to that helper for a later outcome.
        xesShareBll.setXesShareListener(new XesShareListener() {
            @Override
            public void onSuccess(int shareFrom) {
                xesShareBll.setXesShareListener(null);
                // 类型为3时不触发分享成功处理
                if (shareFrom != 3) {
                    onShareSuccess(weakReference.get());
                }
            }

            @Override
            public void onFailed(int shareFrom) {
                xesShareBll.setXesShareListener(null);
            }

            @Override
            public void onCancel(int shareFrom) {
                xesShareBll.setXesShareListener(null);
            }
        });


    }


    /**
     * Does nothing unless a user is logged in. Otherwise it reports the share to the growth
     * service. On success it reads score from the JSON reply into a toast and logs a show event
     * for the current item.
     */
    public void onShareSuccess(Context context) {
        if (AppBll.getInstance().isAlreadyLogin()) {
            GrowthSystemHttpManager growthSystemHttpManager = new GrowthSystemHttpManager(context);
            growthSystemHttpManager.complete("15", new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    logger.d("onShareSuccess:onPmSuccess:jsonObject=" + jsonObject);
                    // A missing score key, a null JSON object or a failed FragmentActivity cast
                    // are all caught and printed here. Any of them stops the remaining steps
                    // without reaching the caller; a failed cast happens after the toast has
                    // already been shown.
                    try {
                        XesToastUtils.showToastCenterWithDuration("分享内容动态成功，+" + jsonObject.getString("score") + "学思力\n请前往成长主页领取", R.drawable.player_shape_mid_toast_bg, 0);
                        CtDetailLog ctDetailLog = CtDetailLog.getInstance(((FragmentActivity) context));
                        String itemId = ctDetailLog.getItemId();
                        ShareLog.show_12_03_034(itemId, "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    logger.d("onShareSuccess:onPmError:err=" + responseEntity.getErrorMsg());
                }
            });
        }
    }

    /**
     * The flag is cleared before forwarding, so only the first result after a QQ share reaches
     * qqListener, and results that follow other channels are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isQQShare) {
            isQQShare = false;
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

}
