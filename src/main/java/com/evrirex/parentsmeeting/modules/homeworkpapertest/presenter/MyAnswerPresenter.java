/*
 * Keeps the MyAnswerContract view passed to its constructor, and its submit method has an empty
 * body.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.MyAnswerContract;

public class MyAnswerPresenter implements MyAnswerContract.Presenter {

    private MyAnswerContract.View mView;

    public MyAnswerPresenter(MyAnswerContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void submit() {

    }
}
