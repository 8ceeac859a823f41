/*
 * Business layer for the English morning-read screens: each network method posts a loading event
 * through the given DataLoadEntity, builds an HttpCallBack and passes it to the HTTP manager along
 * with the ids. On success, fetch methods run the response through the parser and hand the
 * resulting entity to the caller's callback, while network failures and server errors only show a
 * toast. Upload methods end the loading state themselves and report the outcome through the
 * caller's callback. The remaining methods store reading progress, word colours and read materials
 * in the inherited mShareDataManager, under keys made by concatenating the ids. They also turn
 * speech-scoring results into word lists, serialize answers with fastjson and delete local
 * recordings.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.bussiness;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.englishmorningread.callback.EnglishMorReadAbstractBusinessDataCallBack;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EnglishMorningReadConfig;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EngMorReadHearEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishMorningReadAnswerEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadListEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadPagerInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctHelpEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctListEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctResultPagerInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadRctUploadEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.EnglishReadTaskEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.MaterialInfoEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.entity.TestWordEntity;
import com.evrirex.parentsmeeting.modules.englishmorningread.http.EnglishMorningReadHttpManager;
import com.evrirex.parentsmeeting.modules.englishmorningread.http.EnglishMorningReadHttpParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every request goes through the single manager and parser created in the constructor; loading
 * events and local storage come from BaseBll.
 */
public class EnglishMorningReadBll extends BaseBll {

    /**
     * 英语晨读的http交互类
     */
    private EnglishMorningReadHttpManager mEnglishMorningReadHttpManager;
    /**
     * Converts each ResponseEntity into the entity type that matches its request; all fetch
     * callbacks share it.
     */
    private EnglishMorningReadHttpParser mEnglishMorningReadHttpParser;

    /**
     * The context goes both to BaseBll and to the HTTP manager; both helpers are created once here
     * and reused by every request this instance makes.
     */
    public EnglishMorningReadBll(Context context) {
        super(context);
        mEnglishMorningReadHttpManager = new EnglishMorningReadHttpManager(context);
        mEnglishMorningReadHttpParser = new EnglishMorningReadHttpParser();
    }

    /**
     * Fetches the task list for a course, plan, task and student and delivers an
     * EnglishReadListEntity. The caller's callback is reached only on a non-empty success;
     * failures and server errors end in a toast and never call it.
     */
    public void getEnglishMorningReadHttpManager(final DataLoadEntity mDataLoadEntityMain,
                                                 String courseId, String planId, String taskId,
                                                 String stuId, AbstractBusinessDataCallBack bllCallBack) {
        // Loading begins before the request is sent, and the same DataLoadEntity is handed to the
        // HttpCallBack so both work on one loading state.
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                EnglishReadListEntity mEnglishReadListEntity = mEnglishMorningReadHttpParser.englishReadListParser(responseEntity);
                // isEmpty, inherited from BaseBll, decides whether the parsed entity counts as
                // data; when it does not, the caller's callback is skipped.
                if (!isEmpty(mEnglishReadListEntity, mDataLoadEntityMain)) {
                    bllCallBack.onDataSucess(mEnglishReadListEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // The failure message is only shown to the user; no result reaches bllCallBack.
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        };
        mEnglishMorningReadHttpManager.getEnglishMorningReadInfo(courseId, planId, taskId, stuId, callBack);

    }

    /**
     * Same flow as the task-list fetch, but for the recitation list, which is parsed into an
     * EnglishReadRctListEntity.
     */
    public void getEnglishMorningReadRctListHttpManager(final DataLoadEntity mDataLoadEntityMain,
                                                        String courseId, String planId, String taskId,
                                                        String stuId, AbstractBusinessDataCallBack bllCallBack) {
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                EnglishReadRctListEntity mEnglishReadRctListEntity = mEnglishMorningReadHttpParser.englishReadRctListParser(responseEntity);
                if (!isEmpty(mEnglishReadRctListEntity, mDataLoadEntityMain)) {
                    bllCallBack.onDataSucess(mEnglishReadRctListEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        };
        mEnglishMorningReadHttpManager.getEnglishMorningReadRctListInfo(courseId,
                planId, taskId, stuId, callBack);

    }

    /**
     * Fetches recitation help, needing only course and task ids; success is also logged through
     * the inherited logger before parsing.
     */
    public void getEnglishMorningReadRctHelpHttpManager(final DataLoadEntity mDataLoadEntityMain,
                                                        String courseId, String taskId, final AbstractBusinessDataCallBack bllCallBack) {
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                EnglishMorningReadBll.this.logger.e("onPmSuccess");
                EnglishReadRctHelpEntity mEnglishReadRctHelpEntity = mEnglishMorningReadHttpParser.englishReadRctHelpParser(responseEntity);
                if (!isEmpty(mEnglishReadRctHelpEntity, mDataLoadEntityMain)) {
                    bllCallBack.onDataSucess(mEnglishReadRctHelpEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        };
        mEnglishMorningReadHttpManager.getEnglishMorningReadRctHelpInfo(courseId, taskId, callBack);

    }

    /**
     * Fetches listening detail by course id alone; as in the other fetches, failures only toast
     * and the callback receives only a non-empty EngMorReadHearEntity.
     */
    public void getEnglishMorningReadHearDetailHttpManager(final DataLoadEntity mDataLoadEntityMain,
                                                           String courseId, final AbstractBusinessDataCallBack
                                                                   abstractBusinessDataCallBack) {
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                EngMorReadHearEntity mEngMorReadHearEntity = mEnglishMorningReadHttpParser.englishReadRctHearParser
                        (responseEntity);
                if (!isEmpty(mEngMorReadHearEntity, mDataLoadEntityMain)) {
                    abstractBusinessDataCallBack.onDataSucess(mEngMorReadHearEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        };
        mEnglishMorningReadHttpManager.getEnglishMorningReadHearHelpInfo(courseId, callBack);

    }


    /**
     * Fetches one page's task detail, which also needs the class id. It is parsed into an
     * EnglishReadPagerInfoEntity, the same type that the page-result fetch returns.
     */
    public void getEnglishMorningReadTaskDetailHttpManager(final DataLoadEntity mDataLoadEntityMain,
                                                           String courseId, String planId, String taskId,
                                                           String stuId, String classId, AbstractBusinessDataCallBack bllCallBack) {
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                EnglishReadPagerInfoEntity mEnglishReadPagerInfoEntity = mEnglishMorningReadHttpParser.englishReadPageInfoParser(responseEntity);
                if (!isEmpty(mEnglishReadPagerInfoEntity, mDataLoadEntityMain)) {
                    bllCallBack.onDataSucess(mEnglishReadPagerInfoEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        };
        mEnglishMorningReadHttpManager.getEnglishMorningReadTaskDetail(courseId, planId, taskId, stuId, classId,
                callBack);
    }

    /**
     * Batch upload of read answers, with no loading event. Each usable answer is copied into an
     * EnglishMorningReadAnswerEntity, its word scores go in as a JSON string, and the list is
     * serialized into one record string. Score and speak time are aggregated and sent with it.
     * Unlike the other upload overload, bllCallBack may be null here.
     */
    public void uploadEnglishMorningReadPageHttpManager(String courseId, String planId, String taskId, String stuId,
                                                        String classId, List<MaterialInfoEntity> answerList, final AbstractBusinessDataCallBack bllCallBack) {
        List<EnglishMorningReadAnswerEntity> mEnglishMorningReadAnswerList = new ArrayList<>();
        int score = 0;
        long speakTime = 0;
        for (int i = 0; i < answerList.size(); i++) {
            MaterialInfoEntity mEnglishReadAnswer = answerList.get(i);
            // Entries that are null or have no cloud audio URL are left out of both the record
            // list and the score and time sums.
            if (mEnglishReadAnswer != null && mEnglishReadAnswer.getCloudAudioUrl() != null) {
                EnglishMorningReadAnswerEntity mEnglishMorningReadAnswerEntity = new
                        EnglishMorningReadAnswerEntity();
                mEnglishMorningReadAnswerEntity.setTestId(mEnglishReadAnswer.getTestId());
                mEnglishMorningReadAnswerEntity.setMaterialId(mEnglishReadAnswer.getMaterialId());
                mEnglishMorningReadAnswerEntity.setSequence(mEnglishReadAnswer.getSequence());
                mEnglishMorningReadAnswerEntity.setScore(mEnglishReadAnswer.getScore());
                mEnglishMorningReadAnswerEntity.setSpeakTime(mEnglishReadAnswer.getSpeakTime());
                mEnglishMorningReadAnswerEntity.setStem(mEnglishReadAnswer.getStem());
                mEnglishMorningReadAnswerEntity.setAnswerCount(mEnglishReadAnswer.getAnswerCount());
                mEnglishMorningReadAnswerEntity.setAnalytic(mEnglishReadAnswer.getAnalytic());
                // The per-word detail is stored as a JSON string inside the answer, so it is
                // serialized twice: once here and again within recordString.
                String data = wordTestJsonArray(mEnglishReadAnswer);
                mEnglishMorningReadAnswerEntity.setDetail(data);
                mEnglishMorningReadAnswerEntity.setAudio(mEnglishReadAnswer.getCloudAudioUrl());
                mEnglishMorningReadAnswerList.add(mEnglishMorningReadAnswerEntity);
                // Speak times are summed in the units they are stored in, without the division by
                // 1000 that getTotalSpeakTime applies.
                score += mEnglishReadAnswer.getScore();
                speakTime += mEnglishReadAnswer.getSpeakTime();
            }
        }
        // The divisor is answerList.size(), which also counts the skipped entries. For example,
        // kept scores 90 and 70 in a list of three give 160 / 3 = 53 after integer division.
        score = score / answerList.size();
        // WriteMapNullValue keeps null fields in the output as explicit nulls, so every answer
        // object carries the same keys.
        String recordString = JSON.toJSONString(mEnglishMorningReadAnswerList, SerializerFeature.WriteMapNullValue);

        // Failures report -1 with the fixed texts "onPmFailure" or "onPmError" rather than the
        // server's message.
        HttpCallBack callBack = new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                EngMorReadConstant.logger.i("print_topScore_submit success ");
                if (null != bllCallBack) {
                    bllCallBack.onDataSucess(responseEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                if (null != bllCallBack) {
                    bllCallBack.onDataFail(-1, "onPmFailure");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                if (null != bllCallBack) {
                    bllCallBack.onDataFail(-1, "onPmError");
                }
            }
        };
        mEnglishMorningReadHttpManager.AllUpLoadEnglishMorningReadTaskDetail(courseId, stuId,
                planId, taskId, recordString, classId, score, speakTime, callBack);
    }

    /**
     * Single-recording upload: the score, spend time and audio reference are already computed by
     * the caller. bllCallBack is called on every path without a null check, so it must be
     * non-null.
     */
    public void uploadEnglishMorningReadPageHttpManager(DataLoadEntity mDataLoadEntityMain,
                                                        String courseId, String planId, String taskId, String stuId,
                                                        String classId, int score, long spendTime, String audio, final AbstractBusinessDataCallBack bllCallBack) {
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Success carries no data. Failures and errors report -1 with their message. Each
                // ends the loading state begun above.
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                bllCallBack.onDataSucess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                bllCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                bllCallBack.onDataFail(-1, responseEntity.getErrorMsg());
            }
        };
        mEnglishMorningReadHttpManager.upLoadEnglishMorningReadTaskDetail(courseId, stuId,
                planId, taskId, classId, score, spendTime, audio, callBack);
    }


    /**
     * Uploads completion of a listening task, with its spend time. Network failures report -1,
     * while server errors go to onPmError with the server status, so the caller can tell the two
     * apart.
     */
    public void uploadEnglishMorningReadListenPageHttpManager(final DataLoadEntity mDataLoadEntityMain,
                                                              String courseId, String planId, String taskId, String stuId,
                                                              long spendTime,
                                                              final EnglishMorReadAbstractBusinessDataCallBack bllCallBack) {
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                EngMorReadConstant.logger.i("onPmSuccess EventBus");
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                bllCallBack.onDataSucess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                EngMorReadConstant.logger.i("onPmFailure " + msg);
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                bllCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // The status and message are logged together before loading ends, because only the
                // callback sees them afterwards.
                EngMorReadConstant.logger.i("onPmError " + responseEntity.getmStatus() + ":" + responseEntity.getErrorMsg());
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                bllCallBack.onPmError(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        };
        mEnglishMorningReadHttpManager.upLoadEnglishMorningReadListenDetail(courseId, planId,
                taskId, stuId, spendTime, callBack);
    }

    /**
     * Uploads a recitation result. The upload entity is serialized to JSON before the request, and
     * the token is sent along with the ids. Loading ends on every path, and the callback is
     * null-checked. On network failure, the code passed to onDataFail is the throwable's hash code
     * rather than a fixed value.
     */
    public void UploadEnglishMorningReadRctPageHttpManager(final DataLoadEntity mDataLoadEntityMain, String
            courseId, String planId, String taskId, String stuId,
                                                           String classId, String token, EnglishReadRctUploadEntity mEnglishReadRctUploadEntity,
                                                           final EnglishMorReadAbstractBusinessDataCallBack bllCallBack) {
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        // Serializing up front lets the exact string that is sent also be logged on the next line.
        final String results = taskInfoJsonArray(mEnglishReadRctUploadEntity, taskId, stuId, classId);
        EngMorReadConstant.logger.i("背诵提交 results = " + results);
        HttpCallBack callBack = new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                EngMorReadConstant.logger.i("onPmSuccess背诵" + responseEntity.getErrorMsg());
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                if (null != bllCallBack) {
                    bllCallBack.onDataSucess();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                EngMorReadConstant.logger.i("onPmFailure背诵" + msg);
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                if (null != bllCallBack) {
                    bllCallBack.onDataFail(error.hashCode(), msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                EngMorReadConstant.logger.i("onPmError背诵" + responseEntity.getErrorMsg());
                BaseBll.postDataLoadEvent(mDataLoadEntityMain.webDataSuccess());
                if (null != bllCallBack) {
                    bllCallBack.onPmError(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        };
        mEnglishMorningReadHttpManager.UpLoadEnglishMorningReadTaskDetail(courseId, planId,
                taskId, stuId, classId, token
                , results, callBack);
    }

    /**
     * Fetches the recitation result page for a student with a token and delivers an
     * EnglishReadRctResultPagerInfoEntity only when it is non-empty.
     */
    public void getEnglishMorningReadRctResultHttpManager(final DataLoadEntity mDataLoadEntityMain,
                                                          String courseId, String planId, String taskId,
                                                          String stuId, String token, final AbstractBusinessDataCallBack bllCallBack) {
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                EnglishReadRctResultPagerInfoEntity mEnglishReadRctResultPagerInfoEntity = mEnglishMorningReadHttpParser
                        .englishReadRctResultParser(responseEntity);
                if (!isEmpty(mEnglishReadRctResultPagerInfoEntity, mDataLoadEntityMain)) {
                    bllCallBack.onDataSucess(mEnglishReadRctResultPagerInfoEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Unlike the other fetches, the server-error toast also shows the response status
                // after the message.
                XesToastUtils.showToast(responseEntity.getErrorMsg() + " getmStatus = " + responseEntity.getmStatus());
            }
        };
        mEnglishMorningReadHttpManager.getEnglishMorningReadRct(courseId, planId, taskId,
                stuId, token, callBack);
    }

    /**
     * 获取页任务结果
     */
    public void getEnglishMorningReadResultHttpManager(boolean refrsh, final DataLoadEntity mDataLoadEntityMain,
                                                       String courseId, String planId, String taskId,
                                                       String stuId, String token, final AbstractBusinessDataCallBack bllCallBack) {
        // The refrsh flag is passed unchanged to the manager; this method does not read it. The
        // response is parsed by englishReadPageResultInfoParser.
        postDataLoadEvent(mDataLoadEntityMain.beginLoading());
        HttpCallBack callBack = new HttpCallBack(mDataLoadEntityMain) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                EnglishReadPagerInfoEntity englishReadPageResultInfoParser = mEnglishMorningReadHttpParser
                        .englishReadPageResultInfoParser(responseEntity);
                if (!isEmpty(englishReadPageResultInfoParser, mDataLoadEntityMain)) {
                    bllCallBack.onDataSucess(englishReadPageResultInfoParser);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(responseEntity.getErrorMsg());
            }
        };
        mEnglishMorningReadHttpManager.getEnglishMorningReadTaskResult(refrsh, courseId, planId, taskId,
                stuId, token, callBack);
    }

    /**
     * 保存用户的阅读进度
     */
    public void saveVoiceIndex(String courseId, String planId, String taskId, int index) {
        // The key is "voice_index" followed directly by the ids, with no separator. For example,
        // course "12", plan "3" and task "45" give "voice_index12345". getVoiceIndex reads this
        // key and removeAnswerVoiceRecord deletes it.
        mShareDataManager.put("voice_index" + courseId + planId + taskId, index, 1);
    }

    /**
     * 获得用户保存的阅读进度
     */
    public int getVoiceIndex(String courseId, String planId, String taskId) {
        // The stored value is read once for the log line and again for the return. Both reads
        // default to 0 when nothing has been saved for these ids.
        EngMorReadConstant.logger.i("get:" + courseId + planId + taskId + " / " + mShareDataManager.getInt
                ("voice_index" + courseId + planId + taskId, 0, 1));
        return mShareDataManager.getInt("voice_index" + courseId + planId + taskId, 0,
                1);
    }

    public boolean isShowGuide() {
        // The guide flag uses one fixed key, so it applies to all tasks. It stays false until
        // saveShowGuide is called.
        return mShareDataManager.getBoolean("user_have_show_guide", false, 1);
    }

    public void saveShowGuide() {
        mShareDataManager.put("user_have_show_guide", true, 1);
    }

    public void saveCurWordColor(String courseId, String planId, String taskId, String stuId, List<TestWordEntity>
            wordList) {
        // Unlike the progress and read-material keys, this key also includes stuId, so word
        // colours are kept separately for each student.
        mShareDataManager.saveCacheEntity(wordList,
                "cur_word_color" + courseId + planId + taskId + stuId, 1);
    }

    public List<TestWordEntity> getCurWordColor(String courseId, String planId, String taskId, String stuId) {
        // The cached list is read back as TestWordEntity items under the same key that
        // saveCurWordColor writes; the raw List is cast to the typed list without a check.
        return (List) mShareDataManager.getCacheEntity(TestWordEntity.class, true, "cur_word_color" + courseId + planId
                + taskId + stuId, 1);
    }

    public void saveUserHaveReadMaterial(String courseId, String planId, String taskId,
                                         List<MaterialInfoEntity> mEnglishReadQuestionList) {
        // This key is also removed by removeAnswerVoiceRecord, which clears it together with the
        // reading progress.
        mShareDataManager.saveCacheEntity(mEnglishReadQuestionList, "user_have_read_material" + courseId + planId
                + taskId, 1);
    }

    public List<MaterialInfoEntity> getUserHaveReadMaterial(String courseId, String planId, String taskId) {
        return (List) mShareDataManager.getCacheEntity(MaterialInfoEntity.class, true, "user_have_read_material" +
                courseId + planId + taskId, 1);
    }

    /**
     * 把评测结果转成字词列表
     */
    public List<TestWordEntity> getWordList(List<PhoneScoreDelegate> scoreList) {
        // Builds one TestWordEntity per scoring delegate, in the same order, copying the word and
        // score. An empty input gives an empty list.
        List<TestWordEntity> list = new ArrayList<>();
        for (int i = 0; i < scoreList.size(); i++) {
            TestWordEntity testWordEntity = new TestWordEntity();
            testWordEntity.setWord(scoreList.get(i).getWord());
            testWordEntity.setScore(scoreList.get(i).getScore());
            list.add(testWordEntity);
        }
        return list;
    }


    /**
     * 累计说话时长，每项时长除以1000后相加
     */
    public long getTotalSpeakTime(List<MaterialInfoEntity> scoreList) {
        // Each item is divided by 1000 with integer division before it is added. Items of 1500 and
        // 1500 therefore total 1 + 1 = 2, while a single item of 3000 gives 3.
        long totalSpeakTime = 0;
        for (int i = 0; i < scoreList.size(); i++) {
            totalSpeakTime = totalSpeakTime + scoreList.get(i).getSpeakTime() / 1000;
        }
        return totalSpeakTime;
    }

    private String taskInfoJsonArray(EnglishReadRctUploadEntity data, String taskId, String stuId, String classId) {
        String categoriesListStr = "";
        // Only data is serialized, with null fields kept; the id arguments do not affect the
        // output.
        categoriesListStr = JSON.toJSONString(data, SerializerFeature.WriteMapNullValue);
        return categoriesListStr;
    }

    /**
     * 把字转化成字词jsonarray
     */
    private String wordTestJsonArray(MaterialInfoEntity data) {
        String categoriesListStr = "";
        List<TestWordEntity> list = new ArrayList<>();
        // When the phoneme score list is null or empty, no entries are added, and the result is
        // the JSON of an empty list, "[]".
        if (data.getLstPhonemeScore() != null && data.getLstPhonemeScore().size() > 0) {
            for (int i = 0; i < data.getLstPhonemeScore().size(); i++) {
                TestWordEntity testWordEntity = new TestWordEntity();
                testWordEntity.setScore(data.getLstPhonemeScore().get(i).getScore());
                testWordEntity.setWord(data.getLstPhonemeScore().get(i).getWord());
                list.add(testWordEntity);
            }
        }
        categoriesListStr = JSON.toJSONString(list, SerializerFeature.WriteMapNullValue);
        return categoriesListStr;
    }


    /*******
     * 移除本地数据：清除已读材料、阅读进度缓存和录音目录
     */
    public void removeAnswerVoiceRecord(final String courseId, final String planId, final String taskId,
                                        final File dir) {
        // The work runs on a new background thread, so this method returns before the cache
        // entries and files are gone.
        new MyThread() {
            @Override
            public void run() {
                mShareDataManager.remove(1, "user_have_read_material" + courseId +
                        planId + taskId);
                mShareDataManager.remove(1, "voice_index" + courseId + planId
                        + taskId);
                // Only the directory's direct children are deleted before the directory itself.
                // File.delete removes a directory only once it is empty.
                if (dir != null) {
                    File[] files = dir.listFiles();
                    if (files != null) {
                        for (int i = 0; i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                    dir.delete();
                }
            }
        }.start();
    }

    /**
     * The empty run here is always replaced by the anonymous subclass in removeAnswerVoiceRecord.
     */
    private static class MyThread extends Thread {
        @Override
        public void run() {

        }
    }

    public void removeLocalVoice(String courseId, String taskId) {
        // Ensures the voice directory exists and returns it, so the file path below can be built
        // even if nothing was recorded yet.
        File createOrExistsSDCardDirForFile = XesFileUtils.createOrExistsSDCardDirForFile
                (EnglishMorningReadConfig.englishMorningReadVoiceDir);
        // The file name joins the ids with a fixed pattern. For example, course "12" and task "45"
        // give "r12_45.mp3".
        File voiceFile2 = new File(createOrExistsSDCardDirForFile, "r" + courseId + "_" + taskId + ".mp3");
        if (voiceFile2.exists()) {
            boolean delete2 = voiceFile2.delete();
            // A failed delete is only logged, and the caller is not told.
            if (!delete2) {
                XesLog.i("delete file fail");
            }
        }
    }

    /**
     * 统计已完成（taskStatus 为 1）的页任务数
     */
    public int isFinisedTestPage(List<EnglishReadTaskEntity> answerList) {
        // Counts the entries whose taskStatus equals 1. For example, statuses 1, 0, 1 give 2.
        int number = 0;
        for (int i = 0; i < answerList.size(); i++) {
            if (answerList.get(i).getTaskStatus() == 1) {
                number++;
            }
        }
        return number;

    }

    /**
     * Sends a paper submission with the given ids. Only success reaches bllCallBack; errors and
     * failures end loading and then defer to HttpCallBack's own handling.
     */
    public void syncSubmit(DataLoadEntity mDataLoadEntity, String pid, String testId, String studentId, String stuCouId, String classId,
                           String mEnglishReadPaperId, final AbstractBusinessDataCallBack bllCallBack) {
        postDataLoadEvent(mDataLoadEntity.beginLoading());
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response body is handed on as a JSON string, not as a parsed entity. Each
                // answer ends the loading state begun above.
                BaseBll.postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                bllCallBack.onDataSucess(responseEntity.getJsonObject().toString());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                BaseBll.postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                BaseBll.postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                super.onPmFailure(error, msg);
            }
        };
        mEnglishMorningReadHttpManager.syncSubmit(pid, testId, studentId, stuCouId, classId, mEnglishReadPaperId, callBack);
    }

}
