/*
 * Wraps ShoppingCartBll for a screen, fetching the cart count and adding courses to the cart, and
 * reports results to three optional listeners set through setters. An add posts a loading event on
 * EventBus before the request and a finished event after every response. A zero status counts as
 * success and stores the returned cart ids; any other status either shows a dialog or toast chosen
 * by the result type, or goes to the callback, depending on isShowDialog. Listeners are read when
 * the response arrives, so one set after the call still gets the result.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.MainEnter;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.event.AppEvent;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.utils.AddCartMemoryCheckUtil;
import com.evrirex.parentsmeeting.modules.xesmall.business.ShoppingCartBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingAddCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartNumEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.ShoppingCartParamEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShoppingCartMethods {

    private Context context;
    private ShoppingCartBll shoppingCartBll;
    private OnShoppingCartNumListener shoppingCartNumListener;
    private AddShoppingCartListener addShoppingCartListener;
    private AddShoppingCartCallBack addShoppingCartCallBack;

    public ShoppingCartMethods(Context context) {
        this.context = context;
        shoppingCartBll = new ShoppingCartBll(context);
    }

    /**
     * On success the first result object is cast to ShoppingCartNumEntity; on failure the listener
     * gets null and must handle it. With no listener set, the result is dropped.
     */
    public void getCartCount() {
        shoppingCartBll.getCartCount(new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                if (shoppingCartNumListener != null) {
                    shoppingCartNumListener.onShoppingCartNum((ShoppingCartNumEntity) objData[0]);
                }
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                if (shoppingCartNumListener != null) {
                    shoppingCartNumListener.onShoppingCartNum(null);
                }
            }
        });
    }

    public void addShoppingCart(List<ShoppingCartParamEntity> list, final boolean isShowDialog,
                                final String courseName) {
        // One DataLoadEntity brackets the request: beginLoading before it, and webDataSuccess
        // after it on both the success and failure paths.
        DataLoadEntity loadEntity = new DataLoadEntity(context);
        EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(loadEntity.beginLoading()));
        shoppingCartBll.addShoppingCart(list, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                ShoppingAddCartEntity cartEntity = (ShoppingAddCartEntity) objects[0];
                // Status 0 notifies the listener and the callback, each only if set, then stores
                // the cart ids in memory.
                if (cartEntity.getStatus() == 0) {
                    if (addShoppingCartListener != null) {
                        addShoppingCartListener.onAddShoppingCart(cartEntity);
                    }
                    if (addShoppingCartCallBack != null) {
                        addShoppingCartCallBack.onAddShoppingCartSuccess(cartEntity);
                    }
                    //做内存标记
                    AddCartMemoryCheckUtil.addCartId(cartEntity.getCartIdList());
                } else {
                    // With isShowDialog, showCartDialog runs and then the listener's failure
                    // method; for result type 4 the listener therefore gets its success method
                    // first and then its failure method. Without isShowDialog only the callback
                    // hears of it, and no message is shown.
                    if (isShowDialog) {
                        showCartDialog(cartEntity, courseName);
                        if (addShoppingCartListener != null) {
                            addShoppingCartListener.onAddShoppingCartFail(cartEntity);
                        }
                    } else {
                        if (addShoppingCartCallBack != null) {
                            addShoppingCartCallBack.onAddShoppingCartFail(cartEntity);
                        }
                    }
                }
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(loadEntity.webDataSuccess()));
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                // A request failure shows the generic toast only; neither the listener nor the
                // callback is told.
                XesToastUtils.showToast(context.getString(R.string.text_add_cart_failed));
                EventBus.getDefault().post(new AppEvent.OnDataLoadingEvent(loadEntity.webDataSuccess()));
            }
        });
    }

    /**
     * Feedback depends on the result type. Type 1 shows a dialog naming the course, with a button
     * to the cart list (from=1). Type 2 shows the title and content, with a button to the home
     * study tab. Type 4 reports success to the listener, and any other type shows a toast.
     */
    protected void showCartDialog(ShoppingAddCartEntity cartEntity, final String courseName) {
        if (cartEntity == null) {
            XesToastUtils.showToast(context.getString(R.string.text_add_cart_failed));
            return;
        }
        int type = cartEntity.getType();
        if (type == 1) {
            ConfirmAlertDialog contentDialog = new ConfirmAlertDialog(context, null,
                    false, 2);
            contentDialog.initInfo(cartEntity.getTitle(), "课程名称:" + courseName);
            contentDialog.setVerifyShowText("查看购物车");
            contentDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle arguments = new Bundle();
                    arguments.putString("from", "1");
                    EvriRexRouter.startModule(context, "/mall/shoppingCartList/xrsmodule", arguments);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            contentDialog.showDialog();
        } else if (type == 2) {
            ConfirmAlertDialog contentDialog = new ConfirmAlertDialog(context, null,
                    false, 2);
            contentDialog.initInfo(cartEntity.getTitle(), cartEntity.getContent());
            contentDialog.setVerifyShowText("查看课程");
            contentDialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainEnter.gotoHomeStudyTab(context);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            contentDialog.showDialog();
        } else if (type == 4) {
            //加购成功
            if (addShoppingCartListener != null) {
                addShoppingCartListener.onAddShoppingCart(cartEntity);
            }
        } else {
            // The toast text is the title, or the content when the title is empty, or the generic
            // failure string when both are empty.
            String _content = cartEntity.getTitle();
            String _title = cartEntity.getContent();
            if (TextUtils.isEmpty(_content) && !TextUtils.isEmpty(_title)) {
                _content = _title;
            }
            if (TextUtils.isEmpty(_content)) {
                _content = context.getString(R.string.text_add_cart_failed);
            }
            XesToastUtils.showToast(_content);
        }
    }

    public void setOnShoppingCartNumListener(OnShoppingCartNumListener shoppingCartNumListener) {
        this.shoppingCartNumListener = shoppingCartNumListener;
    }

    public void setAddShoppingCartListener(AddShoppingCartListener addShoppingCartListener) {
        this.addShoppingCartListener = addShoppingCartListener;
    }

    public void setAddShoppingCartCallBack(AddShoppingCartCallBack addShoppingCartCallBack) {
        this.addShoppingCartCallBack = addShoppingCartCallBack;
    }

    /**
     * Gets null when the count request fails.
     */
    public interface OnShoppingCartNumListener {
        void onShoppingCartNum(ShoppingCartNumEntity cartNumEntity);
    }

    /**
     * Success comes on every status-0 result; failure comes only when isShowDialog is true.
     */
    public interface AddShoppingCartListener {
        void onAddShoppingCart(ShoppingAddCartEntity cartEntity);

        void onAddShoppingCartFail(ShoppingAddCartEntity cartEntity);
    }

    /**
     * Success comes on every status-0 result; failure comes only when isShowDialog is false.
     */
    public interface AddShoppingCartCallBack {
        void onAddShoppingCartSuccess(ShoppingAddCartEntity cartEntity);

        void onAddShoppingCartFail(ShoppingAddCartEntity cartEntity);
    }
}
