/*
 * Reports home page click and show tracking events for card groups, cards, ranking lists and quick
 * navigation entries. Most methods merge the parameter maps carried by an item, or by its title,
 * or by several parameter beans, into one new map. They pass that map to pushClick or pushShow,
 * which send it once for each ID in a comma-separated ID string. The numbered click and show
 * methods instead pass a fixed argument order to BuryUtil, together with the grade and province
 * IDs kept in static fields. Every caller shares those fields, so they must be set through their
 * setters before the numbered methods run, otherwise null is passed.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.live;

import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.UserBll;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.RankItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.TitleContainMoreEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation.QuickNavigationEntity;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 功能描述：首页埋点上报
 * @see BuryParameterBean
 */
@Deprecated
public class HomeListBuryHelper {

    private static final String TAG = HomeListBuryHelper.class.getSimpleName();
    /**
     * Separator for ID strings that name several tracking points; for example, "a,b" reports the
     * same event under both a and b.
     */
    public static final String SPLIT_STR = ",";

    /**
     * 年级id
     */
    private static String homeGradeId;

    /**
     * 省份id
     */
    private static String homeProvinceId;

    /**
     * The value lasts for the whole process and is read by every later numbered click or show call
     * until it is replaced.
     */
    public static void setHomeGradeId(String homeGradeId) {
        HomeListBuryHelper.homeGradeId = homeGradeId;
    }

    public static void setHomeProvinceId(String homeProvinceId) {
        HomeListBuryHelper.homeProvinceId = homeProvinceId;
    }

    /**
     * 卡包click埋点
     */
    public static void clickCardGroup(final TitleContainMoreEntity entity) {
        // A card group with no public parameters sends nothing at all.
        if(entity.getPublicParameter() == null || entity.getPublicParameter().isEmpty()){
            return;
        }

        Map<String, Object> publicParameter = entity.getPublicParameter();

        // The arguments after the string resource fill the event's fields in order, so they must
        // not be reordered. The link is URL-encoded with the single-argument encoder, which uses
        // the platform default charset.
        BuryUtil.click(R.string.click_08_08_003,
                entity.getModuleId(),
                URLEncoder.encode((String) publicParameter.get("link")),
                publicParameter.get("priority"),
                publicParameter.get("module_type"),
                publicParameter.get("page"));
    }



    /**
     * 卡片埋点统一处理
     */
    public static void clickCard(NormalItemList cardItem){
        // Maps are merged from least to most specific: title parameters, then card public
        // parameters, then click parameters. A key in a later map replaces the earlier value, so
        // if both the title map and the click map hold key k, the click value is sent.
        Map<String,Object> totalMap = new HashMap<>();
        if(cardItem.getTitleEntity()!=null && cardItem.getTitleEntity().getPublicParameter()!=null){
            totalMap.putAll(cardItem.getTitleEntity().getPublicParameter());
        }
        if(cardItem.getPublicParameter()!=null){
            totalMap.putAll(cardItem.getPublicParameter());
        }
        if(cardItem.getClickParameter() != null){
            totalMap.putAll(cardItem.getClickParameter());
        }

        pushClick(cardItem.getClickId(),totalMap);
    }

    /**
     * 卡片Batu埋点统一处理
     */
    public static void clickCard(String cardId,BuryParameterBean ... buryParameterBeans){
        // Beans are merged in argument order, each adding its public parameters and then its click
        // parameters, so later beans override earlier ones on shared keys. Null beans are skipped,
        // and an empty argument list sends an empty map.
        Map<String,Object> totalMap = new HashMap<>();

        for(BuryParameterBean it:buryParameterBeans){
            if(it==null){
                continue;
            }
            if(it.getPublicParameter()!=null) {
                totalMap.putAll(it.getPublicParameter());
            }
            if(it.getClickParameter() != null){
                totalMap.putAll(it.getClickParameter());
            }
        }
        pushClick(cardId,totalMap);
    }

    /**
     * Uses the card's own show ID; the two-argument form lets a caller report the same parameters
     * under another ID.
     */
    public static void showCard(NormalItemList cardItem){
        showCard(cardItem.getShowId(),cardItem);
    }

    /**
     * 显示埋点
     */
    public static void showCard(String showId,NormalItemList cardItem){
        Map<String,Object> totalMap = new HashMap<>();
        if(cardItem.getTitleEntity()!=null && cardItem.getTitleEntity().getPublicParameter()!=null){
            totalMap.putAll(cardItem.getTitleEntity().getPublicParameter());
        }
        if(cardItem.getPublicParameter()!=null){
            totalMap.putAll(cardItem.getPublicParameter());
        }
        if(cardItem.getShowParameter() != null){
            totalMap.putAll(cardItem.getShowParameter());
        }

        pushShow(showId,totalMap);
    }

    /**
     * 展示排行榜埋点统一
     */
    public static void showCard(RankItemList cardItem){
        Map totalMap = new HashMap<>();
        if(cardItem.getTitleEntity()!=null && cardItem.getTitleEntity().getPublicParameter()!=null){
            totalMap.putAll(cardItem.getTitleEntity().getPublicParameter());
        }
        if(cardItem.getPublicParameter()!=null){
            totalMap.putAll(cardItem.getPublicParameter());
        }
        if(cardItem.getShowParameter() != null){
            totalMap.putAll(cardItem.getShowParameter());
        }

        // Added after all merges, so it always overrides any p_v value that comes from the item's
        // maps.
        totalMap.put("p_v",3);

        pushShow(cardItem.getShowId(),totalMap);
    }

    public static void showCard(String cardId,BuryParameterBean ... buryParameterBeans){
        Map<String,Object> totalMap = new HashMap<>();

        for(BuryParameterBean it:buryParameterBeans){
            if(it==null){
                continue;
            }
            if(it.getPublicParameter()!=null) {
                totalMap.putAll(it.getPublicParameter());
            }
            if(it.getShowParameter() != null){
                totalMap.putAll(it.getShowParameter());
            }
        }
        pushShow(cardId,totalMap);
    }

    /**
     * The caller's index is zero-based and is reported one-based, so the first entry is sent as 1.
     */
    public static void click0809001(int index, final QuickNavigationEntity.ItemListBean itemListBean) {
        BuryUtil.click(R.string.click_08_09_001, index + 1,
                itemListBean.getItemMsg().getId(),
                itemListBean.getItemMsg().getTitle().getText(),
                UserBll.getInstance().getMyUserInfoEntity().getGradeName(),
                homeGradeId,
                homeProvinceId,
                itemListBean.getLinkOrderIdX(),
                itemListBean.getLinkOrderIdY());
    }

    /**
     * The field order differs from the 08_09 events: the province ID comes first and the item ID
     * last.
     */
    public static void click0842001(int index, final QuickNavigationEntity.ItemListBean itemListBean) {
        BuryUtil.click(R.string.click_08_42_001,
                homeProvinceId,
                UserBll.getInstance().getMyUserInfoEntity().getGradeName(),
                homeGradeId,
                itemListBean.getItemMsg().getTitle().getText(),
                itemListBean.getItemMsg().getId());
    }

    /**
     * Sends the same fields as click0809001, plus the app version code appended as a string.
     */
    public static void show0809001(int index, final QuickNavigationEntity.ItemListBean itemListBean) {
        BuryUtil.show(R.string.show_08_09_001, index + 1,
                itemListBean.getItemMsg().getId(),
                itemListBean.getItemMsg().getTitle().getText(),
                UserBll.getInstance().getMyUserInfoEntity().getGradeName(),
                homeGradeId,
                homeProvinceId,
                itemListBean.getLinkOrderIdX(),
                itemListBean.getLinkOrderIdY(),
                AppUtils.getAppVersionCode(ContextManager.getContext()) + "");
    }




    /***********************************首页快捷栏目统一处理提交****************************************************/

    public static void showHomeQuick(QuickNavigationEntity.ItemListBean itemListBean){
        // An entry without a show ID is logged and dropped before any map is built.
        if(TextUtils.isEmpty(itemListBean.getShowId())){
            XesLog.e("首页球区ID为空");
            return;
        }
        // Only the entry's public parameters are sent; quick navigation show events carry no
        // separate show map here.
        Map<String,Object> totalMap = new HashMap<>();
        if(itemListBean!=null && itemListBean.getPublicParameter() != null){
            totalMap.putAll(itemListBean.getPublicParameter());
        }

        pushShow(itemListBean.getShowId(),totalMap);
    }

    /**
     * 首页快捷栏点击埋点统一
     */
    public static void clickHomeQuick(QuickNavigationEntity.ItemListBean itemListBean){
        // Follows the same pattern as the show path, keyed by the click ID.
        if(TextUtils.isEmpty(itemListBean.getClickId())){
            XesLog.e("首页球区ID为空");
            return;
        }

        Map<String,Object> totalMap = new HashMap<>();
        if(itemListBean!=null && itemListBean.getPublicParameter() != null){
            totalMap.putAll(itemListBean.getPublicParameter());
        }

        pushClick(itemListBean.getClickId(),totalMap);
    }





    /****************************************Batu统计方式*********************************************************/

    private static void pushClick(String clickId,Map<String,Object> totalParams){
        // A null or empty ID string sends nothing. Empty pieces from doubled or trailing commas
        // are skipped, so "a,,b," reports a and b.
        if(!TextUtils.isEmpty(clickId)){
            String [] ids = clickId.split(SPLIT_STR);
            for(String it:ids){
                if(!TextUtils.isEmpty(it)){
                    XrsBury.clickBury4id(it,totalParams);
                }
            }
        }
    }

    /**
     * Show counterpart of pushClick with the same splitting rules; every ID is sent with the same
     * map instance.
     */
    private static void pushShow(String showId,Map<String,Object> totalParams){
        if(!TextUtils.isEmpty(showId)){
            String [] ids = showId.split(SPLIT_STR);
            for(String it:ids){
                if(!TextUtils.isEmpty(it)){
                    XrsBury.showBury4id(it,totalParams);
                }
            }
        }
    }




}
