/*
 * Routes an incoming navigation request into the English picture book screens. dispatch reads
 * either a JSON string under extrakey_jsonparam or plain bundle flags, and picks one of two paths.
 * One path opens the shelf list, optionally at a start position; the other opens the book list
 * detail page for a course, chapter and book. Both paths first refresh the book DAO and then
 * require the storage permission. If the permission is missing they show a toast and stop, and the
 * permission callback re-enters the same path with the same arguments once it is granted.
 */
package com.evrirex.parentsmeeting.modules.englishbook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.lib.xesrouter.route.module.moduleInterface.AbsDispatcher;
import com.evrirex.parentsmeeting.modules.englishbook.activity.BookListActivity;
import com.evrirex.parentsmeeting.modules.englishbook.activity.EnglishBookListDetailActivity;
import com.evrirex.parentsmeeting.modules.englishbook.config.EnglishBookConfig;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EnglishbookInterceptor extends AbsDispatcher {

    /**
     * @des 从首页走，是到书架列表，不需要跳转到书籍的某一页
     */
    private void fromFind2Englishbook(final Activity mContext) {
        // Opens the shelf at position 0.
        fromFind2Englishbook(mContext, 0);
    }

    /**
     * @des 从首页走，是到书架列表，需要跳转到书籍的某一页
     */
    private void fromFind2Englishbook(final Activity mContext, final int startPosition) {
        // Runs before the permission check, so a re-entry after the grant refreshes the DAO again.
        EnglishBookDao.getInstance().updateEnglishDao();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGuarantee(String permission, int requestCode) {
                // Re-runs the whole navigation with the same start position once the permission is
                // granted; denial and finish do nothing.
                fromFind2Englishbook(mContext, startPosition);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int requestCode) {

            }
        };
        // 205: 存储权限
        boolean access = XesPermission.checkPermission(ContextManager.getContext(), callback,
                new int[]{205});
        if (!access) {
            XesToastUtils.showToast("请检查存储权限");
            return;
        }
        BookListActivity.startActivity(mContext, startPosition);

    }

    private void deleteDownloadResource() {
        // Clears the directory for ENGLISHBOOK_DIR_OLD when the File returned for it exists.
        File file = XesFileUtils.createOrExistsSDCardDirForFile(EnglishBookConfig.ENGLISHBOOK_DIR_OLD);
        if (file.exists()) {
            XesFileUtils.deleteDir(file);
        }
    }

    /**
     * @des 从学科走，进入书籍列表详情页
     */
    private void formStudy2Englishbook(final Activity mContext, final Bundle bundle) {
        // Logged before the permission check, so a request that has to wait for the grant is
        // logged twice.
        UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.englishbook_1103029));
        // Missing ids become empty strings, so none of these four ids is null below.
        String courseId = bundle.getString("courseId") == null ? "" : bundle.getString("courseId");
        String chapterId = bundle.getString("chapterId") == null ? "" : bundle.getString("chapterId");
        String bookId = bundle.getString("bookId") == null ? "" : bundle.getString("bookId");
        String stuCourseId = bundle.getString("stuCourseId") == null ? "" : bundle.getString("stuCourseId");
        EnglishBookDao.getInstance().updateEnglishDao();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGuarantee(String permission, int requestCode) {
                formStudy2Englishbook(mContext, bundle);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int requestCode) {

            }
        };
        // 205: 存储权限
        boolean access = XesPermission.checkPermission(ContextManager.getContext(), callback,
                new int[]{205});
        if (!access) {
            XesToastUtils.showToast("请检查存储权限");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        params.put("planId", chapterId);
        params.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        params.put("bookId", bookId);
        DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext).setWebErrorTip(R.string.web_error_tip_homework).setOverrideBackgroundColor();
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
        EnglishBookListDetailActivity.startActivity(mContext, courseId, chapterId, bookId, stuCourseId);
    }


    /**
     * Flattens params to strings, so null values become "null", and then adds hasTest. The bookId
     * entry is looked up in the DAO. When it is found, isDbExist is true and the entry's JSON form
     * and its isAtResultPage flag are added; otherwise isDbExist is false. The result is sent as
     * the debug event post_book_status.
     */
    private static void postRouterLog(Context context, Map<String, Object> params, boolean hasTest) {
        Map<String, String> rxParams = new HashMap<>();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            rxParams.put(key, String.valueOf(params.get(key)));
        }
        rxParams.put("hasTest", String.valueOf(hasTest));
        String bookId = rxParams.get("bookId");
        EnglishBookListEntity st = EnglishBookDao.getInstance().findEnglishBook(bookId);
        if (st == null) {
            rxParams.put("isDbExist", "false");
        } else {
            rxParams.put("isDbExist", "true");
            String json = JSON.toJSONString(st);
            rxParams.put("bookInfo", json);
            rxParams.put("isAtResult", String.valueOf(st.isAtResultPage));
        }
        UmsAgentManager.umsAgentDebug(context, "post_book_status", rxParams);
    }

    @Override
    public void dispatch(Activity mContext, Bundle bundle, int requestCode) {
        // Without a bundle there is no route data, so nothing happens.
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("extrakey_jsonparam")) {
            String strParam = bundle.getString("extrakey_jsonparam");
            // The key is present but empty, so a data-error toast is shown and navigation stops.
            if (TextUtils.isEmpty(strParam)) {
                XesToastUtils.showToast("数据异常");
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(strParam);
                // optString yields an empty string for missing keys, so absent fields pass through
                // as empty ids.
                String stuCouId = jsonObject.optString("stuCouId");
                String courseId = jsonObject.optString("courseId");
                String planId = jsonObject.optString("planId");
                String planName = jsonObject.optString("planName");
                String originPlanId = jsonObject.optString("originPlanId");
                int status = jsonObject.optInt("status");
                String mid = jsonObject.optString("mid");
                int pictureBookType = jsonObject.optInt("pictureBookType", 0);
                // Defaults differ by source: JSON requests default to the study path, while plain
                // bundles default to the shelf.
                boolean isFromStudy = jsonObject.optBoolean("isFromStudy", true);
                Bundle bundle1 = new Bundle();
                bundle1.putString("courseId", courseId);
                //originPlanId作为章节Id
                bundle1.putString("chapterId", originPlanId);
                // mid becomes the book id and stuCouId the student course id, matching the keys
                // formStudy2Englishbook reads.
                bundle1.putString("bookId", mid);
                bundle1.putString("stuCourseId", stuCouId);
                if (isFromStudy) {
                    formStudy2Englishbook(mContext, bundle1);
                } else {
                    // pictureBookType serves as the shelf start position, and is 0 when absent.
                    fromFind2Englishbook(mContext, pictureBookType);
                }
            } catch (Exception e) {
                // Any parse or navigation failure inside the block is reported with the same
                // data-error toast.
                XesToastUtils.showToast("数据异常");
            }
        } else {
            // Here the incoming bundle is passed through unchanged and read under the keys
            // courseId, chapterId, bookId and stuCourseId; missing ones become empty.
            if (bundle.getBoolean("isFromStudy", false)) {
                // 从学科进入
                formStudy2Englishbook(mContext, bundle);
            } else {
                // 从首页进入
                fromFind2Englishbook(mContext);
            }
        }


    }

}
