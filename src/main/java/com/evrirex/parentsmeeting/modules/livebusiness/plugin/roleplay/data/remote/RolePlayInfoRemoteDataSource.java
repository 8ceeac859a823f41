/*
 * Sends the role-play network requests through the HTTP manager and reports each outcome to a
 * CallBackLoad: fetching the question, submitting the spoken results, reporting group info and
 * fetching an RTC token. Every request turns its string ids into ints with stringParseInt, which
 * yields 0 on bad input, so a request with unparsable ids is still sent. Result submission builds
 * one SpeechAnswerEntity per self-role sentence, logs score statistics, sends them, and on success
 * writes gold, energy and score back into the caller's RolePlayerEntity. When a submission fails
 * or the server rejects it, retry data is saved on that interaction's answer state in
 * QuestionManager.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.remote;

import android.content.Context;

import com.google.gson.Gson;
import com.garrora.speech.delegate.PhoneScoreDelegate;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.RoleplayAssessLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.constant.RoleplayConstant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.ITaskDataSource;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayRequesEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.SpeechAnswerEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http.LiveBusinessRolePlayerHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http.RolePlayerHttpResponseParser;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 角色扮演网络请求
 */
public class RolePlayInfoRemoteDataSource implements ITaskDataSource {

    /**
     * Plain class logger, used for messages that do not go to the live room's logger.
     */
    private Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());
    /**
     * Wraps the live room's logger under the "RolePlayerPagerThree" tag; question responses and
     * errors are recorded here.
     */
    private DLLoggerToDebug mLogtf;
    /**
     * Performs every HTTP call in this class; each public method only builds arguments and a
     * callback for it.
     */
    private LiveBusinessRolePlayerHttpManager mRolePlayerHttpManager;
    private RolePlayerHttpResponseParser mRolePlayerHttpResponseParser;
    private Context context;
    /**
     * Supplies the logger that RoleplayAssessLog writes popup, request and submit events to.
     */
    private ILiveRoomProvider mLiveRoomProvider;

    /**
     * liveRoomProvider must not be null, because its logger is read here while the constructor
     * runs.
     */
    private RolePlayInfoRemoteDataSource(Context context, ILiveRoomProvider liveRoomProvider, LiveBusinessRolePlayerHttpManager httpManager, RolePlayerHttpResponseParser parser) {
        this.mRolePlayerHttpManager = httpManager;
        this.mRolePlayerHttpResponseParser = parser;
        this.context = context;
        mLiveRoomProvider = liveRoomProvider;
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(),"RolePlayerPagerThree");
    }


    /**
     * Despite the name, each call builds a new instance; nothing is cached or shared between
     * callers.
     */
    public static RolePlayInfoRemoteDataSource getInstance(Context context, ILiveRoomProvider liveRoomProvider, LiveBusinessRolePlayerHttpManager httpManager, RolePlayerHttpResponseParser parser) {
        return new RolePlayInfoRemoteDataSource(context, liveRoomProvider, httpManager, parser);
    }


    /**
     * A null requesEntity only logs and returns, so the callback is never told of any outcome in
     * that case.
     */
    @Override
    public void getTaskDataAsyn(final String getQuestionUrl, final RolePlayRequesEntity requesEntity, final CallBackLoad callBack) {
        if (requesEntity == null) {
            logger.e("requesEntity为null,无法请求requesEntity数据");
            return;
        }
        mRolePlayerHttpManager.requestQuestion(getQuestionUrl, requesEntity.getLiveHttpAction(), stringParseInt(requesEntity.getBizId(),"requesEntity.getBizId()"), stringParseInt(requesEntity.getLiveId(),"requesEntity.getLiveId()"), requesEntity.getInteractionId(), stringParseInt(requesEntity.getCourseWareId(),"requesEntity.getCourseWareId()"), stringParseInt(requesEntity.getPackageId(),"requesEntity.getPackageId()"), requesEntity.getPageIds(), requesEntity.getPointIds(), stringParseInt(requesEntity.getIsPlayback(),"requesEntity.getIsPlayback()"), requesEntity.getLoadType(), new HttpCallBack(true) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The callback fires only when the response has a JSON body; a success with no
                // body produces no callback, though the popup event below is still logged.
                if(responseEntity!=null&&responseEntity.getJsonObject()!=null) {
                    if(AppConfig.DEBUG) {
                        Loger.i("RolePlayerPagerThree","多人新课件服务器试题信息返回 " + responseEntity.getJsonObject().toString());
                    }
                    mLogtf.d("多人新课件服务器试题信息返回以后，解析到的角色对话长度 mRolePlayerEntity.responseEntity.getJsonObject()"
                            +responseEntity.getJsonObject());
                    if (callBack != null) {
                        callBack.getTestDataSuccess(responseEntity);
                    }
                }
                // The popup assessment event is logged on every success, whether or not a body
                // came back.
                RoleplayAssessLog.popup(mLiveRoomProvider.getDLLogger(),requesEntity.getInteractionId());

            }

            @Override
            public void onPmError(ResponseEntity e) {
                // A server error reaches pmDataError only when the error entity is not null;
                // otherwise the caller hears nothing.
                super.onPmError(e);
                if (e != null) {
                    if (callBack != null) {
                        callBack.pmDataError();
                    }
                    mLogtf.d("onPmError:多人新课件" + e.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callBack != null) {
                    callBack.getDataFail();
                }
            }
        });

    }

    /**
     * rolePlayerEntity and its message list must not be null; a NullPointerException while
     * building the answers is caught below and reported as getDataFail, and nothing is sent.
     */
    @Override
    public void getResultDataAsyn(String rolePlayResultUrl, final RolePlayerEntity rolePlayerEntity,final RolePlayRequesEntity requesEntity, final CallBackLoad callBack) {
        try {
            StringBuilder countPerSentence = new StringBuilder();

            List<SpeechAnswerEntity> speechAnswerEntities = new ArrayList<>();
            // Only messages whose role is the student's own become answers; other roles' lines are
            // skipped, so the list may end up empty and is still submitted.
            for (RolePlayerEntity.RolePlayerMessage rolePlayerMessage : rolePlayerEntity.getLstRolePlayerMessage()) {
                if (rolePlayerMessage.getRolePlayer().isSelfRole()) {
                    SpeechAnswerEntity speechAnswerEntity = new SpeechAnswerEntity();
                    // Sentence numbers are 1-based: a message at position 0 is sent as sentence 1.
                    speechAnswerEntity.setSentenceNo(rolePlayerMessage.getPosition() + 1);
                    // Integer.valueOf throws unless getPageIds() is one integer, such as "3,4" or
                    // null; the outer catch then reports a failure to the callback, so nothing
                    // is submitted.
                    speechAnswerEntity.setPageId(Integer.valueOf(requesEntity.getPageIds()));
                    // Each answer carries a list with exactly one string, holding its words and
                    // scores. Example: words "hello" 80 and "world" 90 give "hello:80,world:90".
                    List<String> termsScoreList = new ArrayList<>();
                    List<PhoneScoreDelegate> lstPhoneScore = rolePlayerMessage.getLstPhoneScore();
                    if (lstPhoneScore != null && lstPhoneScore.size() > 0) {
                        StringBuilder termsScoreListBuilder = new StringBuilder();
                        // The comma between sentences is added only once the statistics string
                        // already holds text. Example: sentences scored 80,90 and then 70 give
                        // "80,90,70".
                        if (countPerSentence.length() > 0) {
                            countPerSentence.append(",");
                        }
                        for (int i = 0; i < lstPhoneScore.size(); i++) {
                            PhoneScoreDelegate phoneScore = lstPhoneScore.get(i);
                            termsScoreListBuilder.append(phoneScore.getWord() + ":");
                            termsScoreListBuilder.append(phoneScore.getScore());
                            // Scores are appended across every self sentence into one string; a
                            // comma goes between words and between sentences.
                            countPerSentence.append(phoneScore.getScore());
                            if (i != lstPhoneScore.size() - 1) {
                                termsScoreListBuilder.append(",");
                                countPerSentence.append(",");
                            }
                        }
                        termsScoreList.add(termsScoreListBuilder.toString());
                    } else {
                        // A sentence with no word scores gets an empty entry and adds nothing to
                        // the statistics string.
                        termsScoreList.add("");
                    }
                    speechAnswerEntity.setTermsScore(termsScoreList);
                    speechAnswerEntity.setAccurateScore(rolePlayerMessage.getAccuracy());
                    speechAnswerEntity.setFluencyScore(rolePlayerMessage.getFluency());
                    speechAnswerEntity.setScore(rolePlayerMessage.getSpeechScore());
                    // The valid speech time is narrowed to int; any fraction or excess range is
                    // lost.
                    speechAnswerEntity.setVoiceTime((int) rolePlayerMessage.getSelfValidSpeechTime());
                    speechAnswerEntities.add(speechAnswerEntity);
                }
            }
            Loger.i("RolePlayerPagerThree", "speechAnswerEntities.size() = "+speechAnswerEntities.size());
            Loger.i("RolePlayerPagerThree", "提交结果:url = (" + rolePlayResultUrl + ")\n requesEntity = " + requesEntity.toString());
            //每句话测评结果的维度统计数据
            RoleplayAssessLog.speech_inter_assess_score(mLiveRoomProvider.getDLLogger(),requesEntity.getIsPlayback(),requesEntity.getInteractionId(),countPerSentence.toString());
            RoleplayAssessLog.request(mLiveRoomProvider.getDLLogger(),requesEntity.getInteractionId());
            // Start time for the submit; the elapsed time goes into the success log or into the
            // retry data.
            long startMillis = System.currentTimeMillis();
            // All numeric ids go through stringParseInt, so a bad id is sent as 0; the answer
            // duration is narrowed to int.
            mRolePlayerHttpManager.requestResult(rolePlayResultUrl, requesEntity.getLiveHttpAction(), stringParseInt(requesEntity.getBizId(),"requesEntity.getTeamId()"),
                    stringParseInt(requesEntity.getLiveId(),"requesEntity.getLiveId()"), requesEntity.getPlanTime(), stringParseInt(requesEntity.getClassId(),"requesEntity.getClassId()"),
                    stringParseInt(requesEntity.getTeamId(),"requesEntity.getClassId()"), stringParseInt(requesEntity.getStuId(),"requesEntity.getStuId()"), requesEntity.getStuCouId(), requesEntity.getInteractionId(),
                    stringParseInt(requesEntity.getCourseWareId(),"requesEntity.getCourseWareId()"), stringParseInt(requesEntity.getPackageId(),"requesEntity.getPackageId()"), requesEntity.getPageIds(), requesEntity.getRole(), speechAnswerEntities,
                    stringParseInt(requesEntity.getIsPlayback(),"requesEntity.getIsPlayback()"), stringParseInt(requesEntity.getIsForce(),"requesEntity.getIsForce()"), (int) requesEntity.getAnswerTimeDuration(), new HttpCallBack(true) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // optInt returns 0 for any missing key, so an empty response gives
                            // zero gold, score and energy.
                            JSONObject data = (JSONObject) responseEntity.getJsonObject();
                            int gold = data.optInt("gold");
                            int score = data.optInt("score");
                            int energy = data.optInt("energy");

                            // contiRight is optional; when absent, the entity keeps its earlier
                            // right label and effect level.
                            JSONObject contiRight = data.optJSONObject("contiRight");
                            if (contiRight != null) {
                                rolePlayerEntity.setRightLabel(contiRight.optInt("rightLabel"));
                                rolePlayerEntity.setEffectLevel(contiRight.optInt("effectLevel"));
                            }

                            rolePlayerEntity.setGoldCount(gold);
                            rolePlayerEntity.setEnergy(energy);

                            // A new RoleResultEntity replaces any earlier one on the entity and
                            // carries only the score.
                            RolePlayerEntity.RoleResultEntity roleResultEntity = new RolePlayerEntity.RoleResultEntity();
                            roleResultEntity.setScore(score);
                            rolePlayerEntity.setRoleResultEntity(roleResultEntity);

                            // The callback receives the same entity passed in, now filled with the
                            // server's values.
                            rolePlayerEntity.setResponseEntity(responseEntity);
                            if (callBack != null) {
                                callBack.getDataSuccess(rolePlayerEntity);
                            }


                            Loger.i("RolePlayerPagerThree", "onPmSuccess: gold  =" + gold+data.toString());
                            // Records a successful submit together with the time the request took.
                            RoleplayAssessLog.submit(mLiveRoomProvider.getDLLogger(),requesEntity.getInteractionId(),true,System.currentTimeMillis()-startMillis,false);
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            // The caller is told of the failure before the retry data is saved.
                            super.onPmFailure(error, msg);
                            if (callBack != null) {
                                callBack.getDataFail();
                            }
                            Loger.i("RolePlayerPagerThree", "onFailure: e.getMessage()  =" + error.getMessage()+"取消点赞");
                            // Saves the interaction's retry data so the submission can be repeated
                            // later.
                            saveRetrySno(requesEntity.getInteractionId(),System.currentTimeMillis()-startMillis);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {

                            // Unlike the question fetch, every server error here calls pmDataError
                            // and saves retry data.
                            Loger.i("RolePlayerPagerThree", "onPmError: responseEntity.toString()  =" + responseEntity.toString()+"提交结果失败，但是要释放资源");
                            super.onPmError(responseEntity);
                            if (callBack != null) {
                                callBack.pmDataError();
                            }
                            saveRetrySno(requesEntity.getInteractionId(),System.currentTimeMillis()-startMillis);
                        }
                    });

        } catch (Exception e) {
            Loger.i("RolePlayerPagerThree", "Exception:=" + e.toString());
            e.printStackTrace();
            logger.e(e.getMessage());
            if (callBack != null) {
                callBack.getDataFail();
            }
        }

    }

    /**
     * 保存提交结果失败重试的数据
     */
    private void saveRetrySno(String interactionId,long costTime){
        ConcurrentHashMap<String, String> map = RoleplayAssessLog.submit(mLiveRoomProvider.getDLLogger(), interactionId,false,costTime,false);
        map.put("isResubmit","1");
        map.put("ex","Y");

        String retrySno = new Gson().toJson(map);
        AnswerStateEntity answerState = QuestionManager.getInstance().getAnswerState(interactionId);
        if(answerState != null){
            answerState.setRetrySno(retrySno);
            // The event type tags the stored state as a role-play answer.
            answerState.setEventType("live_roleplay");
            QuestionManager.getInstance().saveAnswerState(answerState);
        }
    }

    @Override
    public void reportGroupDataAsyn(String reportGroupUrl, LiveHttpAction liveHttpAction, String classId, String stuId, String groupId, String sex, String addNum, String stuName, final CallBackLoad callBack) {
        mRolePlayerHttpManager.reportGroupInfo(reportGroupUrl, liveHttpAction, stringParseInt(classId,"planId"), stringParseInt(stuId,"stuId"), stringParseInt(groupId,"bizId"),
                stringParseInt(sex,"gender"), addNum, stuName, new HttpCallBack(AppConfig.DEBUG) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        logger.i("上报分组消息成功 responseEntity:success");
                    }

                    @Override
                    public void onPmError(ResponseEntity e) {
                        super.onPmError(e);
                        logger.i("responseEntity:onPmError");
                        // As with the question fetch, a null error entity reaches no callback.
                        if (e != null) {
                            if (callBack != null) {
                                callBack.pmDataError();
                            }
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        logger.i("onPmFailure");
                        if (callBack != null) {
                            callBack.getDataFail();
                        }
                    }
                });
    }

    @Override
    public void requestRTCToken(final RolePlayRequesEntity rolePlayRequesEntity, final CallBackLoad callBack) {
        String stuPsimId = UserBll.getInstance().getMyUserInfoEntity().getPsimId();
        if (mRolePlayerHttpManager != null) {
            mRolePlayerHttpManager.getRTCToken(RoleplayConstant.RTC_TOKEN_URL, rolePlayRequesEntity.getLiveHttpAction(),
                    stringParseInt(rolePlayRequesEntity.getLiveId(),"rolePlayRequesEntity.getLiveId()"), stringParseInt(rolePlayRequesEntity.getBizId(),"rolePlayRequesEntity.getBizId()"),
                    stuPsimId, rolePlayRequesEntity.getGroupId(), rolePlayRequesEntity.getInteractionId(), new HttpCallBack(true) {
                        @Override
                        public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                            JSONObject data = (JSONObject) responseEntity.getJsonObject();
                            logger.i("requestRTCToken onPmSuccess");
                            // A success without a JSON body calls nothing; when a body exists but
                            // lacks "token", optString's default is still passed to
                            // getDataSuccess.
                            if (data != null) {
                                String token = data.optString("token");
                                if (callBack != null) {
                                    callBack.getDataSuccess(token);
                                }
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity e) {
                            super.onPmError(e);
                            if (callBack != null) {
                                // This log line runs only when a callback exists, so errors
                                // without one leave no trace here.
                                logger.i("requestRTCToken onPmError");
                                callBack.pmDataError();
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            logger.i("requestRTCToken onPmFailure");
                            if (callBack != null) {
                                callBack.getDataFail();
                            }
                        }
                    });
        }

    }

    /**
     * Returns the parsed int, or 0 when parsing fails for any reason, including null or
     * non-numeric text; "what" only labels the log message. Example: "12" gives 12, while "abc" or
     * null gives 0, so callers cannot tell a real 0 from a failure.
     */
    int stringParseInt(String str,String what){
        int value =0;
        try {
            value = Integer.valueOf(str);
        } catch (Exception e) {
            e.printStackTrace();
            Loger.i("RolePlayerPagerThree", what+" String数据转化Int失败,默认返回0"+str);
        }
        return value;
    }
}
