/*
 * Shows a screen where the user chooses between changing the course version and continuing a
 * refund for an order. onCreate binds the views, wires the buttons and then starts one load; the
 * data callback stores the response and fillData turns it into the course card, button labels and
 * refund note. The stored response is shared by the click handlers, which read it to choose the
 * next screen. The order and course ids from the launching intent are passed to every analytics
 * event and to the refund screens.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.order.refund.select;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.lib.xesrouter.route.EvriRexRouter;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.DropCourseActivity;
import com.evrirex.parentsmeeting.modules.xesmall.business.OrderDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.OrderChooseServiceEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SubjectUtil;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.widget.AppTitleBar;
import com.evrirex.ui.widget.CustomClickSpan;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderChooseServiceActivity extends XesBaseActivity {
    private View vCourseCard;
    private TextView tvRefundIntro, tvContinueReturn, tvChangeVersion;
    private DataLoadEntity dataLoadEntity;
    private OrderDetailBll mOrderDetailBll;
    private TextView tvSubName, tvCourseName, tvCourseStartEndTime, tvMainTeaName, tvForeignTeaName, tvCoachTeaName;
    private boolean isCanReturn;
    private String courseIds;
    private String orderNum;
    private String stuProductIds;
    private int productType;

    /**
     * Null until the data callback delivers a response, so every reader must cope with the
     * not-yet-loaded state.
     */
    private OrderChooseServiceEntity orderChooseServiceEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_choose_service);
        initView();
        // Listeners are wired before initData starts the request, so the buttons already have
        // handlers when the response arrives.
        initEvent();
        initData();
    }

    private void initView() {
        vCourseCard = findViewById(R.id.item_drop_just_course_card_rl);
        tvSubName = findViewById(R.id.item_drop_just_course_card_tv_subjname);
        tvCourseName = findViewById(R.id.item_drop_just_course_card_tv_coursename);
        tvCourseStartEndTime = findViewById(R.id.item_drop_just_course_card_tv_start_end_time);
        tvMainTeaName = findViewById(R.id.item_drop_just_course_card_tv_main_tea_text);
        tvForeignTeaName = findViewById(R.id.item_drop_just_course_card_tv_foreigh_tea_text);
        tvCoachTeaName = findViewById(R.id.item_drop_just_course_card_tv_coach_tea_text);

        tvChangeVersion = findViewById(R.id.tv_order_choose_service_change_version);
        tvContinueReturn = findViewById(R.id.tv_order_choose_service_refund);
        tvRefundIntro = findViewById(R.id.tv_choose_service_refund_introduction);

        mTitleBar = new AppTitleBar(this, "选择服务");
        mTitleBar.setTitleBackGround(ContextCompat.getColor(this,R.color.COLOR_FFFFFF));
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    private void initData() {
        stuProductIds = getIntent().getStringExtra("stuProductIds");
        courseIds = getIntent().getStringExtra("courseids");
        // productType is read twice; its final value comes from the later read, which falls back
        // to 0 when the extra is missing.
        productType = getIntent().getIntExtra("productType", 100);
        // Defaults to true, so a caller that omits the flag lets the refund path proceed.
        isCanReturn = getIntent().getBooleanExtra("iscanreturn", true);
        orderNum = getIntent().getStringExtra("orderNum");
        productType = getIntent().getIntExtra("productType", 0);
        // Creates the loading-state config only once, so running initData again reuses the
        // existing one.
        if (dataLoadEntity == null) {
            dataLoadEntity = new DataLoadEntity(R.id.rl_order_choose_service_loading, 1)
                    .setWebErrorTip(R.string.web_error_tip_study_center)
                    .setDataIsEmptyTip(R.string.data_is_empty_tip_study_center)
                    .setOverrideBackgroundColor();
        }
        mOrderDetailBll = new OrderDetailBll(mContext);
        // The 100 passed here is the request id that the data callback checks before calling
        // fillData.
        mOrderDetailBll.getCheckStuOrderCourses(100, productType, stuProductIds, dataLoadEntity, dataCallBack);
    }

    private void initEvent() {
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        tvChangeVersion.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                StartPath.start(OrderChooseServiceActivity.this, orderChooseServiceEntity.checkUrl);
            }
        });
        tvContinueReturn.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                //点击事件
                XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_14_003), orderNum, courseIds);
                if (!isCanReturn) {
                    XesToastUtils.showToast("当前订单无法退费");
                } else {
                    // Chooses the next screen from the loaded response: a multi-product service
                    // group goes to the product picker with type 3, and a single product opens the
                    // single-course drop flow directly.
                    if (hasMoreCourse()) {
                        Intent intentChangeCourse = new Intent(OrderChooseServiceActivity.this, OrderChooseDropCourseActivity.class);
                        intentChangeCourse.putExtra("type", 3);
                        intentChangeCourse.putExtra("stuProductIds", stuProductIds);
                        intentChangeCourse.putExtra("courseids", courseIds);
                        intentChangeCourse.putExtra("orderNum", orderNum);
                        startActivity(intentChangeCourse);
                    } else {
                        DropCourseActivity.openDropJustCourseActivity(OrderChooseServiceActivity.this, stuProductIds, productType, orderNum, courseIds);
                    }
                }
            }
        });
    }

    //是否有服务组商品
    private boolean hasMoreCourse() {
        return orderChooseServiceEntity != null && orderChooseServiceEntity.stuProductIds != null && orderChooseServiceEntity.stuProductIds.size() > 1;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page-view event opened in onResume, under the same key, order number and course
        // ids.
        XrsBury.pageEndBury(mContext.getResources().getString(R.string.mall_pv_080), orderNum, courseIds);
    }

    @Override
    protected void onResume() {
        super.onResume();
        XrsBury.pageStartBury(mContext.getResources().getString(R.string.mall_pv_080), orderNum, courseIds);

    }

    private void fillData() {
        // Nothing can be shown before a response exists, so the whole view stays unchanged.
        if (orderChooseServiceEntity == null) {
            return;
        }
        ArrayList<OrderChooseServiceEntity.BtnOperateInfo> btnOperateInfos = orderChooseServiceEntity.operateList;
        if (btnOperateInfos != null && btnOperateInfos.size() > 0) {
            // Type 1 entries drive the change-version label and type 2 entries the continue-refund
            // button; other types are ignored, and a later entry of the same type overrides an
            // earlier one.
            for (OrderChooseServiceEntity.BtnOperateInfo info : btnOperateInfos) {
                if (info.type == 1) {
                    if (!TextUtils.isEmpty(info.desc)) {
                        tvChangeVersion.setText(info.desc);
                        tvChangeVersion.setVisibility(View.GONE);
                    } else {
                        tvChangeVersion.setVisibility(View.GONE);
                    }
                } else if (info.type == 2) {
                    if (!TextUtils.isEmpty(info.desc)) {
                        tvContinueReturn.setText(info.desc);
                        tvContinueReturn.setVisibility(View.VISIBLE);
                    } else {
                        tvContinueReturn.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A blank server text falls back to a fixed sentence that itself contains the bracketed
        // link title.
        String refundText = orderChooseServiceEntity.refund.text;
        if (TextUtils.isEmpty(refundText)) {
            refundText = "如对课程不满意需退费，可查看《随时退费说明》";
        }
        SpannableString sp = new SpannableString(refundText);
        CustomClickSpan checkChangeVersionSpan = new CustomClickSpan(mContext, Color.parseColor("#E02727"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                XrsBury.clickBury(mContext.getResources().getString(R.string.mall_click_05_33_001), orderNum, courseIds);
                Bundle bundle = new Bundle();
                bundle.putString("url", orderChooseServiceEntity.refund.url);
                EvriRexRouter.startModule(mContext, "/module/Browser", bundle);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Finds the link title in the text. In the fallback sentence the title starts at index 14
        // and is 8 characters long, so the span covers 14 to 22, the end of the string.
        int indexAll = refundText.indexOf("《随时退费说明》");
        // Clearing the highlight color stops the tapped link from showing a colored background.
        tvRefundIntro.setHighlightColor(getResources().getColor(R.color.transparent));

        // If the server text lacks the title, indexOf gives -1 and the text is shown with no
        // clickable part.
        if (indexAll > -1) {
            // The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span does not grow when text
            // is inserted at either edge.
            sp.setSpan(checkChangeVersionSpan, indexAll, indexAll + "《随时退费说明》".length(), 33);
        }
        // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
        tvRefundIntro.setMovementMethod(LinkMovementMethod.getInstance());
        tvRefundIntro.setText(sp);

        // A service group has no single course to describe, so the card is hidden and the rest of
        // this method does no more work.
        if (hasMoreCourse()) {
            //服务组商品
            vCourseCard.setVisibility(View.GONE);
        } else {
            vCourseCard.setVisibility(View.VISIBLE);

            final int color = ContextCompat.getColor(mContext, R.color.COLOR_DCAF80);
            if (orderChooseServiceEntity.productInfo != null && !TextUtils.isEmpty(orderChooseServiceEntity.productInfo.subjectName)) {
                // The subject badge is drawn as a background drawable built from the subject name
                // and the gold color, with white as the second color.
                Drawable drawable = DrawUtil.createDrawable(orderChooseServiceEntity.productInfo.subjectName, color, ContextCompat.getColor(mContext, R.color.COLOR_FFFFFF), color);
                tvSubName.setBackground(drawable);
                tvSubName.setVisibility(View.VISIBLE);
            } else {
                //数据为空不显示
                tvSubName.setVisibility(View.GONE);
            }

            if (orderChooseServiceEntity.productInfo == null) {
                // Returns before the name, time and teacher fields are set, so they keep their
                // layout defaults; the subject badge above has already been hidden by then.
                return;
            }
            tvCourseName.setText(orderChooseServiceEntity.productInfo.productName);
            tvCourseStartEndTime.setText(orderChooseServiceEntity.productInfo.showName);

            List<OrderChooseServiceEntity.TeacherInfo> teacherInfos = orderChooseServiceEntity.productInfo.teacherInfos;
            if (teacherInfos != null && teacherInfos.size() > 0) {
                tvMainTeaName.setVisibility(View.VISIBLE);
                // Only the first teacher is named; its type is turned into a label by SubjectUtil.
                // With entries A and B the text is the label, a colon and "A等", the suffix marking
                // that more teachers follow.
                int type = teacherInfos.get(0).teacherType;
                String teacherName = teacherInfos.get(0).teacherName;
                String typeText = SubjectUtil.getTeaType(mContext, type);
                StringBuilder sb = new StringBuilder().append(typeText);
                sb.append(":").append(teacherInfos.size() > 1 ? teacherName + "等" : teacherName);
                tvMainTeaName.setText(sb.toString());
            } else {
                tvMainTeaName.setVisibility(View.GONE);
            }

            List<OrderChooseServiceEntity.CounselorInfo> counselorInfos = orderChooseServiceEntity.productInfo.counselorInfos;
            if (counselorInfos != null && counselorInfos.size() > 0) {
                tvCoachTeaName.setVisibility(View.VISIBLE);

                // Counselors use the same label, colon and "等" format as the main teachers, based
                // on the first entry only.
                int type = counselorInfos.get(0).teacherType;
                String typeText = SubjectUtil.getTeaType(mContext, type);
                String teacherName = counselorInfos.get(0).teacherName;

                StringBuilder sb = new StringBuilder().append(typeText);
                sb.append(":").append(counselorInfos.size() > 1 ? teacherName + "等" : teacherName);
                tvCoachTeaName.setText(sb.toString());
            } else {
                tvCoachTeaName.setVisibility(View.GONE);
            }

            List<OrderChooseServiceEntity.TeacherInfo> foreignInfos = orderChooseServiceEntity.productInfo.foreignInfos;
            if (foreignInfos != null && foreignInfos.size() > 0) {
                tvForeignTeaName.setVisibility(View.VISIBLE);
                String teacherName = foreignInfos.get(0).teacherName;

                // Foreign teachers use a fixed "外教:" prefix instead of a type label looked up from
                // teacherType.
                StringBuilder sb = new StringBuilder("外教:");
                sb.append(foreignInfos.size() > 1 ? teacherName + "等" : teacherName);

                tvForeignTeaName.setText(sb.toString());
            } else {
                tvForeignTeaName.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 正在加载数据和解析数据
     */
    AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
        @Override
        public void onDataSucess(Object... objData) {
            // The callback args are the request id at index 0 and the parsed entity at index 1.
            // The entity is stored for any id, but the screen is filled only for request 100.
            int requestTypeId = (int) objData[0];
            orderChooseServiceEntity = (OrderChooseServiceEntity) objData[1];
            if (requestTypeId == 100) {
                fillData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initEvent so the bus no longer holds this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
}
