/*
 * Fetches a list of groups for a province and grade, flattens it into one list of group headers
 * followed by their nodes, and drives an attached view through loading, error and fill states.
 * requestMainData(String) parses a JSON string into the two ids and hands them to
 * requestMainData(String, String). That overload stores the ids, shows loading and calls
 * HomeHttpManager.getBZList. Its callback fills mBaulkBeanList and mBeanList, which getSourceData
 * and getMainData later return. attachView sets the view and detachView clears it, so every
 * callback checks it for null first; getPvBuryParams reports the last stored ids.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.presenter;

import android.text.TextUtils;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.HttpRequestParams;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeHttpManager;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaseBaulkBean;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaulkBeanList;
import com.evrirex.parentsmeeting.modules.contentcenter.home.mvp.BaulkExtContact;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaulkExtPresenter implements BaulkExtContact.Presenter {

    private BaulkExtContact.View mView;
    /**
     * Flattened list built by parseData; stays null until a response with a non-empty group list
     * arrives.
     */
    private List<BaseBaulkBean> mBeanList;
    /**
     * Raw parsed response, replaced on every success callback whose view is still attached, even
     * when its list turns out empty.
     */
    private BaulkBeanList mBaulkBeanList;
    /**
     * Ids of the latest request, set by either overload and read by getPvBuryParams.
     */
    String provinceId = null;
    String gradeId = null;

    @Override
    public BaulkExtContact.View getView() {
        return mView;
    }

    @Override
    public void attachView(BaulkExtContact.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void requestMainData(String param) {
        // A null or empty param sends no request; the view goes straight to the network-error
        // state.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                // optString yields an empty string for a missing key, so a JSON object without
                // these keys still sends a request, with empty ids.
                provinceId = jsonObject.optString("provinceId");
                gradeId = jsonObject.optString("gradeId");
                requestMainData(provinceId, gradeId);
            } catch (Exception e) {
                XesLog.w("requestMainData occur error" + e.getMessage());
                if (getView() != null) {
                    getView().onHideLoading();
                    getView().onShowNetError();
                }
            }
        } else {
            if (getView() != null) {
                getView().onHideLoading();
                getView().onShowNetError();
            }
        }

    }

    @Override
    public void requestMainData(String provinceId, String gradeId) {

        if (getView() != null) {
            getView().onShowLoading();
            getView().onHideNetError();
        }

        HttpRequestParams requestPrams = new HttpRequestParams();
        requestPrams.addBodyParam("provinceId", provinceId);
        requestPrams.addBodyParam("gradeId", gradeId);
        // Stored before the request, so getPvBuryParams reflects this request even if it later
        // fails.
        this.provinceId = provinceId;
        this.gradeId = gradeId;
        new HomeHttpManager(BaseApplication.getContext()).getBZList(provinceId, gradeId, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // If the view was detached while the request was in flight, the result is dropped
                // and neither stored list is updated.
                if (getView() == null) {
                    return;
                }
                Object object = responseEntity.getJsonObject();
                String dataStr = object.toString();

                mBaulkBeanList = JsonUtil.jsonToObject(dataStr, BaulkBeanList.class);

                // An empty group list is handled like a failure: loading is hidden and the network
                // error shown.
                if (mBaulkBeanList != null && mBaulkBeanList.getList() != null && !mBaulkBeanList.getList().isEmpty()) {
                    mBeanList = parseData(mBaulkBeanList);
                    refreshUI(mBeanList);
                    if (getView() != null)
                        getView().onHideLoading();
                } else {
                    if (getView() != null) {
                        getView().onHideLoading();
                        getView().onShowNetError();
                    }
                }

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                if (getView() != null) {
                    getView().onHideLoading();
                }
                // Passing null makes refreshUI show the network error, provided the view is still
                // alive.
                refreshUI(null);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (getView() != null) {
                    getView().onHideLoading();
                }
                refreshUI(null);
            }

            // Turns the groups into one flat list: for groups A (nodes a1, a2) and B (no nodes)
            // the result is A, a1, a2, B, with type 1 on groups and type 2 on nodes.
            private List<BaseBaulkBean> parseData(BaulkBeanList baulkBeanList) {

                if (mBaulkBeanList == null || mBaulkBeanList.getList() == null
                    || mBaulkBeanList.getList().isEmpty()) {
                    return null;
                }

                // 30 is only the starting capacity; the list grows as needed.
                mBeanList = new ArrayList<>(30);
                for (BaulkBeanList.BaulkGroupBean baulkGroupBean : baulkBeanList.getList()) {
                    // 第一设置父类
                    baulkGroupBean.setItemType(1);
                    mBeanList.add(baulkGroupBean);
                    if (baulkGroupBean.getList() != null) {
                        // 第二数据合并
                        for (BaulkBeanList.BaulkGroupBean.BaulkNodeBean baulkNodeBean : baulkGroupBean.getList()) {
                            baulkNodeBean.setItemType(2);
                            // 某一节点，有执行时可能会用到组的描述信息
                            baulkNodeBean.setGroupPublicBean(baulkGroupBean.getPublicX());
                        }
                        mBeanList.addAll(baulkGroupBean.getList());
                    }
                }

                return mBeanList;
            }

            // Does nothing unless a view is attached and reports isAlive(); a non-empty list fills
            // the view, anything else shows the error.
            private void refreshUI(List<BaseBaulkBean> beanList) {
                final BaulkExtContact.View view = getView();
                if (view == null || !view.isAlive()) {
                    return;
                }
                if (beanList != null && beanList.size() > 0) {
                    view.onHideNetError();
                    view.onFillData(beanList);
                } else {
                    view.onShowNetError();
                }

            }
        });
    }

    @Override
    public List<BaseBaulkBean> getMainData() {
        return mBeanList;
    }

    @Override
    public BaulkBeanList getSourceData() {
        return mBaulkBeanList;
    }

    @Override
    public String getPvBuryParams() {
        // With org.json, putting a null value removes the key, so before any request this returns
        // an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("province_id", provinceId);
            jsonObject.put("hp_grade", gradeId);
            return jsonObject.toString();
        } catch (JSONException e) {
            XesLog.w("getPvBuryParams Error.");
        }
        return null;
    }
}
