/*
 * Loads live lecture details, series details, creator info, playback entry data and gray-release
 * status over HTTP, and books single or series public-live courses. Each method takes a caller
 * callback and hands it a parsed entity or event. Most methods read the logged-in user's id from
 * the UserBll singleton before sending the request. A DataLoadEntity is posted around a request so
 * a loading view can follow its progress. The http manager sends the calls and the parser turns
 * each ResponseEntity into an entity, so both are built once and shared by every request.
 */
package com.evrirex.parentsmeeting.modules.publiclive.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.NetWorkHelper;
import com.evrirex.parentsmeeting.modules.publiclive.entity.BigLivePlayBackEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.FreeVideoResultEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCreatorInfoEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveGrayEntity;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveSeriesCourse;
import com.evrirex.parentsmeeting.modules.publiclive.event.PublicLiveCourseEvent;
import com.evrirex.parentsmeeting.modules.publiclive.http.PublicLiveCourseHttpManager;
import com.evrirex.parentsmeeting.modules.publiclive.http.PublicLiveCourseHttpResponseParser;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.dataload.DataLoadEntity;

/**
 * 直播课程详情Bll（获取公开课详情）
 */

public class PublicLiveCourseDetailBll extends BaseBll {

    /**
     * Built from mContext in the constructor, so it is only usable after super has stored the
     * context.
     */
    private PublicLiveCourseHttpManager mPublicLiveCourseHttpManager;
    private PublicLiveCourseHttpResponseParser mPublicLiveCourseHttpResponseParser;

    public PublicLiveCourseDetailBll(Context applicationContext) {
        super(applicationContext);
        // mContext comes from BaseBll, so this must follow the super call; creating the manager
        // first would pass it a context that is not set yet.
        mPublicLiveCourseHttpManager = new PublicLiveCourseHttpManager(mContext);
        mPublicLiveCourseHttpResponseParser = new PublicLiveCourseHttpResponseParser();
    }

    /**
     * Fetches one lecture's details by id and passes the parsed PublicLiveCourseEntity to the
     * callback; both failure paths report code -1 with the server or transport message.
     */
    public void liveLectureInfo(String id, final AbstractBusinessDataCallBack callBack) {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        // The load state is bound to the detail content layout, so the loading view there follows
        // this request.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(R.id.rl_public_livecourse_detail_content, 1);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mPublicLiveCourseHttpManager.liveLectureInfo(myUserInfoEntity.getEnstuId(), id, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.i("liveLectureInfo:responseEntity");
                PublicLiveCourseEntity publicLiveCourseEntity =
                        mPublicLiveCourseHttpResponseParser.liveLectureInfoParser(responseEntity);
                callBack.onDataSucess(publicLiveCourseEntity);
                // The success state is posted after the callback has received the data, so the
                // caller sees the data before the loading view is cleared.
                postDataLoadEvent(mDataLoadEntity.webDataSuccess());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(-1, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Fetches the question data for an already loaded course; the request uses the course id,
     * teacher id and class time taken from the entity.
     */
    public void getPublicLiveCourseQuestion(final PublicLiveCourseEntity publicLiveCourseEntity, final AbstractBusinessDataCallBack callBack) {
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance()
                .getMyUserInfoEntity();
        DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // The class time is turned into a string by appending an empty string; for a value of 1500
        // the request receives "1500".
        mPublicLiveCourseHttpManager.publicLiveCourseQuestion(myUserInfoEntity.getEnstuId(),
                publicLiveCourseEntity.getCourseId(), publicLiveCourseEntity.getTeacherId(), publicLiveCourseEntity.getGotoClassTime() + "",
                new HttpCallBack(dataLoadEntity) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        // The parser's return value is not used; it writes the question data into
                        // the passed entity, and that same entity is then wrapped in an event for
                        // the callback.
                        mPublicLiveCourseHttpResponseParser.publicLiveCourseQuestionParser(responseEntity, publicLiveCourseEntity);
                        callBack.onDataSucess(new PublicLiveCourseEvent.OnGetPublicLiveCourseQuestionEvent(publicLiveCourseEntity));
                    }
                });
    }

    /**
     * Requests playback entry data for a section and term; no user id is sent. Only onPmSuccess is
     * overridden here, so the callback is never called when the request fails.
     */
    public void enterBigLivePlayBack(int vsectionid, int termid, int liveType, final PublicLiveCourseEntity liveCourseEntity, final AbstractBusinessDataCallBack callBack) {
        DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mPublicLiveCourseHttpManager.enterBigLivePlayBack(vsectionid, termid, liveType, new HttpCallBack(dataLoadEntity) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                BigLivePlayBackEntity bigLivePlayBackEntity = mPublicLiveCourseHttpResponseParser.praseBigLiveEnterPlayBack(responseEntity, liveCourseEntity);
                // A null from the parser is reported as a failure with code 0, which sets it apart
                // from the -1 used elsewhere, and carries a fixed parse-failure message.
                if (bigLivePlayBackEntity != null) {
                    callBack.onDataSucess(bigLivePlayBackEntity);
                } else {
                    callBack.onDataFail(0, "数据解析失败");
                }
            }
        });
    }

    /**
     * Loads a teacher's series lectures for the current user, with the load state bound to the
     * series loading layout.
     */
    public void seriesLectureDetail(String teacherId, final AbstractBusinessDataCallBack callBack) {
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(R.id.rl_public_live_series_load, 1);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        mPublicLiveCourseHttpManager.publicLiveSeriesLectureDetail(myUserInfoEntity.getEnstuId(), teacherId,
                new HttpCallBack(dataLoadEntity) {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        logger.d("seriesLectureDetail:onPmSuccess:responseEntity=" + responseEntity.getJsonObject());
                        PublicLiveSeriesCourse liveSeriesCourse = mPublicLiveCourseHttpResponseParser.seriesLectureDetailParser(responseEntity);
                        callBack.onDataSucess(liveSeriesCourse);
                        // This uses the local dataLoadEntity, not the callback's own field as
                        // liveLectureInfo does; both refer to the load state built above.
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        callBack.onDataFail(-1, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        callBack.onDataFail(-1, responseEntity.getErrorMsg());
                    }
                });
    }

    /**
     * Fetches creator info without any DataLoadEntity, so no loading, success or error view events
     * are posted for this call.
     */
    public void getCreatorInfo(String creatorId, final AbstractBusinessDataCallBack callBack) {
        mPublicLiveCourseHttpManager.getCreatorInfo(creatorId, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                logger.d("getCreatorInfo:onPmSuccess:responseEntity=" + responseEntity.getJsonObject());
                PublicLiveCreatorInfoEntity creatorInfoEntity = mPublicLiveCourseHttpResponseParser.parseCreatorInfo(responseEntity);
                callBack.onDataSucess(creatorInfoEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(-1, responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * Books a single course. Every outcome, network errors included, reaches the caller through
     * onDataSucess as a reserve result event, so the caller must read the result code to tell the
     * cases apart.
     */
    public void publicLiveCourseReserve(final String id, final AbstractBusinessDataCallBack callBack) {
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // When there is no network the request is not sent; the view gets an error state and the
        // caller gets result -1 with the course id.
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            postDataLoadEvent(dataLoadEntity.webDataError());
            callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(id, -1));
            return;
        }
        // Both the user's id and grade code go with the booking request.
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        mPublicLiveCourseHttpManager.publicLiveCourseReserve(myUserInfoEntity.getEnstuId(), id, myUserInfoEntity.getGradeCode(), new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                FreeVideoResultEntity freeVideoResultEntity = new FreeVideoResultEntity();
                mPublicLiveCourseHttpResponseParser.parserReserveResult(responseEntity, freeVideoResultEntity);
                // Result type 1 returns the course id in the event; any other type returns the
                // server message instead, so one event field holds either an id or a message.
                if (freeVideoResultEntity.getResultType() == 1) {
                    callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(id, freeVideoResultEntity.getResultType()));
                } else {
                    callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(freeVideoResultEntity.getMsg(), freeVideoResultEntity.getResultType()));
                }
                postDataLoadEvent(mDataLoadEntity.webDataSuccess());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Transport failure and server error are both reported as result 2 with their
                // message, next to the 1 and -1 cases above.
                callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(msg, 2));
                postDataLoadEvent(mDataLoadEntity.webDataError());
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(responseEntity.getErrorMsg(), 2));
                postDataLoadEvent(mDataLoadEntity.webDataError(responseEntity.getErrorMsg()));
            }
        });
    }

    /**
     * Books a series course, using the same offline check and the same failure handling with
     * result 2 as publicLiveCourseReserve.
     */
    public void publicLiveSeriesCourseReserve(final String id, final AbstractBusinessDataCallBack callBack) {
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        if (!NetWorkHelper.isNetworkAvailable(mContext)) {
            postDataLoadEvent(dataLoadEntity.webDataError());
            callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(id, -1));
            return;
        }
        MyUserInfoEntity myUserInfoEntity = UserBll.getInstance().getMyUserInfoEntity();
        mPublicLiveCourseHttpManager.publicLiveSeriesCourseReserve(myUserInfoEntity.getEnstuId(), id, myUserInfoEntity.getGradeCode(),

                new HttpCallBack(dataLoadEntity) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) {
                        FreeVideoResultEntity freeVideoResultEntity = new FreeVideoResultEntity();
                        mPublicLiveCourseHttpResponseParser.parserReserveResult(responseEntity, freeVideoResultEntity);
                        // On success the whole result entity is attached to the event and the
                        // result type is set through setResult, so the caller always gets the
                        // server message and the entity, whatever the type.
                        PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent onPublicLiveCourseReserveResultEvent =
                                new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(freeVideoResultEntity.getMsg(), freeVideoResultEntity);
                        onPublicLiveCourseReserveResultEvent.setResult(freeVideoResultEntity.getResultType());
                        callBack.onDataSucess(onPublicLiveCourseReserveResultEvent);
                        postDataLoadEvent(mDataLoadEntity.webDataSuccess());
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(msg, 2));
                        postDataLoadEvent(mDataLoadEntity.webDataError());
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        callBack.onDataSucess(new PublicLiveCourseEvent.OnPublicLiveCourseReserveResultEvent(responseEntity.getErrorMsg(), 2));
                        postDataLoadEvent(mDataLoadEntity.webDataError(responseEntity.getErrorMsg()));
                    }
                });
    }

    /**
     * 判断是否灰度直播
     *
     * @param id
     * @param isLive
     * @param isIntentTo
     * @param callBack
     * @param dataLoadEntity
     */
    public void publicLiveIsGrayLecture(final String id, final boolean isLive, final boolean isIntentTo, final AbstractBusinessDataCallBack callBack, DataLoadEntity dataLoadEntity) {
        // A supplied entity is swapped for a new one bound to mContext, shown as loading and then
        // at once as failed, before the request is sent. A null argument stays null and is passed
        // on to the callback as null.
        if (dataLoadEntity != null) {
            dataLoadEntity = new DataLoadEntity(mContext);
            postDataLoadEvent(dataLoadEntity.beginLoading());
            postDataLoadEvent(dataLoadEntity.webDataError());
        }
        mPublicLiveCourseHttpManager.publicLiveIsGrayLecture(id, new HttpCallBack(dataLoadEntity, false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                PublicLiveGrayEntity grayEntity = new PublicLiveGrayEntity();
                // The parsed result becomes the status. isLive and isIntentTo are copied back
                // unchanged, so the caller can tell which action started this check.
                int result = mPublicLiveCourseHttpResponseParser.parserPublicResult(responseEntity);
                grayEntity.setStatus(result);
                grayEntity.setIntentTo(isIntentTo);
                grayEntity.setLive(isLive);
                callBack.onDataSucess(grayEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Failures report -1 through onDataFail, so the caller gets no
                // PublicLiveGrayEntity and no isLive or isIntentTo values in that case.
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(-1, responseEntity.getErrorMsg());
            }
        });
    }
}
