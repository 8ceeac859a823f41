/*
 * Starts a speech assessment from the list of texts passed under the source key. execute copies
 * the list into an array. With no network it reports status 0 to the courseware through
 * netWorkStatus and stops. Otherwise processTranslate joins the texts with | and picks a recording
 * file, and buildEvaluatorParams fills a SpeechParam and hands it to AQManager.startRecognize. Any
 * exception in execute is printed and swallowed, for example when source is not a list.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.command;

import android.text.TextUtils;

import com.garrora.speech.delegate.ResultEntityDelegate;
import com.garrora.speech.delegate.SpeechParam;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.util.LoadFileUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.manager.AQManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.StudyLogUtil;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 开始翻译
 */
public class StartTranslateCommand implements Command {

    /**
     * The cache folder speechAssess is resolved when the instance is built, and processTranslate
     * recreates it if it is missing.
     */
    private final File mDir = LoadFileUtils.geCacheFile(ContextUtil.getContext(), "speechAssess");

    @Override
    public void execute(Map params) {
        if (params == null) {
            return;
        }
        StudyLogUtil.log("纯H5答题器开启测评：" + params);
        try {
            // A value that is not a list makes this cast throw, and the catch below absorbs it.
            List<String> list = (List<String>) params.get("source");
            if (XesEmptyUtils.isNotEmpty(list)) {
                String[] sources = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    sources[i] = list.get(i);
                }
                // The network is checked only after a non-empty source. An empty or missing list
                // therefore neither reports a status nor starts recognition.
                if (!NetWorkHelper.isNetworkAvailable(ContextUtil.getContext())) {
                    netWorkStatus(0);
                    return;
                }
                processTranslate(sources);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an onNetworkStatusChange message to the courseware. Its data field holds the inner
     * object as a string: status 0 gives the text {"status":0}, not a nested object.
     */
    public void netWorkStatus(int type) {
        StudyLogUtil.log("onNetworkStatusChange_" + type);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "onNetworkStatusChange");
            JSONObject dataJson = new JSONObject();
            dataJson.put("status", type);
            jsonObject.put("data", dataJson.toString());
            AQManager.getInstance().transmitToCourseWare(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //开始测评
    private void processTranslate(String[] source) {
        if (!mDir.exists()) {
            mDir.mkdirs();
        }
        boolean isMultStu = false;
        StringBuilder evluatorBuilder = new StringBuilder();
        for (String string : source) {
            // The separator goes before every element except the first, so ["cat","dog"] becomes
            // cat|dog.
            if (evluatorBuilder.length() > 0) {
                evluatorBuilder.append("|");
            }
            evluatorBuilder.append(string);
        }

        // This is reached when the join is empty, for example with a single empty string. It
        // reports code -100 with an empty result instead of recording.
        if (TextUtils.isEmpty(evluatorBuilder.toString())) {
            AQManager.getInstance().onResultProcess(-100, new ResultEntityDelegate());
            return;
        }
        // The file name carries the current millisecond time, so runs in different milliseconds
        // write separate mp3 files.
        File mLocalPath = new File(mDir, "aq_speech" + System.currentTimeMillis() + ".mp3");
        // More than one text switches on multi mode, which sets mult to 1 and core type to 5
        // below.
        if (source.length > 1) {
            isMultStu = true;
        }
        //开始评测
        buildEvaluatorParams(evluatorBuilder.toString(), mLocalPath, isMultStu);
    }

    /**
     * 构建测评参数
     *
     * @param outPutStr
     */
    private void buildEvaluatorParams(String outPutStr, File mLocalPath, boolean isMultStu) {
        SpeechParam speechParam = new SpeechParam();
        speechParam.setGrade_tight("1");
        speechParam.setVad_pause_sec("-1");
        speechParam.setVad_st_sil_sec("-1");

        speechParam.setStrEvaluator(outPutStr);
        if (isMultStu) {
            speechParam.setMult("1");
            speechParam.setEvaluator_core_type("5");
        }

        speechParam.setLocalPath(mLocalPath.getPath());
        speechParam.setEnglish(AQManager.getInstance().isEnglish());
        speechParam.setPinYin(AQManager.getInstance().isPinYin());
        // Pinyin mode uses the PracticePinyin business type, and every other case uses
        // AQiuPractice.
        if (AQManager.getInstance().isPinYin()) {
            speechParam.setBusinessType("PracticePinyin");
        } else {
            speechParam.setBusinessType("AQiuPractice");
        }
        MyUserInfoEntity mUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        // Without user info the student id stays unset, and recognition still starts.
        if (mUserInfoEntity != null) {
            speechParam.setStuId(mUserInfoEntity.getStuId());
        }

        AQManager.getInstance().startRecognize(speechParam);
    }

    @Override
    public String name() {
        return "startTranslate";
    }
}
