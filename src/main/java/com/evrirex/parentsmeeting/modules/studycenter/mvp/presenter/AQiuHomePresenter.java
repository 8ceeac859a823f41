/*
 * Fetches AQ practice data through DataManager and relays success or failure to the view callback
 * given at construction; results are dropped when that callback is null. filterData builds the
 * list the screen shows. As a side effect it records the report link and unlock flag that
 * getReportUrl and isReportUnlock return, so those reflect the last report-type entry filterData
 * has seen.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter;

import com.evrirex.parentsmeeting.modules.studycenter.entity.AQGetEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.AQPracticeContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.data.DataManager;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.AQPracticeBean;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AQiuHomePresenter extends BasePresenter implements AQPracticeContract.IRequestCallback {
    private final AQPracticeContract.ViewCallBack mViewCallBack;
    private String mReportUrl;
    private boolean isReportUnlock;

    public AQiuHomePresenter(AQPracticeContract.ViewCallBack viewCallBack) {
        mViewCallBack = viewCallBack;
    }

    public String getReportUrl() {
        return mReportUrl == null ? "" : mReportUrl;
    }

    public boolean isReportUnlock() {
        return isReportUnlock;
    }

    public void getAQPractice(AQGetEntity requestBody) {
        DataManager.getInstance().getAQPractice(requestBody,this);
    }

    @Override
    public void onRequestSuccess(AQPracticeBean aQPracticeBean) {
        if (mViewCallBack != null) {
            mViewCallBack.onLoadSuccess(aQPracticeBean);
        }
    }

    @Override
    public void onRequestFailure(String msg) {
        if (mViewCallBack != null) {
            mViewCallBack.onLoadFailure(msg);
        }
    }

    /**
     * Rotates the list so the chosen game comes first and the rest follow in wrap-around order.
     * For [A,B,C,D,E] and position 2 it starts from [D,E,A,B], filters that, then puts C in front.
     * The chosen game is kept whatever its type or status, and a position at or past the end gives
     * an empty list.
     */
    public List<AQPracticeBean.GameBean> filterData(List<AQPracticeBean.GameBean> gameBeans, int position) {
        if (position >= gameBeans.size()) {
            return new LinkedList<>();
        }
        List<AQPracticeBean.GameBean> gameBeans2 = gameBeans.subList(position + 1, gameBeans.size());
        List<AQPracticeBean.GameBean> gameBeans3 = gameBeans.subList(0, position);
        List<AQPracticeBean.GameBean> beans = new LinkedList<>(gameBeans2);
        beans.addAll(gameBeans3);
        Iterator<AQPracticeBean.GameBean> iterator = beans.listIterator();
        while (iterator.hasNext()) {
            AQPracticeBean.GameBean gameBean = iterator.next();
            // 只保留状态不为 "1" 的类型 1 条目，类型 2 记录报告信息
            if (gameBean.getType() == 1) {
                if ("1".equals(gameBean.getStatus())) {
                    iterator.remove();
                }
            } else if (gameBean.getType() == 2) {
                mReportUrl = gameBean.getH5url();
                // With several report entries, the last one in rotated order wins.
                isReportUnlock = "1".equals(gameBean.getStatus());
                iterator.remove();
            } else {
                iterator.remove();
            }
        }
        beans.add(0, gameBeans.get(position));
        return beans;
    }
}
