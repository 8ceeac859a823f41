/*
 * Sends tracking show and click events through XrsBury. Some overloads build the parameter map by
 * merging a bean's public map with its show or click map, and others take a ready map. All of them
 * funnel into pushShow or pushClick, which split a comma-separated id and send one event per
 * non-empty id, each with the same map.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate;

import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.BuryParameterBean;

import java.util.HashMap;
import java.util.Map;

public class SectionBuryHelper {
    public static final String SPLIT_STR =",";
    /**
     * Public parameters are copied first and show parameters second, so on a duplicate key the
     * show value wins; a null bean sends nothing.
     */
    public static void show(BuryParameterBean buryParameterBean)
    {
        Map map=new HashMap();
        if (buryParameterBean!=null)
        {
            if (buryParameterBean.getPublicParameter()!=null)
            {
                map.putAll(buryParameterBean.getPublicParameter());
            }
            if (buryParameterBean.getShowParameter()!=null)
            {
                map.putAll(buryParameterBean.getShowParameter());
            }
            pushShow(buryParameterBean.getShowId(),map);
        }
    }

    /**
     * Writes a 1-based page index into the bean's own show map before sending it: pos 0 gives 1,
     * and otherwise the index is 1 + pos/page with integer division, e.g. pos 5 and page 2 give 1
     * + 2 = 3. The bean and its show map must be non-null, and page must be non-zero whenever pos
     * is not 0.
     */
    public static void show(BuryParameterBean buryParameterBean,int pos,int page)
    {
        int index=0;
        if (pos==0)
        {
            index=1;
        }else {
            index=1;
            index+=(pos/page);
        }
        buryParameterBean.getShowParameter().put("index",""+index);
        pushShow(buryParameterBean.getShowId(),buryParameterBean.getShowParameter());
    }

    public static void show(String showId,BuryParameterBean buryParameterBean)
    {
        pushShow(showId,buryParameterBean.getShowParameter());
    }

    public static void show(String showId, Map showMap)
    {
        pushShow(showId,showMap);
    }

    public static void click(BuryParameterBean buryParameterBean)
    {
        Map map=new HashMap();
        if (buryParameterBean!=null)
        {
            if (buryParameterBean.getPublicParameter()!=null)
            {
                map.putAll(buryParameterBean.getPublicParameter());
            }
            if (buryParameterBean.getClickParameter()!=null)
            {
                map.putAll(buryParameterBean.getClickParameter());
            }
            pushClick(buryParameterBean.getClickId(),map);
        }
    }



    public static void click(String showId,BuryParameterBean buryParameterBean)
    {
        pushClick(showId,buryParameterBean.getClickParameter());
    }

    public static void click(String showId,Map clickMap)
    {
        pushClick(showId,clickMap);
    }

    /**
     * An id of "a,,b" sends two click events, for a and b, both with clickMap; a null or empty id
     * sends none.
     */
    private static void pushClick(String clickId,Map clickMap)
    {
        if (TextUtils.isEmpty(clickId))
        {
            return;
        }
        if (!TextUtils.isEmpty(clickId))
        {
            String[] clickIds= clickId.split(SPLIT_STR);
            for (int i = 0; i < clickIds.length; i++) {
                if (!TextUtils.isEmpty(clickIds[i]))
                {
                    XrsBury.clickBury4id(clickIds[i], clickMap);
                }
            }
        }
    }

    private static void pushShow(String showId,Map showMap)
    {
        if (TextUtils.isEmpty(showId))
        {
            return;
        }
        if (!TextUtils.isEmpty(showId))
        {
            String[] clickIds= showId.split(SPLIT_STR);
            for (int i = 0; i < clickIds.length; i++) {
                if (!TextUtils.isEmpty(clickIds[i]))
                {
                    XrsBury.showBury4id(clickIds[i], showMap);
                }
            }
        }
    }
}
