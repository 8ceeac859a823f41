/*
 * Inspects a courseware page list by looking only at the first interaction of each page. One
 * method checks whether the first page holds an answer type outside the supported set. Another
 * validates every page against page 0, and on any rule failure replaces the page list with an
 * empty one. Two overloads map the first interaction to a BusinessCourse answer-function mode, or
 * to -1. The methods share the isNeedUpdateApp whitelist of types 0, 1, 2, 3 and 5. If the
 * validator runs first, a rejected course reaches the mappers with an empty list, and they return
 * -1.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.util;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.QuestionInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.VoiceTest;

import java.util.ArrayList;
import java.util.List;

import static com.evrirex.parentsmeeting.modules.livebusiness.basequestion.util.BusinessCourse.*;

public class BusinessCourseUtil {

    //是否需要升级app
    public static boolean isShowUpdateApp(CourseWarePageEntity pageEntity) {
        // pageEntity is dereferenced without a check, so callers must pass a non-null entity.
        List<CourseWarePageEntity.PageListBean> pageBeans = pageEntity.getPageList();
        // pageList 为空
        if (pageBeans == null || pageBeans.isEmpty()) {
            return false;
        }

        //只取第一页的第一个交互作为数据
        CourseWarePageEntity.PageListBean pageListBean = pageBeans.get(0);
        List<QuestionInfo> interactListBeans = pageListBean.getInteractList();
        // interactList 不存在
        if (interactListBeans == null || interactListBeans.isEmpty()) {
            return false;
        }
        QuestionInfo interactListBean = pageListBean.getInteractList().get(0);
        int answerType = interactListBean.getAnswerType();
        // -1 is excluded first because isNeedUpdateApp(-1) is true; broken data should not prompt
        // an upgrade. For example, type 4 returns true, while -1 and 2 return false.
        if (answerType != QUESTION_ANSWER_TYPE_ERROR && isNeedUpdateApp(answerType)) {
            return true;
        } else {
            Loger.d("不需要升级");
        }
        return false;
    }

    //校验各页答题结构，不合法时清空页列表
    public static CourseWarePageEntity getBusinessQuestionAnswer(CourseWarePageEntity pageEntity) {
        List<CourseWarePageEntity.PageListBean> pageBeans = pageEntity.getPageList();
        // Collects the pages that pass. It replaces the original list only if no page throws;
        // otherwise it is cleared in the catch block.
        List<CourseWarePageEntity.PageListBean> pageBeansNew = new ArrayList<>();
        try {
            // firstAnswerType and firstAnswerArea are taken from page 0 and used as the reference
            // for every later page.
            int answerType, firstAnswerType = QUESTION_ANSWER_TYPE_ERROR, firstAnswerArea = 0;
            for (int i = 0, len = pageBeans.size(); i < len; i++) {
                CourseWarePageEntity.PageListBean pageBean = pageBeans.get(i);
                List<QuestionInfo> questionInfos = pageBean.getInteractList();
                // One page without interactions rejects the whole course, not just that page.
                if (questionInfos == null || questionInfos.isEmpty()) {
                    throw new Exception("课件数据异常，稍后再试！");
                }
                QuestionInfo questionInfo = questionInfos.get(0);
                if (i == 0) {
                    firstAnswerType = questionInfo.getAnswerType();
                    firstAnswerArea = questionInfo.getAnswerArea();
                    if (firstAnswerType == QUESTION_ANSWER_TYPE_ERROR) {
                        throw new Exception("课件数据异常，稍后再试！");
                    } else if (firstAnswerType == QUESTION_ANSWER_TYPE_NOUGHT || firstAnswerType == QUESTION_ANSWER_TYPE_SWITCH) {
                        if (firstAnswerArea == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                            throw new Exception("课件数据异常，稍后再试！");
                        }
                    } else if (firstAnswerType == QUESTION_ANSWER_TYPE_CHOOSE || firstAnswerType == QUESTION_ANSWER_TYPE_BLANK|| firstAnswerType == QUESTION_ANSWER_TYPE_LIGHT_CHOICE) {
                        Loger.d("不判断 是否课件内作答");
                    } else {
                        // On page 0 an unsupported type is only logged, and the page is still
                        // kept.
                        Loger.d("该app不支持该互动，需要升级");
                    }
                } else {
                    answerType = questionInfo.getAnswerType();
                    if (answerType == QUESTION_ANSWER_TYPE_ERROR) {
                        throw new Exception("课件数据异常，稍后再试！");
                    }
                    // On later pages an unsupported type throws, and its message asks for an
                    // upgrade rather than reporting a data error.
                    if (isNeedUpdateApp(answerType)) {
                        throw new Exception("该app不支持该互动，需要升级");
                    }
                    // In a type 0 course, later pages must be type 0 and, like page 0, must not
                    // be H5_OUT.
                    if (firstAnswerType == QUESTION_ANSWER_TYPE_NOUGHT) {
                        if (answerType == QUESTION_ANSWER_TYPE_NOUGHT) {
                            if (questionInfo.getAnswerArea() == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                                throw new Exception("课件数据异常，稍后再试！");
                            }
                        } else {
                            throw new Exception("课件数据异常，稍后再试！");
                        }
                    } else if (firstAnswerType == QUESTION_ANSWER_TYPE_SWITCH) {
                        if (answerType == QUESTION_ANSWER_TYPE_SWITCH || answerType == QUESTION_ANSWER_TYPE_CHOOSE || answerType == QUESTION_ANSWER_TYPE_BLANK) {
                            if (questionInfo.getAnswerArea() == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                                throw new Exception("课件数据异常，稍后再试！");
                            }
                        } else {
                            throw new Exception("课件数据异常，稍后再试！");
                        }
                    } else if (firstAnswerType == QUESTION_ANSWER_TYPE_CHOOSE) {
                        if (answerType == QUESTION_ANSWER_TYPE_CHOOSE || answerType == QUESTION_ANSWER_TYPE_BLANK || answerType == QUESTION_ANSWER_TYPE_SWITCH) {
                            if (firstAnswerArea == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                                if (questionInfo.getAnswerArea() != QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                                    throw new Exception("课件数据异常，稍后再试！");
                                }
                            } else {
                                if (questionInfo.getAnswerArea() == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                                    throw new Exception("课件数据异常，稍后再试！");
                                }
                            }
                        } else {
                            throw new Exception("课件数据异常，稍后再试！");
                        }
                    } else if (firstAnswerType == QUESTION_ANSWER_TYPE_BLANK) {
                        if (answerType == QUESTION_ANSWER_TYPE_CHOOSE || answerType == QUESTION_ANSWER_TYPE_BLANK || answerType == QUESTION_ANSWER_TYPE_SWITCH) {
                            if (firstAnswerArea == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                                if (questionInfo.getAnswerArea() != QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                                    throw new Exception("课件数据异常，稍后再试！");
                                }
                            } else {
                                if (questionInfo.getAnswerArea() == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                                    throw new Exception("课件数据异常，稍后再试！");
                                }
                            }
                        } else {
                            throw new Exception("课件数据异常，稍后再试！");
                        }
                    }else if (firstAnswerType == QUESTION_ANSWER_TYPE_LIGHT_CHOICE) {
                        throw new Exception("课件数据异常，稍后再试！");
                    }
                }
                // Reached only when every check for this page passed.
                pageBeansNew.add(pageBean);
            }
            pageEntity.setPageList(pageBeansNew);
        } catch (Exception e) {
            // Each throw carries its own message, so the toast shows either the data-error text or
            // the upgrade text.
            XesToastUtils.showToast(e.getMessage());
            Loger.e(e.getMessage());
            // The entity ends up holding an empty list, never null and never the partly checked
            // original.
            pageBeansNew.clear();
            pageEntity.setPageList(pageBeansNew);
        }
        // Returns the same instance it was given, now modified in place.
        return pageEntity;
    }

    public static int getQuestionAnswerFunction(CourseWarePageEntity pageEntity, boolean forceLightAnswer, boolean isBigRoom) {
        List<CourseWarePageEntity.PageListBean> pageBeans = pageEntity.getPageList();
        // pageList 为空
        if (pageBeans == null || pageBeans.isEmpty()) {
            // Returns -1 here, which has the same value as the error code the caller checks for.
            return QUESTION_ANSWER_TYPE_ERROR;
        }
        //只往外取出第一个交互作为数据
        CourseWarePageEntity.PageListBean pageListBean = pageBeans.get(0);
        List<QuestionInfo> interactListBeans = pageListBean.getInteractList();
        // interactList 不存在
        if (interactListBeans == null || interactListBeans.isEmpty()) {
            return QUESTION_ANSWER_TYPE_ERROR;
        }
        // Large-room mode is returned only after an interaction has been found, so an empty course
        // still gives -1 even in a large room.
        if (isBigRoom) {
            return QUESTION_ANSWER_FUNCTION_BIG;
        }
        QuestionInfo interactListBean = pageListBean.getInteractList().get(0);
        int answerType = interactListBean.getAnswerType();

        int inputType = interactListBean.getInputType();
        boolean hasAssessRef = false;
        // Voice assessment is considered only for a single-page course whose voice test has at
        // least one reference option.
        if (pageBeans.size() == 1) {
            VoiceTest voiceTest = pageListBean.getVoiceTest();
            if (voiceTest != null) {
                VoiceTest.AssessRef assessRef = voiceTest.getAssessRef();
                if (assessRef != null && assessRef.getOptions() != null && !assessRef.getOptions().isEmpty()) {
                    hasAssessRef = true;
                }
            }
        }
        // Voice mode needs all three conditions; with forceLightAnswer false, a voice question
        // falls through to the answer-type mapping.
        if (inputType == QUESTION_ANSWER_INPUT_TYPE_VOICE && hasAssessRef && forceLightAnswer) {
            return QUESTION_ANSWER_FUNCTION_VOICE;
        }
        switch (answerType) {
            case QUESTION_ANSWER_TYPE_NOUGHT:
                return QUESTION_ANSWER_FUNCTION_ONLY_H5;
            case QUESTION_ANSWER_TYPE_SWITCH:
                return QUESTION_ANSWER_FUNCTION_SWITCH;
            case QUESTION_ANSWER_TYPE_CHOOSE:
            case QUESTION_ANSWER_TYPE_BLANK:
                // In a multi-page choice or blank course, area 1 gives SIMPLE (4) and any other
                // area gives SWITCH (1). For example, two pages with page 0 of type 2 and area 1
                // returns 4.
                if (pageBeans.size() > 1) {
                    if (interactListBean.getAnswerArea() == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                        return QUESTION_ANSWER_FUNCTION_SIMPLE;
                    }
                    return QUESTION_ANSWER_FUNCTION_SWITCH;
                }
                // In a single-page course, an over-page question splits on the area the same way,
                // and otherwise the result is LIGHT (2).
                if (interactListBean.isOverPage()) {
                    if (interactListBean.getAnswerArea() == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                        return QUESTION_ANSWER_FUNCTION_SIMPLE;
                    }
                    return QUESTION_ANSWER_FUNCTION_SWITCH;
                }
                return QUESTION_ANSWER_FUNCTION_LIGHT;
            case QUESTION_ANSWER_TYPE_LIGHT_CHOICE:
                return QUESTION_ANSWER_FUNCTION_LIGHT_CHOICE;
            default:
        }
        // Reached for type -1 and for any unknown type through the empty default case.
        return QUESTION_ANSWER_TYPE_ERROR;
    }

    /**
     * @param pageEntity
     * @param forceLightAnswer 为true时选择/填空题按作答区域返回主观题或切换模式
     * @return 答题模式，无法识别时返回-1
     */
    public static int getQuestionAnswerFunction(CourseWarePageEntity pageEntity, boolean forceLightAnswer) {
        List<CourseWarePageEntity.PageListBean> pageBeans = pageEntity.getPageList();
        // pageList 为空
        if (pageBeans == null || pageBeans.isEmpty()) {
            return QUESTION_ANSWER_TYPE_ERROR;
        }
        //只往外取出第一个交互作为数据
        CourseWarePageEntity.PageListBean pageListBean = pageBeans.get(0);
        List<QuestionInfo> interactListBeans = pageListBean.getInteractList();
        // interactList 不存在
        if (interactListBeans == null || interactListBeans.isEmpty()) {
            return QUESTION_ANSWER_TYPE_ERROR;
        }
        QuestionInfo interactListBean = pageListBean.getInteractList().get(0);
        int answerType = interactListBean.getAnswerType();

        int inputType = interactListBean.getInputType();
        boolean hasAssessRef = false;
        if (pageBeans.size() == 1) {
            VoiceTest voiceTest = pageListBean.getVoiceTest();
            if (voiceTest != null) {
                VoiceTest.AssessRef assessRef = voiceTest.getAssessRef();
                if (assessRef != null && assessRef.getOptions() != null && !assessRef.getOptions().isEmpty()) {
                    hasAssessRef = true;
                }
            }
        }
        // Unlike the three-argument overload, this one needs only voice input and reference
        // options, and it has no large-room branch.
        if (inputType == QUESTION_ANSWER_INPUT_TYPE_VOICE && hasAssessRef) {
            return QUESTION_ANSWER_FUNCTION_VOICE;
        }

        switch (answerType) {
            case QUESTION_ANSWER_TYPE_NOUGHT:
                return QUESTION_ANSWER_FUNCTION_ONLY_H5;
            case QUESTION_ANSWER_TYPE_SWITCH:
                return QUESTION_ANSWER_FUNCTION_SWITCH;
            case QUESTION_ANSWER_TYPE_CHOOSE:
            case QUESTION_ANSWER_TYPE_BLANK:
                // forceLightAnswer makes a single page take the multi-page mapping. For example,
                // one page of type 3, area 2 and not over-page gives SWITCH (1) when forced and
                // LIGHT (2) when not.
                if (forceLightAnswer || pageBeans.size() > 1) {
                    if (interactListBean.getAnswerArea() == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                        return QUESTION_ANSWER_FUNCTION_SIMPLE;
                    }
                    return QUESTION_ANSWER_FUNCTION_SWITCH;
                }
                if (interactListBean.isOverPage()) {
                    if (interactListBean.getAnswerArea() == QUESTION_ANSWER_PAGE_INTERACT_TYPE_H5_OUT) {
                        return QUESTION_ANSWER_FUNCTION_SIMPLE;
                    }
                    return QUESTION_ANSWER_FUNCTION_SWITCH;
                }
                return QUESTION_ANSWER_FUNCTION_LIGHT;
            case QUESTION_ANSWER_TYPE_LIGHT_CHOICE:
                return QUESTION_ANSWER_FUNCTION_LIGHT_CHOICE;
            default:
        }
        return QUESTION_ANSWER_TYPE_ERROR;
    }

    /**
     * Returns true for any type outside 0, 1, 2, 3 and 5, including -1 and 4; callers that treat
     * -1 separately must test for it before calling.
     */
    private static boolean isNeedUpdateApp(int answerType) {
        return answerType != QUESTION_ANSWER_TYPE_NOUGHT
                && answerType != QUESTION_ANSWER_TYPE_SWITCH
                && answerType != QUESTION_ANSWER_TYPE_CHOOSE
                && answerType != QUESTION_ANSWER_TYPE_BLANK
                && answerType != QUESTION_ANSWER_TYPE_LIGHT_CHOICE;
    }
}
