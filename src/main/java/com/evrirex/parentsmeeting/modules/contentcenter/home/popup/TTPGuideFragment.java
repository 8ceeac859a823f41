/*
 * Shows a popup of course cards in a ViewPager. Each card shows the course, teacher, time and
 * logistics status, taken from the first detail entry of an AdvertEntity passed in the "DATA"
 * argument. initView wires the close button and finds the pager and indicator, and initData needs
 * those views to build TTPageAdapter and the page listener. Each selected page, the first one
 * included, reports an exposure. Clicks on a card or on the close button report a click with the
 * course id and the grade code from getGradeCode. Opening a card link or closing removes the
 * fragment, and onDestroyView then posts a Message on EventBus.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.popup;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseFragment;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.widget.textView.TagTextView;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertDetailEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertEntity;
import com.evrirex.parentsmeeting.module.advertmanager.entity.AdvertNineCourserEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.publiclive.business.BuryUtil;
import com.evrirex.ui.widget.circleindicator.CircleIndicator;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TTPGuideFragment extends BaseFragment {

    /**
     * Log tag for page-selection messages.
     */
    private final static String TAG = TTPGuideFragment.class.getSimpleName();

    private ViewPager viewPager = null;

    private CircleIndicator indicator = null;

    /**
     * Cards shown in the pager, shared with the adapter and read by the close button and
     * selectPage. It stays null until initData finds data.
     */
    private List<AdvertNineCourserEntity> entityList = null;

    AdvertEntity mAdvertEntity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_popup_dialog_tt, container, false);
        return mView;
    }

    @Override
    public void initView() {
        mView.findViewById(R.id.iv_close).setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                if (getActivity() == null || getActivity().isDestroyed()) { return; }
                // The removal uses commitAllowingStateLoss, so closing still works after the
                // activity's state has been saved.
                getActivity().getFragmentManager().beginTransaction().remove(TTPGuideFragment.this)
                    .commitAllowingStateLoss();

                // The commit is not run at once and the pager keeps its position, so the card on
                // screen is the one reported. The bounds check skips reporting when there are no
                // cards or the index is out of range.
                int currentItem = viewPager.getCurrentItem();
                if (entityList != null && entityList.size() > currentItem && currentItem >= 0){
                    //关闭按钮点击埋点
                    AdvertNineCourserEntity entity = entityList.get(currentItem);
                    BuryUtil.click(R.string.click_08_46_003, entity.getCourse_id(), getGradeCode());
                }
            }
        });

        // 拦截根布局点击，避免穿透到下层
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting any listener makes the root clickable so it consumes the tap. The only
                // work done here is the analytics hook.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // initData reads these views, so this method has to run before it.
        viewPager = mView.findViewById(R.id.view_pager);
        indicator = mView.findViewById(R.id.indicator);
    }

    private String getGradeCode() {
        // The grade comes from the selected grade, then from the user's info, and "8" is the last
        // fallback. For example, an empty selection and a user grade of "3" give "3".
        String gradeCode = XesGradeUtils.getSelectGradeId();
        if (TextUtils.isEmpty(gradeCode)){
            gradeCode = UserBll.getInstance().getMyUserInfoEntity().getGradeCode();
            if (TextUtils.isEmpty(gradeCode)){
                gradeCode = "8";
            }
        }
        return "" + gradeCode;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The arguments must be present and hold an AdvertEntity under "DATA". Only the first
        // detail entry is used.
        mAdvertEntity = (AdvertEntity) getArguments().getSerializable("DATA");
        if (mAdvertEntity == null || mAdvertEntity.getDetailList() == null || mAdvertEntity.getDetailList().isEmpty() || mAdvertEntity.getDetailList().get(0) == null) {
            // With no usable detail the indicator is hidden and no adapter is set, so the pager
            // stays empty.
            indicator.setVisibility(View.GONE);
            return;
        }
        AdvertDetailEntity advertDetailEntity = mAdvertEntity.getDetailList().get(0);
        entityList = advertDetailEntity.getItemEntities();
        // A missing or empty card list returns before any adapter, listener or exposure is set up.
        if (entityList == null || entityList.isEmpty()) { return; }
        //数据不为空才显示指示器
        TTPageAdapter pageAdapter = new TTPageAdapter(getActivity(),entityList);
        viewPager.setAdapter(pageAdapter);
        pageAdapter.notifyDataSetChanged();

        // The offscreen page limit is the card count capped at 3: 5 cards give 3, and 2 cards give
        // 2.
        viewPager.setOffscreenPageLimit(Math.min(3, entityList.size()));
        // Leaves an 8 dp gap between neighbouring pages.
        viewPager.setPageMargin(XesDensityUtils.dp2px(8));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page the user settles on reports its own exposure, so swiping back to a
                // card reports it again.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A single card needs no indicator. Otherwise the indicator is bound to the pager only
        // after the adapter has been set.
        if (entityList.size() == 1){
            indicator.setVisibility(View.GONE);
        }else {
            indicator.setViewPager(viewPager);
            indicator.setVisibility(View.VISIBLE);
        }
        // The listener fires only on later page changes, so the first page's exposure is reported
        // here.
        selectPage(0);
    }

    //上报选中页的曝光
    private void selectPage(int position) {
        Loger.d(TAG, "selectPage Inner" + position);
        // position must lie within entityList. Callers pass 0 or a pager position, and both fall
        // within the list set up in initData.
        AdvertNineCourserEntity entity = entityList.get(position);
        BuryUtil.show(R.string.show_08_09_006, entity.getCourse_id(), getGradeCode());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Subscribers on the default EventBus get a Message whose what is 501 each time this view
        // is destroyed, however the popup was closed.
        Message message = Message.obtain();
        message.what = 501;
        EventBus.getDefault().post(message);
    }

    /**
     * Inner, not static, so its click handlers can call the fragment's getGradeCode and
     * hideFragment.
     */
    class TTPageAdapter extends PagerAdapter {
        /**
         * The same list as the fragment's entityList, passed in at construction.
         */
        private List<AdvertNineCourserEntity> entityList;
        /**
         * Held weakly so the cards do not keep the activity alive. Each click checks that the
         * activity is still there and not destroyed.
         */
        private WeakReference<Activity> mActivityRef;

        public TTPageAdapter(Activity activity,List<AdvertNineCourserEntity> mAdvertDate) {
            this.entityList = mAdvertDate;
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public int getCount() {
            return entityList != null ? entityList.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            AdvertNineCourserEntity entity = entityList.get(position);
            // Inflated without a parent, then added below with explicit wrap-content parameters.
            View contentView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_popup_tt_card, null);
            View ll_top = contentView.findViewById(R.id.top_ll);
            View ll_bottom = contentView.findViewById(R.id.bottom_ll);
            TagTextView tagTextView = contentView.findViewById(R.id.tagTextView);
            TextView tv_teacher = contentView.findViewById(R.id.tv_teacher);
            TextView tv_time = contentView.findViewById(R.id.tv_time);
            ImageView iv_logisticis = contentView.findViewById(R.id.iv_logistics);
            TextView tv_logisticsStatus = contentView.findViewById(R.id.tv_logisticsStatus);
            TextView tv_logisticsDetail = contentView.findViewById(R.id.tv_logisticsDetail);


            tagTextView.setTagTextSizePX((int)container.getResources().getDimension(R.dimen.home_content_12));
            tagTextView.setTagTextColor(Color.WHITE);
            tagTextView.setTagsBackgroundStyle(R.drawable.shape_corners_1dp_c2dp_stock_dcaf80);
            // The subject name becomes the tag and the course name the content text.
            tagTextView.setSingleTagAndContent(entity.getSubject_name(),entity.getCourse_name());

            tv_teacher.setText(entity.getTeacher_name());
            tv_time.setText(entity.getSchooltime_name());
            // A status of "6" selects the shipping icon. Any other status, null included, selects
            // the unshipped one.
            if (TextUtils.equals(entity.getStatus(), "6")){
                iv_logisticis.setImageResource(R.drawable.icon_popup_fragment_logisticis_shipping);
            }else {
                iv_logisticis.setImageResource(R.drawable.icon_popup_fragment_logisticis_unship);
            }
            tv_logisticsStatus.setText(entity.getStatus_text());
            tv_logisticsDetail.setText(entity.getInfo());
            // The page view itself is also the key returned below, which isViewFromObject and
            // destroyItem rely on.
            container.addView(contentView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            ll_top.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    Activity activity = mActivityRef.get();
                    if (activity == null || activity.isDestroyed()){ return; }
                    // Only a non-empty course URL jumps and closes the popup, but the click is
                    // reported either way.
                    if (!TextUtils.isEmpty(entity.getCourseUrl())){
                        TemplateUtil.jumpScheme(activity, entity.getCourseUrl());
                        hideFragment();
                    }
                    BuryUtil.click(R.string.click_08_09_006, entity.getCourse_id(), getGradeCode());
                }
            });

            ll_bottom.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
                @Override
                public void onUnDoubleClick(View v) {
                    Activity activity = mActivityRef.get();
                    if (activity == null || activity.isDestroyed()){ return; }
                    // Follows the same rule as the top area, using the logistics URL and its own
                    // click event.
                    if (!TextUtils.isEmpty(entity.getLogisticisUrl())){
                        TemplateUtil.jumpScheme(activity,entity.getLogisticisUrl());
                        hideFragment();
                    }
                    BuryUtil.click(R.string.click_08_46_002, entity.getCourse_id(), getGradeCode());
                }
            });


            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public float getPageWidth(int position) {
            // Each page takes the full width of the pager.
            return 1.0f;
        }

    }

    private void hideFragment() {
        // Same removal as the close button, guarded against a missing or destroyed activity. The
        // removal later leads to onDestroyView, which posts the close message.
        if (getActivity() == null || getActivity().isDestroyed()) { return; }
        getActivity().getFragmentManager().beginTransaction().remove(this)
                .commitAllowingStateLoss();
    }
}
