/*
 * Keeps one live room's title state. The constructor loads module config through OptInitModuleBll,
 * parses its title plans into titleEntities and titleList, and queues downloads for icons not yet
 * on disk. It also posts an honour request whose callback sets myTitleId. getTitleDrawable later
 * resolves a title count to a downloaded icon, or else to a bundled drawable chosen by icon name.
 * Callers register and clear the static instance through setInstance, destoryInstance and
 * clearInstance.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.download.DownloadHelper;
import com.evrirex.common.download.TaskEntity;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.config.AppHostInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.achievement.entity.HonourRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.ShowTitleDetailEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.ShowTitleEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.TitleEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Parser.TitleParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.optinitmodule.OptInitModuleBll;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewTitleBll {


    /**
     * Key passed to getModule to fetch the honour module config, whose "honourGet" field holds the
     * request URL.
     */
    public static final String MODULE_HONOUR = "55";
    public static final String LIVE_BUSINESS_TITLE_GET = "honourGet";

    /**
     * Volatile so a reference set on one thread is seen by others; nothing here creates it, and
     * callers register it with setInstance.
     */
    public volatile static NewTitleBll instance;
    /**
     * Config entries from every non-empty plan array, in parse order; looked up by count for icon
     * paths and names.
     */
    private List<TitleEntity> titleEntities;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private LiveHttpAction liveHttpAction;
    private ShowTitleEntity showTitleEntity;
    private String baseUrl;
    private int isPlayBack;
    /**
     * Sub-id of the student's matched title, -1 until a response matches a configured plan id.
     */
    private int myTitleId;
    private TitleParser titleParser;
    /**
     * Plan ids whose title arrays were non-empty; only these are accepted when matching the honour
     * response.
     */
    private ArrayList<Integer> titleList = new ArrayList<>();
    private String TAG = "NewTitleBll";
    public static final NewTitleBll getInstance() {
        return instance;
    }

    public static void setInstance(NewTitleBll newTitleBll) {
        instance = newTitleBll;
    }

    /**
     * Clears the shared instance only while it is still the given object, so an older owner cannot
     * drop a newer registration.
     */
    public static void destoryInstance(NewTitleBll newTitleBll) {
        if (instance == newTitleBll) {
            instance = null;
        }
    }

    public NewTitleBll(ILiveRoomProvider mILiveRoomProvider, BaseLivePluginDriver mBaseLivePluginDriver, int isPlayBack) {
        this.isPlayBack = isPlayBack;
        showTitleEntity = new ShowTitleEntity();
        titleEntities = new ArrayList<>();
        this.liveHttpAction = mILiveRoomProvider.getHttpManager();
        this.mILiveRoomProvider = mILiveRoomProvider;
        this.mBaseLivePluginDriver = mBaseLivePluginDriver;
        // The lambda receives the module config string; initModuleData must run first because the
        // download check needs the entries and baseUrl it fills.
        new OptInitModuleBll(mILiveRoomProvider, 139, value -> {
            initModuleData(value);
            checkAndDownloadFile();
        });

        // Set before the request so that a response matching no plan leaves -1.
        myTitleId = -1;
        getMyTitle();
    }

    /**
     * "titles" lists plan ids separated by commas; for "1,3" the arrays under "title1" and
     * "title3" are read. A missing "titles" key, a non-numeric id or a malformed array throws, is
     * logged and reported, and stops parsing while keeping the entries added so far.
     */
    public void initModuleData(String initModuleJsonStr) {
        if (initModuleJsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(initModuleJsonStr);
                baseUrl = jsonObject.optString("baseUrl");
                String titleBuiz = jsonObject.getString("titles");
                // 类型 "0" 按类型 "1" 处理
                if ("0".equals(titleBuiz)) {
                    titleBuiz = "1";
                }
                String[] titlePlanIdList = titleBuiz.split(",");
                for (int i = 0; i < titlePlanIdList.length; i++) {
                    String jsonTitleStr = jsonObject.optString("title" + titlePlanIdList[i]);
                    JSONArray jsonArray = new JSONArray(jsonTitleStr);
                    int length = jsonArray.length();
                    // Empty arrays add neither the plan id nor entries, so such a plan can never
                    // match in getMyTitle.
                    if (length > 0) {
                        titleList.add(Integer.parseInt(titlePlanIdList[i]));
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject object = jsonArray.optJSONObject(j);
                            TitleEntity titleEntity = new TitleEntity();
                            titleEntity.setCount(object.optInt("count"));
                            titleEntity.setIconName(object.optString("icon"));
                            titleEntity.setMd5(object.optString("md5"));
                            titleEntity.setName(object.optString("name"));
                            titleEntities.add(titleEntity);
                        }
                    }
                }

            } catch (Exception e) {
                XesLog.et(TAG, "initModuleData", e);
                XrsCrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Each entry's md5 gives the destination path, which also serves as the existence check, so an
     * icon already on disk is skipped on later calls. The download URL is baseUrl joined directly
     * to the icon name, with no separator added.
     */
    private void checkAndDownloadFile() {
        if (titleEntities != null && titleEntities.size() > 0) {
            ArrayList evaluateEntities = new ArrayList<>();

            for (TitleEntity titleEntity : titleEntities) {
                File file = new File(DownloadFiler.getCorrectDownloaded(titleEntity.getMd5()));
                if (!file.exists()) {
                    TaskEntity evaluateEntity = new TaskEntity();
                    evaluateEntity.setFileUrl(baseUrl + titleEntity.getIconName());
                    evaluateEntity.setDstPath(DownloadFiler.getCorrectDownloaded(titleEntity.getMd5()));
                    evaluateEntity.setFileLen(1);
                    evaluateEntities.add(evaluateEntity);
                }
            }
            // 批量下载
            if (evaluateEntities.size() > 0) {
                DownloadHelper.getInstance(mILiveRoomProvider.getWeakRefContext().get()).downloadBatchDelay(evaluateEntities, new DownloadHelper.Observer() {
                    @Override
                    public void onSuccess() {
                        XesLog.i("图片下载成功了");

                    }

                    @Override
                    public void onFailure() {
                        XesLog.i("失败了");
                    }

                    @Override
                    public void onPercent(int percent, long totalSize, long currentSize) {

                    }
                });
            }
        }

    }

    /**
     * The URL comes from the honour module's "honourGet" field; a null config, a parse failure or
     * an empty value falls back to the student live host plus a fixed path.
     */
    private void getMyTitle() {
        String mHonourUrl1 = mILiveRoomProvider.getModule(MODULE_HONOUR);
        String  mHonourUrl = "";

        try {
            if (mHonourUrl1!=null) {
                JSONObject jsonObject = new JSONObject(mHonourUrl1);

                mHonourUrl =jsonObject.optString(LIVE_BUSINESS_TITLE_GET);
            }

        } catch (JSONException e) {
            // 配置解析失败时使用默认地址
        }
        if (TextUtils.isEmpty(mHonourUrl)){
            mHonourUrl=AppHostInfo.getHostStudentLive()  + "/v1/student/honour/get";

        }
        titleParser = new TitleParser();
        HonourRequestParams httpRequestParams = new HonourRequestParams();
        PlanInfoProxy planInfoProxy = mILiveRoomProvider.getDataStorage().getPlanInfo();
        // Without plan info no request is sent and myTitleId keeps its value.
        if (planInfoProxy == null) {
            return;
        }
        // The plan id string must be numeric, since parseInt throws otherwise. Class id defaults
        // to 0 without course info, and student id to 0 when it cannot be parsed.
        int planId = Integer.parseInt(planInfoProxy.getId());
        int bizId = planInfoProxy.getBizId();
        int classId = 0;
        if(mILiveRoomProvider.getDataStorage().getCourseInfo()!=null){
            classId=mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
        }
        httpRequestParams.setBizId(bizId);
        httpRequestParams.setClassId(classId);
        httpRequestParams.setPlanId(planId);
        httpRequestParams.setIsPlayback(isPlayBack);
        httpRequestParams.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
        // Only the success callback changes myTitleId; failure and error defer to the HttpCallBack
        // defaults and leave it unchanged.
        liveHttpAction.sendJsonPost(mHonourUrl, httpRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                List<ShowTitleDetailEntity> listTitleEntities = titleParser.parseTitleInfo(responseEntity);
                showTitleEntity.setListTitle(listTitleEntities);

                if (showTitleEntity == null) {
                    return;
                }

                // Response order decides: the first entry whose id equals any configured plan id
                // wins. With response entries {id 2, subId 5} then {id 1, subId 7} and titleList
                // [1], myTitleId becomes 7.
                for (int i=0;i<showTitleEntity.getListTitle().size();i++){
                    for (int j=0;j<titleList.size();j++){
                        int titleId=titleList.get(j);
                        if(showTitleEntity.getListTitle().get(i).getId()==titleId){
                            myTitleId = showTitleEntity.getListTitle().get(i).getSubId();
                            return;
                        }
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });

    }


    /**
     * 重新请求称号，并返回当前已知的称号id
     */
    public int getTitleId() {
        // The request updates myTitleId only inside its callback, so the value read here is
        // whatever an earlier response left, or -1 before any match.
        getMyTitle();
        return myTitleId;
    }

    /**
     * A downloaded icon takes precedence. With no path, the icon name for the count picks a
     * bundled drawable, and null comes back when that name is unknown.
     */
    public Drawable getTitleDrawable(Context context, int count) {
        String iconPath = getIconPath(count);
        if (TextUtils.isEmpty(iconPath)) {
            Resources res = context.getResources();
            String iconName;
            if (titleEntities != null) {
                iconName = getIconName(count);
            } else {
                iconName = "";
            }
            int res1 = getPsRightLabel(iconName, count);
            if (res1 > 0) {
                return res.getDrawable(res1);
            }
            return null;
        }
        // Sample size 1 decodes the file at full resolution.
        Bitmap bitmap = BitmapFactory.decodeFile(iconPath, getBitmapOption(1));

        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);

        return bd;
    }
    /**
     * Unlike getIconName, which returns the first entry with a matching count, this loop keeps the
     * last one. A missing file triggers checkAndDownloadFile for all missing icons and returns "",
     * so the caller uses the bundled fallback for now.
     */
    public String getIconPath(int count) {
        if (titleEntities == null) {
            return "";
        }
        TitleEntity t = null;
        for (int i = 0; i < titleEntities.size(); i++) {
            if (titleEntities.get(i).getCount() == count) {
                t = titleEntities.get(i);
            }
        }
        if (t != null) {
            File file = new File(DownloadFiler.getCorrectDownloaded(t.getMd5()));
            if (!file.exists()) {
                checkAndDownloadFile();
                return "";
            } else {
                return DownloadFiler.getCorrectDownloaded(t.getMd5());
            }

        }
        return "";
    }

    public String getIconName(int count) {
        if (titleEntities == null) {
            return "";
        }
        for (int i = 0; i < titleEntities.size(); i++) {
            if (titleEntities.get(i).getCount() == count) {
                return titleEntities.get(i).getIconName();
            }
        }

        return "";
    }

    /**
     * Exact match against five fixed names; any other name gives 0, which getTitleDrawable treats
     * as no drawable.
     */
    public int getPsRightLabel(String name, int position) {
        int psRightLabelBg = 0;
        if (name.equals("铜蒜")) {
            psRightLabelBg = R.drawable.icon_live_business_ps_tongsuan;
        } else if (name.equals("银蒜")) {
            psRightLabelBg = R.drawable.icon_live_business_ps_yinsuan;
        } else if (name.equals("金蒜")) {
            psRightLabelBg = R.drawable.icon_live_business_ps_jinsuan;
        } else if (name.equals("钻蒜")) {
            psRightLabelBg = R.drawable.icon_live_business_ps_zuansuan;
        } else if (name.equals("神蒜")) {
            psRightLabelBg = R.drawable.icon_live_business_ps_shensuan;
        }
        return psRightLabelBg;
    }


    /**
     * 构造图片解码参数
     *
     * @param inSampleSize 采样率
     * @return 解码参数
     */
    private static  BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inPurgeable is an Android decoding hint that let decoded pixel memory be reclaimed;
        // newer platform releases ignore it.
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Drops the shared instance unconditionally, unlike destoryInstance.
     */
    public static void clearInstance(){
        instance=null;
    }
}
