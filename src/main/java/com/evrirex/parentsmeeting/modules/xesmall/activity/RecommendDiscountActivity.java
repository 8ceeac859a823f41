/*
 * The caller's course string is split into course and class ids, which key the first offer
 * request. The loaded entity then fills the main course, union and expansion sections, whose lists
 * the two adapters share by reference. Each toggle changes item flags in place and collects the
 * chosen ids. Choosing or unchoosing an expansion course also enables or clears its union courses.
 * It then asks for a new total under a sequence number, so only the latest answer counts and
 * sign-up stays disabled meanwhile. Sign-up collects the same ids, may first show the server's
 * reminder, and runs a guarded check that either opens order confirm or shows the server's pop-up.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.ExpandCourseItem;
import com.evrirex.parentsmeeting.modules.xesmall.activity.item.UnionCourseItem;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.RecommendDiscountBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CheckSelectedCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.RecommendDiscountEntity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 凑单优惠页
 * <p>
 * Opened from the course detail page when the sign-up check answers with type 8. It shows the
 * course being bought, the courses that can be signed up together with it (union courses) and the
 * expansion courses that unlock a discount. Every change of the choice asks the server for the
 * total; sign-up asks the server to check the choice and then opens order confirm with the
 * "courseId-classId" pairs the server returns. Prices and the allowed choice always come from the
 * server.
 */
public class RecommendDiscountActivity extends XesBaseActivity {

    /**
     * Keys used both to read the caller's JSON and to carry the values through the intent.
     */
    private static final String EXTRA_COURSE_IDS = "courseIds";
    private static final String EXTRA_PRODUCT_TYPE = "productType";
    private static final String EXTRA_WHERE_FROM = "whereFrom";
    private static final String EXTRA_COURSE_TYPE = "courseType";
    private static final String EXTRA_COURSE_ID = "courseId";

    /** 联报课程中属于本课的那些以此作为所属课程id，见 RecommendDiscountResponseParser */
    private static final String MAIN_UNION_OWNER_ID = "-10";

    /**
     * Main course ids. mClassId can later be replaced by the class the server returns for the main
     * course, and that value is the one later price and check requests send.
     */
    private String mCourseId;
    private String mClassId;
    /**
     * These three are not used in any request here and are handed on unchanged to order confirm.
     */
    private String mProductType;
    private String mWhereFrom;
    private String mCourseType;

    private RecommendDiscountBll mRecommendDiscountBll;
    /**
     * Null until the first offer load succeeds, and sign-up does nothing before then.
     */
    private RecommendDiscountEntity mRecommendDiscountEntity;

    private DataLoadView mLoadView;
    private TextView tvMainName;
    private TextView tvMainTime;
    private TextView tvMainTeacher;
    private TextView tvMainPrice;
    private View llUnion;
    private TextView tvUnionTitle;
    private TextView tvUnionSubTitle;
    private RecyclerView rvUnion;
    private View llExpand;
    private TextView tvExpandTitle;
    private TextView tvExpandKeywords;
    private RecyclerView rvExpand;
    private TextView tvTips;
    private TextView tvTotalPrice;
    private TextView tvPromotionPrice;
    private TextView tvSignUp;

    private RCommonAdapter<RecommendDiscountEntity.UnionCourseItem> mUnionAdapter;
    private RCommonAdapter<RecommendDiscountEntity.ExpandCourseItem> mExpandAdapter;
    /**
     * Final because each adapter keeps this same list; refreshes clear and refill it rather than
     * replace it.
     */
    private final List<RecommendDiscountEntity.UnionCourseItem> mUnionList = new ArrayList<>();
    private final List<RecommendDiscountEntity.ExpandCourseItem> mExpandList = new ArrayList<>();

    /** 每次改选都会递增；只采用最后一次改选的总价回包 */
    private int mPriceRequestSeq;
    /**
     * True while a sign-up check is in flight, so a second tap cannot start another one; both
     * callbacks reset it.
     */
    private boolean mChecking;

    /**
     * @param jsonObject courseIds ("courseId-classId" of the course being bought), productType,
     *                   whereFrom, courseType and courseId; these are handed on to order confirm.
     */
    public static void start(Context context, JSONObject jsonObject) {
        // Without a context or a JSON object nothing opens.
        if (context == null || jsonObject == null) {
            return;
        }
        Intent intent = new Intent(context, RecommendDiscountActivity.class);
        // Absent keys come through as empty strings rather than null extras.
        intent.putExtra(EXTRA_COURSE_IDS, jsonObject.optString(EXTRA_COURSE_IDS, ""));
        intent.putExtra(EXTRA_PRODUCT_TYPE, jsonObject.optString(EXTRA_PRODUCT_TYPE, ""));
        intent.putExtra(EXTRA_WHERE_FROM, jsonObject.optString(EXTRA_WHERE_FROM, ""));
        intent.putExtra(EXTRA_COURSE_TYPE, jsonObject.optString(EXTRA_COURSE_TYPE, ""));
        intent.putExtra(EXTRA_COURSE_ID, jsonObject.optString(EXTRA_COURSE_ID, ""));
        // Starting an activity from a context that is not an activity needs a new task flag.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_discount);
        parseIntent(getIntent());
        initView();
        initEvent();
        // The business object must exist before requestRecommendInfo, while the listeners set up
        // above only use it on later taps.
        mRecommendDiscountBll = new RecommendDiscountBll(mContext);
        requestRecommendInfo();
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    private void parseIntent(Intent intent) {
        String courseIds = intent.getStringExtra(EXTRA_COURSE_IDS);
        mProductType = intent.getStringExtra(EXTRA_PRODUCT_TYPE);
        mWhereFrom = intent.getStringExtra(EXTRA_WHERE_FROM);
        mCourseType = intent.getStringExtra(EXTRA_COURSE_TYPE);
        mCourseId = intent.getStringExtra(EXTRA_COURSE_ID);
        // Reset first, so a course string without a class leaves an empty class id rather than
        // null.
        mClassId = "";
        // courseIds is "courseId-classId", or only the course id when the course has no class.
        if (!TextUtils.isEmpty(courseIds)) {
            // For example, "123-456" gives class 456 and course 123, unless the courseId extra
            // already set one. "123" gives course 123 and an empty class, and "123-" gives an
            // empty class.
            int index = courseIds.indexOf('-');
            if (index >= 0) {
                // An explicit courseId extra wins over the prefix of the pair.
                if (TextUtils.isEmpty(mCourseId)) {
                    mCourseId = courseIds.substring(0, index);
                }
                mClassId = courseIds.substring(index + 1);
            } else if (TextUtils.isEmpty(mCourseId)) {
                mCourseId = courseIds;
            }
        }
    }

    private void initView() {
        mLoadView = findViewById(R.id.dlv_recommend_discount);
        tvMainName = findViewById(R.id.tv_recommend_discount_main_name);
        tvMainTime = findViewById(R.id.tv_recommend_discount_main_time);
        tvMainTeacher = findViewById(R.id.tv_recommend_discount_main_teacher);
        tvMainPrice = findViewById(R.id.tv_recommend_discount_main_price);
        llUnion = findViewById(R.id.ll_recommend_discount_union);
        tvUnionTitle = findViewById(R.id.tv_recommend_discount_union_title);
        tvUnionSubTitle = findViewById(R.id.tv_recommend_discount_union_subtitle);
        rvUnion = findViewById(R.id.rv_recommend_discount_union);
        llExpand = findViewById(R.id.ll_recommend_discount_expand);
        tvExpandTitle = findViewById(R.id.tv_recommend_discount_expand_title);
        tvExpandKeywords = findViewById(R.id.tv_recommend_discount_expand_keywords);
        rvExpand = findViewById(R.id.rv_recommend_discount_expand);
        tvTips = findViewById(R.id.tv_recommend_discount_tips);
        tvTotalPrice = findViewById(R.id.tv_recommend_discount_total_price);
        tvPromotionPrice = findViewById(R.id.tv_recommend_discount_promotion_price);
        tvSignUp = findViewById(R.id.tv_recommend_discount_sign_up);

        rvUnion.setLayoutManager(new LinearLayoutManager(mContext));
        mUnionAdapter = new RCommonAdapter<>(mContext, mUnionList);
        // Row taps come back by position, and both handlers check that position against the
        // current list.
        mUnionAdapter.addItemViewDelegate(new UnionCourseItem(mContext, new UnionCourseItem.OnUnionCourseSelect() {
            @Override
            public void onSelect(int position) {
                onUnionCourseSelect(position);
            }
        }));
        rvUnion.setAdapter(mUnionAdapter);

        rvExpand.setLayoutManager(new LinearLayoutManager(mContext));
        mExpandAdapter = new RCommonAdapter<>(mContext, mExpandList);
        mExpandAdapter.addItemViewDelegate(new ExpandCourseItem(mContext, new ExpandCourseItem.OnExpandCourseSelect() {
            @Override
            public void onSelect(int position, boolean isCheckAll) {
                onExpandCourseSelect(position, isCheckAll);
            }
        }));
        rvExpand.setAdapter(mExpandAdapter);
    }

    private void initEvent() {
        findViewById(R.id.iv_recommend_discount_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tapping the load view reloads the whole offer.
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                requestRecommendInfo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSignUp.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                onSignUpClick();
            }
        });
    }

    private void requestRecommendInfo() {
        // The load view covers the page while loading and is hidden only on success. On failure it
        // stays as the error view, whose tap retries.
        mLoadView.setVisibility(View.VISIBLE);
        mLoadView.showLoadingView();
        mRecommendDiscountBll.getRecommendDiscountInfo(mCourseId, null, mClassId, 1, null,
                new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        // Answers that arrive while the page is finishing are dropped.
                        if (isFinishing()) {
                            return;
                        }
                        mLoadView.hideLoadingView();
                        mLoadView.setVisibility(View.GONE);
                        mRecommendDiscountEntity = (RecommendDiscountEntity) objData[0];
                        fillData(mRecommendDiscountEntity);
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        if (isFinishing()) {
                            return;
                        }
                        mLoadView.showErrorView();
                        if (!TextUtils.isEmpty(failMsg)) {
                            XesToastUtils.showToast(failMsg);
                        }
                    }
                });
    }

    private void fillData(RecommendDiscountEntity entity) {
        // A null main course leaves the top card with whatever it showed before.
        RecommendDiscountEntity.MainCourseEntity mainCourse = entity.getMainCourseEntity();
        if (mainCourse != null) {
            StringBuilder name = new StringBuilder();
            if (!TextUtils.isEmpty(mainCourse.getSubject())) {
                name.append('【').append(mainCourse.getSubject()).append('】');
            }
            name.append(mainCourse.getTitle());
            tvMainName.setText(name);
            // Term and school time are joined with a space, skipping empty parts, and the line
            // hides when both are empty.
            String time = joinNotEmpty(" ", mainCourse.getTerm(), mainCourse.getSchoolTime());
            tvMainTime.setText(time);
            tvMainTime.setVisibility(TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
            tvMainTeacher.setText(mainCourse.getTeacherText());
            tvMainTeacher.setVisibility(TextUtils.isEmpty(mainCourse.getTeacherText()) ? View.GONE : View.VISIBLE);
            tvMainPrice.setText("￥" + mainCourse.getPrice());
            // The server may correct the class of the main course.
            if (!TextUtils.isEmpty(mainCourse.getClassId())) {
                // Later price and check requests send this server class instead of the one parsed
                // from the intent.
                mClassId = mainCourse.getClassId();
            }
        }

        // Both lists are cleared and refilled from the entity, so a reload replaces every earlier
        // choice.
        mUnionList.clear();
        if (entity.getUnionCourseItemList() != null) {
            mUnionList.addAll(entity.getUnionCourseItemList());
        }
        // A section hides when its list is empty.
        if (mUnionList.isEmpty()) {
            llUnion.setVisibility(View.GONE);
        } else {
            llUnion.setVisibility(View.VISIBLE);
            tvUnionTitle.setText(entity.getUnionTitle());
            tvUnionSubTitle.setText(entity.getUnionSubTitle());
            tvUnionSubTitle.setVisibility(TextUtils.isEmpty(entity.getUnionSubTitle()) ? View.GONE : View.VISIBLE);
        }
        mUnionAdapter.notifyDataSetChanged();

        mExpandList.clear();
        if (entity.getExpandCourseItemList() != null) {
            mExpandList.addAll(entity.getExpandCourseItemList());
        }
        if (mExpandList.isEmpty()) {
            llExpand.setVisibility(View.GONE);
        } else {
            llExpand.setVisibility(View.VISIBLE);
            RecommendDiscountEntity.ExpandBanner banner = entity.getExpandBanner();
            // Without a banner, the title and keywords keep whatever they showed before.
            if (banner != null) {
                tvExpandTitle.setText(banner.getTitle());
                // Keywords are joined with " · "; for example, ["a","b"] gives "a · b". A null or
                // empty list hides the line.
                String keywords = banner.getKeywordList() == null ? ""
                        : TextUtils.join(" · ", banner.getKeywordList());
                tvExpandKeywords.setText(keywords);
                tvExpandKeywords.setVisibility(TextUtils.isEmpty(keywords) ? View.GONE : View.VISIBLE);
            }
        }
        mExpandAdapter.notifyDataSetChanged();

        if (TextUtils.isEmpty(entity.getTips())) {
            tvTips.setVisibility(View.GONE);
        } else {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(entity.getTips());
        }
        // These are the totals from the first load; later choices replace them through
        // requestTotalPrice.
        showPrice(entity.getTotalPrice(), entity.getTotalPromotionPrice());
    }

    private void showPrice(String totalPrice, int totalPromotionPrice) {
        // An empty total shows 0.
        tvTotalPrice.setText("合计：￥" + (TextUtils.isEmpty(totalPrice) ? "0" : totalPrice));
        // The promotion line shows only for a positive amount; for example, 30 gives the saved-30
        // text, while 0 or less hides it.
        if (totalPromotionPrice > 0) {
            tvPromotionPrice.setVisibility(View.VISIBLE);
            tvPromotionPrice.setText("已优惠￥" + totalPromotionPrice);
        } else {
            tvPromotionPrice.setVisibility(View.GONE);
        }
    }

    private void onUnionCourseSelect(int position) {
        // Positions outside the current list are ignored.
        if (position < 0 || position >= mUnionList.size()) {
            return;
        }
        RecommendDiscountEntity.UnionCourseItem item = mUnionList.get(position);
        // Disabled union courses cannot be toggled; they become enabled only through their
        // expansion course.
        if (!item.isEnable()) {
            return;
        }
        // Any value other than 1 counts as unchecked and toggles to 1.
        item.setChecked(item.getChecked() == 1 ? 0 : 1);
        mUnionAdapter.notifyItemChanged(position);
        requestTotalPrice();
    }

    private void onExpandCourseSelect(int position, boolean isCheckAll) {
        if (position < 0 || position >= mExpandList.size()) {
            return;
        }
        // The new state is the opposite of the tapped row's, so tapping a checked row gives 0.
        int checked = mExpandList.get(position).getChecked() == 1 ? 0 : 1;
        if (isCheckAll) {
            // The expansion courses are offered only as a whole, so all of them follow the row.
            for (RecommendDiscountEntity.ExpandCourseItem item : mExpandList) {
                // Every row gets the same state, even rows already in it, so the union courses of
                // each one are enabled or cleared as well.
                setExpandChecked(item, checked);
            }
        } else {
            setExpandChecked(mExpandList.get(position), checked);
        }
        // Both lists redraw, because setExpandChecked also changes the enable and checked flags of
        // union items.
        mExpandAdapter.notifyDataSetChanged();
        mUnionAdapter.notifyDataSetChanged();
        requestTotalPrice();
    }

    /**
     * The union courses of an expansion course can only be chosen while that course is chosen;
     * unchoosing it also unchooses them.
     */
    private void setExpandChecked(RecommendDiscountEntity.ExpandCourseItem item, int checked) {
        // For example, unchoosing an expansion course with two union courses disables both and
        // clears their checks, so collectChosen skips them. Choosing it again enables them but
        // leaves them unchecked.
        item.setChecked(checked);
        List<RecommendDiscountEntity.UnionCourseItem> unions = item.getUnionCourseItemList();
        if (unions != null) {
            for (RecommendDiscountEntity.UnionCourseItem union : unions) {
                union.setEnable(checked == 1);
                if (checked != 1) {
                    union.setChecked(0);
                }
            }
        }
    }

    /** Course ids then class ids of every chosen expansion course and chosen enabled union course. */
    private void collectChosen(List<String> courseIds, List<String> classIds) {
        // Expansion courses come first, then union courses. The two lists stay parallel, with one
        // class id (empty when null) per course id. The main course is not added; it travels
        // separately as mCourseId and mClassId.
        for (RecommendDiscountEntity.ExpandCourseItem item : mExpandList) {
            if (item.getChecked() == 1) {
                courseIds.add(item.getCourseId());
                classIds.add(item.getClassId() == null ? "" : item.getClassId());
            }
        }
        for (RecommendDiscountEntity.UnionCourseItem item : mUnionList) {
            // A union course counts only while it is both checked and enabled.
            if (item.getChecked() == 1 && item.isEnable()) {
                courseIds.add(item.getCourseId());
                classIds.add(item.getClassId() == null ? "" : item.getClassId());
            }
        }
    }

    private void requestTotalPrice() {
        // Each call takes a new number, and a reply whose number is no longer the latest is
        // dropped. For example, two quick taps send 1 and 2; if reply 1 arrives last, it is
        // ignored.
        final int seq = ++mPriceRequestSeq;
        List<String> courseIds = new ArrayList<>();
        List<String> classIds = new ArrayList<>();
        collectChosen(courseIds, classIds);
        // Sign-up is blocked until the latest price reply arrives, and a dropped stale reply does
        // not re-enable it.
        tvSignUp.setEnabled(false);
        mRecommendDiscountBll.getTotalPrice(mCourseId, courseIds, mClassId, 0, classIds,
                new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        if (isFinishing() || seq != mPriceRequestSeq) {
                            return;
                        }
                        tvSignUp.setEnabled(true);
                        RecommendDiscountEntity price = (RecommendDiscountEntity) objData[0];
                        // The cached entity keeps the newest totals as well as the screen.
                        if (mRecommendDiscountEntity != null) {
                            mRecommendDiscountEntity.setTotalPrice(price.getTotalPrice());
                            mRecommendDiscountEntity.setTotalPromotionPrice(price.getTotalPromotionPrice());
                        }
                        showPrice(price.getTotalPrice(), price.getTotalPromotionPrice());
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        if (isFinishing() || seq != mPriceRequestSeq) {
                            return;
                        }
                        tvSignUp.setEnabled(true);
                        // On failure the button comes back and the previous total stays on screen.
                        XesToastUtils.showToast(TextUtils.isEmpty(failMsg) ? "价格计算失败，请重试" : failMsg);
                    }
                });
    }

    private void onSignUpClick() {
        // Nothing happens before the offer has loaded or while a check is running.
        if (mRecommendDiscountEntity == null || mChecking) {
            return;
        }
        List<String> courseIds = new ArrayList<>();
        List<String> classIds = new ArrayList<>();
        collectChosen(courseIds, classIds);
        final RecommendDiscountEntity.SingleCourseDialogEntity single =
                mRecommendDiscountEntity.getSingleCourseDialogEntity();
        // The reminder needs nothing extra chosen and a non-empty server text; otherwise the
        // choice goes straight to the check, possibly with empty lists.
        if (courseIds.isEmpty() && single != null && !TextUtils.isEmpty(single.getContent())) {
            // Only the course itself is chosen: the server's reminder is shown first. The left
            // button stays to choose more, the right one signs up for the course alone.
            final ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext, getApplication(), false,
                    ConfirmAlertDialog.MESSAGE_VERIFY_CANCEL_TYPE);
            dialog.initInfo(single.getContent());
            // The server's button texts replace the dialog's own texts only when present.
            if (!TextUtils.isEmpty(single.getLeftButtonText())) {
                dialog.setCancelShowText(single.getLeftButtonText());
            }
            if (!TextUtils.isEmpty(single.getRightButtonText())) {
                dialog.setVerifyShowText(single.getRightButtonText());
            }
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancelDialog();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancelDialog();
                    // Empty lists, so only the main course is checked.
                    checkSelectedCourse(new ArrayList<String>(), new ArrayList<String>());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.showDialog();
            return;
        }
        checkSelectedCourse(courseIds, classIds);
    }

    private void checkSelectedCourse(List<String> courseIds, List<String> classIds) {
        // Set before the request, so onSignUpClick ignores further taps until a callback clears
        // it.
        mChecking = true;
        mRecommendDiscountBll.checkSelectedCourse(mCourseId, courseIds, mClassId, classIds,
                new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        // Cleared before the finishing check, so the flag never stays set.
                        mChecking = false;
                        if (isFinishing()) {
                            return;
                        }
                        onCheckResult((CheckSelectedCourseEntity) objData[0]);
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        mChecking = false;
                        if (isFinishing()) {
                            return;
                        }
                        XesToastUtils.showToast(TextUtils.isEmpty(failMsg) ? "报名校验失败，请重试" : failMsg);
                    }
                });
    }

    private void onCheckResult(final CheckSelectedCourseEntity entity) {
        // A pop-up, when present, takes precedence over going straight to order confirm.
        CheckSelectedCourseEntity.CoursePopUp popUp = entity.getCoursePopUp();
        if (popUp != null) {
            // The server refused or amended the choice: its message is shown, and the button goes
            // on with the pairs it still allows, or reloads the offer when it allows none.
            final ConfirmAlertDialog dialog = new ConfirmAlertDialog(mContext, getApplication(), false,
                    ConfirmAlertDialog.TITLE_MESSAGE_VERIFY_TYPE);
            dialog.initInfo(popUp.getTitle(), popUp.getContent());
            // An empty description falls back to a default button text.
            dialog.setVerifyShowText(TextUtils.isEmpty(popUp.getDescription()) ? "我知道了" : popUp.getDescription());
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancelDialog();
                    if (!TextUtils.isEmpty(entity.getCourseClassIdPair())) {
                        gotoOrderConfirm(entity.getCourseClassIdPair());
                    } else {
                        // Reloading replaces the lists and totals with the server's current offer.
                        requestRecommendInfo();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.showDialog();
            return;
        }
        // Without a pop-up, an empty pair is treated as a failed check.
        if (TextUtils.isEmpty(entity.getCourseClassIdPair())) {
            XesToastUtils.showToast("报名校验失败，请重试");
            return;
        }
        gotoOrderConfirm(entity.getCourseClassIdPair());
    }

    private void gotoOrderConfirm(String courseClassIdPair) {
        // Order confirm gets the server's pairs, not the ids collected here, plus the product
        // type, source and course type from the intent.
        OrderConfirmActivity.start(this, new OrderConfirmActivity.Builder()
                .setCourseIds(courseClassIdPair)
                .setProductType(mProductType)
                .setWhereFrom(mWhereFrom)
                .setCourseType(mCourseType)
                .build());
        // This page finishes, so it is not left behind order confirm.
        finish();
    }

    /**
     * Joins the non-empty parts with the separator; for example, " " with ("a", null, "b") gives
     * "a b". All-empty parts give an empty string.
     */
    private static String joinNotEmpty(String separator, String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
