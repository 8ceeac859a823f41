package com.evrirex.parentsmeeting.modules.personals.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.parentsmeeting.modules.personals.entity.EngLishNameEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The English names the student can pick, read from the bundled file
 * assets/personals/english_names.json ({"boy": [...], "girl": [...]}). Sex 1 gets the boys'
 * names, 2 the girls', any other value both.
 */
public class EnglishNameBll extends BaseBll {
    private static final String NAMES_FILE = "personals/english_names.json";

    public EnglishNameBll(Context context) {
        super(context);
    }

    /**
     * Hands the callback the names sorted A to Z. The first name of each initial carries that
     * letter in wordIndex; every name carries in indexPostion the position of its letter in the
     * index bar (listIndex: 0 "推荐", 1 "A" ... 26 "Z"). Each letter of listIndex gets the row
     * where its names start, counting the recommendation row the page puts first. A file that
     * cannot be read gives an empty list.
     */
    public void getNameList(List<EngLishNameEntity> listIndex, int sex, AbstractBusinessDataCallBack callBack) {
        List<String> names = readNames(sex);
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        List<EngLishNameEntity> result = new ArrayList<>();
        String lastLetter = "";
        for (String name : names) {
            String letter = name.substring(0, 1).toUpperCase(Locale.ENGLISH);
            int indexPosition = findIndex(listIndex, letter);
            EngLishNameEntity entity = new EngLishNameEntity();
            entity.setName(name);
            entity.setAudioPath("");
            entity.setIndexPostion(Math.max(indexPosition, 0));
            if (!letter.equals(lastLetter)) {
                entity.setWordIndex(letter);
                if (indexPosition >= 0) {
                    // +1: the recommendation row is inserted at the top of the list.
                    listIndex.get(indexPosition).setIndexPostion(result.size() + 1);
                }
                lastLetter = letter;
            }
            result.add(entity);
        }
        if (callBack != null) {
            callBack.onDataSucess(result);
        }
    }

    private int findIndex(List<EngLishNameEntity> listIndex, String letter) {
        if (listIndex == null) {
            return -1;
        }
        for (int i = 0; i < listIndex.size(); i++) {
            if (letter.equals(listIndex.get(i).getWordIndex())) {
                return i;
            }
        }
        return -1;
    }

    private List<String> readNames(int sex) {
        List<String> names = new ArrayList<>();
        try (InputStream in = mContext.getAssets().open(NAMES_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONObject jsonObject = new JSONObject(out.toString("UTF-8"));
            if (sex != 2) {
                addAll(names, jsonObject.optJSONArray("boy"));
            }
            if (sex != 1) {
                addAll(names, jsonObject.optJSONArray("girl"));
            }
        } catch (Exception e) {
            logger.e("readNames", e);
        }
        return names;
    }

    private void addAll(List<String> names, JSONArray array) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            String name = array.optString(i);
            if (!name.isEmpty()) {
                names.add(name);
            }
        }
    }
}
