/*
 * The presenter offers a submit call with no arguments, answered on the view by a success or
 * failure callback.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.contract;

/**
 * <p>
 * 描述：契约类
 * 提交主观题，图片作答流程
 */
public interface MyAnswerContract {

    interface Presenter {

        void submit();
    }

    interface View {

        void submitSuccess();

        void submitFailure();
    }

}
