/*
 * Loads and holds the data model for the personal "mine" screen and tells a listener when that
 * screen should redraw. requestMineData runs requestRunnable on a pool thread, which drops the
 * model if the login state has changed, fills an empty model from the shared-preference cache or a
 * bundled asset, and then calls getAppMineCollections. That method parses a JSON document into a
 * new model, refreshes red points, notifies the listener and writes a trimmed copy back to the
 * cache. Two red-point observers, registered in onCreate and removed in onDestroy, mark entrance
 * items by typeId and forward message indicators. Both listener callbacks are posted to the main
 * thread through AppMainHandler.
 */
package com.evrirex.parentsmeeting.modules.personals.mine;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.redpoint.DigitRedPointMsgManager;
import com.evrirex.common.redpoint.RedPointObserver;
import com.evrirex.common.redpoint.entity.ObserverData;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.personals.business.PersonalBll;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.CollectNumEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineToolEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2Entity;
import com.evrirex.parentsmeeting.modules.personals.mine.entity.MineV2ItemEntity;
import com.evrirex.parentsmeeting.modules.personals.mine.listener.OnUpdateMineListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class MineV2Manager {

    /**
     * Login state seen at construction or at the last request that found a change; requestRunnable
     * compares it with the current state and clears the model when they differ.
     */
    private boolean loginStatusChange;

    private Context mContext;

    /**
     * Current screen model, written on the pool thread and read by getMineV2Entity and
     * setRedPointData; null means not yet loaded or cleared.
     */
    private MineV2Entity mineV2Entity;

    /**
     * Created lazily on the first call to getAppMineCollections and kept for later calls.
     */
    private PersonalBll personalBll;

    /**
     * May be null; every callback checks it before calling.
     */
    private OnUpdateMineListener onUpdateMineListener;

    public MineV2Entity getMineV2Entity() {
        return mineV2Entity;
    }

    public MineV2Manager(Context context, OnUpdateMineListener onUpdateMineListener) {
        this.mContext = context;
        this.onUpdateMineListener = onUpdateMineListener;
        // Sets the baseline that the first requestRunnable run compares against.
        loginStatusChange = AppBll.getInstance().isAlreadyLogin();
    }

    public void onCreate() {
        // Each registration here is undone in onDestroy by the same key string, so the two methods
        // must stay in step if a key changes.
        DigitRedPointMsgManager.getInstance().addRedPointObserver("-1004", mToolRedPointObserver);
        DigitRedPointMsgManager.getInstance().addRedPointObserver("119", mMsgRedPointObserver);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {
        // Observers are removed by key, not by observer instance.
        DigitRedPointMsgManager.getInstance().removeRedPointObserver("-1004");
        DigitRedPointMsgManager.getInstance().removeRedPointObserver("119");
    }

    public void clearMineData() {
        // The next requestRunnable run sees null and reloads from the cache or the asset before
        // the JSON document is parsed.
        mineV2Entity = null;
    }

    private void updateRedPoint() {
        // When the manager reports isRequest, an update is asked for with both flags false and
        // only the key "1004"; otherwise the manager is asked to notify its observers with the
        // data it already holds.
        if (DigitRedPointMsgManager.getInstance().isRequest()) {
            DigitRedPointMsgManager.getInstance().updateRequest(false, false, new String[]{"1004"});
        } else {
            DigitRedPointMsgManager.getInstance().notifyObserver();
        }
    }

    public void requestMineData() {
        // Work leaves the caller's thread; repeated calls queue separate runs that share the same
        // fields.
        ThreadPoolExecutorUtil.getThreadPoolExecutor().execute(requestRunnable);
    }

    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            boolean isLogin = AppBll.getAppBillInstance().isAlreadyLogin();
            if (loginStatusChange != isLogin) {
                clearMineData();
                // Re-reads the login state rather than reusing isLogin, so the stored value
                // matches the state at the moment of the reset.
                loginStatusChange = AppBll.getAppBillInstance().isAlreadyLogin();
            }
            if (mineV2Entity == null) {
                // cached data first, bundled asset as fallback
                String sp_mine_data_917 = ShareDataManager.getInstance().getString("sp_mine_data_917", "", 2);
                if (TextUtils.isEmpty(sp_mine_data_917)) {
                    sp_mine_data_917 = getJsonStrFromAssets(mContext, "mine_data.json");
                }
                // If both the cache and the asset give nothing (the asset reader returns null on
                // failure), the model stays null and no update is posted, but the JSON document
                // below is still parsed.
                if (!TextUtils.isEmpty(sp_mine_data_917)) {
                    mineV2Entity = JsonUtil.getEntityFromJson(sp_mine_data_917, MineV2Entity.class);
                }
                if (mineV2Entity != null) {
                    updateMineData();
                }
            }
            // Runs on every request, even when a model already exists, so each request replaces
            // the model.
            getAppMineCollections();
        }
    };

    private RedPointObserver mToolRedPointObserver = new RedPointObserver() {
        @Override
        public void onRedPointUpdate(List<ObserverData> dataList) {
            super.onRedPointUpdate(dataList);
            try {
                // Any exception is swallowed, so a failed update leaves the entrance items with
                // their previous red points.
                setRedPointData(dataList);
            } catch (Exception e) {

            }
        }
    };

    private RedPointObserver mMsgRedPointObserver = new RedPointObserver() {
        @Override
        public void onRedPointUpdate(List<ObserverData> dataList) {
            super.onRedPointUpdate(dataList);
            try {
                // The three entries are chosen from the same list by the values 3, 4 and 7 and are
                // declared final so the posted Runnable can capture them.
                final ObserverData messageSmall = DigitRedPointMsgManager.getInstance()
                        .getShowMsgData(dataList, 3);
                final ObserverData messagePoint = DigitRedPointMsgManager.getInstance()
                        .getShowMsgData(dataList, 4);
                final ObserverData messageBubble = DigitRedPointMsgManager.getInstance()
                        .getShowMsgData(dataList, 7);
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onUpdateMineListener != null) {
                            onUpdateMineListener.onMsgRedPoint(messageSmall, messagePoint, messageBubble);
                        }
                    }
                });

            } catch (Exception e) {

            }
        }
    };

    private void getAppMineCollections() {
        // Only created here, on first use.
        if (personalBll == null) {
            personalBll = new PersonalBll(mContext);
        }
        try {
            // The document has two content blocks: templateId 104 with entrance typeIds 105, 106
            // and 109, and templateId 107 with typeIds 112 and 120. Parsing it with JSONObject
            // first means malformed text throws a JSONException, which is caught below and
            // reported.
            String json = "{\n" +
                    "\n" +
                    "    \"award\": [],\n" +
                    "    \"templateType\": 1,\n" +
                    "    \"background\": \"https://editor.cdn-images.example/tailor/resource/backgroundv2-1676458782917.png\",\n" +
                    "    \"userInfoJumpUrl\": \"xeswangxiao://xrsApp?m=personals/editUserInfo&d={\\\"p\\\":{\\\"from\\\":1}}\",\n" +
                    "    \"newUserTitle\": \"\",\n" +
                    "    \"levelIcon\": \"\",\n" +
                    "    \"setting\": {\n" +
                    "        \"isShow\": 1,\n" +
                    "        \"icon\": \"https://editor.cdn-images.example/tailor/resource/iconshezhiv2-1676458782919.png\",\n" +
                    "        \"jumpUrl\": \"xeswangxiao://xrsApp?m=personals/setting\"\n" +
                    "    },\n" +
                    "    \"message\": {\n" +
                    "        \"isShow\": 0,\n" +
                    "        \"icon\": \"https://editor.cdn-images.example/tailor/resource/iconxiaoxiv2-1676458782920.png\",\n" +
                    "        \"jumpUrl\": \"xeswangxiao://xrsApp?m=messageNewCenter&d={\\\"p\\\":{\\\"source\\\":3}}\"\n" +
                    "    },\n" +
                    "    \"growth\": {},\n" +
                    "    \"follow\": {\n" +
                    "        \"isShow\": 1,\n" +
                    "        \"followNum\": 10,\n" +
                    "        \"likeNum\": 0,\n" +
                    "        \"followJumpUrl\": \"xeswangxiao://xrsApp?m=contentcenter/myAttentionList\",\n" +
                    "        \"likeJumpUrl\": \"xeswangxiao://xrsApp?m=personals/mylike\"\n" +
                    "    },\n" +
                    "    \"content\": [{\n" +
                    "        \"entrance\": [{\n" +
                    "            \"typeId\": 105,\n" +
                    "            \"icon\": \"https://wxapp.cdn-images.example/files/icon/suyang/dingdan.png\",\n" +
                    "            \"title\": \"订单\",\n" +
                    "            \"androidJumpUrl\": \"xeswangxiao://xrsApp?m=pcenter/orderList\",\n" +
                    "            \"iOSJumpUrl\": \"xeswangxiao://xrsApp?m=pcenter/orderList\",\n" +
                    "            \"clickBury\": \"me_click_05_01_004\",\n" +
                    "            \"showBury\": \"show_05_01_004\",\n" +
                    "            \"needLogin\": 1\n" +
                    "        }, {\n" +
                    "            \"typeId\": 106,\n" +
                    "            \"icon\": \"https://wxapp.cdn-images.example/files/icon/suyang/kuaidi.png\",\n" +
                    "            \"title\": \"查快递\",\n" +
                    "            \"androidJumpUrl\": \"xeswangxiao://xrsApp?m=pcenter/expressQuery\",\n" +
                    "            \"iOSJumpUrl\": \"xeswangxiao://xrsApp?m=pcenter/expressQuery\",\n" +
                    "            \"clickBury\": \"click_05_01_016\",\n" +
                    "            \"showBury\": \"show_05_01_016\",\n" +
                    "            \"needLogin\": 1\n" +
                    "        }, {\n" +
                    "            \"typeId\": 109,\n" +
                    "            \"icon\": \"https://wxapp.cdn-images.example/files/icon/suyang/gouwuche.png\",\n" +
                    "            \"title\": \"购物车\",\n" +
                    "            \"androidJumpUrl\": \"xeswangxiao://xrsApp?m=shoppingCart/List\",\n" +
                    "            \"iOSJumpUrl\": \"xeswangxiao://xrsApp?m=pcenter/shoppingCartList\",\n" +
                    "            \"clickBury\": \"click_05_01_020\",\n" +
                    "            \"showBury\": \"show_05_01_020\",\n" +
                    "            \"needLogin\": 1\n" +
                    "        }],\n" +
                    "        \"key\": \"navigation\",\n" +
                    "        \"templateId\": 104\n" +
                    "    }, {\n" +
                    "        \"entrance\": [{\n" +
                    "            \"typeId\": 112,\n" +
                    "            \"icon\": \"https://hw.cdn-images.example/incr-mall-admin/2022/05/18/16528481507706.png\",\n" +
                    "            \"title\": \"学习卡\",\n" +
                    "            \"subTitle\": \"查看学习卡\",\n" +
                    "            \"tips\": \"\",\n" +
                    "            \"num\": \"\",\n" +
                    "            \"androidJumpUrl\": \"https://ocenter.learning-site.example/learnCard/?app_blid=10#/CardList\",\n" +
                    "            \"iOSJumpUrl\": \"https://ocenter.learning-site.example/learnCard/?app_blid=10#/CardList\",\n" +
                    "            \"clickBury\": \"me_click_05_01_008\",\n" +
                    "            \"showBury\": \"show_05_01_008\",\n" +
                    "            \"needLogin\": 1\n" +
                    "        }, {\n" +
                    "            \"typeId\": 120,\n" +
                    "            \"icon\": \"https://hw.cdn-images.example/incr-mall-admin/2022/05/18/16528480996443.png\",\n" +
                    "            \"title\": \"礼品卡\",\n" +
                    "            \"subTitle\": \"可用于支付\",\n" +
                    "            \"tips\": \"\",\n" +
                    "            \"num\": \"\",\n" +
                    "            \"androidJumpUrl\": \"https://app.learning-site.example/cardcouponh5/?app_blid=10#/cardcoupon\",\n" +
                    "            \"iOSJumpUrl\": \"https://app.learning-site.example/cardcouponh5/?app_blid=10#/cardcoupon\",\n" +
                    "            \"clickBury\": \"click_05_01_035\",\n" +
                    "            \"showBury\": \"show_05_01_035\",\n" +
                    "            \"needLogin\": 1\n" +
                    "        }],\n" +
                    "        \"key\": \"assets\",\n" +
                    "        \"templateId\": 107\n" +
                    "    }],\n" +
                    "    \"reward\": []\n" +
                    "}\n";
            JSONObject object = new JSONObject(json);
            // The JSONObject is serialized again and mapped onto MineV2Entity, replacing whatever
            // model the cache or asset produced.
            mineV2Entity = JsonUtil.jsonToObject(object.toString(), MineV2Entity.class);
            if (mineV2Entity == null) {
                // A null mapping leaves the field null and skips the red-point refresh, the
                // notification and the cache write.
                return;
            }
            // The red-point refresh is requested before the listener is told, and the cache is
            // written last from the model as it stands at that point.
            updateRedPoint();
            updateMineData();
            saveCacheData();

        } catch (Exception e) {
            // Failures are reported to the crash service and not rethrown, so the pool thread
            // keeps running and any earlier model stays in place.
            XrsCrashReport.postCatchedException(e);
        }
    }

    private void saveCacheData() {
        // Serializing and parsing again yields separate objects, so the trimming below does not
        // change the live model that the screen shows.
        MineV2Entity cloneMineEntity = JsonUtil.getEntityFromJson(JsonUtil.toJson(mineV2Entity), MineV2Entity.class);
        if (cloneMineEntity != null) {

            // Growth and award data are dropped from the cached copy.
            cloneMineEntity.setGrowth(null);

            cloneMineEntity.setAward(null);

            CollectNumEntity follow = cloneMineEntity.getFollow();
            if (follow != null) {
                // Only isShow is carried over, so counts such as the followNum of 10 in the
                // document are not cached.
                CollectNumEntity cloneFollow = new CollectNumEntity();
                cloneFollow.setIsShow(follow.getIsShow());
                cloneMineEntity.setFollow(cloneFollow);
            }

            List<MineV2ItemEntity> toolList = cloneMineEntity.getContent();
            if (toolList != null && toolList.size() > 0) {
                // Removal goes through the iterator because removing inside a for-each loop would
                // throw ConcurrentModificationException.
                Iterator<MineV2ItemEntity> iterator = toolList.iterator();
                while (iterator.hasNext()) {
                    MineV2ItemEntity v = iterator.next();
                    // Null entries are kept. With the document above, block 104 stays and block
                    // 107 is removed, so the cache holds only the navigation entrances 105, 106
                    // and 109.
                    if (v == null || v.getTemplateId() == 104 ||
                            v.getTemplateId() == 105) {
                        // only templates 104 and 105 are cached
                    } else {
                        iterator.remove();
                    }
                }
            }
            // Written under the same key and mode that requestRunnable reads, so the next
            // empty-model load starts from this trimmed copy.
            ShareDataManager.getInstance().put("sp_mine_data_917", JsonUtil.toJson(cloneMineEntity), 2);
        }
    }

    private void updateMineData() {
        // Callers run on the pool thread or on the red-point callback thread, so the listener is
        // always reached through the main handler.
        AppMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onUpdateMineListener != null) {
                    onUpdateMineListener.onUpdate();
                }
            }
        });
    }

    public void setRedPointData(List<ObserverData> logic) {
        // Takes a local copy of the field so a clearMineData or a new model during the loop cannot
        // switch the model being marked halfway through.
        MineV2Entity mineV2Entity = this.mineV2Entity;
        if (mineV2Entity == null) {
            return;
        }
        List<MineV2ItemEntity> mineContentEntityList = mineV2Entity.getContent();
        if (mineContentEntityList == null || mineContentEntityList.size() == 0) {
            return;
        }
        boolean isUpdate = false;
        for (MineV2ItemEntity mineLinearEntity : mineContentEntityList) {
            if (mineLinearEntity == null) {
                continue;
            }
            List<MineToolEntity> menus = mineLinearEntity.getEntrance();
            if (menus == null || menus.size() == 0) {
                continue;
            }

            for (MineToolEntity menu : menus) {
                if (menu == null) {
                    continue;
                }
                // Each item's typeId is turned into a string and matched against functionId; an
                // item with no match gets null. For example, typeId 105 with an old red point of
                // null and a list holding functionId "105" counts as changed and sets isUpdate.
                ObserverData pointNew = getRendPointData(logic, String.valueOf(menu.getTypeId()));
                if (redPointEquals(pointNew, menu.getRedPoint())) {
                    isUpdate = true;
                }
                // Assigned even when unchanged so the item holds the latest ObserverData instance.
                menu.setRedPoint(pointNew);
            }

        }
        if (isUpdate) {
            // Only notifies when at least one item changed, so repeated identical red-point data
            // does not redraw the screen.
            updateMineData();
            XesLog.d("setRedPointData", "setRedPointData");
        }
    }

    // returns true when the two red points differ
    private boolean redPointEquals(ObserverData pointNew, ObserverData oldPoint) {
        if (oldPoint == null && pointNew != null) {
            return true;
        } else if (oldPoint != null && pointNew == null) {
            return true;
        } else if (oldPoint != null && pointNew != null) {
            // Only isShow, showType and unRead are compared; other fields of ObserverData do not
            // count as a change. Two nulls count as equal.
            if (pointNew.isShow != oldPoint.isShow
                    || pointNew.showType != oldPoint.showType
                    || pointNew.unRead != oldPoint.unRead) {
                return true;
            }
        }
        return false;
    }

    private ObserverData getRendPointData(List<ObserverData> data, String functionId) {
        // A null or empty list gives null, which clears the red point of every item.
        if (XesEmptyUtils.isEmpty(data)) {
            return null;
        }
        // The first entry with a matching functionId wins; later duplicates are ignored.
        // TextUtils.equals also handles a null functionId.
        for (ObserverData logicData : data) {
            if (TextUtils.equals(functionId, logicData.functionId)) {
                return logicData;
            }
        }
        return null;
    }

    private String getJsonStrFromAssets(Context context, String name) {
        BufferedReader br = null;
        String json = null;
        try {
            // Lines are joined again with "\n", so every line ending becomes "\n" and a trailing
            // newline is added, which the JSON parser ignores.
            StringBuilder sb = new StringBuilder();
            // If opening the asset throws, br is still null and nothing is closed; once the reader
            // wraps the stream, closing the reader also closes the stream.
            InputStream is = context.getAssets().open(name);
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
            br.close();
            json = sb.toString();
        } catch (Exception e) {
            // A missing asset or a read failure is printed and not rethrown, and json stays null,
            // which requestRunnable treats like empty text.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return json;
    }
}
