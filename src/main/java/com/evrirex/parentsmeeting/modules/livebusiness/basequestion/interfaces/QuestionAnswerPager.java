/*
 * Contract for a courseware question page shown in a live room. The page is initialized and loads
 * its courseware, and it handles back, orientation change and closing. It can submit, including a
 * forced submit, and it reports gold and energy results. Callers wire in a close listener and a
 * previous/next switch listener, set the course type and load type, and call onDestroy to release
 * bindings. Several boolean methods tell the caller whether to show a result page or a close
 * toast, and whether to keep the view open after a forced submit fails.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.basequestion.interfaces;

import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.GoldEnergyToast;

import org.json.JSONObject;

public interface QuestionAnswerPager {

    //初始化
    void initView();


    boolean closeModeChange();

    //课件加载完毕
    void loadCourseWare();

    //收起课件view
    void closeView();

    //关闭课件
    void onCloseCourseWare();

    //横竖屏切换
    void onModeChange();

    /**
     * 右上角或悬浮层返回
     */
    void back();

    //设置关闭界面的监听
    void setCloseActionViewListener(CloseViewPagerListener closeViewPagerListener);

    //获取业务结果  金币能量
    GoldEnergyToast getResultGoldReword(JSONObject jsonObject, boolean isWeakNet, boolean isPoll, int frequency);

    //设置业务结果页
    boolean showResultPager();

    //是否显示关闭提示
    boolean showCloseToast();

    //强制提交的时候，若果提交不成功和失败，此方法为true，不关闭界面，false，关闭界面，直接退出
    boolean closeForceSubmitFailureOrError();

    //强制提交
    void submitDataForce();

    //设置课程类型
    void setCourseType(int courseType);

    //设置加载状态
    void setLoadType(int mLoadType);

    //释放事件、绑定等
    void onDestroy();

    //设置前一页和后一页点击监听
    void setQuestionSwitchToOtherListener(QuestionSwitchToOtherListener questionSwitchToOtherListener);

    //切换课件
    void switchQuestionByIndex(int index);
}
