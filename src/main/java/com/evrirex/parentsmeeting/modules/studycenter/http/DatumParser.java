/*
 * Converts datum JSON from study-center responses into DatumEntity lists. getDatumListParser reads
 * the datumList array of a response's JSON object, treats folders and files differently, and keeps
 * only entries with a title. parseMaterial maps a material array to type-4 entities, and science
 * (subjectId 3) differs from other subjects only in which key supplies the path. Both methods
 * return a list, possibly empty, never null.
 */
package com.evrirex.parentsmeeting.modules.studycenter.http;

import android.text.TextUtils;

import com.evrirex.common.entity.DatumEntity;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析资料的封装类
 */
public class DatumParser {


    /**
     * 获取数据
     *
     * @param responseEntity
     * @return
     */
    public List<DatumEntity> getDatumListParser(ResponseEntity responseEntity) {

        List<DatumEntity> listMoniList = null;
        try {

            // The list is created before any parsing, so after an exception the catch below still
            // returns the entries parsed so far rather than null.
            listMoniList = new ArrayList<DatumEntity>();

            // The cast expects getJsonObject to hold a JSONObject; a cast failure or null lands in
            // the catch below.
            JSONObject jsonObject = (JSONObject) responseEntity
                    .getJsonObject();

            JSONArray datum_list = jsonObject.optJSONArray("datumList");
            // A missing datumList yields an empty list.
            if (datum_list == null) {
                return listMoniList;
            }
            for (int i = 0; i < datum_list.length(); i++) {

                DatumEntity entity = new DatumEntity();

                JSONObject jsonObject1 = datum_list.getJSONObject(i);
                String type = jsonObject1.optString("datum_type");
                // datum_type arrives as a string; an empty one leaves the entity's default type,
                // while non-numeric text throws NumberFormatException, which ends the whole loop
                // through the outer catch.
                if (!TextUtils.isEmpty(type)) {
                    entity.setDatumType(Integer.parseInt(type));
                }

                // is_folder defaults to 0 when absent, so such entries are handled as files.
                int isfloder = jsonObject1.optInt("is_folder");

                entity.setIsFolder(isfloder);

                entity.setDatumCreateTime(jsonObject1
                        .optString("create_time"));
                if (isfloder == 0) {
                    // 非文件夹
                    entity.setDatumTitle(jsonObject1.optString("title"));
                } else {
                    // 是文件夹
                    entity.setDatumTitle(jsonObject1.optString("folder_name"));
                    if (!TextUtils.isEmpty(jsonObject1.optString("last_upload"))) {

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                        // last_upload is in seconds, and multiplying by 1000 gives the
                        // milliseconds Date expects, e.g. 1500000000 becomes 1500000000000; the
                        // result replaces create_time, formatted as yyyy-MM-dd HH:mm in the
                        // device's default time zone.
                        entity.setDatumCreateTime(format.format(new Date(jsonObject1.optLong("last_upload") * 1000)));
                    }
                }
                // Entries whose title (folder_name for folders) is empty are dropped.
                if (!TextUtils.isEmpty(entity.getDatumTitle())) {
                    // Size and unit are joined with no separator, e.g. "12" and "MB" give "12MB".
                    entity.setDatumSize(jsonObject1.optString("size")
                            + jsonObject1.optString("unit"));

                    entity.setDatumPath(jsonObject1.optString("path"));
                    int top = jsonObject1.optInt("is_top");
                    // is_top is inverted: 1 stores 0, and any other value, including a missing
                    // field, stores 1.
                    entity.setDatumIsTop(top == 1 ? 0 : 1);


                    entity.setDatumId(jsonObject1.optString("id"));
                    entity.setDatumTime(jsonObject1.optString("time"));
                    entity.setDatumNickname(jsonObject1.optString("nickname"));

                    listMoniList.add(entity);
                }
            }

        } catch (Exception e) {
            // Parse failures are reported through MobAgent with the class name, the method name
            // and the exception message.
            MobAgent.httpResponseParserError("DatumParser", "getDatumListParser", e.getMessage());
        }
        return listMoniList;
    }


    public List<DatumEntity> parseMaterial(int subjectId, JSONArray array) {
        List<DatumEntity> list = new ArrayList<>();
        // Both branches build the same entity except for the path key: downloadurl for subjectId 3
        // and url otherwise.
        if (subjectId == 3) {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // The try is per element, so a bad element is skipped and printed while the
                    // remaining elements are still parsed.
                    try {
                        JSONObject jsonObject = array.getJSONObject(i);
                        DatumEntity entity = new DatumEntity();
                        // Every material entity gets datum type 4 and takes its create time from
                        // deadtime.
                        entity.setDatumType(4);
                        entity.setDatumId(jsonObject.optString("hdId"));
                        entity.setDatumTitle(jsonObject.optString("title"));
                        entity.setDatumCreateTime(jsonObject.optString("deadtime"));
                        entity.setDatumPath(jsonObject.optString("downloadurl"));
                        list.add(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            if (array != null) {
                for (int j = 0; j < array.length(); j++) {
                    try {
                        JSONObject jsonObject = array.getJSONObject(j);
                        DatumEntity entity = new DatumEntity();
                        entity.setDatumType(4);
                        entity.setDatumId(jsonObject.optString("hdId"));
                        entity.setDatumTitle(jsonObject.optString("title"));
                        entity.setDatumCreateTime(jsonObject.optString("deadtime"));
                        entity.setDatumPath(jsonObject.optString("url"));
                        list.add(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return list;
    }
}
