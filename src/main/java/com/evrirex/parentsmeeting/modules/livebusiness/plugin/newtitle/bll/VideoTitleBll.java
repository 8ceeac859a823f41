/*
 * Holds the title icon config for video playback as a lazily built singleton. getVideoTitleBl
 * parses a config string once into baseUrl and the static titleEntities. The static
 * getTitleDrawable resolves a title name to a downloaded icon file, or else to a bundled drawable
 * from getPsTitle. Nothing here downloads icons; getIconPath only reports files that are already
 * present.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.bll;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.cyranor.uitls.utils.StringUtils;
import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newtitle.Entity.TitleEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoTitleBll {
    public static VideoTitleBll instance;
    private String baseUrl;

    /**
     * Static and shared by every instance; each successfully parsed config replaces its entries,
     * and clearInstance empties it.
     */
    private static List<TitleEntity> titleEntities = new ArrayList<>();
    private String mInitModuleJsonStr;


    /**
     * Passing "" makes getVideoTitleBl return null without building anything, so this returns an
     * instance only after getVideoTitleBl was called with a non-empty config.
     */
    public static final VideoTitleBll getInstance() {
        if(instance==null){
            getVideoTitleBl("");

        }
        return instance;
    }

    /**
     * Only the first non-empty config builds the instance, and later strings are ignored until
     * clearInstance resets it. Empty or null input returns null even when an instance exists.
     */
    public  static  final VideoTitleBll getVideoTitleBl(String initModuleJsonStr){
        if(TextUtils.isEmpty(initModuleJsonStr)){
            return null;
        }
        if (instance == null) {
            synchronized(VideoTitleBll.class){
                if (instance == null) {
                    instance = new VideoTitleBll(initModuleJsonStr);
                }
            }

        }
        return instance;


    }

    /**
     * Also empties the shared entries, so icon lookups fall back to bundled drawables until a new
     * config is parsed.
     */
    public static void clearInstance(){
        instance=null;
        titleEntities.clear();
    }


    public VideoTitleBll(String initModuleJsonStr){
        mInitModuleJsonStr=initModuleJsonStr;
        initModuleData(mInitModuleJsonStr);
    }
    /**
     * "continueTitle" is read with get, so a missing key throws, is printed, and leaves the
     * previous entries in place. An empty value returns early without clearing. Otherwise the list
     * is cleared before refilling, so entries never mix two configs.
     */
    public void initModuleData(String initModuleJsonStr) {
        if (initModuleJsonStr == null || initModuleJsonStr.isEmpty()) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(initModuleJsonStr);
            baseUrl = jsonObject.optString("continueIconBaseUrl");
            Object continueTitle  = jsonObject.get("continueTitle");
            String jsonTitle = continueTitle.toString();
            if (StringUtils.isEmpty(jsonTitle)) {
                return;
            }
            JSONArray jsonArray = new JSONArray(jsonTitle);
            titleEntities.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                TitleEntity titleEntity = new TitleEntity();
                titleEntity.setIconName(object.optString("icon"));
                titleEntity.setMd5(object.optString("md5"));
                titleEntity.setName(object.optString("name"));
                titleEntities.add(titleEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the shared static list itself, so later parses and clearInstance change what callers
     * hold.
     */
    public  List<TitleEntity> getTitleConfigs() {
        return titleEntities;
    }


    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Falls back to the bundled drawable both when no downloaded file exists and when decoding the
     * file yields null; an unknown name then gives null.
     */
    public static Drawable getTitleDrawable(Context context,String acount) {
        String iconPath = getIconPath(acount);
        if (TextUtils.isEmpty(iconPath)) {
            Resources res = context.getResources();
            int res1=getPsTitle(acount);
           if(res1>0){
               return res.getDrawable(res1);
           }

            return null;
        }
        Bitmap  bitmap = BitmapFactory.decodeFile(iconPath,getBitmapOption(1));
        if(bitmap ==null){
            int res2=getPsTitle(acount);
            return res2>0 ? context.getResources().getDrawable(res2) : null;
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Matches on the exact name, and the first matching entry wins; returns "" when no entry
     * matches or its md5-derived file is absent.
     */
    public  static String getIconPath(String name) {
        if(titleEntities==null){
            return "";
        }
        TitleEntity t = null;
        for(int i=0;i<titleEntities.size();i++){
            if(titleEntities.get(i).getName().equals(name)){
                t=titleEntities.get(i);
                break;
            }
        }
        if(t!=null){
            File file= new File(DownloadFiler.getCorrectDownloaded(t.getMd5()));
            if(!file.exists()){
                return "";
            }else {
                return DownloadFiler.getCorrectDownloaded(t.getMd5());
            }

        }
        return "";
    }

    /**
     * Seven fixed names map to bundled drawables; 0 means no match.
     */
    public static int getPsTitle(String name) {
        int psTitle=0;
        if(name.equals("学萌")){
            psTitle=R.drawable.icon_live_business_new_title_xuemeng;
        }else if(name.equals("学徒")){
            psTitle= R.drawable.icon_live_business_new_title_xuetu;
        }else if(name.equals("学者")){
            psTitle= R.drawable.icon_live_business_new_title_xuezhe;
        }else if(name.equals("荣耀")){
            psTitle= R.drawable.icon_live_business_new_title_rongyao;
        }else if(name.equals("大师")){
            psTitle= R.drawable.icon_live_business_new_title_dashi;
        }else if(name.equals("至尊")){
            psTitle= R.drawable.icon_live_business_new_title_zhizun;
        }else if(name.equals("未来星")){
            psTitle= R.drawable.icon_live_business_new_title_weilaixing;
        }
        return   psTitle;

    }


    /**
     * Same options as NewTitleBll's helper, but without requesting a garbage collection first.
     */
    private static  BitmapFactory.Options getBitmapOption(int inSampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

}
