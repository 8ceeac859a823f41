/*
 * Business layer for the course shopping cart: adding courses, listing the cart, removing items,
 * fetching the count, checking items, clearing expired items and submitting an order. Each public
 * method turns cart course entities into request arguments, such as "productId-classId" strings,
 * grouped cart-id lists or a comma-joined id string. It passes them to the HTTP manager, and in
 * the async callback the response parser builds a result that is handed to an
 * AbstractBusinessDataCallBack. Most methods also drive a DataLoadEntity through
 * postDataLoadEvent, posting a begin event before the request and a success, error or empty event
 * after it. The only shared state is the two helpers created in the constructor, so the methods
 * have no required call order.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.AddCartEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCheckEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartListParserResult;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartVerifyResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http.CourseCartHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.http.CourseCartHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import java.util.ArrayList;
import java.util.List;

public class CourseCartBll extends BaseBll {

    /**
     * Sends every cart request; each method passes it an HttpCallBack that runs when the request
     * finishes.
     */
    private CourseCartHttpManager courseCartHttpManager;
    /**
     * Turns raw ResponseEntity objects into cart entities for the add, list, check and order
     * results.
     */
    private CourseCartHttpResponseParser courseCartHttpResponseParser;

    /**
     * Both helpers are built here, so every method can use them without a null check.
     */
    public CourseCartBll(Context context) {
        super(context);
        courseCartHttpManager = new CourseCartHttpManager(context);
        courseCartHttpResponseParser = new CourseCartHttpResponseParser();
    }

    /**
     * 加入购物车
     *
     * @param courseList
     * @param parentCourse
     * @param promotionId
     * @param promotionType
     * @param dataLoadEntity
     * @param isLoading
     * @param source
     * @param callBack
     */
    public void addCourseToCart(List<CartCourseEntity> courseList,
                                CartCourseEntity parentCourse,
                                Integer promotionId,
                                Integer promotionType,
                                final DataLoadEntity dataLoadEntity,
                                boolean isLoading,
                                String source,
                                final AbstractBusinessDataCallBack callBack) {
        // The begin event is posted only when isLoading is set. The end events in the HTTP
        // callbacks below are posted whenever dataLoadEntity is non-null, even if isLoading was
        // false.
        if (dataLoadEntity != null && isLoading) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // An empty or null list sends no request. The begin event already posted is closed with
        // webDataError, and the callback gets code 0 with a fixed message.
        if (XesEmptyUtils.isEmpty(courseList)) {
            if (callBack != null) {
                callBack.onDataFail(0, "参数有误");
            }
            if (dataLoadEntity != null && isLoading) {
                postDataLoadEvent(dataLoadEntity.webDataError());
            }
            return;
        }

        // Builds one body per course, in list order. For productId 101 and classId 7, the body's
        // productId is "101-7".
        List<AddCartBody> listElements = new ArrayList<>(courseList.size());
        AddCartBody addCartBody;
        for (CartCourseEntity course : courseList) {
            addCartBody = new AddCartBody();
            addCartBody.productId = course.getProductId() + "-" + course.getClassId();
            // Every body gets the same parent product id, taken from the parent's product id only,
            // with no class id. It stays null when no parent is passed.
            if (parentCourse != null) {
                addCartBody.parentProductId = String.valueOf(parentCourse.getProductId());
            }

            addCartBody.promotionId = promotionId;
            addCartBody.promotionType = promotionType;
            // An empty source leaves the body field null; the raw source string is still passed to
            // addToCart alongside the bodies.
            if (!TextUtils.isEmpty(source)) {
                addCartBody.source = source;
            }

            listElements.add(addCartBody);
        }

        courseCartHttpManager.addToCart(listElements, source, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The parsed AddCartEntity goes to the callback before the load view is told of
                // success.
                AddCartEntity addCartEntity = courseCartHttpResponseParser.parseAddCartResult(responseEntity);
                if (callBack != null) {
                    callBack.onDataSucess(addCartEntity);
                }
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callBack != null) {
                    // Network failure reports an empty message; the server-error branch below
                    // forwards the response's error message instead.
                    callBack.onDataFail(0, "");
                }
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
            }

            @Override
            public void onPmError(ResponseEntity error) {
                super.onPmError(error);
                if (callBack != null) {
                    callBack.onDataFail(0, error.getErrorMsg());
                }
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
            }
        });
    }

    /**
     * 获取购物车列表
     *
     * @param parent
     * @param dataLoadEntity
     * @param isLoading
     * @param callBack
     */
    public void getCartList(List<CartCourseEntity> parent,
                            final DataLoadEntity dataLoadEntity,
                            final boolean isLoading,
                            final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null && isLoading) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        // Collects the cart id of every entry in parent. A null parent sends an empty id list
        // rather than skipping the request.
        List<String> childCartIds = new ArrayList<>();
        if (parent != null) {
            for (CartCourseEntity cartCourseEntity : parent) {
                childCartIds.add(cartCourseEntity.getCartId());
            }
        }

        courseCartHttpManager.getCartList(childCartIds, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                CartListParserResult cartCourseEntityList = courseCartHttpResponseParser.cartListParser(responseEntity);
                // A null parse result counts as a failure for the caller but as an empty state for
                // the load view, which gets dataIsEmpty instead of an error.
                if (cartCourseEntityList != null) {
                    if (callBack != null) {
                        callBack.onDataSucess(cartCourseEntityList);
                    }
                    // Unlike addCourseToCart, every end event here is also gated on isLoading, so
                    // a silent refresh never touches the load view.
                    if (isLoading && dataLoadEntity != null) {
                        postDataLoadEvent(dataLoadEntity.webDataSuccess());
                    }
                } else {
                    if (callBack != null) {
                        callBack.onDataFail(0, "");
                    }
                    if (isLoading && dataLoadEntity != null) {
                        postDataLoadEvent(dataLoadEntity.dataIsEmpty());
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callBack != null) {
                    callBack.onDataFail(0, msg);
                }
                if (isLoading && dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
            }

            @Override
            public void onPmError(ResponseEntity error) {
                super.onPmError(error);
                if (callBack != null) {
                    callBack.onDataFail(0, "");
                }
                if (isLoading && dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
            }
        });
    }

    /**
     * 删除购物车
     *
     * @param courseEntityList
     * @param dataLoadEntity
     * @param callBack
     */
    public void removeCartCourses(List<CartCourseEntity> courseEntityList, DataLoadEntity dataLoadEntity,
                                  final AbstractBusinessDataCallBack callBack) {
        // A null or empty list returns at once, with no request, no load event and no callback.
        if (XesEmptyUtils.size(courseEntityList) <= 0) {
            return;
        }
        List<String> cartIdList = null;
        List<String> pgcartList = null;
        for (CartCourseEntity courseEntity : courseEntityList) {
            // Entries that have children go into the combined-purchase list and all others into
            // the single-item list. Either list stays null when no entry of that kind exists, and
            // editCart receives that null.
            if (XesEmptyUtils.size(courseEntity.getChildrenCourseList()) > 0) {
                //组合购买列表
                if (pgcartList == null) {
                    pgcartList = new ArrayList<>();
                }
                // String.valueOf handles a null cart id by producing the text "null" rather than
                // throwing.
                pgcartList.add(String.valueOf(courseEntity.getCartId()));
            } else {
                //单一购买列表
                if (cartIdList == null) {
                    cartIdList = new ArrayList<>();
                }
                cartIdList.add(String.valueOf(courseEntity.getCartId()));
            }
        }

        editCart(cartIdList, pgcartList, dataLoadEntity, callBack);
    }

    /**
     * 编辑购物车
     *
     * @param cartIdList
     * @param pgcartList
     * @param dataLoadEntity
     * @param callBack
     */
    private void editCart(List<String> cartIdList, List<String> pgcartList,
                          final DataLoadEntity dataLoadEntity,
                          final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        courseCartHttpManager.editCart(cartIdList, pgcartList, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The load view is marked successful before the callback runs. The callback
                // receives the raw ResponseEntity, since nothing is parsed for an edit.
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                if (callBack != null) {
                    callBack.onDataSucess(responseEntity);
                }

            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (callBack != null) {
                    // Both failure paths report code 0 with an empty message, so callers cannot
                    // tell a network failure from a server error.
                    callBack.onDataFail(0, "");
                }
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
            }

            @Override
            public void onPmError(ResponseEntity error) {
                super.onPmError(error);
                if (callBack != null) {
                    callBack.onDataFail(0, "");
                }
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
            }
        });
    }

    /**
     * callBack is dereferenced without a check on success, so it must be non-null. On failure or
     * server error only the base handling runs and the callback is never invoked.
     */
    public void getCartCount(final AbstractBusinessDataCallBack callBack) {
        courseCartHttpManager.getCartCount(new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {

                // The no-argument success call passes no count; the response body is not read
                // here.
                callBack.onDataSucess();
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity error) {
                super.onPmError(error);
            }
        });
    }

    /**
     * 校验购物车
     *
     * @param cartCourseEntityList
     * @param dataLoadEntity
     * @param callBack
     */
    public void checkCart(List<CartCourseEntity> cartCourseEntityList, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }
        // Builds one id group per remaining entry; the whole list of groups goes out in a single
        // check request.
        ArrayList<ArrayList<String>> checkGroups = new ArrayList<>();
        // The list is iterated directly, so it must be non-null here, unlike the other methods,
        // which size-check first.
        for (CartCourseEntity cartCourseEntity : cartCourseEntityList) {
            if (cartCourseEntity == null) {
                continue;
            }
            // Entries with item type 12 are left out of every group as a top-level entry.
            if (cartCourseEntity.getItemType() == 12) {
                continue;
            }
            List<CartCourseEntity> childs = cartCourseEntity.getChildrenCourseList();
            // A group starts with the entry's own cart id, followed by the ids of its children
            // that also appear in the list, matched by List.contains and therefore by equals. With
            // list [P, A, C], where P has children A and B and A and C have none, the groups are
            // [P, A], [A], [C].
            ArrayList<String> group = new ArrayList<>();
            group.add(cartCourseEntity.getCartId());
            if (childs != null) {
                for (CartCourseEntity child : childs) {
                    if (cartCourseEntityList.contains(child)) {
                        group.add(child.getCartId());
                    }
                }
            }
            checkGroups.add(group);
        }
        courseCartHttpManager.checkCart(checkGroups, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Success is posted to the load view before parsing, so a null parse result still
                // leaves the view in its success state while the callback gets onDataFail.
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                CartCheckEntity cartCheckEntity = courseCartHttpResponseParser.parseCheckEntity(responseEntity);
                if (cartCheckEntity != null) {
                    if (callBack != null) {
                        callBack.onDataSucess(cartCheckEntity);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onDataFail(0, "");
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity error) {
                super.onPmError(error);
                // Both failure branches post the error event first and then report code 0 with an
                // empty message.
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
                if (callBack != null) {
                    callBack.onDataFail(0, "");
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
                if (callBack != null) {
                    callBack.onDataFail(0, "");
                }
            }
        });
    }

    /**
     * 清除过期课程
     *
     * @param cartCourseEntityList
     * @param dataLoadEntity
     * @param callBack
     */
    public void cleanExpireCourse(List<CartCourseEntity> cartCourseEntityList, final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack callBack) {
        // A null or empty list returns silently, and no begin event is ever posted by this method,
        // only the end event after the request.
        if (XesEmptyUtils.size(cartCourseEntityList) <= 0) {
            return;
        }

        // Cart ids are copied as they are, without String.valueOf, so a null id is passed as a
        // null element.
        List<String> cartIdList = new ArrayList<>();
        for (CartCourseEntity courseEntity : cartCourseEntityList) {
            cartIdList.add(courseEntity.getCartId());
        }

        courseCartHttpManager.cleanExpireCarts(cartIdList, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                if (callBack != null) {
                    // Success carries no data; the callback only learns that the clear finished.
                    callBack.onDataSucess();
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
                if (callBack != null) {
                    callBack.onDataFail(0, "");
                }
            }

            @Override
            public void onPmError(ResponseEntity error) {
                super.onPmError(error);
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataError());
                }
                if (callBack != null) {
                    callBack.onDataFail(0, "");
                }
            }
        });
    }

    /**
     * 提交订单
     *
     * @param addSourcePid
     * @param cartCourseEntityList
     * @param dataLoadEntity
     * @param callBack
     */
    public void goPay(String addSourcePid, List<CartCourseEntity> cartCourseEntityList, final DataLoadEntity dataLoadEntity,
                      final AbstractBusinessDataCallBack callBack) {
        if (dataLoadEntity != null) {
            postDataLoadEvent(dataLoadEntity.beginLoading());
        }

        // Joins the cart ids with commas: ids 11 and 12 give "11,12," and the trailing comma is
        // then removed, leaving "11,12". An empty or null list sends an empty string, because the
        // loop does not run and lastIndexOf returns -1.
        StringBuilder cardIdSB = new StringBuilder();
        int cartIdCount = XesEmptyUtils.size(cartCourseEntityList);
        for (int index = 0; index < cartIdCount; index++) {
            cardIdSB.append(cartCourseEntityList.get(index).getCartId());
            cardIdSB.append(",");
        }
        // lastIndexOf(",") > 0 means a comma was appended after a non-empty first id, so the last
        // character is always that trailing comma.
        if (cardIdSB.lastIndexOf(",") > 0) {
            cardIdSB.deleteCharAt(cardIdSB.length() - 1);
        }

        courseCartHttpManager.goPay(addSourcePid, cardIdSB.toString(), new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                // The parsed verify result goes to the callback as is; no null check is made on
                // it.
                CartVerifyResultEntity resultEntity = courseCartHttpResponseParser.parseVerifyResult(responseEntity);
                if (callBack != null) {
                    callBack.onDataSucess(resultEntity);
                }
            }

            @Override
            public void onPmError(ResponseEntity error) {
                super.onPmError(error);
                if (dataLoadEntity != null) {
                    // Both failure branches post webDataSuccess to the load view and pass the
                    // error to the callback instead.
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                if (callBack != null) {
                    // Only this branch forwards the server status code from the response; the
                    // network-failure branch below uses 0 and the failure message.
                    callBack.onDataFail(error.getmStatus(), error.getErrorMsg());
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                if (dataLoadEntity != null) {
                    postDataLoadEvent(dataLoadEntity.webDataSuccess());
                }
                if (callBack != null) {
                    callBack.onDataFail(0, msg);
                }
            }
        });
    }

    /**
     * Request element built by addCourseToCart, one per course. The promotion fields are boxed
     * Integers, so they stay null when no promotion id or type is passed.
     */
    public static final class AddCartBody {

        /**
         * productId : string
         * parentProductId : string
         * source : string
         * promotionId : 0
         * promotionType : 0
         */

        public String productId;
        /**
         * Product id of the parent course, with no class id appended; null when addCourseToCart
         * got no parent.
         */
        public String parentProductId;
        /**
         * Left null when the source passed to addCourseToCart is empty.
         */
        public String source;
        public Integer promotionId;
        public Integer promotionType;
    }
}
