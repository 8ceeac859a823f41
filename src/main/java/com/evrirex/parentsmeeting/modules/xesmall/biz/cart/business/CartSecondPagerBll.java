/*
 * Loads the second-level add-to-cart list pages and submits chosen items for a server check,
 * wrapping the HTTP manager and the response parser. init stores the main course and its
 * promotion, which subCheck later turns into request fields; if init has not run, those fields go
 * out as null. Each request can drive a DataLoadEntity through a loading event and then a success,
 * empty or error event via postDataLoadEvent. Each request also reports its outcome to an
 * AbstractBusinessDataCallBack when one is given. The two list requests differ only in the HTTP
 * manager method they call.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartPromotionInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartSecondListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http.CartSecondPagerHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http.CartSecondPagerHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartSecondPagerBll extends BaseBll {
    private CartSecondPagerHttpManager cartSecondPagerHttpManager;
    private CartSecondPagerHttpResponseParser cartSecondPagerHttpResponseParser;

    /**
     * 主商品
     */
    private CartCourseEntity mainCourseEntity;
    /**
     * 主商品关联的促销活动
     */
    private CartPromotionInfoEntity mainPromotionEntity;

    public CartSecondPagerBll(Context context) {
        super(context);

        cartSecondPagerHttpManager = new CartSecondPagerHttpManager(context);
        cartSecondPagerHttpResponseParser = new CartSecondPagerHttpResponseParser();
    }

    /**
     * Either argument may be null; subCheck then sends a null main product key or null promotion
     * fields.
     */
    public void init(CartCourseEntity mainCourseEntity, CartPromotionInfoEntity mainPromotionEntity) {
        this.mainCourseEntity = mainCourseEntity;
        this.mainPromotionEntity = mainPromotionEntity;
    }

    /**
     * 获取二级加购页列表
     *
     * @param requestListBody
     * @param dataLoadEntity
     * @param callBack
     */
    public void getCourseList(final RequestListBody requestListBody,
                              final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        // The loading state is posted before the request is issued, so a given DataLoadEntity
        // enters loading before any result of this request arrives.
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        cartSecondPagerHttpManager.getCourseList(requestListBody, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A null parse result counts as a failure even though the HTTP call succeeded: the
                // callback gets onDataFail with the response's status and message. The load state
                // below is still chosen by page number.
                CartSecondListEntity cartListEntity = cartSecondPagerHttpResponseParser.cartListParser(responseEntity);

                if (callBack != null) {
                    if (cartListEntity != null) {
                        callBack.onDataSucess(cartListEntity, requestListBody.curPage);
                    } else {
                        callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                    }
                }

                if (dataLoadEntity != null) {
                    // The empty view is used only on the first page. For example, curPage 2 with
                    // an empty list posts webDataSuccess, so a later page never replaces content
                    // already shown with an empty state.
                    if (requestListBody.curPage == 1
                            && (cartListEntity == null
                            || XesEmptyUtils.isEmpty(cartListEntity.getList()))) {
                        postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    } else {
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);

                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError(msg));
                }

                if (callBack != null) {
                    // A transport failure carries no server status, so 0 is passed as the status
                    // code.
                    callBack.onDataFail(0, msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);

                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError(responseEntity.getErrorMsg()));
                }

                if (callBack != null) {
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * 获取二级加购页公共模块列表
     *
     * @param requestListBody
     * @param dataLoadEntity
     * @param callBack
     */
    public void getCourseSubCommonList(final RequestListBody requestListBody,
                                       final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        cartSecondPagerHttpManager.getCourseSubCommonList(requestListBody, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CartSecondListEntity cartListEntity = cartSecondPagerHttpResponseParser.cartListParser(responseEntity);

                if (callBack != null) {
                    if (cartListEntity != null) {
                        callBack.onDataSucess(cartListEntity, requestListBody.curPage);
                    } else {
                        callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                    }
                }

                // Same page-1 empty rule as getCourseList: only a first page that is null or has
                // an empty list posts dataIsEmpty.
                if (dataLoadEntity != null) {
                    if (requestListBody.curPage == 1
                            && (cartListEntity == null
                            || XesEmptyUtils.isEmpty(cartListEntity.getList()))) {
                        postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    } else {
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);

                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError(msg));
                }

                if (callBack != null) {
                    // As in getCourseList, status 0 marks a failure with no server response.
                    callBack.onDataFail(0, msg);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);

                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError(responseEntity.getErrorMsg()));
                }

                if (callBack != null) {
                    callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                }
            }
        });
    }

    /**
     * 提交选中的商品进行校验
     */
    public void subCheck(final List<CartCourseEntity> cartCartItemsList, final List<CartCourseEntity> courseList,
                         final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        // Uses the same productId-classId format as courseKeyList; for productId 12 and classId 34
        // the key is "12-34".
        String mainProductKey;
        if (mainCourseEntity != null) {
            mainProductKey = mainCourseEntity.getProductId() + "-" + mainCourseEntity.getClassId();
        } else {
            mainProductKey = null;
        }

        String promotionId = null;
        String promotionType = null;
        String ruleId = null;
        // These fields stay null only when init was given no promotion; otherwise each holds the
        // text form of its getter's value.
        if (mainPromotionEntity != null) {
            promotionId = String.valueOf(mainPromotionEntity.getPromotionId());
            promotionType = String.valueOf(mainPromotionEntity.getPromotionType());
            ruleId = String.valueOf(mainPromotionEntity.getRuleId());
        }

        // 商品的key列表（productId-classId）
        List<String> courseKeyList = new ArrayList<>();
        // Keys keep the order of courseList, and duplicates are not removed, so two entries with
        // the same product and class send the same key twice.
        for (int i = 0; i < XesEmptyUtils.size(courseList); i++) {
            CartCourseEntity courseEntity = courseList.get(i);
            String courseKey = courseEntity.getProductId() + "-" + courseEntity.getClassId();

            courseKeyList.add(courseKey);
        }

        // 购物车商品的cartId列表
        List<String> checkedKeyList = new ArrayList<>();
        // Checked cart items are identified by their cartId, not by the productId-classId key used
        // for the course list.
        for (int i = 0; i < XesEmptyUtils.size(cartCartItemsList); i++) {
            checkedKeyList.add(cartCartItemsList.get(i).getCartId());
        }

        // Loading is posted only after both key lists are built, right before the request is sent.
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        cartSecondPagerHttpManager.check(checkedKeyList, courseKeyList, mainProductKey,
                promotionType, promotionId, ruleId, new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        if (dataLoadEntity != null) {
                            postDataLoadEvent(dataLoadEntity.webDataSuccess());
                        }

                        if (callBack != null) {
                            // The response's raw JSON object is passed on unparsed, so the
                            // callback must read the check result itself.
                            callBack.onDataSucess(responseEntity.getJsonObject());
                        }
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);

                        if (dataLoadEntity != null) {
                            // This error state carries no message, unlike the list requests, which
                            // pass the error text to webDataError.
                            postDataLoadEvent(dataLoadEntity.webDataError());
                        }

                        if (callBack != null) {
                            callBack.onDataFail(0, msg);
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);

                        if (dataLoadEntity != null) {
                            postDataLoadEvent(dataLoadEntity.webDataError());
                        }

                        if (callBack != null) {
                            callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * Request parameters for both list calls. curPage also drives the first-page empty rule and is
     * passed back to onDataSucess with the parsed list.
     */
    public static class RequestListBody {
        public String courseId;
        public String classId;
        public String promotionId;
        public String promotionType;
        public String ruleId;

        /**
         * 已经选择的商品id列表
         */
        public List<String> checkedList;
        /**
         * 筛选参数
         */
        public HashMap<String, String> filterParams;

        /**
         * Counted from 1, because the first page is recognised by curPage == 1.
         */
        public int curPage;
        public int perPage;
    }
}
