/*
 * Runs the shipping step of a cross-difficulty change. initData reads stuCouId, ruleId and the
 * StuAdressEntity from the arguments, shows the new course name, and chooses the address to show.
 * Confirm sends stuCouId, ruleId, the entity's newClassId and the chosen address id to the
 * presenter. Success opens the result fragment with the returned entity. Failure shows the message
 * only when it is not empty.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.contract.CrossDifficultyShippingAddressFragmentContract;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.business.presenter.CrossDifficultyShippingAddressFragmentPresenter;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.AdjustCourseResultEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.entity.StuAdressEntity;
import com.evrirex.parentsmeeting.modules.xesmall.biz.adjust.http.CourseHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The shipping address of a cross-difficulty change: the new course and the address the server
 * holds for the student (its default one, else the first); confirming sends the change and shows
 * its result. The address list answers through updateAddress.
 */
public class CrossDifficultyShippingAdressFragment extends CrossDifficultyBaseFragment
        implements CrossDifficultyShippingAddressFragmentContract.View {

    /** The address list's answer (request code 10); null when the list was left without a choice. */
    private Intent addressData;

    private TextView tvCourse;
    private TextView tvAddress;
    private TextView tvConfirm;
    private StuAdressEntity stuAdressEntity;
    /**
     * The address whose id confirm sends; stays null when the entity has no addresses.
     */
    private StuAdressEntity.StuAddInfoBean address;
    private String stuCouId;
    private String ruleId;
    private CrossDifficultyShippingAddressFragmentPresenter presenter;

    /**
     * A null answer is ignored, so leaving the list without a choice keeps the answer stored
     * earlier.
     */
    public void updateAddress(Intent data) {
        if (data != null) {
            addressData = data;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.mall_fragment_cross_difficulty_shipping;
    }

    @Override
    protected void initView(View view) {
        ((TextView) view.findViewById(R.id.tv_mall_adjust_step_title)).setText(R.string.mall_adjust_step_shipping);
        tvCourse = view.findViewById(R.id.tv_cross_difficulty_shipping_course);
        tvAddress = view.findViewById(R.id.tv_cross_difficulty_shipping_address);
        tvConfirm = view.findViewById(R.id.tv_cross_difficulty_shipping_confirm);
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            stuCouId = arguments.getString("stuCouId");
            ruleId = arguments.getString("ruleId");
            stuAdressEntity = (StuAdressEntity) arguments.getSerializable("stuAdressEntity");
        }
        presenter = new CrossDifficultyShippingAddressFragmentPresenter(this);
        // Without the entity the labels keep their layout text and confirm sends empty newClassId
        // and addressId.
        if (stuAdressEntity == null) {
            return;
        }
        if (stuAdressEntity.courseInfo != null) {
            tvCourse.setText(stuAdressEntity.courseInfo.courseName);
        }
        if (stuAdressEntity.stuAddInfo != null) {
            for (StuAdressEntity.StuAddInfoBean info : stuAdressEntity.stuAddInfo) {
                // Takes the first entry, then lets any entry with isDefault "1" replace it. For
                // [A, B default, C] the result is B; with two defaults the later one wins.
                if (address == null || "1".equals(info.isDefault)) {
                    address = info;
                }
            }
        }
        if (address != null) {
            // Example: name, a space, phone, then on a second line province, city, county and
            // detail joined with no separator, with null parts as "".
            tvAddress.setText(address.name + " " + address.phone + "\n" + nonNull(address.provinceName)
                    + nonNull(address.cityName) + nonNull(address.countyName) + nonNull(address.detail));
        } else {
            // With no address list, the server's description text is shown instead.
            tvAddress.setText(stuAdressEntity.addrInfoDesc);
        }
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    @Override
    protected void initListener() {
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("stuCouId", nonNull(stuCouId));
                params.put("ruleId", nonNull(ruleId));
                // newClassId comes from the entity the previous step fetched, not from a value
                // chosen on this page.
                params.put("newClassId", stuAdressEntity == null ? "" : nonNull(stuAdressEntity.newClassId));
                params.put("addressId", address == null ? "" : nonNull(address.id));
                // A new CourseHttpManager is created for each tap; the third argument is passed as
                // null.
                presenter.requestAdjustCourse(new CourseHttpManager(mContext), params, null);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void getAdjustCourseSuccessResult(AdjustCourseResultEntity adjustCourseResultEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("resultEntity", adjustCourseResultEntity);
        startFragment(fragment(CrossDifficultyAdjustResultFragment.class, bundle));
    }

    @Override
    public void getAdjustCourseFailResult(String failureMsg) {
        // An empty or null message shows nothing, and the user stays on this step.
        if (!TextUtils.isEmpty(failureMsg)) {
            XesToastUtils.showToast(mContext, failureMsg);
        }
    }
}
