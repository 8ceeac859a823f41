/*
 * Routes an incoming launch to one of two English picture-book screens and then closes itself.
 * onCreate hands the intent extras to intercept, which reads the isFromStudy flag. When the flag
 * is false, the gate opens the book list. When it is true, the gate requests the book status, and
 * a successful reply opens the book detail page. Both routes refresh the local book DAO first and
 * go on only when XesPermission reports both codes 205 and 202 as granted; otherwise this activity
 * stays open. Resource lookups for the screen go through ReplaceResources.
 */
package com.evrirex.parentsmeeting.modules.englishbook.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.event.AppEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.resources.ReplaceResources;
import com.evrirex.common.resources.ResourcesHelper;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.englishbook.R;
import com.evrirex.parentsmeeting.modules.englishbook.apis.EnglishBookApiAlls;
import com.evrirex.parentsmeeting.modules.englishbook.database.EnglishBookDao;
import com.evrirex.parentsmeeting.modules.englishbook.entity.EnglishBookListEntity;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EnglishbookGateActivity extends Activity {
    /**
     * Resources
     */
    private ReplaceResources xesResources;
    
    /**
     * Returns the base Resources when they already are a ReplaceResources; otherwise wraps them
     * once and caches the wrapper in xesResources, so later calls reuse it.
     */
    @Override
	public Resources getResources() {
		Resources res = super.getResources();
		if(res instanceof ReplaceResources) {
			return (ReplaceResources) res;
		}
		if (xesResources == null) {
			xesResources = new ReplaceResources(super.getResources());
		}
		return xesResources;
	}
	
    @Override
	protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ResourcesHelper.replaceContextRes(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launch intent must carry extras, because intercept reads a boolean straight from the
        // bundle.
        intercept(this, getIntent().getExtras());
    }

    /**
     * 从发现页面进入绘本列表页面
     */
    private void fromFind2Englishbook(Activity mContext) {
        EnglishBookDao.getInstance().updateEnglishDao();
        // Both permission codes must pass; if either fails the method returns without finishing or
        // starting anything.
        boolean hasRecord = XesPermission.checkPermission(mContext, new int[]{205});
        boolean isGranted = XesPermission.checkPermission(mContext, new int[]{202});
        if (hasRecord && isGranted) {
            mContext.finish();
            BookListActivity.startActivity(mContext);
        }
    }

    /**
     * 从课程学习进入绘本详情页面
     */
    private void formStudy2Englishbook(Activity mContext, Bundle bundle) {
        UmsAgentManager.umsAgentCustomerBusiness(mContext, mContext.getResources().getString(R.string.englishbook_1103029), new Object[0]);
        // Missing extras become empty strings; the chapterId extra is carried on under the name
        // planId.
        String courseId = bundle.getString("courseId") == null ? "" : bundle.getString("courseId");
        String planId = bundle.getString("chapterId") == null ? "" : bundle.getString("chapterId");
        String bookId = bundle.getString("bookId") == null ? "" : bundle.getString("bookId");
        String stuCourseId = bundle.getString("stuCourseId") == null ? "" : bundle.getString("stuCourseId");
        EnglishBookDao.getInstance().updateEnglishDao();
        boolean hasRecord = XesPermission.checkPermission(mContext, new int[]{205});
        boolean isGranted = XesPermission.checkPermission(mContext, new int[]{202});
        if (hasRecord && isGranted) {
            // stuCourseId is not sent with the request; it is only passed on to the detail page.
            Map<String, Object> params = new HashMap<>();
            params.put("courseId", courseId);
            params.put("planId", planId);
            params.put("stuId", UserBll.getInstance().getMyUserInfoEntity().getStuId());
            params.put("bookId", bookId);
            final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext).setWebErrorTip(R.string.web_error_tip_homework).setOverrideBackgroundColor();
            // The loading entity is posted as a loading event before the call, and the same entity
            // is handed to the callback.
            EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(dataLoadEntity.beginLoading()));
            EnglishBookApiAlls.getInstance(mContext).getBookStatus(params, true, new HttpCallBack(dataLoadEntity) {
                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    JSONObject jsonObject = new JSONObject(responseEntity.getJsonObject().toString());
                    // hasTest is true only when stat equals 1; for example, stat 0 logs
                    // hasTest=false but still opens the detail page.
                    boolean hasTest = (int) jsonObject.opt("stat") == 1;

                    postRouterLog(mContext, params, hasTest);

                    mContext.finish();
                    EnglishBookListDetailActivity.startActivity(mContext, courseId, planId, bookId, stuCourseId);
                }
            });
        }
    }

    /**
     * Each request param is stringified with String.valueOf, hasTest is added, and the local DAO
     * is then queried by bookId. Example: bookId "12" with no local row gives courseId, planId,
     * stuId, bookId, hasTest and isDbExist=false. With a row, the map also gets isDbExist=true,
     * bookInfo as fastjson text and isAtResult.
     */
    private static void postRouterLog(Context context, Map<String, Object> params, boolean hasTest) {
        Map<String, String> logsMap = new HashMap<>();
        for (String key : params.keySet()) {
            logsMap.put(key, String.valueOf(params.get(key)));
        }
        logsMap.put("hasTest", String.valueOf(hasTest));

        String bookId = logsMap.get("bookId");
        EnglishBookListEntity entity = EnglishBookDao.getInstance().findEnglishBook(bookId);
        if (entity == null) {
            logsMap.put("isDbExist", "false");
        } else {
            logsMap.put("isDbExist", "true");
            logsMap.put("bookInfo", JSON.toJSONString(entity));
            logsMap.put("isAtResult", String.valueOf(entity.isAtResultPage));
        }
        UmsAgentManager.umsAgentDebug(context, "post_book_status", logsMap);
    }

    /**
     * 通过Bundle携带的参数判断从哪个页面进入
     */
    public void intercept(Activity mContext, Bundle bundle) {
        boolean isFromStudy = bundle.getBoolean("isFromStudy", false);

        if (isFromStudy) {
            formStudy2Englishbook(mContext, bundle);
        } else {
            fromFind2Englishbook(mContext);
        }
    }
}
