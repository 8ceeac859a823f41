/*
 * Builds and shows the grade-selection dialog. Each grade group becomes a pair of adapters in a
 * DelegateAdapter: a title row and then a grid of its grades. setData stores the groups and builds
 * the adapters. show() then rebuilds them, fills in the titles and opens a new Dialog around the
 * pager view. When a grade is picked, it is saved as the selected grade, written to the logged-in
 * user's info and marked selected in every group. The grade listener is then notified and the
 * dialog closes. show() must come after setData, or it reports dataEmpty and opens nothing.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.grade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.BasePager;
import com.evrirex.common.business.AppBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.business.grade.XesGradeEntity;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.ProvinceEntity;
import com.evrirex.common.entity.UserInfoEdit;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.thread.XesMainHandlerUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 年级切换弹框
 */
public class GradeSwitchPager extends BasePager implements OnItemClickListener<XesGradeEntity>, GradeItemTitleAdapter.onGradeTitleClickListener {

    /**
     * A new dialog is created on every show(). It is dismissed by grade clicks and by the province
     * button.
     */
    private Dialog mDialog;

    /**
     * 标题
     */
    private TextView mTsTitle;

    /**
     * 子标题
     */
    private TextView mTvSubTitle;

    private RecyclerView rvRecyclerView;

    private String mTitle;

    private String mSubTitle;

    /**
     * Last grade picked, passed to onClickGrade. It is also used to find the group that holds it
     * by name.
     */
    private XesGradeEntity mCheckedGrade;

    private List<XesGradeEntity> mGradeEntities;

    private DelegateAdapter mDelegateAdapter;
    /**
     * Title and child adapters alternate, so group i's title sits at 2i and its grid at 2i+1.
     */
    private List<DelegateAdapter.Adapter> mAdapters;

    private TextView tvProvinceText;
    private OnClickGradeListener gradeListener;
    private OnClickProvinceListener provinceListener;
    /**
     * Set from privacyChecked in show(). When false, the dialog can't be cancelled and the
     * province button is ignored.
     */
    private boolean cancelable;


    public GradeSwitchPager(Context context) {
        super(context);
    }

    /**
     * 设置切换监听
     *
     * @param listener
     */
    public void setOnClickProvinceListener(OnClickProvinceListener listener) {
        provinceListener = listener;
    }

    public void setOnClickGradeListener(OnClickGradeListener listener) {
        gradeListener = listener;
    }


    @Override
    public View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.page_grade_switch_recycler_view, null);
        mTsTitle = (TextView)view.findViewById(R.id.ts_title);
        mTvSubTitle = (TextView)view.findViewById(R.id.tv_grade_province_sub_title);
        rvRecyclerView = (RecyclerView)view.findViewById(R.id.rv_pager_recycler_view);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);

        rvRecyclerView.setLayoutManager(virtualLayoutManager);


        // A private view pool for this list that keeps at most 10 recycled views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rvRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);

        mDelegateAdapter = new DelegateAdapter(virtualLayoutManager);
        tvProvinceText = (TextView)view.findViewById(R.id.tv_grade_province_btn);
        tvProvinceText.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // The province button does nothing while the dialog is not cancelable.
                if (!cancelable) {
                    return;
                }
                // The dialog is dismissed before the listener runs, so any screen the listener
                // opens is not covered by it.
                mDialog.dismiss();
                if (provinceListener != null) {
                    provinceListener.onClickProvince();
                }
            }
        });
        return view;

    }

    /**
     * 设置省份
     */
    public void setProvinceText(ProvinceEntity entity) {
        // The label falls back in order: the entity's alias, then the alias cached for its id,
        // then its plain name. A null entity leaves the text unchanged.
        if (entity != null) {
            String name = entity.getAlias();
            if (TextUtils.isEmpty(name)) {
                name = getAlias(entity.getId());
                if (TextUtils.isEmpty(name)) {
                    name = entity.getName();
                }
            }
            tvProvinceText.setText(name);
        }
    }

    /**
     * 设置标题
     */
    public void setNewHitTitle(String title) {
        // With no title given, the default grade settings string is shown.
        if (TextUtils.isEmpty(title)) {
            mTsTitle.setText(mTsTitle.getResources().getText(R.string.home_settings_grade));
        } else {
            mTsTitle.setText(title);
        }

    }


    private String getAlias(String id) {

        // Reads the cached province list JSON and returns the alias of the first entry whose id
        // matches. The result is "" when there is no cache or no match; the matched alias may
        // itself be empty.
        String provinceStr = mShareDataManager.getString("province_list_key", "", 2);
        if (!TextUtils.isEmpty(provinceStr)) {
            List<ProvinceEntity> list = JsonUtil.jsonToList(provinceStr, ProvinceEntity.class);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (TextUtils.equals(list.get(i).getId(), id)) {
                        return list.get(i).getAlias();
                    }
                }
            }
        }
        return "";
    }

    @Override
    public void initData() {
        // With no groups, the existing adapters and RecyclerView contents are left as they are.
        if (mGradeEntities == null || mGradeEntities.isEmpty()) {
            return;
        }
        // Capacity is only a hint; the list ends up with two adapters per group.
        mAdapters = new ArrayList<>(mGradeEntities.size());

        for (int i = 0; i < mGradeEntities.size(); i++) {
            XesGradeEntity entity = mGradeEntities.get(i);
            String title = entity.getName();

            // Passing i gives the first group's title the smaller top margin.
            GradeItemTitleAdapter titleAdapter = new GradeItemTitleAdapter(mContext, title, entity.isHide(), i);
            titleAdapter.setOnGradeClickListener(this);
            mAdapters.add(titleAdapter);

            // The child adapter gets the entity's own child list, so later setSelected and
            // setShowType changes on those entities appear here.
            GradeItemChildAdapter itemChildAdapter = new GradeItemChildAdapter(mContext, entity.getChildGradeList(), this);
            mAdapters.add(itemChildAdapter);
        }


        // The adapters are replaced and reattached on every call, so each setData or show() starts
        // from fresh adapters.
        mDelegateAdapter.setAdapters(mAdapters);
        rvRecyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * Stores the dialog inputs, resets every group's showType and builds the adapters straight
     * away.
     */
    public void setData(String title, String subTitle, XesGradeEntity gradeEntity, List<XesGradeEntity> listdata) {
        mTitle = title;
        mSubTitle = subTitle;
        mCheckedGrade = gradeEntity;

        mGradeEntities = listdata;


        initGradeEntity();
        initData();
    }

    public void show(final boolean privacyChecked, boolean isAgree, GradeCallBack callBack) {
        // Any exception while building or showing the dialog is printed and swallowed, so show()
        // may return with no dialog visible.
        try {
            cancelable = privacyChecked;
            // Empty data calls the callback instead of opening an empty dialog.
            if (mGradeEntities == null || mGradeEntities.size() == 0) {
                if (callBack != null) {
                    callBack.dataEmpty();
                }
                return;
            }
            // A second show() while the dialog is open does nothing, so no second dialog is
            // stacked.
            if (mDialog != null && mDialog.isShowing()) {
                return;
            }

            // The groups and adapters are rebuilt so each opening starts with reset showType
            // values and fresh title state.
            initGradeEntity();
            initData();

            setNewHitTitle(mTitle);
            mTvSubTitle.setVisibility(TextUtils.isEmpty(mSubTitle) ? View.GONE : View.VISIBLE);
            mTvSubTitle.setText(mSubTitle);

            mDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mDialog.setContentView(mView, layoutParams);

            mDialog.setCancelable(privacyChecked);
            WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
            // The width is the suggested screen width less 40dp. If it returns 1080 and 1dp is
            // 3px, the dialog is 1080 - 120 = 960 px wide.
            attributes.width = XesScreenUtils.getSuggestWidth(mContext, true) - XesDensityUtils.dp2px(40);
            mDialog.getWindow().setAttributes(attributes);
            mDialog.show();
            XrsBury.showBury(mContext.getResources().getString(R.string.home_show_02_01_006), AppBll.getInstance().isShowLookAroud());

            // On dismiss, mView is detached from its parent. The next show() can then pass it to
            // setContentView again, since Android won't add a view that already has a parent.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialog.dismiss();
                    if (mView != null) {
                        if (mView.getParent() != null) {
                            ((ViewGroup)mView.getParent()).removeView(mView);
                        }
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onItemClick(View view, int pos, XesGradeEntity data) {
        // A grade marked shouldJump only reports its gradeId to onGetHighSchoolApp and closes the
        // dialog. It is not saved or marked selected.
        if (data != null && data.isShouldJump()) {
            if (gradeListener != null) {
                gradeListener.onGetHighSchoolApp(data.getGradeId());
            }
            mDialog.dismiss();
            return;
        }
        if (data != null) {
            mCheckedGrade = data;
            String gradeCode = data.getGradeId();
            // Stores the chosen grade as JSON. If a user is logged in, their profile's grade code
            // is also updated, and then the selected grade id is saved.
            XesGradeUtils.saveSelectGradeEntity(JsonUtil.toJson(data));
            //更新用户年级信息
            if (AppBll.getInstance().isAlreadyLogin()) {
                UserInfoEdit.edit(UserBll.getInstance().getMyUserInfoEntity()).setGradeCode(gradeCode).commit();
            }
            //更新保存X-Gradeid
            XesGradeUtils.saveXesSelectGradId(gradeCode);

            if (mGradeEntities == null) {
                return;
            }
            // Marks as selected exactly the children whose gradeId equals the clicked one, across
            // all groups, and clears every other child. Picking grade id "3" selects each child
            // with id "3" in every group.
            for (int i = 0; i < mGradeEntities.size(); i++) {
                XesGradeEntity gradeEntity = mGradeEntities.get(i);
                if (gradeEntity == null) {
                    continue;
                }
                List<XesGradeEntity> listData = gradeEntity.getChildGradeList();
                for (int j = 0; j < listData.size(); j++) {
                    XesGradeEntity childGradeEntity = listData.get(j);
                    if (childGradeEntity == null) {
                        continue;
                    }
                    if (childGradeEntity.getGradeId().equals(data.getGradeId())) {
                        childGradeEntity.setSelected(true);
                    } else {
                        childGradeEntity.setSelected(false);
                    }
                }
            }

            // Only the grid adapters are refreshed, because only they show the selection.
            if (mAdapters != null) {
                for (int k = 0; k < mAdapters.size(); k++) {
                    DelegateAdapter.Adapter adapter = mAdapters.get(k);
                    if (adapter instanceof GradeItemChildAdapter) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // onClickGrade runs at once with the cancelable flag. onRefreshUI follows 300 ms later
            // on the main thread, if a listener is still set then.
            if (gradeListener != null) {
                gradeListener.onClickGrade(mCheckedGrade, this.cancelable);
                XesMainHandlerUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (gradeListener != null) {
                            gradeListener.onRefreshUI();
                        }
                    }
                }, 300);
            }

        }
        // Reached for a normal selection and for a null entity, so the dialog closes either way.
        mDialog.dismiss();
    }

    @Override
    public void onGradeTitleClick(String title, int pos) {
        int index = findChildAdapterIndex(title);
        DelegateAdapter.Adapter adapter = mDelegateAdapter.findAdapterByIndex(index);
        // findXesGrade also flips the showType of the group's children. The grid at index 2i+1
        // then gets that same list back and redraws it, so a click on the third group's title (i =
        // 2) refreshes the adapter at index 5.
        XesGradeEntity gradeEntity = findXesGrade(title);
        ((GradeItemChildAdapter) adapter).setData(gradeEntity.getChildGradeList());
    }


    /**
     * 查询标题index
     *
     * @param title
     * @return
     */
    private int findChildAdapterIndex(String title) {
        // Finds the first group with this exact name and returns its grid's adapter index, or -1
        // when no name matches.
        for (int i = 0; i < mGradeEntities.size(); i++) {
            XesGradeEntity gradeEntity = mGradeEntities.get(i);
            if (TextUtils.equals(title, gradeEntity.getName())) {
                return i * 2 + 1;
            }
        }
        return -1;
    }

    /**
     * 查询点击项
     */
    private XesGradeEntity findXesGrade(String title) {
        // With no match, the result is an empty new entity. Every group with the given name has
        // its children toggled, and the last such group is returned.
        XesGradeEntity rGradeEntity = new XesGradeEntity();
        for (int i = 0; i < mGradeEntities.size(); i++) {
            XesGradeEntity gradeEntity = mGradeEntities.get(i);
            if (TextUtils.equals(title, gradeEntity.getName())) {
                // 更改收起和展开状态
                for (int j = 0; j < gradeEntity.getChildGradeList().size(); j++) {
                    XesGradeEntity childGrade = gradeEntity.getChildGradeList().get(j);
                    // Toggles each child's showType between 1 and 0; any value other than 1
                    // becomes 1.
                    childGrade.setShowType(childGrade.getShowType() == 1 ? 0 : 1);
                }
                rGradeEntity = gradeEntity;
            }
        }
        return rGradeEntity;
    }

    /**
     * Returns the name of the first group holding a grade named like mCheckedGrade, or "" when
     * none does.
     */
    private String findSelectSchoolName() {
        for (int i = 0; i < mGradeEntities.size(); i++) {
            XesGradeEntity gradeEntity = mGradeEntities.get(i);
            for (int j = 0; j < gradeEntity.getChildGradeList().size(); j++) {
                XesGradeEntity entity = gradeEntity.getChildGradeList().get(j);
                if (TextUtils.equals(mCheckedGrade.getName(), entity.getName())) {
                    return gradeEntity.getName();
                }
            }
        }
        return "";
    }

    private void initGradeEntity() {
        // Sets showType to 1 on each child and on its group. Groups with no children keep their
        // current showType.
        for (int i = 0; i < mGradeEntities.size(); i++) {
            XesGradeEntity gradeEntity = mGradeEntities.get(i);
            if (XesEmptyUtils.isNotEmpty(gradeEntity.getChildGradeList())) {
                for (int j = 0; j < gradeEntity.getChildGradeList().size(); j++) {
                    XesGradeEntity entity = gradeEntity.getChildGradeList().get(j);
                    entity.setShowType(1);
                    gradeEntity.setShowType(1);
                }
            }
        }
    }

    /**
     * onClickGrade receives the chosen grade and the dialog's cancelable flag as show.
     * onGetHighSchoolApp receives the gradeId of a shouldJump grade.
     */
    public interface OnClickGradeListener {
        void onClickGrade(XesGradeEntity entity, boolean show);

        void onRefreshUI();

        void onGetHighSchoolApp(String gradeId);
    }

    public interface OnClickProvinceListener {
        void onClickProvince();
    }
}
