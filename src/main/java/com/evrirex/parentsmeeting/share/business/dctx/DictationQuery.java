/*
 * Persists a single dictation record as JSON in "saved.txt" inside the app-private "dt" directory.
 * saveLastRecord overwrites the file with RecognizeFlow.jsonString(), and getLastRecord rebuilds a
 * RecognizeFlow from it. hasSavedRecord checks that the stored testid, liveId and student id match
 * the current ones. Only one record is kept, so each save replaces the last.
 */
package com.evrirex.parentsmeeting.share.business.dctx;

import android.content.Context;

import com.evrirex.common.business.UserBll;
import com.evrirex.lib.framework.utils.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class DictationQuery {

    static final String DAT_NAME = "dt";
    static final String DAT_FILE = "saved.txt";

    /**
     * The stored stuId is compared with the user currently held by UserBll; a record saved for
     * another student counts as absent.
     */
    public static boolean hasSavedRecord(Context context, String testId, String liveId) {
        File dir = context.getDir(DAT_NAME, Context.MODE_PRIVATE);
        String filePath = dir.getAbsolutePath() + "/" + DAT_FILE;
        String fileString = DictationFunctions.getFileContent(filePath);
        boolean isValid = false;
        try {
            // A missing file makes getFileContent return null, which fails to parse and lands in
            // the catch, so the result stays false.
            JSONObject jsonObject = new JSONObject(fileString);
            isValid = jsonObject.optString("testid").equals(testId) && jsonObject.optString("liveId").equals(liveId) && jsonObject.optString("stuId").equals(UserBll.getInstance().getMyUserInfoEntity().getStuId());
        } catch (Exception ignored) {
        }

        return isValid;
    }

    /**
     * FileOutputStream truncates the file, so the previous record is replaced, not appended to.
     * Any write error returns false.
     */
    public static boolean saveLastRecord(Context context, RecognizeFlow flow) {
        File dir = context.getDir(DAT_NAME, Context.MODE_PRIVATE);
        String filePath = dir.getAbsolutePath() + "/" + DAT_FILE;

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(filePath);
            String jsonString = flow.jsonString();
            // getBytes() uses the platform default charset, which the reader in getFileContent
            // also uses by default.
            byte[] bytes = jsonString.getBytes();
            outputStream.write(bytes);
        } catch (Exception e) {
            return false;
        } finally {
            CloseUtils.closeIO(outputStream);
        }
        return true;
    }

    public static RecognizeFlow getLastRecord(Context context) {
        File dir = context.getDir(DAT_NAME, Context.MODE_PRIVATE);
        String filePath = dir.getAbsolutePath() + "/" + DAT_FILE;
        String jsonString = DictationFunctions.getFileContent(filePath);
        RecognizeFlow flow;
        try {
            // optString turns missing keys into "", so the rebuilt flow has empty strings where
            // nulls were saved. Unreadable or unparsable content returns null.
            JSONObject jsonObject = new JSONObject(jsonString);
            String testid = jsonObject.optString("testid");
            String liveId = jsonObject.optString("liveId");
            String pagetype = jsonObject.optString("pagetype");
            String counselorId = jsonObject.optString("counselorId");
            String rightAnswer = jsonObject.optString("rightAnswer");
            String stuId = jsonObject.optString("stuId");
            flow = new RecognizeFlow(testid, liveId, pagetype, counselorId, rightAnswer, stuId);
            // These fields are not constructor arguments, so they are set after construction.
            // srcHttpPath is never stored, so it stays null after loading.
            flow.stuAnswer = jsonObject.optString("stuAnswer");
            flow.srcFilePath = jsonObject.optString("srcFilePath");
            flow.ocrFilePath = jsonObject.optString("ocrFilePath");
        } catch (Exception e) {
            flow = null;
        }
        return flow;
    }
}
