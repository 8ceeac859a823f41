/*
 * Picks the image shown for a streak of consecutive correct answers, and the message text for that
 * streak. getRightLabel hands off to getPsRightLabelDrawable, which asks the CorrectBll singleton
 * for a label file path. If that path is non-empty, it decodes the file into a BitmapDrawable.
 * Otherwise it maps an icon name from CorrectBll to a bundled drawable through getPsRightLabel,
 * unless the continue-support flag is 3. The height getters only forward to CorrectBll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.correct.bll.CorrectBll;

public class AchieveLabelUtil {

    public static Drawable getRightLabel(Context context,int continueCount){
        return getPsRightLabelDrawable(context, continueCount);
    }

    /**
     * Calls equals on defauleicon, so a null name throws. A return of 0 means no label. For
     * example, "9.png" with continueCount 9 gives the king resource, but "9.png" with
     * continueCount 1 gives 0.
     */
    public static int getPsRightLabel(String defauleicon, int continueCount) {
        int resid = 0;
        if (defauleicon.equals("2.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_2;
        } else if (defauleicon.equals("3.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_3;
        } else if (defauleicon.equals("4.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_4;
        } else if (defauleicon.equals("5.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_5;
        } else if (defauleicon.equals("6.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_6;
        } else if (defauleicon.equals("7.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_7;
        } else if (defauleicon.equals("8.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_8;
        } else if (defauleicon.equals("king.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_king;
        } else if (defauleicon.equals("top.png")) {
            resid = R.drawable.icon_live_business_ps_contiright_top;
        }
        // Unknown icon name: fall back to the king label for streaks above one
        if (resid == 0) {
            if (continueCount > 1) {
                resid = R.drawable.icon_live_business_ps_contiright_king;
            }
        }

        return resid;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. For example, with an empty path and
     * continueSupport 2, the icon name is mapped to a resource id. An id of 0 leaves the result
     * null.
     */
    public static Drawable getPsRightLabelDrawable(Context context,int continueCount) {
        String rightLabel = CorrectBll.getInstance().getPsRightLabel(continueCount);
        int continueSupport = CorrectBll.getInstance().getContinueSupport();
        if(TextUtils.isEmpty(rightLabel)){
            if (continueSupport == 3) {
                return null;
            }

            Resources resources = context.getResources();
            Drawable drawable = null;
            int label = getPsRightLabel(CorrectBll.getInstance().getPsRightIconName(continueCount), continueCount);
            if(label > 0){
                drawable = resources.getDrawable(label);
            }
            return drawable;
        }else{
            // decodeFile returns null for a path it cannot decode. In that case the returned
            // drawable holds no bitmap instead of being null itself.
            Bitmap bm = BitmapFactory.decodeFile(rightLabel, getBitmapOption(1));
            return  new BitmapDrawable(context.getResources(), bm);
        }
    }

    /**
     * The context argument is not read here or in getRankIconHeightInfo; both values come from
     * CorrectBll.
     */
    public static int getIconHeightInfo(Context context) {
        return CorrectBll.getInstance().getIconHeightInfo();
    }

    public static int getRankIconHeightInfo(Context context) {
        return CorrectBll.getInstance().getRankIconHeightInfo();
    }

    /**
     * Requests a garbage collection on every call, then builds fresh options. An inSampleSize of 1
     * decodes at full size, while 2 would halve each dimension.
     */
    private static BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Counts 2 through 8 produce an "N连" title message, 9 produces the "王者" title, and anything 10
     * or above produces "冲顶". Counts below 2, including zero and negatives, return null, so
     * callers must check.
     */
    public static String getRightLabelMsg(int count){
        if(count == 2){
            return "你已经连续做对2道题，获得\"2连\"称号~";
        }else if(count == 3){
            return "你已经连续做对3道题，获得\"3连\"称号~";
        }else if(count == 4){
            return "你已经连续做对4道题，获得\"4连\"称号~";
        }else if(count == 5){
            return "你已经连续做对5道题，获得\"5连\"称号~";
        }else if(count == 6){
            return "你已经连续做对6道题，获得\"6连\"称号~";
        }else if(count == 7){
            return "你已经连续做对7道题，获得\"7连\"称号~";
        }else if(count == 8){
            return "你已经连续做对8道题，获得\"8连\"称号~";
        }else if(count == 9){
            return "你已经连续做对9道题，获得\"王者\"称号~";
        }else if(count >= 10){
            return "你已经连续做对超过10道题了，获得\"冲顶\"称号~";
        }
        return null;
    }
}
