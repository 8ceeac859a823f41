/*
 * Shows a teacher's detail page: it reads the teacher's pinyin from the launching intent, requests
 * the teacher's info through TeacherDetailBll, and on success fills the header, the title bar, the
 * tab layout and a ViewPager with one fragment per tab. The tab layout and the pager drive each
 * other: choosing a tab moves the pager, and swiping the pager selects the matching tab. A
 * DataLoadView covers the page until the first response arrives, and tapping its error state sends
 * the request again. The title bar's left button closes the page and its right button opens a
 * share sheet built from the last successful response. The activity registers with EventBus in
 * initData and unregisters in onDestroy.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsBaseFragmentActivity;
import com.evrirex.common.base.XrsUiManagerInterface;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.framework.UIData;
import com.evrirex.lib.framework.config.AppSDkInfo;
import com.evrirex.lib.share.XesShare;
import com.evrirex.lib.share.entity.ShareEntity;
import com.evrirex.lib.share.listener.XesShareListener;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.TeacherDetailBll;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherDetailTabEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.teacherdetail.TeacherInfoEntity;
import com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail.TeacherDetailHeaderLayout;
import com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail.TeacherDetailTablayout;
import com.evrirex.parentsmeeting.modules.xesmall.widget.teacherdetail.TeacherDetailTitleBar;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherDetailActivity extends XrsBaseFragmentActivity implements TeacherDetailTitleBar.TeacherDetailTitleClickListenre {

    private static final String TEACHER_PINYIN = "teacherPinyin";
    /**
     * Intent extra holding a JSON string whose "teacher_pinyin" field takes precedence over the
     * TEACHER_PINYIN extra.
     */
    private static final String EXTRA_JSON_PARAM = "extrakey_jsonparam";

    private ViewPager mViewPage;
    private TeacherDetailTitleBar mTitleBar;
    private TeacherDetailTablayout mTabLayout;
    private DataLoadView mLoadView;
    private TeacherDetailHeaderLayout mHeaderLayout;
    private TeacherDetailBll mTeacherDetailBll;
    /**
     * Key sent to getTeacherInfo, set only by parseIntent.
     */
    private String mTeacherPinyin;
    /**
     * Last successful response, kept so that showShare can read its share info later.
     */
    private TeacherDetailInfoEntity mTeacherDetailInfoEntity;
    /**
     * Set by fillUi and null until the first fill, so analytics calls made before then pass a null
     * id.
     */
    private String mTeacherId;

    @Override
    protected XrsUiManagerInterface initUi() {
        return null;
    }

    @Override
    protected UIData initUIData() {
        return null;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_teacher_detail);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Must run before requestData, which reads mTeacherPinyin.
        parseIntent();
        mTeacherDetailBll = new TeacherDetailBll(this);
        mTabLayout = (TeacherDetailTablayout) findViewById(R.id.mall_teacher_detail_tab_ly);
        mHeaderLayout = (TeacherDetailHeaderLayout) findViewById(R.id.mall_teacher_detail_header);
        mLoadView = (DataLoadView) findViewById(R.id.mall_teacher_detail_load_view);
        mViewPage = (ViewPager) findViewById(R.id.mall_teacher_detail_vp);
        mTitleBar = (TeacherDetailTitleBar) findViewById(R.id.mall_teacher_detail_titlebar);
        // The activity itself handles the title bar's left and right clicks.
        mTitleBar.setChildClickListener(this);
        mLoadView.showLoadingView();
        // Retry path: tapping the error view sends the same request again with the same pinyin.
        mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                requestData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        requestData();
        EventBus.getDefault().register(this);
    }

    /**
     * 解析参数
     */
    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // 老师的拼音
            mTeacherPinyin = intent.getStringExtra(TEACHER_PINYIN);
            String jsonParam = intent.getStringExtra(EXTRA_JSON_PARAM);
            if (!TextUtils.isEmpty(jsonParam)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonParam);
                    // Once the JSON parses, this value replaces the plain extra even when the
                    // field is absent; if parsing fails, the plain extra is kept.
                    mTeacherPinyin = jsonObject.optString("teacher_pinyin");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 请求数据
     */
    @Override
    public void requestData() {
        // Both outcomes update the load view and the title bar's network-error flag, so a retry
        // that succeeds clears an earlier error state.
        mTeacherDetailBll.getTeacherInfo(mTeacherPinyin, new AbstractBusinessDataCallBack() {
            @Override
            public void onDataSucess(Object... objects) {
                if (objects != null) {
                    // The response entity is the first callback argument.
                    TeacherDetailInfoEntity teacherDetailInfoEntity = (TeacherDetailInfoEntity) objects[0];
                    mTeacherDetailInfoEntity =teacherDetailInfoEntity;
                    // fillUi returns early on a null entity or missing guide, yet the loading view
                    // below is still hidden.
                    fillUi(teacherDetailInfoEntity);
                }
                mLoadView.hideLoadingView();
                mTitleBar.setNetError(false);
            }

            @Override
            public void onDataFail(int errStatus, String failMsg) {
                super.onDataFail(errStatus, failMsg);
                mLoadView.showErrorView();
                mTitleBar.setNetError(true);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page-view record opened by pageStartBury in fillUi, reporting whichever tab
        // is current when the page pauses.
        BuryUtil.pageEndBury(R.string.mall_pv_149, mTabLayout.getCurrentTabType(),mTeacherId);
    }

    /**
     * 界面填充数据
     */
    private void fillUi(TeacherDetailInfoEntity teacherInfoEntity) {
        if (teacherInfoEntity == null || teacherInfoEntity.guide == null) {
            return;
        }
        final List<TeacherDetailTabEntity> tabinfo = teacherInfoEntity.guide;
        // Opens the page-view record before the tabs are set, so the tab type it reports is the
        // one the tab layout held beforehand.
        BuryUtil.pageStartBury(R.string.mall_pv_149, mTabLayout.getCurrentTabType(),teacherInfoEntity.base.id);
        mTabLayout.setTypeInfos(tabinfo);
        // The first tab is selected explicitly only when there are two or more tabs.
        if(tabinfo.size() > 1){
            mTabLayout.setCurrentTab(tabinfo.get(0));
        }
        // Maps a tab to its page through its index in the same list given to the adapter, so tab
        // and page positions match; the guard skips both the page change and the click event when
        // that page is already showing.
        mTabLayout.setTabCallback(new TeacherDetailTablayout.TabLayoutCallback() {
            @Override
            public void onSelected(TeacherDetailTabEntity tabEntity) {
                int position = tabinfo.indexOf(tabEntity);
                if (position != mViewPage.getCurrentItem()) {
                    mViewPage.setCurrentItem(position);
                    BuryUtil.click(R.string.mall_click_02_38_001,mTabLayout.getCurrentTabType(),mTeacherId);
                }
            }
        });
        // Keeps up to four pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        mViewPage.setOffscreenPageLimit(4);
        mTeacherId = teacherInfoEntity.base.id;
        // The adapter receives the tab list, the full response, and a TeacherInfoEntity built from
        // the base id and type.
        TeacherDetailFragmentAdapter adapter = new TeacherDetailFragmentAdapter(getSupportFragmentManager(), tabinfo, teacherInfoEntity, new TeacherInfoEntity(teacherInfoEntity.base.id,teacherInfoEntity.base.type));
        mViewPage.setAdapter(adapter);
        // Page-to-tab sync; when setCurrentTab triggers the tab callback, the position already
        // equals the current item, so the two listeners do not loop.
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                TeacherDetailTabEntity teacherDetailTabEntity = tabinfo.get(i);
                mTabLayout.setCurrentTab(teacherDetailTabEntity);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The title bar and header both show the response's base section.
        mTitleBar.setTitleData(teacherInfoEntity.base);
        mHeaderLayout.fillData(teacherInfoEntity.base);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLeftClickListener(View v) {
        // The left title-bar button closes the page.
        finish();
    }

    @Override
    public void onRightClickListener(View v) {
        showShare();
    }

    private void showShare() {
        // The share click is recorded even when no share info is available and nothing opens.
        BuryUtil.click(R.string.mall_click_02_38_004,mTabLayout.getCurrentTabType(),mTeacherId);
        // Sharing needs a successful response that includes base.share; otherwise the tap does
        // nothing after the click event.
        if(mTeacherDetailInfoEntity!=null && mTeacherDetailInfoEntity.base!=null && mTeacherDetailInfoEntity.base.share!=null) {
            TeacherDetailInfoEntity.ShareInfo shareInfo = mTeacherDetailInfoEntity.base.share;
            ShareEntity entity = new ShareEntity();
            entity.setTitle(shareInfo.title);
            entity.setUrl(shareInfo.url);
            entity.setShareScene(31);
            entity.setDescription(shareInfo.desc);
            entity.setTip("老师分享");
            entity.setShareType(1);
            entity.setAgentKey("TeacherDetailActivity");
            entity.setBusinessId(88);
            // The share result callbacks are empty, so cancel, failure and success all leave the
            // page unchanged.
            XesShare.openXesShare(this, entity, AppSDkInfo.getWxAppId(), AppSDkInfo.getQQAppId(), new XesShareListener() {
                @Override
                public void onCancel(int shareplatform) {

                }

                @Override
                public void onFailed(int shareplatform) {

                }

                @Override
                public void onSuccess(int shareplatform) {

                }
            });
        }

    }
}
