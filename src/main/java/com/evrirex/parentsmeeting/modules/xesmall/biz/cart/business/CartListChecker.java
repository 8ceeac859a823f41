package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.business;

import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 购物车的勾选状态
 * <p>
 * One shared holder, so rows and pop-ups of the cart page read the same selection. The checked
 * courses are kept per mode (0 结算, 1 编辑) and keyed by cart id.
 */
public class CartListChecker {

    private static final CartListChecker INSTANCE = new CartListChecker();

    private final HashMap<String, CartCourseEntity> mCheckedMap = new HashMap<>();
    private final HashMap<String, CartCourseEntity> mEditCheckedMap = new HashMap<>();

    private CartListChecker() {
    }

    public static CartListChecker getInstance() {
        return INSTANCE;
    }

    /**
     * The live selection of the mode, keyed by cart id.
     */
    public HashMap<String, CartCourseEntity> getCheckedMap(int mode) {
        return mode == 1 ? mEditCheckedMap : mCheckedMap;
    }

    /**
     * Replaces the selection of the mode.
     */
    public void setChecked(int mode, List<CartCourseEntity> courses) {
        HashMap<String, CartCourseEntity> map = getCheckedMap(mode);
        map.clear();
        if (courses != null) {
            for (CartCourseEntity course : courses) {
                if (course != null) {
                    map.put(course.getCartId(), course);
                }
            }
        }
    }

    /**
     * Forgets both selections, as when the cart page closes.
     */
    public void clear() {
        mCheckedMap.clear();
        mEditCheckedMap.clear();
    }
}
