/*
 * Shows one cart promotion list, picked by an integer pager type, inside a single fragment.
 * initView reads the pager type from the "pager_type" extra or from the JSON in
 * "extrakey_jsonparam", then sets the layout and the title for that type. initData then creates
 * the fragment at the same index and passes it the intent extras. setFragment depends on
 * mPagerType, which only initView assigns. onActivityResult forwards request code 10012 to the
 * fragment kept in mFragment, and the activity stays registered on the default EventBus from
 * onCreate to onDestroy.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.framework.UIData;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartPromotionInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment.AdditionalPromotionFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment.CommonPromotionFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment.MultiSubjectPromotionFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment.ReductionPromotionFragment;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.fragment.UnionPromotionFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动全列表界面
 */
public class CartPromotionSelectActivity extends XrsBaseFragmentActivity {
    /**
     * Titles are indexed by pager type, so their order must match sFragmentNames and the
     * PAGER_TYPE constants.
     */
    private static String[] sTitles = {"换购", "满减活动", "联报", "多科优惠", "相似课程推荐"};
    /**
     * Fragment class names use the same indexes as sTitles. For example, PAGER_TYPE_UNION = 2
     * selects UnionPromotionFragment and the title at index 2.
     */
    private static String[] sFragmentNames = {AdditionalPromotionFragment.class.getName()
            , ReductionPromotionFragment.class.getName()
            , UnionPromotionFragment.class.getName()
            , MultiSubjectPromotionFragment.class.getName()
            , CommonPromotionFragment.class.getName()
    };
    //current pager type
    private int mPagerType;
    //fragment shown for the current pager type
    private Fragment mFragment;

    /**
     * These values are used directly as indexes into both arrays, so they must stay within 0 to 4.
     */
    public static final int PAGER_TYPE_ADDITIONAL = 0;//换购
    public static final int PAGER_TYPE_REDUCTION = 1;//满减
    public static final int PAGER_TYPE_UNION = 2;//联报
    public static final int PAGER_TYPE_MULTI_SUBJECT = 3;//多科优惠
    public static final int PAGER_TYPE_COMMON = 4;//相似课程推荐
    /**
     * These extra keys are written by start(). The fragment can read them because setFragment
     * passes the intent extras on as its arguments.
     */
    public static final String INTENT_KEY_MAIN_COURSE = "main_course";
    public static final String INTENT_KEY_PROMOTION_INFO = "promotion_info";
    public static final String INTENT_KEY_CART_CHECKED_COURSE_LIST = "cart_checked_course_list";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until the matching unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        // Without the extra, the type falls back to 0, the additional-purchase page.
        mPagerType = getIntent().getIntExtra("pager_type", 0);
        String extrakey_jsonparam = getIntent().getStringExtra("extrakey_jsonparam");
        // A JSON parameter overrides the extra. For example, {"pager_type":3} opens the
        // multi-subject page, and a JSON object without that key gives 0.
        if (!TextUtils.isEmpty(extrakey_jsonparam)) {
            try {
                JSONObject jsonObject = new JSONObject(extrakey_jsonparam);
                mPagerType = jsonObject.optInt("pager_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setTitle();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    private void setTitle() {
        try {
            // A pager type outside 0 to 4 throws inside this try block, so neither the layout nor
            // the title is set.
            setContentViewAndTitle(R.layout.activity_cart_promotion_select, sTitles[mPagerType], ContextCompat.getColor(this, R.color.COLOR_FFFFFF));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFragment(Bundle savedInstanceState) {
        try {
            // The fragment is created reflectively from its class name, so each listed fragment
            // needs a public no-argument constructor.
            Fragment fragment = Fragment.instantiate(this, sFragmentNames[mPagerType]);
            Intent intent = getIntent();
            // The fragment gets the intent extras when they exist, and otherwise the saved state,
            // which may be null.
            fragment.setArguments((intent != null && intent.getExtras() != null) ? intent.getExtras() : savedInstanceState);
            startFirstFragment(fragment);
            // The field is assigned only after the fragment starts without an exception, so after
            // a failure it stays null and onActivityResult forwards nothing.
            mFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10012 is forwarded. It goes to the fragment shown for the current
        // pager type.
        if (requestCode == 10012) {
            Fragment instantiate = mFragment;
            if (instantiate != null) {
                instantiate.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setFragment(savedInstanceState);
    }

    /**
     * start activity
     *
     * @param context                 上下文
     * @param pagerType               跳转的类型
     * @param cartPromotionInfoEntity 优惠活动信息
     * @param cartCourseEntity        主选课程
     * @param cartCourseEntityList    选中的课程列表
     */
    public static void start(Context context, int pagerType, CartPromotionInfoEntity cartPromotionInfoEntity, CartCourseEntity cartCourseEntity, ArrayList<CartCourseEntity> cartCourseEntityList) {
        Intent intent = new Intent();
        intent.setClass(context, CartPromotionSelectActivity.class);
        // pager_type is always written, while null arguments are left out, so the fragment finds
        // no key rather than a null value.
        intent.putExtra("pager_type", pagerType);
        if (cartCourseEntity != null) {
            intent.putExtra(INTENT_KEY_MAIN_COURSE, cartCourseEntity);
        }
        if (cartPromotionInfoEntity != null) {
            intent.putExtra(INTENT_KEY_PROMOTION_INFO, cartPromotionInfoEntity);
        }
        if (cartCourseEntityList != null) {
            intent.putExtra(INTENT_KEY_CART_CHECKED_COURSE_LIST, cartCourseEntityList);
        }
        context.startActivity(intent);
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }
}
