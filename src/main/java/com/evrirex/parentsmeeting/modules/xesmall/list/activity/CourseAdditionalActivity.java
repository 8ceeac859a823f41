/*
 * Shows an add-on purchase page. The intent's main course and offer fill one parameter map, which
 * drives the paged requests for the offer's courses and is also handed to the list adapter. A
 * single choice in the list drives the bottom price bar and the sign-up button. Sign-up runs a
 * server check on the main and chosen course pair, with a flag so only one check runs at a time. A
 * passing check builds one combined course id string for order confirm. Load-more is switched on
 * only while the last page came back full.
 */
package com.evrirex.parentsmeeting.modules.xesmall.list.activity;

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
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.trade.OrderConfirmActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.interfaces.OnItemSelectedListener;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.CourseDetailMallActivity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.introduction.RepurchaseCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderPayEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.CourseListEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.PromotionCheckEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.list.RepurchaseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.list.CourseListConfig;
import com.evrirex.parentsmeeting.modules.xesmall.list.adapter.CourseAdditionalAdapter;
import com.evrirex.parentsmeeting.modules.xesmall.list.business.AdditionalBll;
import com.evrirex.parentsmeeting.modules.xesmall.list.item.CourseAdditionalListItem;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshLoadMoreListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加购（复购）页
 * <p>
 * Opened from the course detail page's add-on block with the course being bought ("additional",
 * as a list card), the add-on offer ("repurchase": the detail template's RepurchaseCourseEntity or
 * the older RepurchaseEntity) and the detail itself. It lists the offer's courses page by page;
 * one can be chosen. Sign-up asks the server whether the pair may be ordered together, then opens
 * order confirm with both courses under the offer. The result goes back to the detail page
 * (request code 16) as RESULT_OK once order confirm was opened.
 */
public class CourseAdditionalActivity extends XesBaseActivity {

    /**
     * Used both as the perpage request value and as the full-page threshold: a page with fewer
     * than 10 courses turns load-more off.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Null when the "additional" extra is missing or is not a CourseListItemEntity; then no main
     * card is shown and sign-up does nothing.
     */
    private CourseListItemEntity mMainCourse;
    /**
     * Taken from either offer type; sent with every list request and passed on to order confirm.
     */
    private String mPromotionId;
    /**
     * Set only from the older RepurchaseEntity; otherwise initView falls back to the default
     * title.
     */
    private String mTitle;
    private String mDesc;

    private AdditionalBll mAdditionalBll;
    private CourseAdditionalAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private TextView tvPrice;
    private TextView tvSignUp;
    private DataLoadEntity mDataLoadEntity;
    /**
     * The adapter is given this same map instance, so later puts such as curpage change what it
     * holds too.
     */
    private final Map<String, String> mParams = new HashMap<>();
    /**
     * The last page that loaded successfully; a failed load-more leaves it unchanged, so the next
     * attempt asks for the same page again.
     */
    private int mCurPage = 1;
    /**
     * True while a promotion check is in flight; onSignUp returns early until a callback clears
     * it.
     */
    private boolean mChecking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_additional);
        // Must run before initView, which reads mTitle, mDesc and mMainCourse to fill the header.
        parseIntent(getIntent());
        initView();
        mAdditionalBll = new AdditionalBll(mContext);
        // The first page is loaded with the loading view; refresh and load-more later pass false.
        requestList(1, true);
    }

    private void parseIntent(Intent intent) {
        Serializable additional = intent.getSerializableExtra("additional");
        if (additional instanceof CourseListItemEntity) {
            mMainCourse = (CourseListItemEntity) additional;
        }
        Serializable repurchase = intent.getSerializableExtra("repurchase");
        if (repurchase instanceof RepurchaseCourseEntity) {
            RepurchaseCourseEntity entity = (RepurchaseCourseEntity) repurchase;
            mPromotionId = entity.getPromotionId();
            // The template entity supplies no title, so mTitle stays null on this path.
            mDesc = joinNotEmpty(entity.getRepurchaseDes(), entity.getSeparation());
        } else if (repurchase instanceof RepurchaseEntity) {
            RepurchaseEntity entity = (RepurchaseEntity) repurchase;
            mPromotionId = entity.getPromotionId();
            mTitle = entity.getTitle();
            mDesc = joinNotEmpty(entity.getDescription(), entity.getSeparation());
        }
        // The list request: the offer and the course bought now, its grade and subject.
        putParam(CourseListConfig.FilterParam.promotionId, mPromotionId);
        // Without a main course only the offer id and page size are sent.
        if (mMainCourse != null) {
            putParam(CourseListConfig.FilterParam.courseId, mMainCourse.getCourseId());
            putParam(CourseListConfig.FilterParam.gradeId, firstId(mMainCourse.getGrades()));
            putParam(CourseListConfig.FilterParam.subjectId, firstId(mMainCourse.getSubjects()));
        }
        putParam(CourseListConfig.FilterParam.perpage, String.valueOf(PAGE_SIZE));
    }

    /**
     * Null or empty values are skipped, so an absent grade or subject never shows up as a key in
     * the request.
     */
    private void putParam(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            mParams.put(key, value);
        }
    }

    /**
     * Returns the id of the first entry; returns null when XesEmptyUtils counts the list as empty
     * or the first entry is null, and putParam then drops it.
     */
    private static String firstId(List<OrderFilterItemEntity> items) {
        if (XesEmptyUtils.isEmpty(items) || items.get(0) == null) {
            return null;
        }
        return items.get(0).getId();
    }

    /**
     * Commas join only non-empty parts: ("a", "b") gives "a,b", ("a", "") gives "a", and ("",
     * null) gives null, which initView treats as no description.
     */
    private static String joinNotEmpty(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        if (TextUtils.isEmpty(b)) {
            return a;
        }
        return a + "," + b;
    }

    private void initView() {
        findViewById(R.id.iv_course_additional_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tvTitle = findViewById(R.id.tv_course_additional_title);
        tvTitle.setText(TextUtils.isEmpty(mTitle) ? "加购课程" : mTitle);
        TextView tvDesc = findViewById(R.id.tv_course_additional_desc);
        // The view is made visible only when there is text; otherwise the layout's own visibility
        // stands.
        if (!TextUtils.isEmpty(mDesc)) {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(mDesc);
        }
        if (mMainCourse != null) {
            // The main course is shown as a fixed card above the list, outside the adapter, so it
            // can never be selected.
            CourseAdditionalListItem mainItem = new CourseAdditionalListItem(mContext);
            mainItem.onBind(mMainCourse, false);
            ((android.view.ViewGroup) findViewById(R.id.fl_course_additional_main)).addView(mainItem);
        }

        tvPrice = findViewById(R.id.tv_course_additional_price);
        tvSignUp = findViewById(R.id.tv_course_additional_sign_up);
        tvSignUp.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                onSignUp();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_course_additional);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CourseAdditionalAdapter(mContext);
        // The adapter shares the request map rather than a copy, so it sees the current offer,
        // course and page values.
        mAdapter.setBodyParamMap(mParams);
        mAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onSelected(CourseListItemEntity courseListItemEntity) {
                selectCourse(courseListItemEntity);
            }

            @Override
            public void onClickCard(CourseListItemEntity courseListItemEntity) {
                // Card taps open the course detail, with an empty class id when the course has no
                // class info.
                CourseDetailMallActivity.intentTo(mContext, courseListItemEntity.getCourseId(), "",
                        classIdOf(courseListItemEntity), null);
            }
        });
        recyclerView.setAdapter(mAdapter);

        mRefreshLayout = findViewById(R.id.srl_course_additional);
        // Off until a successful page arrives; requestList turns it on only after a full page.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh reloads page 1 with no loading view; the old list is cleared only once
                // the new page arrives.
                requestList(1, false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestList(mCurPage + 1, false);
            }
        });
        mDataLoadEntity = new DataLoadEntity(R.id.rl_course_additional_content, 1);
        // Nothing is chosen yet, so the bar starts with the prompt and a dimmed, disabled button.
        updateBottom();
    }

    /**
     * Returns "" when the entity, its class info or the id is null, so callers never pass null on.
     */
    private static String classIdOf(CourseListItemEntity entity) {
        ClassInfo classInfo = entity == null ? null : entity.getClassInfo();
        return classInfo == null || classInfo.getId() == null ? "" : classInfo.getId();
    }

    private void requestList(final int page, boolean showLoading) {
        // The page number is written into the shared map before each request; the other keys stay
        // as parseIntent set them.
        mParams.put(CourseListConfig.FilterParam.curpage, String.valueOf(page));
        mAdditionalBll.getPromotionCourseList(mParams, mDataLoadEntity, showLoading, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objData) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                CourseListEntity listEntity = (CourseListEntity) objData[0];
                // Updated only here, so mCurPage always names the last page that loaded
                // successfully.
                mCurPage = page;
                // Page 1 replaces the list, and later pages append to it.
                if (page == 1) {
                    mAdapter.clearDataList();
                }
                mAdapter.addAdditionalListEntity(listEntity);
                List<CourseListItemEntity> courses = listEntity == null ? null : listEntity.getCourseList();
                // Example: 10 courses turn load-more on and 7 turn it off. A null list also turns
                // it off. A final page of exactly 10 leaves it on until the next request comes
                // back short.
                mRefreshLayout.setEnableLoadMore(courses != null && courses.size() >= PAGE_SIZE);
                // Clearing on page 1 can drop the chosen course, so the bottom bar is recomputed
                // from the adapter.
                updateBottom();
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                // On failure only the indicators stop; the shown list and mCurPage stay as they
                // were.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /** Single choice: the tapped course becomes the only chosen one, a second tap clears it. */
    private void selectCourse(CourseListItemEntity chosen) {
        // Read before all flags are cleared. Example: tapping the chosen A clears everything and
        // sets A to false, leaving nothing chosen; tapping B while A is chosen clears A and sets
        // B.
        boolean wasChecked = chosen.isChecked();
        for (CourseListItemEntity course : mAdapter.getCourseList()) {
            course.setChecked(false);
        }
        chosen.setChecked(!wasChecked);
        // Every card is rebound, because the old choice can be anywhere in the list.
        mAdapter.notifyDataSetChanged();
        updateBottom();
    }

    private void updateBottom() {
        CourseListItemEntity checked = mAdapter == null ? null : mAdapter.getCheckedItem();
        if (checked == null) {
            tvPrice.setText("请选择加购课程");
            tvSignUp.setEnabled(false);
            tvSignUp.setAlpha(0.4f);
        } else {
            // Shows "加购价：￥" plus the total price. An empty price shows blank text, but the button
            // is still enabled.
            tvPrice.setText(TextUtils.isEmpty(checked.getTotalPrice()) ? "" : "加购价：￥" + checked.getTotalPrice());
            tvSignUp.setEnabled(true);
            tvSignUp.setAlpha(1f);
        }
    }

    private void onSignUp() {
        final CourseListItemEntity extra = mAdapter.getCheckedItem();
        // Returns silently if nothing is chosen, there is no main course, or a check is already
        // running.
        if (extra == null || mMainCourse == null || mChecking) {
            return;
        }
        mChecking = true;
        // The class ids are fixed here, so the order uses the same ids that the server checked.
        final String mainClassId = classIdOf(mMainCourse);
        final String extraClassId = classIdOf(extra);
        mAdditionalBll.getPromotionCheck(mMainCourse.getCourseId(), mainClassId, extra.getCourseId(), extraClassId,
                new DataLoadEntity(mContext), new AbstractBusinessDataCallBack() {
                    @Override
                    public void onDataSucess(Object... objData) {
                        // The flag is cleared first in both callbacks, so a refusal or a failed
                        // request allows a new attempt.
                        mChecking = false;
                        PromotionCheckEntity check = (PromotionCheckEntity) objData[0];
                        // Any status other than 1 refuses the pair, with the server's message or a
                        // default toast.
                        if (check.getStatus() != 1) {
                            XesToastUtils.showToast(TextUtils.isEmpty(check.getMsg()) ? "暂时不能报名该课程" : check.getMsg());
                            return;
                        }
                        gotoOrderConfirm(mainClassId, extra, extraClassId);
                    }

                    @Override
                    public void onDataFail(int errStatus, String failMsg) {
                        // A failed request shows nothing here and only re-enables sign-up.
                        mChecking = false;
                    }
                });
    }

    private void gotoOrderConfirm(String mainClassId, CourseListItemEntity extra, String extraClassId) {
        // The main course comes first and the chosen one second, joined by a comma; each piece is
        // built by OrderPayEntity.getRequestOrderCourseIds.
        String courseIds = OrderPayEntity.getRequestOrderCourseIds(mMainCourse.getCourseId(), mainClassId)
                + "," + OrderPayEntity.getRequestOrderCourseIds(extra.getCourseId(), extraClassId);
        OrderConfirmActivity.start(this, new OrderConfirmActivity.Builder()
                .setCourseIds(courseIds)
                .setProductType("100")
                .setWhereFrom("coursedetail")
                .setPromotionId(mPromotionId)
                .build());
        // The result is set only on this path, so leaving by back returns Android's default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
