/*
 * Business layer for the course detail pages: each public method sends one request through
 * CourseDetailHttpManager, turns the JSON reply into an entity with
 * CourseDetailHttpResponseParser, Gson helpers or JsonUtil, and hands it to an
 * AbstractBusinessDataCallBack. The cart count is the exception: it is posted as an EventBus
 * event. Loading state moves through a DataLoadEntity. It is either passed in by the caller or
 * taken from one field that is created lazily and shared. beginLoading is posted before a request,
 * and webDataSuccess, dataIsEmpty or an isEmpty check follows on success. Failure codes differ by
 * method: -1 or the server status on the sign-up and recommend paths, 1 or 2 on the SuYang and
 * course detail paths.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.OutLinePagerEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.OutlinePageBean;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SuYangFilterBean;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SuYangPreviewBean;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CommentMessageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDialogEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.GiftCardInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RecommendParamsEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewalCheckEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewalRateLimitEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RenewalRecommendEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.CourseDetailEvent;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseDetailHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseDetailHttpResponseParser;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseHttpParser;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CourseDetailBll extends BaseBll {
    public static int dataType_success = 0;
    public static int dataType_neterror = 1;
    public static int dataType_empty = 2;
    /**
     * Both collaborators are created in each constructor and used by every request method. The
     * parser also builds the dialog, detail, gift card and cart count results.
     */
    CourseDetailHttpManager mCourseDetailHttpManager;
    CourseDetailHttpResponseParser mCourseDetailHttpResponseParser;
    /**
     * Shared loading-state holder. getSignUpDialog, getSignUpDialog2, getSuYangFilter and
     * getSuYangPreview create it on first use and then reuse it, so their progress events all go
     * through one entity. Methods with a DataLoadEntity parameter shadow this field and never
     * touch it.
     */
    private DataLoadEntity dataLoadEntity;

    public CourseDetailBll(Context context) {
        super(context);
        mCourseDetailHttpManager = new CourseDetailHttpManager(context);
        mCourseDetailHttpResponseParser = new CourseDetailHttpResponseParser();
    }

    /**
     * Builds the HTTP manager the same way as the one-argument constructor. The isInCourseMall
     * flag is handed only to the parser's constructor.
     */
    public CourseDetailBll(Context context, boolean isInCourseMall) {
        super(context);
        mCourseDetailHttpManager = new CourseDetailHttpManager(context);
        mCourseDetailHttpResponseParser = new CourseDetailHttpResponseParser(isInCourseMall);
    }

    /**
     * 获取报名对话框
     */
    public void getSignUpDialog(String courseId, String from, final AbstractBusinessDataCallBack dataCallBack) {
        // Created only once per instance. Later calls reuse the same entity and post its new
        // states.
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(mContext);
        }
        // beginLoading is posted before the request. webDataSuccess is posted first thing in
        // onPmSuccess, before parsing, so an exception thrown by parseCourseDialog still comes
        // after the success state has been posted.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mCourseDetailHttpManager.getSignUpDialog(courseId, from, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                final JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                final CourseDialogEntity courseDetailEntity;
                // The parser's result is passed to onDataSucess without a null check.
                courseDetailEntity = mCourseDetailHttpResponseParser.parseCourseDialog(jsonObject);
                dataCallBack.onDataSucess(courseDetailEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server-reported errors carry the response status and message. Transport failures
                // below have no status, so they report -1 with the failure message.
                dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 获取报名对话框
     */
    public void getSignUpDialog2(String courseId, String scienceId, int type, int chooseType, final AbstractBusinessDataCallBack dataCallBack) {
        // Same flow as getSignUpDialog, sharing the same dataLoadEntity field. The request is
        // keyed by scienceId, type and chooseType instead of from.
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(mContext);
        }
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mCourseDetailHttpManager.getSignUpDialog2(courseId, scienceId, type, chooseType, new HttpCallBack(dataLoadEntity, false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                final JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                final CourseDialogEntity courseDetailEntity;
                courseDetailEntity = mCourseDetailHttpResponseParser.parseCourseDialog(jsonObject);
                dataCallBack.onDataSucess(courseDetailEntity);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                dataCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 素养详情
     */
    public void getSuYangDetail(final DataLoadEntity dataLoadEntity, String productId, final AbstractBusinessDataCallBack dataCallBack) {
        // Unlike the sign-up methods, no beginLoading is posted here, and the DataLoadEntity comes
        // from the caller. isEmpty receives the parsed entity and that DataLoadEntity before the
        // callback, and the callback is invoked only for a non-null entity.
        mCourseDetailHttpManager.suYangDetail(productId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                CourseDetailMallEntity entity = mCourseDetailHttpResponseParser.parseCourseDetailMallEntity(responseEntity);
                isEmpty(entity, dataLoadEntity);
                if (entity != null) {
                    dataCallBack.onDataSucess(entity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Both failure paths show a toast and then call onDataFail: code 1 for a transport
                // failure, 2 for a server error. Appending "" turns a null message into the text
                // "null" instead of passing null to the callback.
                XesToastUtils.showToast(mContext, msg);
                dataCallBack.onDataFail(1, msg + "");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(mContext, responseEntity.getErrorMsg());
                dataCallBack.onDataFail(2, responseEntity.getErrorMsg() + "");
            }
        });
    }

    /**
     * 素养筛选接口
     */
    public void getSuYangFilter(String productId, HashMap<String, String> params, final AbstractBusinessDataCallBack dataCallBack) {
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(mContext);
        }
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // productId and the caller's params map are forwarded to the HTTP manager unchanged.
        mCourseDetailHttpManager.suYangFilter(productId, params, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                // The whole JSON body is turned back into a string with toString and mapped to
                // SuYangFilterBean by Gson. When the bean is null, neither onDataSucess nor
                // onDataFail is called.
                SuYangFilterBean bean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), SuYangFilterBean.class);
                if (bean != null) {
                    dataCallBack.onDataSucess(bean);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(mContext, msg);
                dataCallBack.onDataFail(1, msg + "");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(mContext, responseEntity.getErrorMsg());
                dataCallBack.onDataFail(2, responseEntity.getErrorMsg() + "");
            }
        });
    }

    /**
     * 素养大纲接口
     */
    public void getSuYangOutline(DataLoadEntity entity, HashMap<String, String> params, final AbstractBusinessDataCallBack dataCallBack) {
        // A null argument is replaced by a fresh DataLoadEntity instead of the shared field.
        // Because entity is reassigned, the anonymous callback cannot capture it, so the final
        // copy below is the one it uses.
        if (entity == null) {
            entity = new DataLoadEntity(mContext);
        }
        final DataLoadEntity finalDataLoadEntity = entity;
        postDataLoadEvent(finalDataLoadEntity.beginLoading());
        mCourseDetailHttpManager.suYangOutline(params, new HttpCallBack(entity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                postDataLoadEvent(finalDataLoadEntity.webDataSuccess());
                OutlinePageBean bean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), OutlinePageBean.class);
                // Only the syllabus module list is delivered, not the whole bean. If
                // getSyllabusModule returns null, no callback is made.
                List<OutLinePagerEntity> entityList = bean.getSyllabusModule();
                if (entityList != null) {
                    dataCallBack.onDataSucess(entityList);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(mContext, msg);
                dataCallBack.onDataFail(1, msg + "");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(mContext, responseEntity.getErrorMsg());
                dataCallBack.onDataFail(2, responseEntity.getErrorMsg() + "");
            }
        });
    }

    /**
     * 素养预览接口
     */
    public void getSuYangPreview(String productId, final AbstractBusinessDataCallBack dataCallBack) {
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(mContext);
        }
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // Uses the shared dataLoadEntity field, like getSuYangFilter. Success is posted before the
        // Gson mapping, and a null SuYangPreviewBean produces no callback.
        mCourseDetailHttpManager.suYangPreview(productId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                SuYangPreviewBean bean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), SuYangPreviewBean.class);
                if (bean != null) {
                    dataCallBack.onDataSucess(bean);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(mContext, msg);
                dataCallBack.onDataFail(1, msg + "");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(mContext, responseEntity.getErrorMsg());
                dataCallBack.onDataFail(2, responseEntity.getErrorMsg() + "");
            }
        });
    }

    /**
     * 获取课程详情
     */
    public void getCourseDetail(final DataLoadEntity dataLoadEntity, String courseId, String scienceId, String productId, final AbstractBusinessDataCallBack dataCallBack) {
        // The signed-in user's enstuId is sent along with the course, science and product ids.
        MyUserInfoEntity mUser = UserBll.getInstance().getMyUserInfoEntity();
        Loger.d(mContext, "getCourseDetail", "courseId:" + courseId + "groupId：" + scienceId, false);
        mCourseDetailHttpManager.courseDetailNew(mUser.getEnstuId(), courseId, scienceId, productId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // Same parse, isEmpty and callback sequence as getSuYangDetail, with the same
                // failure codes 1 and 2 below.
                CourseDetailMallEntity entity = mCourseDetailHttpResponseParser.parseCourseDetailMallEntity(responseEntity);
                isEmpty(entity, dataLoadEntity);
                if (entity != null) {
                    dataCallBack.onDataSucess(entity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                XesToastUtils.showToast(mContext, msg);
                dataCallBack.onDataFail(1, msg + "");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                XesToastUtils.showToast(mContext, responseEntity.getErrorMsg());
                dataCallBack.onDataFail(2, responseEntity.getErrorMsg() + "");
            }
        });
    }

    public void getCartCount() {
        MyUserInfoEntity mUser = UserBll.getInstance().getMyUserInfoEntity();
        // The result does not go to a callback. It is posted on the default EventBus as
        // CourseDetailEvent.OnGetCartCount, so any subscriber receives the count. No
        // DataLoadEntity is involved, and both failure paths only log.
        mCourseDetailHttpManager.getCourseCartCount(mUser.getEnstuId(), new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                int cartCount = mCourseDetailHttpResponseParser.courseCartCountParse(responseEntity);
                EventBus.getDefault().post(new CourseDetailEvent.OnGetCartCount(cartCount));

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                Loger.i(TAG, "getCartCount:onPmFailure:msg=" + msg, error);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                Loger.i(TAG, "getCartCount:onPmError=" + responseEntity.getErrorMsg());
            }
        });

    }

    /**
     * Grade, student and course ids all come from the params entity; the overload below takes the
     * student id from the current user instead. Here a parse exception leaves onPmSuccess rather
     * than reaching guesslikeCallBack.
     */
    public void getRecommendCourse(final RecommendParamsEntity params, final AbstractBusinessDataCallBack guesslikeCallBack) {
        String gradeId = params.getGradeId();
        String stuId = params.getStuId();
        String courseId = params.getCourseId();
        mCourseDetailHttpManager.getRecommendCourse(gradeId, stuId, courseId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                // optJSONArray returns null when courseList is missing or is not an array, and
                // that null is handed straight to parserCourseList.
                List<CourseListItemEntity> list = new CourseHttpParser().parserCourseList(json.optJSONArray("courseList"));
                guesslikeCallBack.onDataSucess(list);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                guesslikeCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                guesslikeCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 猜你喜欢推荐课
     */
    public void getRecommendCourse(final String gradeId, final String courseId, final AbstractBusinessDataCallBack guesslikeCallBack) {
        MyUserInfoEntity mUser = UserBll.getInstance().getMyUserInfoEntity();
        // The student id is read from the signed-in user, not supplied by the caller.
        String stuId = mUser.getStuId();
        mCourseDetailHttpManager.getRecommendCourse(gradeId, stuId, courseId, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Every exception from parsing or from the callback is caught here and reported
                // to guesslikeCallBack through onDataFail with code -1.
                try {
                    JSONObject json = (JSONObject) responseEntity.getJsonObject();
                    List<CourseListItemEntity> list = new CourseHttpParser().parserCourseList(json.optJSONArray("courseList"));
                    guesslikeCallBack.onDataSucess(list);
                } catch (Exception e) {
                    guesslikeCallBack.onDataFail(-1, e.getMessage());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                guesslikeCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                guesslikeCallBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 获取礼品卡详情
     */
    public void getGiftCard(String openCourseId, final AbstractBusinessDataCallBack getGiftCardCallBack) {
        // The open course id is sent as the request key. Only the success path calls
        // getGiftCardCallBack; both failure overrides defer to HttpCallBack alone.
        mCourseDetailHttpManager.getFreeBillDetail(openCourseId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                final JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                GiftCardInfoEntity entity;
                entity = mCourseDetailHttpResponseParser.parseGiftCardInfo(jsonObject);
                getGiftCardCallBack.onDataSucess(entity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * 获取续费中心的列表
     */
    public void getRenewCenterList3(final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack dataCallBack) {
        // beginLoading is called directly on the argument, so dataLoadEntity must not be null
        // here, unlike in checkRenewPass.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mCourseDetailHttpManager.getRenewalCenterList3(new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The body is parsed before webDataSuccess is posted, the reverse of the order in
                // the sign-up methods. dataCallBack may be null, and then the parsed RenewEntity
                // is dropped.
                RenewEntity renewEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), RenewEntity.class);
                postDataLoadEvent(dataLoadEntity.webDataSuccess());
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(renewEntity);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * 获取续费推荐列表
     */
    public void getRenewRecommendList(String courseId, String renewId, DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack dataCallBack) {
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // The currently selected province id from XesProvinceUtils is sent along with the course
        // and renew ids.
        mCourseDetailHttpManager.getRenewalRecommendList(XesProvinceUtils.getSelectProvinceId(), courseId, renewId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RenewEntity renewEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), RenewEntity.class);
                // A null parse posts dataIsEmpty directly. For a non-null entity, isEmpty checks
                // the recommend item list, and a true result returns before the callback.
                if (renewEntity == null) {
                    postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                } else {
                    if (isEmpty(renewEntity.getRecommmendRenewItemEntities(), dataLoadEntity)) {
                        return;
                    }
                    if (dataCallBack != null) {
                        // This callback gets three values instead of one: the recommend items,
                        // getRemender's value and getMoreRecommendEntity's value, in that order.
                        dataCallBack.onDataSucess(renewEntity.getRecommmendRenewItemEntities(), renewEntity.getRemender(), renewEntity.getMoreRecommendEntity());
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }

    /**
     * 检查续费资格
     */
    public void checkRenewPass(final DataLoadEntity dataLoadEntity, String courseId, String renewId, final AbstractBusinessDataCallBack dataCallBack) {
        // dataLoadEntity is optional here. With null, no loading events are posted and null is
        // handed to the HttpCallBack constructor.
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // Only onPmSuccess is overridden, so errors and failures fall to HttpCallBack's default
        // handling and dataCallBack gets no failure call.
        mCourseDetailHttpManager.checkRenewPass(courseId, renewId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                // webDataSuccess is posted before the JSON is mapped, so a mapping exception comes
                // after the success state. A null dataCallBack silently drops the result.
                RenewalCheckEntity renewEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), RenewalCheckEntity.class);
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(renewEntity);
                }
            }
        });
    }

    /**
     * 检查推荐课续费资格
     */
    public void checkRecommendRenewPass(final DataLoadEntity dataLoadEntity, String courseId, final AbstractBusinessDataCallBack dataCallBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // Same optional-DataLoadEntity pattern as checkRenewPass, keyed only by course id and
        // mapped to RenewalRecommendEntity.
        mCourseDetailHttpManager.checkRecommendRenewPass(courseId, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                RenewalRecommendEntity renewEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), RenewalRecommendEntity.class);
                if (dataCallBack != null) {
                    dataCallBack.onDataSucess(renewEntity);
                }
            }
        });
    }

    public void getRateLimitTime(DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack dataCallBack) {
        // beginLoading is called on the argument without a null check, so callers must supply a
        // DataLoadEntity.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mCourseDetailHttpManager.getRateLimit(new HttpCallBack(dataLoadEntity, false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                RenewalRateLimitEntity rateLimitEntity = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(), RenewalRateLimitEntity.class);
                // dataCallBack receives the entity only when isEmpty returns false. When it
                // returns true, nothing else happens in this method.
                if (isEmpty(rateLimitEntity, dataLoadEntity)) {
                } else {
                    dataCallBack.onDataSucess(rateLimitEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * 获取评论信息
     */
    public void getCommentMessage(String bizId, String bizType, final AbstractBusinessDataCallBack dataCallBack) {
        mCourseDetailHttpManager.getCommentMessage(bizId, bizType, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                try {
                    // Only JsonParseException is caught. Both a null entity and a parse error
                    // become onDataFail(-1, ...) with fixed messages meaning "data is empty" and
                    // "data parse exception".
                    CommentMessageEntity entity = GSONUtil.GsonToBean(responseEntity.getJsonObject().toString(),
                            CommentMessageEntity.class);
                    if (entity != null) {
                        dataCallBack.onDataSucess(entity);
                    } else {
                        dataCallBack.onDataFail(-1, "数据为空");
                    }
                } catch (JsonParseException e) {
                    dataCallBack.onDataFail(-1, "数据解析异常");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                dataCallBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server errors report code -1 with the fixed text meaning "request error",
                // dropping the server status and message that the sign-up methods pass through.
                dataCallBack.onDataFail(-1, "请求错误");
            }
        });
    }

    /**
     * 点击点赞变为已点赞
     */
    public void getClickLikeMessage(String messageId, String bizType, String bizId) {
        // The response body is ignored and the method returns nothing, so the caller cannot tell
        // whether the like was recorded.
        mCourseDetailHttpManager.postClickLikeMessage(messageId, bizType, bizId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

            }
        });
    }

    /**
     * 取消点赞
     */
    public void getCancelLikeMessage(String messageId, String bizType, String bizId) {
        // Mirrors getClickLikeMessage with the cancel endpoint. The same three ids are sent and
        // the response is ignored.
        mCourseDetailHttpManager.postCancelLikeMessage(messageId, bizType, bizId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

            }
        });
    }


    /**
     * 点击“for you”
     */
    public void checkForYou(String courseId) {
        // Only the course id is posted. Success does nothing, and failures are left to
        // HttpCallBack's default handling.
        mCourseDetailHttpManager.postCheckFoyYou(courseId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

            }
        });
    }
}
