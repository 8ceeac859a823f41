/*
 * Builds the entry list for an area picker from a JSON file and looks up a city from GPS
 * coordinates. getCityList calls getAreaText, getCityLst, sortAreaList, initIndexData and
 * initAreaIndexStr in that order inside an XSAsykTask, and passes the three result lists to the
 * caller's callback. getAreaText uses a downloaded copy of area_data.json when one is present.
 * Otherwise it returns the bundled asset and starts a download for later calls. Parsing flattens
 * provinces into one CityEntity list: each dirCitys province becomes a single entry, and each
 * dirTown city is replaced by its towns. getCityByLocation works on its own, formatting
 * coordinates and mapping the HTTP response to LocationCityInfo.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.business;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;
import com.evrirex.common.util.LoadFileCallBack;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.lib.frameutils.file.XesFilePathProvider;
import com.evrirex.lib.framework.utils.XSAsykTask;
import com.evrirex.parentsmeeting.module.fusionlogin.callback.LoginProcessCallback;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.AreaIndexEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.CityEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.LocationCityInfo;
import com.evrirex.parentsmeeting.module.fusionlogin.http.LoginHttpManager;
import com.evrirex.parentsmeeting.module.fusionlogin.utils.OtherUtils;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectBll extends BaseBll {
    /** 直辖市 dir city **/
    private String[] dirCitys = new String[]{"110000", "120000", "500000", "310000"};// 北京 天津 重庆 上海
    /** 省直管县 province directly under the county-level city */
    private String[] dirTown = new String[]{"419000", "429000", "469000", "659000"};
    /**
     * In this class it is used only by getCityByLocation to send the location query.
     */
    private LoginHttpManager mHttpManager;

    /**
     * 构造方法
     *
     * @param context
     */
    public AreaSelectBll(Context context) {
        super(context);

        mHttpManager = new LoginHttpManager(context);
    }

    /**
     * 获取地区列表
     *
     * @param mDataLoadEntityMain 动画
     * @param callBack            数据请求回调
     */
    public void getCityList(final DataLoadEntity mDataLoadEntityMain, final AbstractBusinessDataCallBack callBack) {
        new XSAsykTask() {
            // These fields carry doInBack's results to postTask; success stays false unless a
            // non-empty city list was parsed.
            boolean success = false;
            List<CityEntity> areaList;
            List<AreaIndexEntity> areaIndexEntityList;
            List<String> areaIndexStrList;

            @Override
            public void preTask() {
                postDataLoadEvent(mDataLoadEntityMain.beginLoading());
            }

            @Override
            public void postTask() {
                // The loading state ends with webDataSuccess even when parsing failed; failure
                // reaches the caller only through onDataFail with code 0.
                postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                if (callBack != null) {
                    if (success) {
                        callBack.onDataSucess(areaList, areaIndexEntityList, areaIndexStrList);
                    } else {
                        callBack.onDataFail(0, "地区数据获取失败");
                    }
                }
            }

            @Override
            public void doInBack() {
                String areaJSONStr = getAreaText();
                // Null text (an asset read failure) or empty text (a file read failure) skips all
                // parsing and leaves success false.
                if (!TextUtils.isEmpty(areaJSONStr)) {
                    // getCityLst returns null on malformed JSON; sortAreaList then does nothing,
                    // and the two index helpers return null, so success ends false.
                    areaList = getCityLst(areaJSONStr);
                    // Sorting must come before indexing, because initIndexData groups consecutive
                    // entries by first letter and needs each letter's entries to be contiguous.
                    sortAreaList(areaList);
                    areaIndexEntityList = initIndexData(areaList);
                    areaIndexStrList = initAreaIndexStr(areaIndexEntityList);
                    success = areaList != null && areaList.size() > 0;
                }
            }
        }.execute(true);
    }

    /**
     * Maps the index entries to their letters in the same order, so groups A, B, C give
     * ["A","B","C"]; null or empty input gives null, not an empty list.
     */
    private List<String> initAreaIndexStr(List<AreaIndexEntity> data) {
        List<String> areaIndexStrList = null;
        if (data != null && data.size() > 0) {
            areaIndexStrList = new ArrayList<String>();
            for (int i = 0; i < data.size(); i++) {
                areaIndexStrList.add(data.get(i).getIndexStr());
            }
        }
        return areaIndexStrList;
    }

    /**
     * 初始化标签
     *
     * @param data
     */
    private List<AreaIndexEntity> initIndexData(List<CityEntity> data) {
        // Walks the sorted list and records one AreaIndexEntity per run of entries that share the
        // uppercase first letter of their pinyin, storing the run's first and last positions. A
        // run is written only when the letter changes, one step after it ends, and the run still
        // open at the last element is added there.
        List<AreaIndexEntity> areaIndexEntityList = null;
        if (data != null && data.size() > 0) {
            areaIndexEntityList = new ArrayList<AreaIndexEntity>();
            // oldIndexStr starts empty, so the first element opens a run without closing one.
            String oldIndexStr = "";
            String headStr = "";
            int startIndex = 0;
            for (int i = 0; i < data.size(); i++) {
                CityEntity entity = data.get(i);
                String areaName = "";
                // Town entries are keyed by their own pinyin and other entries by the city pinyin,
                // the same key sortAreaList sorts on.
                if (entity.isDirTown()) {
                    areaName = entity.getTownPronuciation();
                } else {
                    areaName = entity.getCityPronunciation();
                }
                if (!TextUtils.isEmpty(areaName)) {
                    // A name of one character or less leaves headStr unchanged, so that entry
                    // takes the previous entry's letter.
                    if (areaName.length() > 1) {
                        headStr = areaName.substring(0, 1).toUpperCase();
                    }
                }
                if (!oldIndexStr.equals(headStr)) {
                    if (!TextUtils.isEmpty(oldIndexStr)) {
                        AreaIndexEntity areaIndexEntity = new AreaIndexEntity();
                        areaIndexEntity.setIndexStr(oldIndexStr);
                        int endIndex = 0;
                        // Example: letters A, A, B at positions 0 to 2 close the A run when i
                        // reaches 2, giving start 0 and end 1.
                        if (i > 0) {
                            endIndex = i - 1;
                        }
                        areaIndexEntity.setStartIndex(startIndex);
                        areaIndexEntity.setEndIndex(endIndex);
                        areaIndexEntityList.add(areaIndexEntity);
                    }
                    oldIndexStr = headStr;
                    startIndex = i;
                }
                // At the last element the open run is added unless the newest stored group already
                // has this letter; continuing the A, A, B example, B is added with start 2 and end
                // 2.
                if (i == data.size() - 1 && areaIndexEntityList.size() > 0) {
                    if (!areaIndexEntityList.get(areaIndexEntityList.size() - 1).getIndexStr().equals(headStr)) {
                        AreaIndexEntity areaIndexEntity = new AreaIndexEntity();
                        areaIndexEntity.setStartIndex(startIndex);
                        areaIndexEntity.setEndIndex(i);
                        areaIndexEntity.setIndexStr(headStr);
                        areaIndexEntityList.add(areaIndexEntity);
                    }
                }
            }
        }
        return areaIndexEntityList;
    }

    /**
     * 排序
     *
     * @param data
     */
    private void sortAreaList(List<CityEntity> data) {
        // Sorts in place with String.compareTo on the same pinyin key initIndexData uses, so the
        // order follows character codes and is case-sensitive.
        if (data != null && data.size() > 0) {
            Collections.sort(data, new Comparator<CityEntity>() {
                @Override
                public int compare(CityEntity lhs, CityEntity rhs) {
                    // An entry whose city pinyin is empty compares equal to any other entry.
                    if (TextUtils.isEmpty(lhs.getCityPronunciation())) {
                        return 0;
                    }
                    if (TextUtils.isEmpty(rhs.getCityPronunciation())) {
                        return 0;
                    }
                    String l = "";
                    if (lhs.isDirTown()) {
                        l = lhs.getTownPronuciation();
                    } else {
                        l = lhs.getCityPronunciation();
                    }
                    String r = "";
                    if (rhs.isDirTown()) {
                        r = rhs.getTownPronuciation();
                    } else {
                        r = rhs.getCityPronunciation();
                    }
                    return l.compareTo(r);
                }
            });
        }
    }

    /**
     * @param areaTxt
     * @return
     */
    public List<CityEntity> getCityLst(String areaTxt) {
        // Parses a JSON array of provinces, each with id, name, areacode, pinyin and a nested
        // list, into one flat list in input order. Missing string fields become empty strings. Any
        // JSONException, such as a root that is not an array, logs a parse error and returns null
        // rather than a partial list.
        List<CityEntity> cityList = new ArrayList<CityEntity>();
        try {
            JSONArray provinceJsonArr = new JSONArray(areaTxt);
            for (int i = 0; i < provinceJsonArr.length(); i++) {
                JSONObject provinceObj = provinceJsonArr.getJSONObject(i);
                String provinceId = provinceObj.optString("id", "");
                String provinceName = provinceObj.optString("name", "");
                String provinceAreacode = provinceObj.optString("areacode", "");
                String provincePronunciation = provinceObj.optString("pinyin", "");
                boolean isDirCity = isDirCity(provinceAreacode);
                // The province name and pinyin also fill the city fields, so the entry sorts and
                // indexes like a city; only the first child's id and areacode are stored.
                if (isDirCity) {
                    // 直辖市 不显示省 取直辖市下 第一个区
                    CityEntity entity = new CityEntity();
                    entity.setProvinceId(provinceId);
                    entity.setProvinceAreacode(provinceAreacode);
                    entity.setProvinceName(provinceName);
                    entity.setProvincePronunciation(provincePronunciation);
                    entity.setCityName(provinceName);
                    entity.setCityPronunciation(provincePronunciation);
                    entity.setDirCity(true);
                    JSONArray cityJsonArr = provinceObj.optJSONArray("list");
                    // With a missing or empty list, the entry has no city id or areacode but is
                    // still added.
                    if (cityJsonArr != null && cityJsonArr.length() > 0) {
                        JSONObject cityJsonObj = cityJsonArr.getJSONObject(0);
                        String cityId = cityJsonObj.optString("id", "");
                        String cityAreacode = cityJsonObj.optString("areacode", "");
                        entity.setCityId(cityId);
                        entity.setCityAreacode(cityAreacode);
                    }
                    cityList.add(entity);
                } else {
                    JSONArray cityJsonArr = provinceObj.optJSONArray("list");
                    int citySize = 0;
                    if (cityJsonArr != null) {
                        citySize = cityJsonArr.length();
                    }
                    // A province with no list adds no entries.
                    if (citySize > 0) {
                        List<CityEntity> citys = new ArrayList<CityEntity>();
                        for (int j = 0; j < cityJsonArr.length(); j++) {
                            CityEntity entity = new CityEntity();
                            JSONObject cityJsonObj = cityJsonArr.getJSONObject(j);
                            String cityId = cityJsonObj.optString("id", "");
                            String cityName = cityJsonObj.optString("name", "");
                            String cityAreacode = cityJsonObj.optString("areacode", "");
                            String cityPronunciation = cityJsonObj.optString("pinyin", "");
                            boolean isDirTown = isDirTown(cityAreacode);
                            // For these cities, the entity created at the top of the loop is
                            // replaced. Each town gets a new entity holding the province and city
                            // fields plus its own, so a city with no towns adds nothing.
                            if (isDirTown) {
                                JSONArray townJsonArr = cityJsonObj.optJSONArray("list");
                                int townSize = 0;
                                if (townJsonArr != null) {
                                    townSize = townJsonArr.length();
                                }
                                if (townSize > 0) {
                                    List<CityEntity> towns = new ArrayList<CityEntity>();
                                    for (int k = 0; k < townJsonArr.length(); k++) {
                                        entity = new CityEntity();
                                        JSONObject townJsonObj = townJsonArr.getJSONObject(k);
                                        entity.setProvinceId(provinceId);
                                        entity.setProvinceAreacode(provinceAreacode);
                                        entity.setProvinceName(provinceName);
                                        entity.setCityId(cityId);
                                        entity.setCityAreacode(cityAreacode);
                                        entity.setCityName(cityName);
                                        entity.setCityPronunciation(cityPronunciation);
                                        entity.setTownId(townJsonObj.optString("id", ""));
                                        entity.setTownName(townJsonObj.optString("name", ""));
                                        entity.setTownAreacode(townJsonObj.optString("areacode", ""));
                                        entity.setTownPronuciation(townJsonObj.optString("pinyin", ""));
                                        entity.setDirTown(true);
                                        towns.add(entity);
                                    }
                                    citys.addAll(towns);
                                }
                            } else {
                                entity.setProvinceName(provinceName);
                                entity.setProvinceAreacode(provinceAreacode);
                                entity.setProvinceId(provinceId);
                                entity.setCityId(cityId);
                                entity.setCityPronunciation(cityPronunciation);
                                entity.setCityName(cityName);
                                entity.setCityAreacode(cityAreacode);
                                citys.add(entity);
                            }
                        }
                        cityList.addAll(citys);
                    }
                }
            }
        } catch (JSONException e) {
            MobAgent.httpResponseParserError(TAG, "getCityLst", e.getMessage());
            return null;
        }
        return cityList;
    }

    /**
     * 直辖市
     *
     * @param areaCode
     * @return
     */
    private boolean isDirCity(String areaCode) {
        // Exact string match against dirCitys; an empty areacode from optString never matches.
        boolean isTrue = false;
        for (int i = 0; i < dirCitys.length; i++) {
            if (dirCitys[i].equals(areaCode)) {
                isTrue = true;
                break;
            }
        }
        return isTrue;
    }

    /**
     * 省直管县
     *
     * @param areaCode
     * @return
     */
    private boolean isDirTown(String areaCode) {
        // The same exact match as isDirCity, but against dirTown, and applied to city areacodes.
        boolean isTrue = false;
        for (int i = 0; i < dirTown.length; i++) {
            if (dirTown[i].equals(areaCode)) {
                isTrue = true;
                break;
            }
        }
        return isTrue;
    }

    public String getAreaText() {
        // A downloaded file that exists, is non-empty and is not a directory takes priority over
        // the bundled asset.
        String dataPath = XesFilePathProvider.getModulePath("xuesersi/download");
        String path = dataPath + "area_data.json";
        if (isFileExists(path)) {
            return getStringFromFile(path);
        } else {
            // Without a usable local file, the asset text is returned at once and a download is
            // requested so a later call can read the server copy; this call does not wait for the
            // download.
            String areaJSONStr = getStringFromAssets("area_data.json");
            loadServerAreaFile();
            return areaJSONStr;
        }
    }

    private void loadServerAreaFile() {
        // The download descriptor is looked up by file name; if none is registered, nothing is
        // downloaded and the asset stays in use.
        DownLoadFileInfo fileInfo = AppBll.getInstance().getDownLoadFileByFileName("area_data.json");
        if (fileInfo == null) {
            return;
        }
        // All four callbacks have empty bodies, so the progress and outcome of this download are
        // not passed to getCityList's caller.
        LoadFileUtils.loadFileFromServer(mContext, fileInfo, new LoadFileCallBack() {
            @Override
            public void start() {

            }

            @Override
            public void progress(float percent, int position) {

            }

            @Override
            public void success() {

            }

            @Override
            public void fail(int errStatus, String msg) {

            }
        });
    }

    private boolean isFileExists(String path) {
        File dstFile = new File(path);
        // A zero-length file counts as absent, so an empty download falls back to the asset.
        if (!dstFile.exists() || dstFile.length() <= 0 || dstFile.isDirectory()) {
            return false;
        }
        return true;
    }

    /**
     * get json String
     *
     * @param fileName 文件名
     * @return String
     */
    private String getStringFromAssets(String fileName) {
        // Lines are joined with no separator. Returns null when the asset cannot be opened or
        // read, and getCityList treats null like empty text.
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeReader(bufReader);
        }
        return null;
    }

    /**
     * Errors from close are printed and swallowed, so they never replace the value being returned.
     */
    private void closeReader(BufferedReader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns an empty string on any failure, where getStringFromAssets returns null; the
     * InputStreamReader uses the platform default charset.
     */
    private String getStringFromFile(String fileName) {
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(new FileInputStream(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";
            String Result = "";
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeReader(bufReader);
        }
        return "";
    }

    /**
     * 根据经度、纬度获取地址
     *
     * @param longitude 经度
     * @param latitude  纬度
     * @param callBack  回调
     */
    public void getCityByLocation(double longitude, double latitude, final LoginProcessCallback<LocationCityInfo,
            String> callBack) {
        // Both values get six decimal places and are joined latitude first: longitude 116.4 and
        // latitude 39.9 give "39.900000,116.400000". DecimalFormat uses the default locale's
        // symbols.
        DecimalFormat format = new DecimalFormat("0.000000");
        String longitudeStr = format.format(longitude);
        String latitudeStr = format.format(latitude);
        String strLocation = latitudeStr + "," +
                longitudeStr;
        OtherUtils.log("getCityByLocation strLocation: " + strLocation);
        mHttpManager.requestCityInfoByLocation(strLocation, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // A response with no JSON body reports failure with an empty message; otherwise
                // fastjson maps the body onto LocationCityInfo.
                Object jsonObject = responseEntity.getJsonObject();
                if (null != jsonObject) {
                    String json = jsonObject.toString();
                    OtherUtils.log("getCityByLocation :" + json);
                    LocationCityInfo locationCityInfo = JSON.parseObject(json, LocationCityInfo.class);
                    callBack.onSuccess(locationCityInfo);
                } else {
                    callBack.onFailure("");
                }
            }

            // Transport failures pass their own message and server errors pass the response's
            // error message; the caller gets onFailure in both cases.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onFailure(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onFailure(responseEntity.getErrorMsg());
            }
        });
    }
}
