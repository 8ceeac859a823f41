/*
 * Drives the mall's order confirmation flow: it builds request payloads, sends them through
 * OrderPayHttpManager, turns the replies into entities with OrderPayHttpResponseParser, and
 * reports results through EventBus events or AbstractBusinessDataCallBack callbacks. The
 * mOrderPayEntity field is the shared state. getOrderConfirm or updatePpcAndCouponStatus fill it,
 * recalculateOrderPrice merges new prices into it, selectedAddressEntity sets its address, and
 * confirmOrderPay reads it to build the payment request. So a confirmation request has to succeed
 * before those later steps do anything. The confirm and pay payloads pass through getSignData, and
 * coupon and pre-paid card selections are flattened into JSON array strings by private helpers.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.base.BaseCacheData;
import com.evrirex.common.base.BaseEvent;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.logerhelper.MobAppTrack;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesMD5Utils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.AddressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CouponPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderConfirmSingleCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePaidCardEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PrePainCardSetEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.UserCheckedCouponEntity;
import com.evrirex.parentsmeeting.modules.xesmall.event.OrderPayEvent;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderPayHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.OrderPayHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class OrderConfirmBll extends BaseBll {
    /**
     * Built once in the constructor from the same context and used for every request this class
     * sends.
     */
    OrderPayHttpManager mOrderPayHttpManager;
    OrderPayHttpResponseParser mOrderPayHttpResponseParser;
    /**
     * Latest order as the server last described it. It is replaced by each confirm or update reply
     * and edited in place by address selection and price recalculation. confirmOrderPay does
     * nothing while it is null.
     */
    private OrderPayEntity mOrderPayEntity;
    private String whereFrom;

    /**
     * Creates the HTTP manager and parser that every method below depends on, so an instance is
     * usable right after construction.
     */
    public OrderConfirmBll(Context context) {
        super(context);
        mOrderPayHttpManager = new OrderPayHttpManager(context);
        mOrderPayHttpResponseParser = new OrderPayHttpResponseParser();
    }

    /**
     * 向服务器请求订单详情
     *
     * @param activity                            传进活动的简称
     * @param couponInfos                         带着的优惠券信息
     * @param productIds                          商品id逗号分隔
     * @param orderType                           订单类型（跟支付方式有关）
     * @param productType                         产品类型（普通类型的商品、拼团团长、免费领取的视频播放）
     * @param grouponId                           拼团编号
     */
    public void getOrderConfirm(final String activity, final String couponInfos,
                                final String productIds, final int orderType, final int productType, final int grouponId,
                                final String grouponOrderNumid, final int isNewStud, final String presaleOrderNum,
                                final int buyActivityId, final String activityGroupId, final DataLoadEntity dataLoadEntity) {
        UserBll.getInstance().getMyUserInfoEntity().getEnstuId();
        // Starts the loading state before the request. The same DataLoadEntity is handed to the
        // HttpCallBack and to isEmpty below, so they can end it.
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // The true flag makes fastjson keep keys in insertion order. The signed string therefore
        // depends on the order of the put calls below, not only on their values.
        JSONObject jsonObject = new JSONObject(true);
        jsonObject.put("productIds", productIds);
        jsonObject.put("productType", productType);
        // A group leader order number takes precedence over a group id; the two are never both
        // sent. A grouponId of -1 means there is no group, so with an empty order number and -1
        // neither key is added.
        if (!TextUtils.isEmpty(grouponOrderNumid)) {
            jsonObject.put("grouponOrderNum", grouponOrderNumid);//团长订单号
        } else if (grouponId != -1) {
            jsonObject.put("grouponId", grouponId);
        }
        if (!TextUtils.isEmpty(presaleOrderNum)) {
            jsonObject.put("presaleOrderNum", presaleOrderNum);//预售订单id
        }
        // Only positive activity types are sent, so 0 and negative values leave promotionType out.
        if (buyActivityId > 0) {
            jsonObject.put("promotionType", buyActivityId);
        }
        if (!TextUtils.isEmpty(activityGroupId)) {
            jsonObject.put("promotionId", activityGroupId);//活动id
        }
        // -1 means the new-student flag is unknown and is left out. Any other value, 0 included,
        // is sent as is.
        if (isNewStud != -1) {
            jsonObject.put("isNewStu", isNewStud);//是否新用户
        }
        if (!TextUtils.isEmpty(couponInfos)) {
            jsonObject.put("promotionInfos", couponInfos);
        }
        jsonObject.put("source", activity);
        // orderType 0 means no explicit type. Here the key goes after source, which changes the
        // signed key order compared with updatePpcAndCouponStatus.
        if (orderType != 0) {
            jsonObject.put("orderType", orderType);
        }
        // getSignData also adds stuId and key to this same object before encoding it.
        String signData = getSignData(jsonObject);
        mOrderPayHttpManager.requestOrderConfirm(signData, new HttpCallBack(dataLoadEntity) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The parsed reply replaces the stored order even when the reply is not shown. A
                // later call to confirmOrderPay always works on the most recent confirmation.
                mOrderPayEntity = mOrderPayHttpResponseParser.parserOrderConfirmInfo(responseEntity);
                if (!OrderConfirmBll.this.isEmpty(mOrderPayEntity, dataLoadEntity)) {
                    // An empty old order number means a fresh confirmation. The caller's product
                    // ids and new-student flag are attached to the entity so confirmOrderPay can
                    // reuse them. Otherwise only the old order number is posted, and the entity
                    // keeps neither value from this call.
                    if (TextUtils.isEmpty(mOrderPayEntity.getOldOrderNum())) {
                        mOrderPayEntity.setCourseIds(productIds);
                        mOrderPayEntity.setIsNewStuType(isNewStud);
                        EventBus.getDefault().post(new OrderPayEvent.OnConfirmOrderEvent(mOrderPayEntity));
                    } else {
                        EventBus.getDefault().post(new OrderPayEvent.OnConfirmOrderOldOrderNumEvent(mOrderPayEntity.getOldOrderNum()));
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
            }
        });
    }

    /**
     * Sends the same confirmation request as getOrderConfirm but reports through a callback and
     * shows no loading state, for refreshing card and coupon status on a page that is already
     * open. orderType is added right after productType here, so for the same inputs the signed
     * string differs from getOrderConfirm's.
     */
    public void updatePpcAndCouponStatus(final String activity, final String couponInfos, final String productIds, final int orderType, final int productType, final int grouponId, final String grouponOrderNumid,
                                         final int isNewStud, final String presaleOrderNum, final int buyActivityId, final String activityGroupId, final AbstractBusinessDataCallBack callBack) {
        JSONObject jsonObject = new JSONObject(true);
        jsonObject.put("productIds", productIds);
        jsonObject.put("productType", productType);
        if (orderType != 0) {
            jsonObject.put("orderType", orderType);
        }
        if (!TextUtils.isEmpty(grouponOrderNumid)) {
            jsonObject.put("grouponOrderNum", grouponOrderNumid);//团长订单号
        } else if (grouponId != -1) {
            jsonObject.put("grouponId", grouponId);
        }
        if (!TextUtils.isEmpty(presaleOrderNum)) {
            jsonObject.put("presaleOrderNum", presaleOrderNum);//预售订单id
        }
        if (buyActivityId > 0) {
            jsonObject.put("promotionType", buyActivityId);
        }
        if (!TextUtils.isEmpty(activityGroupId)) {
            jsonObject.put("promotionId", activityGroupId);//活动id
        }
        if (isNewStud != -1) {
            jsonObject.put("isNewStu", isNewStud);//是否新用户
        }
        if (!TextUtils.isEmpty(couponInfos)) {
            jsonObject.put("promotionInfos", couponInfos);
        }
        jsonObject.put("source", activity);
        String signData = getSignData(jsonObject);
        // This HttpCallBack is built without a DataLoadEntity, matching the absence of any
        // beginLoading call in this method.
        mOrderPayHttpManager.requestOrderConfirm(signData, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The field is overwritten even when parsing yields null. Only a non-null result
                // reaches the callback, and this path does not set course ids or the new-student
                // type on the entity.
                mOrderPayEntity = mOrderPayHttpResponseParser.parserOrderConfirmInfo(responseEntity);
                if (mOrderPayEntity != null) {
                    callBack.onDataSucess(mOrderPayEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // Transport failures report -1. Server errors pass the response's own status and
                // message through.
                callBack.onDataFail(-1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                callBack.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }

    /**
     * 商品满足优惠劵，重新计算价钱
     */
    public void recalculateOrderPrice(final String productsIds,
                                      List<UserCheckedCouponEntity> usedCoupons, Set<PrePaidCardEntity> usedCards,
                                      int usedGold, final String bExtras, final AbstractBusinessDataCallBack ordrCouponCallback) {
        // A fresh loading entity per call. The callbacks below close it on every outcome through
        // isEmpty with a placeholder object.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        // Coupons and cards are flattened to JSON strings. Empty or null selections become empty
        // strings rather than empty arrays.
        String promotionInfos = getPayCouponInfo(usedCoupons);
        final String stuCardIds = getPayPaidCard(usedCards);
        mOrderPayHttpManager.requestOrderPrice(productsIds, promotionInfos, usedGold, stuCardIds, bExtras, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // isEmpty is called with a new non-null object and the loading entity, the same
                // pattern as the failure and error branches below.
                OrderConfirmBll.this.isEmpty(new Object(), dataLoadEntity);
                // The new price data is merged into the entity kept from the confirmation step.
                // With no earlier confirmation the caller gets code 1 and the price reply is
                // discarded.
                if (mOrderPayEntity != null) {
                    // The parser takes the existing entity as a base. Its result replaces the
                    // field, so later calls to confirmOrderPay see the recalculated prices.
                    mOrderPayEntity = mOrderPayHttpResponseParser.parserRecalculateOrderPriceJsonObject(mOrderPayEntity, responseEntity);
                    ordrCouponCallback.onDataSucess(mOrderPayEntity);
                } else {
                    ordrCouponCallback.onDataFail(1, "优惠信息获取失败");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                OrderConfirmBll.this.isEmpty(new Object(), dataLoadEntity);
                ordrCouponCallback.onDataFail(1, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                OrderConfirmBll.this.isEmpty(new Object(), dataLoadEntity);
                ordrCouponCallback.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());
            }
        });
    }


    /**
     * 获取产品信息
     */
    private String getProduceInfo(List<OrderConfirmSingleCourseEntity> usedCourses) {
        // Builds a JSON array of product id and price pairs, one per course, in list order. A null
        // or empty list yields "" instead of "[]".
        String producedInfo = "";
        if (usedCourses != null && usedCourses.size() > 0) {
            JSONArray jsonObject = new JSONArray();
            for (int i = 0; i < usedCourses.size(); i++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("product_id", usedCourses.get(i).product_id);
                jsonObject1.put("price", usedCourses.get(i).price);
                jsonObject.add(jsonObject1);
            }
            producedInfo = jsonObject.toJSONString();
        }
        return producedInfo;
    }



    /**
     * 获取订单中的优惠券信息
     */
    private String getPayCouponInfo(List<UserCheckedCouponEntity> checkedCouponEntities) {
        // For two checked coupons where only the first has a product id, the result is an array of
        // two objects. The first holds product_id and user_coupon_id, the second only
        // user_coupon_id. A null or empty list returns "".
        String payCouponInfo = "";
        if (checkedCouponEntities != null && !checkedCouponEntities.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (UserCheckedCouponEntity checkedCouponEntity : checkedCouponEntities) {
                JSONObject jsonObject = new JSONObject();
                // An empty product id is left out entirely instead of being sent as an empty
                // value.
                if (!TextUtils.isEmpty(checkedCouponEntity.product_id)) {
                    jsonObject.put("product_id", checkedCouponEntity.product_id);
                }
                jsonObject.put("user_coupon_id", checkedCouponEntity.user_coupon_id);
                jsonArray.add(jsonObject);
            }
            payCouponInfo = jsonArray.toJSONString();
        }
        return payCouponInfo;
    }

    /**
     * 获取订单中的预付卡信息
     */
    private String getPayPaidCard(Set<PrePaidCardEntity> payPaidCards) {
        // Each card becomes an object with its number and balance. The array follows the Set's
        // iteration order, which depends on the Set implementation the caller passes. A null or
        // empty set returns "".
        String payPaidCard = "";
        if (payPaidCards != null && payPaidCards.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (PrePaidCardEntity payPaidCard1 : payPaidCards) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("card_number", payPaidCard1.getCardNumber());
                jsonObject.put("card_balance_amount", payPaidCard1.getBalance());
                jsonArray.add(jsonObject);
            }
            payPaidCard = jsonArray.toJSONString();
        }
        return payPaidCard;
    }

    /**
     * 获取预付卡信息
     */
    public void getPrePaidCardInfo(String jsonObject, final AbstractBusinessDataCallBack callBack) {
        // The jsonObject string goes to the HTTP manager unchanged. No signing happens here.
        mOrderPayHttpManager.getPrePaidCardInfo(jsonObject, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                PrePainCardSetEntity prePainCardSetEntity = mOrderPayHttpResponseParser.prePainCardParser(responseEntity);
                // A parse that yields nothing counts as a failure with code -1, so the callback
                // always gets exactly one answer from success.
                if (prePainCardSetEntity != null) {
                    callBack.onDataSucess(prePainCardSetEntity);
                } else {
                    callBack.onDataFail(-1, "返回数据为空");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // The error response can be null on this path, so a fixed network message stands
                // in for the server's message.
                if (responseEntity != null) {
                    callBack.onDataFail(-1, responseEntity.getErrorMsg());
                } else {
                    callBack.onDataFail(-1, "出现网络错误");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 提交订单支付
     */
    public void confirmOrderPay(final String activity, final String couponInfos, final int productType, final String presaleOrderNum,
                                final int buyActivityId, final String activityGroupId,
                                final String oldStuCardIds, final int goldNum, final int deSinglePriceTmp, List<UserCheckedCouponEntity> checkCoupons, final String bExtras,
                                final AbstractBusinessDataCallBack orderNumCallBack) {
        // With no stored confirmation the method returns without any callback, toast or loading
        // state.
        if (mOrderPayEntity != null) {
            final DataLoadEntity mDataLoadEntity = new DataLoadEntity(mContext);
            // Product ids come from the stored entity, which getOrderConfirm filled with the ids
            // it requested, not from a parameter.
            String productIds = mOrderPayEntity.getCourseIds();
            String addressId = "";
            // A missing address entity is treated the same as an empty address id.
            if (mOrderPayEntity.getAddressEntity() != null) {
                addressId = mOrderPayEntity.getAddressEntity().getAddressId();
            }
            // Orders that must be shipped need an address. Without one, the attempt is logged, a
            // toast is shown, and the method returns before any loading state starts, so nothing
            // is left to close.
            if (mOrderPayEntity.isSend() && TextUtils.isEmpty(addressId)) {
                Map<String, String> eventMap = new HashMap<String, String>();
                eventMap.put("type", "submit_order_no_set_address");
                UmsAgentManager.systemLog(mContext, "order_trade_confirm", eventMap);
                XesToastUtils.showToast(mContext, "配送地址或配送日期不完整");
                return;
            }
            // The ip value is fixed here, so the isEmpty check further down always passes and the
            // key is always sent.
            String ip = "127.0.0.1";
            postDataLoadEvent(mDataLoadEntity.beginLoading());
            // Ordered keys again, since this object is signed. The unconditional fields at the end
            // always follow the optional ones.
            JSONObject mapData = new JSONObject(true);
            mapData.put("productIds", productIds);
            mapData.put("productType", productType);
            // orderType comes from the server's confirmation reply, not from the caller.
            mapData.put("orderType", mOrderPayEntity.getOrderType());
            if (checkCoupons != null && checkCoupons.size() > 0) {
                // Checked coupons are serialized whole with JsonUtil under stuCouponId. This is
                // separate from promotionInfos, which carries the caller's pre-built coupon
                // string.
                mapData.put("stuCouponId", JsonUtil.toJson(checkCoupons));
            }
            if (!TextUtils.isEmpty(addressId)) {
                mapData.put("addId", addressId);
            }
            if (!TextUtils.isEmpty(ip)) {
                mapData.put("ip", ip);
            }
            if (!TextUtils.isEmpty(presaleOrderNum)) {
                mapData.put("presaleOrderNum", presaleOrderNum);//预订单号
            }
            // Group fields are sent only when the stored order is a group purchase: the leader's
            // order number if present, otherwise the group id. The new-student flag is sent only
            // for group orders and only when it is not -1.
            if (mOrderPayEntity.isGroupon()) {
                String grouponOrderNum = mOrderPayEntity.getGrouponOrderNum();
                if (!TextUtils.isEmpty(grouponOrderNum)) {
                    mapData.put("grouponOrderNum", grouponOrderNum);
                } else {
                    mapData.put("grouponId", mOrderPayEntity.getGrouponId());
                }
                if (mOrderPayEntity.getIsNewStuType() != -1) {
                    mapData.put("isNewStu", mOrderPayEntity.getIsNewStuType());//是否新用户
                }
            }
            if (buyActivityId > 0) {
                mapData.put("promotionType", buyActivityId);//活动类型
            }
            if (!TextUtils.isEmpty(activityGroupId)) {
                mapData.put("promotionId", activityGroupId);//活动id
            }

            if (!TextUtils.isEmpty(couponInfos)) {
                mapData.put("promotionInfos", couponInfos);
            }

            if (!TextUtils.isEmpty(oldStuCardIds)) {
                mapData.put("stuCardIds", oldStuCardIds);
            }
            // The gold amount and gold deduction are always sent, even when zero.
            mapData.put("useGold", goldNum);
            mapData.put("goldDeNum", deSinglePriceTmp);
            mapData.put("source", activity);
            // bExtras is put unconditionally, unlike the optional fields above.
            mapData.put("bExtras", bExtras);
            String sign = getSignData(mapData);
            mOrderPayHttpManager.requestOrderPay(sign, new HttpCallBack(mDataLoadEntity) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {
                    // The local variable shadows the field. The parser receives the stored
                    // confirmation plus the pay reply and returns the entity describing the
                    // submitted order.
                    OrderPayEntity mOrderPayEntity = mOrderPayHttpResponseParser.orderPayParser(OrderConfirmBll.this.mOrderPayEntity, responseEntity);
                    // A null result is logged first, and then isEmpty decides whether to stop. So
                    // an empty reply is both recorded and ends without reaching the callback.
                    if (null == mOrderPayEntity) {
                        Map<String, String> eventMap = new HashMap<String, String>();
                        eventMap.put("type", "submit_order_pay_entity_empty");
                        UmsAgentManager.systemLog(OrderConfirmBll.this.mContext, "order_trade_confirm", eventMap);
                    }
                    if (OrderConfirmBll.this.isEmpty(mOrderPayEntity, mDataLoadEntity)) {
                        return;
                    }
                    // The new order number is cached for later analytics before the caller is
                    // notified.
                    BaseCacheData.addUmsData("order_id", mOrderPayEntity.getOrderNum());
                    orderNumCallBack.onDataSucess(mOrderPayEntity);
                    // Tracking uses the new order number but takes course ids and pay price from
                    // the stored confirmation entity.
                    if (OrderConfirmBll.this.mOrderPayEntity != null) { // 埋点
                        MobAppTrack.submitPaymentTrack(
                                OrderConfirmBll.this.mContext,
                                mOrderPayEntity.getOrderNum(),
                                OrderConfirmBll.this.mOrderPayEntity.getCourseIds(),
                                String.valueOf(OrderConfirmBll.this.mOrderPayEntity.getPayPrice())
                        );
                    }
                }

                @Override
                public void onPmFailure(Throwable error, String msg) {
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("type", "submit_order_error");
                    eventMap.put("errorMsg", msg);
                    UmsAgentManager.systemLog(OrderConfirmBll.this.mContext, "order_trade_confirm", eventMap);
                    EventBus.getDefault().post(new BaseEvent.OnWebDataError(OrderConfirmBll.this.mContext.getResources().getString(R.string.net_request_error)));
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    Map<String, String> eventMap = new HashMap<String, String>();
                    eventMap.put("type", "submit_order_error");
                    eventMap.put("errorMsg", responseEntity.getErrorMsg());
                    eventMap.put("errorStatus", responseEntity.getmStatus() + "");
                    UmsAgentManager.systemLog(OrderConfirmBll.this.mContext, "order_trade_confirm", eventMap);
                    EventBus.getDefault().post(new BaseEvent.OnWebDataError(responseEntity.getErrorMsg()));
                    if (OrderConfirmBll.this.mOrderPayEntity != null && OrderConfirmBll.this.mOrderPayEntity.isGroupon()) {
                        String msg = responseEntity.getErrorMsg();
                        if (!TextUtils.isEmpty(msg)) {
                            XesToastUtils.showToast(msg);
                        }
                    }
                }

            });
        }
    }

    /**
     * 为订单选择地址
     *
     * @param selectedItem 默认地址
     */
    public void selectedAddressEntity(AddressEntity selectedItem) {
        // Before any confirmation has been stored, the selection is dropped.
        if (mOrderPayEntity != null) {
            mOrderPayEntity.setAddressEntity(selectedItem);
        }
    }

    /**
     * Signs a payload in place. The student id is added first, the MD5 digest is taken over the
     * JSON with that id, and only then is key added. The digest therefore covers every field
     * except key itself. The whole object, key included, is then Base64-encoded with DEFAULT
     * flags, which wraps long output with line breaks. A null map returns "".
     */
    private String getSignData(JSONObject map) {
        if (map == null) {
            return "";
        }
        // The caller's JSONObject is modified, so after this call it holds stuId and key as well.
        map.put("stuId", Integer.valueOf(UserBll.getInstance().getMyUserInfoEntity().getStuId()));
        String key = XesMD5Utils.disgest(map.toJSONString());
        map.put("key", key);
        return Base64.encodeToString(map.toString().getBytes(), Base64.DEFAULT);
    }

    public void setWhereFrom(String whereFrom) {
        this.whereFrom = whereFrom;
    }

    /**
     * 获取可用优惠卷列表
     */
    public void getCouponList(List<OrderConfirmSingleCourseEntity> usedCourses, boolean isOnlyUserCoupon, List<UserCheckedCouponEntity> checkedCouponEntities, final AbstractBusinessDataCallBack callBack) {
        // Passing null for the product id filter is the only difference from getCouponSelectList.
        // Both map empty parse results to code 2 and transport or server failures to -1.
        mOrderPayHttpManager.getCouponList(usedCourses, isOnlyUserCoupon, checkedCouponEntities, null, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CouponPayEntity entity = mOrderPayHttpResponseParser.couponPayEntityParser(responseEntity);
                if (entity != null) {
                    callBack.onDataSucess(entity);
                } else {
                    callBack.onDataFail(2, "数据为空");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Unlike the pre-paid card error path, this reads the error message without a null
                // check on the response.
                callBack.onDataFail(-1, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    public void getCouponSelectList(List<OrderConfirmSingleCourseEntity> usedCourses, boolean isOnlyUserCoupon, List<UserCheckedCouponEntity> checkedCouponEntities, String couponProductIds,
                                    final AbstractBusinessDataCallBack callBack) {
        // Same request and result mapping as getCouponList, with couponProductIds passed through
        // as the filter.
        mOrderPayHttpManager.getCouponList(usedCourses, isOnlyUserCoupon, checkedCouponEntities, couponProductIds, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // An empty parse result reports code 2, which keeps "no data" separate from the -1
                // failure codes.
                CouponPayEntity entity = mOrderPayHttpResponseParser.couponPayEntityParser(responseEntity);
                if (entity != null) {
                    callBack.onDataSucess(entity);
                } else {
                    callBack.onDataFail(2, "数据为空");
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                callBack.onDataFail(-1, responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                callBack.onDataFail(-1, msg);
            }
        });
    }

    /**
     * 确认选择优惠卷
     */
    public void selectedCouponEntity(final String productId, String allProductId, List<OrderPayInfoEntity> couponSingleCourseEntity, final AbstractBusinessDataCallBack callBack, final DataLoadEntity dataLoadEntity) {
    }
}
