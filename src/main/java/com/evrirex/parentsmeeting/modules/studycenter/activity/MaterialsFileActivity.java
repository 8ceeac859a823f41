/*
 * Shows a course's study materials as a list and opens each entry by its type. The list is fetched
 * through MaterialsBll for the plan in the JSON extra, or taken from a folder entity passed in as
 * a second JSON extra. Clicking a folder starts a new instance of this screen carrying that
 * folder. Clicking a file checks a permission first, then shows it in a web page, sends it to the
 * download page, or opens it in the explorer, video or image preview screen. currentFileEntity
 * holds the list on screen; its parent link controls back navigation, refresh and the title. When
 * the download page returns, the clicked row is redrawn.
 */
package com.evrirex.parentsmeeting.modules.studycenter.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.EventBusUtil;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.activity.adapter.MaterialCommonAdapter;
import com.evrirex.parentsmeeting.modules.studycenter.business.MaterialsBll;
import com.evrirex.parentsmeeting.modules.studycenter.config.MaterialsFileUtil;
import com.evrirex.parentsmeeting.modules.studycenter.entity.MaterialsFileEntity;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.JsonParamAction;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.ContextUtil;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.utils.UIUtil;
import com.evrirex.parentsmeeting.widget.imagepreview.ImagePreviewActivity;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.smartrefresh.SmartRefreshLayout;
import com.evrirex.ui.smartrefresh.api.RefreshLayout;
import com.evrirex.ui.smartrefresh.listener.OnRefreshListener;
import com.evrirex.ui.widget.AppTitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资料下载列表
 *
 */
public class MaterialsFileActivity extends XesBaseActivity implements RCommonAdapter.OnItemClickListener, AppTitleBar.OnBackForActivityImpl {

    private static final String TAG = MaterialsFileActivity.class.getSimpleName();

    private RelativeLayout rlRoot;

    /**
     * Declared but not read or written anywhere in this class.
     */
    private LinkedList<RCommonAdapter<MaterialsFileEntity>> adapters = new LinkedList<>();
    /**
     * Replaced with a fresh adapter each time onBackPressed climbs to a parent folder, so any code
     * holding the old one sees stale data.
     */
    private RCommonAdapter<MaterialsFileEntity> commonAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView rvFolderList;
    private SmartRefreshLayout refreshLayout;

    private MaterialsBll materialsBll;
    private DataLoadEntity loadEntity;

    private String jsonParam;
    /**
     * Refer page from the incoming extras, put back into paramAction on back so the caller's
     * tracking is not overwritten by this screen's name.
     */
    private String originalReferPage; // 管理初次传入
    /**
     * This class's simple name, stamped into paramAction just before a click is tracked or
     * forwarded to a child screen.
     */
    private String referPage; // 点击时在动态设置此值
    private JsonParamAction paramAction;
    /**
     * List now shown, wrapped in an entity; null until the first load succeeds or a subfolder is
     * received.
     */
    private MaterialsFileEntity currentFileEntity;

    /**
     * Vertical scroll offset summed by ScrollListener; reset to the parent's saved offset when
     * navigating back.
     */
    private int currentScrollY = 0;
    /**
     * Folder decoded from the "MaterialsFileActivity" extra; when non-null the screen shows its
     * children and skips the network fetch.
     */
    private MaterialsFileEntity mSubFile;
    /**
     * Row position sent to the download page, used by onActivityResult to redraw it; -1 means
     * none.
     */
    private int enterDownloadIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XesBarUtils.setLightStatusBar(this, true);
        // Must be set before any click, because onItemClick copies it into paramAction.
        referPage = getClass().getSimpleName();
        setContentView(R.layout.activity_materials_file);
        // Paired with the unregister call in onDestroy.
        EventBusUtil.register(this);
        // Views must exist before initData, which may run right away below.
        initView();
        // checkPermissionNoAlert returns true when permission 205 is already held, so initData
        // runs directly; otherwise it runs later from onGuarantee, or a toast is shown on denial.
        if (XesPermission.checkPermissionNoAlert(this, new PermissionCallback() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onDeny(String permission, int position) {
                XesToastUtils.showToast("请检查存储权限");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                initData();
            }

        }, new int[]{205})) {
            initData();
        }
    }

    @Override
    protected Object getPvBuryParams() {
        // Page-view tracking payload; each field falls back to an empty string while paramAction
        // is null, for example before the permission is granted.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("grade_id", paramAction == null ? "" : paramAction.getGradeId());
            jsonObject.put("subject_id", paramAction == null ? "" : paramAction.getSubjectId());
            jsonObject.put("course_id", paramAction == null ? "" : paramAction.getCourseId());
            jsonObject.put("refer_page", paramAction == null ? "" : paramAction.getReferPage());
            return jsonObject.toString();
        } catch (JSONException e) {
            // On a JSON failure the error is logged and the base class value is used instead.
            XrsCrashReport.d(getLocalClassName(), e.getMessage());
            return super.getPvBuryParams();
        }
    }

    private void fetchData() {
        loadEntity.setDataIsEmptyTip(R.string.sc_materials_data_is_empty);
        // A new MaterialsBll is made on every fetch; the refresh listener relies on this field
        // being non-null to know a fetch has been done.
        materialsBll = new MaterialsBll(this);
        // loadEntity is passed in so the request can drive the loading, empty and error overlays
        // on rlRoot.
        materialsBll.getMaterialsData(paramAction.getCourseType(), paramAction.getStuCouId(), paramAction.getPlanId(), loadEntity, new FetchCallback());
    }

    private void initData() {
        initParams();
        // A received folder wins over the plan parameters: its children are shown as they are,
        // with no request.
        if (mSubFile != null) {
            // 子文件页数据直接从上个界面传过来
            currentFileEntity = mSubFile;
            DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), rlRoot, loadEntity.beginLoading());
            mTitleBar.setTitle(mSubFile.getName());
            // An empty folder shows the empty state and returns early, leaving refresh enabled;
            // onRefresh still ignores pulls because materialsBll stays null.
            if (XesEmptyUtils.isEmpty(mSubFile.getFiles())) {
                loadEntity.setDataIsEmptyTip(R.string.sc_materials_data_is_empty);
                DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), rlRoot, loadEntity.dataIsEmpty());
                return;
            }
            commonAdapter.updateData(mSubFile.getFiles());
            DataLoadManager.newInstance().loadDataStyle(ContextUtil.getContext(), rlRoot, loadEntity.webDataSuccess());
            // Pull-to-refresh is turned off because this data came from the previous screen and
            // cannot be refetched here.
            refreshLayout.setEnableRefresh(false);
            return;
        }
        // Without the JSON extra or a parsed paramAction nothing is loaded; only the empty-state
        // tip is set and no overlay is shown.
        if (TextUtils.isEmpty(jsonParam) || paramAction == null) {
            loadEntity.setDataIsEmptyTip(R.string.sc_materials_data_is_empty);
            return;
        }

        // Falls back to the default materials title when the plan name is empty.
        mTitleBar.setTitle(TextUtils.isEmpty(paramAction.getPlanName2()) ? UIUtil.getString(R.string.materials_title) : paramAction.getPlanName2());
        fetchData();
    }

    private void initParams() {
        Intent intent = getIntent();
        jsonParam = intent.getStringExtra("extrakey_jsonparam");
        // Both extras hold JSON that JsonUtil turns back into entities.
        paramAction = JsonUtil.jsonToObject(jsonParam, JsonParamAction.class);
        // Kept separately because clicks later overwrite paramAction's refer page.
        originalReferPage = paramAction == null ? "" : paramAction.getReferPage();

        String s = intent.getStringExtra("MaterialsFileActivity");
        mSubFile = JsonUtil.jsonToObject(s, MaterialsFileEntity.class);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.materials_folder_rf);
        rvFolderList = findViewById(R.id.materials_folder_rv);
        rlRoot = findViewById(R.id.materials_folder_root);
        mTitleBar = new AppTitleBar(this, UIUtil.getString(R.string.materials_title));
        mTitleBar.setOnBtnBackListener(this);
        // Load-state settings for the overlay drawn over the root layout; these same settings are
        // reused by every later state change.
        loadEntity = new DataLoadEntity(R.id.materials_folder_root, 1);
        loadEntity.setDataIsEmptyTip(R.string.sc_materials_data_is_empty);
        loadEntity.setShowLoadingBackground(false);
        loadEntity.setOverrideBackgroundColor(R.color.studycenter_color_fdfdff);
        commonAdapter = new MaterialCommonAdapter(this);
        ((MaterialCommonAdapter) commonAdapter).setItemClickedListener(this);
        layoutManager = new LinearLayoutManager(this);
        rvFolderList.addOnScrollListener(new ScrollListener());
        rvFolderList.setLayoutManager(layoutManager);
        rvFolderList.setAdapter(commonAdapter);
        rvFolderList.addItemDecoration(new ItemDecoration());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pulls are ignored until a fetch has run and a list is on screen.
                if (materialsBll == null || paramAction == null || currentFileEntity == null) {
                    return;
                }
                // A folder with a parent cannot be refetched, so its rows are only redrawn and the
                // spinner is closed.
                if (currentFileEntity.getParent() != null) {
                    commonAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh(true);
                } else {
                    // A null load entity is passed so the refresh does not drive the full-screen
                    // load overlay; FetchCallback closes the refresh spinner.
                    materialsBll.getMaterialsData(paramAction.getCourseType(), paramAction.getStuCouId(), paramAction.getPlanId(), null, new FetchCallback());
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        List<MaterialsFileEntity> datas = commonAdapter.getDatas();
        if (datas == null || datas.size() == 0) {
            return;
        }
        final MaterialsFileEntity fileEntity = datas.get(position);
        // Entries flagged by getNoMoreData do not respond to clicks.
        if (fileEntity == null || fileEntity.getNoMoreData()) {
            return;
        }
        if (paramAction != null) {
            // Done before the tracking call and before paramAction is serialized for a child
            // screen, so both carry this screen's name.
            paramAction.setReferPage(referPage);
        }
        BuryUtil.click(
                R.string.click_03_116_001,
                paramAction == null ? "" : paramAction.getGradeId(),
                paramAction == null ? "" : paramAction.getSubjectId(),
                paramAction == null ? "" : paramAction.getCourseId(),
                fileEntity.getType()); // 资料类型
        final Map<String, String> param = new HashMap<>();
        param.put("stuid", UserBll.getInstance().getMyUserInfoEntity().getStuId());
        param.put("gradeid", UserBll.getInstance().getMyUserInfoEntity().getGradeCode());
        param.put("courseid", paramAction == null ? "" : paramAction.getCourseId());

        // Type "100" is a folder: it opens another instance of this screen with the folder's JSON,
        // and no permission check is made.
        if ("100".equals(fileEntity.getType())) {
            param.put("foldername", fileEntity.getName());
            XrsBury.clickBury4id("click_Y7zgMFjf", param);

            // 文件夹
            Intent intent = new Intent(MaterialsFileActivity.this, MaterialsFileActivity.class);
            intent.putExtra("extrakey_jsonparam", JsonUtil.toJson(paramAction));
            intent.putExtra("MaterialsFileActivity", JsonUtil.toJson(fileEntity)); // 文件

            startActivity(intent);
            return;
        }

        // Inside a subfolder the tracking event also records the folder name.
        if (mSubFile != null) {
            param.put("foldername", mSubFile.getName());
        }
        param.put("resourcesname", fileEntity.getName());
        XrsBury.clickBury4id("click_IrYMOiGE", param);

        // Captured because the callback's own position parameter shadows the outer one.
        final int clickedIndex = position;
        if (XesPermission.checkPermissionNoAlert(MaterialsFileActivity.this, new PermissionCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onDeny(String permission, int position) {
                XesToastUtils.showToast("请检查存储权限");
            }

            @Override
            public void onGuarantee(String permission, int position) {
                exploreDispatcher(fileEntity, clickedIndex, param);
            }
        }, new int[]{205})) {
            // Permission already held, so the file is dispatched at once; otherwise onGuarantee
            // does it after the grant.
            exploreDispatcher(fileEntity, position, param);
        }
    }

    private void exploreDispatcher(MaterialsFileEntity fileEntity, int index, Map<String, String> param) {
        // Type "9" always opens as a web page, whether or not a local copy exists.
        if ("9".equals(fileEntity.getType())) {
            // 无论是否已下载 统一走webview流程
            htmlExplore(fileEntity);
            return;
        }

        // 获取本地路径
        String fileName = MaterialsFileUtil.getSaveName(fileEntity);
        String fileFolder = MaterialsFileUtil.getSaveFolder();
        // Adds a separator only when the folder lacks a trailing "/": folder "a/b" with name
        // "c.pdf" and folder "a/b/" both give "a/b/c.pdf".
        String localPath = fileFolder + (fileFolder.endsWith("/") ? "" : File.separator) + fileName;

        // A file counts as downloaded only when MaterialsFileUtil finds it in that folder, checked
        // against the entity's file size.
        boolean flag = MaterialsFileUtil.checkFileDownloaded(fileFolder, fileName, fileEntity.getFileSize());
        if (!flag) {
            // 没下载
            XrsBury.clickBury4id("click_q8KJ1yml", param);
            // Request code 1 brings control back to onActivityResult, which redraws the row at
            // enterDownloadIndex.
            MaterialsDownloadActivity.start4Result(MaterialsFileActivity.this, 1, jsonParam, JsonUtil.toJson(fileEntity));
            enterDownloadIndex = index;
            return;
        }

        // 走下面的流程，说明文件已下载

        // 1、能即时打开的
        if (immediatelyOpen(fileEntity.getType())) {
            fileEntity.setLocalPath(localPath);
            MaterialsExploreActivity.start(MaterialsFileActivity.this, jsonParam, JsonUtil.toJson(fileEntity));
            return;
        }
        // 2、视频文件
        if ("8".equals(fileEntity.getType())) {
            fileEntity.setLocalPath(localPath);
            MaterialsVideoActivity.start(MaterialsFileActivity.this, fileEntity);
            return;
        }
        // 3、图片图集
        if ("4".equals(fileEntity.getType()) || "5".equals(fileEntity.getType())) {
            fileEntity.setLocalPath(localPath);
            ImageGalleryEntity galleryEntity = new ImageGalleryEntity();
            ArrayList<String> urlList = new ArrayList<>();
            urlList.add(fileEntity.getLocalPath());
            galleryEntity.setNormalImgUrls(urlList);
            galleryEntity.setOriginalImgUrls(urlList);
            galleryEntity.setCurrentPosition(0);
            galleryEntity.setType(ImageGalleryEntity.TYPE_IMAGE);
            galleryEntity.setTitleName(fileEntity.getName());
            galleryEntity.setLocalPath(fileEntity.getLocalPath());
            galleryEntity.setShareUrl(fileEntity.getShareUrl());
            ImagePreviewActivity.startImagePreviewActivity(mContext, galleryEntity, false, true);
            return;
        }
        // 4、其他类型走下载页
        MaterialsDownloadActivity.start4Result(MaterialsFileActivity.this, 1, jsonParam, JsonUtil.toJson(fileEntity));
        enterDownloadIndex = index;
    }

    /**
     * Returns true only for types "1", "2", "3", "6", "7" and "9"; null, empty or any other value
     * gives false.
     */
    private boolean immediatelyOpen(String type) {
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        switch (type) {
            case "1":
            case "2":
            case "3":
            case "6":
            case "7":
            case "9":
                return true;
            default:
                return false;
        }
    }

    private void htmlExplore(MaterialsFileEntity fileEntity) {
        Intent intent = new Intent();
        intent.putExtra("whichActivity", "MaterialsFile");
        intent.putExtra("fixedTitle", fileEntity.getName());
        // Implicit intent limited to this app's package by setPackage, so only a screen inside the
        // app that handles this custom action receives it.
        intent.setAction("android.intent.action.VIEWXUEERSIJZH");
        intent.setPackage(getPackageName());

        String url = fileEntity.getUrl();
        // For URLs containing "AxhSignup/detail" the student's enstuId and "/1" are appended, for
        // example ".../AxhSignup/detail" becomes ".../AxhSignup/detail/<enstuId>/1".
        if (url.contains("AxhSignup/detail")) {
            url += "/" + UserBll.getInstance().getMyUserInfoEntity().getEnstuId() + "/1";
        }
        intent.setData(Uri.parse(url));
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    protected void onDestroy() {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (paramAction != null) {
            // Restores the refer page that came in with the extras, undoing the change made on
            // each click.
            paramAction.setReferPage(originalReferPage);
        }
        // At the root list, or before anything was loaded, back closes the screen as usual.
        if (currentFileEntity == null || currentFileEntity.getParent() == null) {
            super.onBackPressed();
            return;
        }
        // Climbing to a parent folder happens in place: the list is rebuilt from the parent's
        // files between a loading state and a success state.
        refreshLayout.finishRefresh(true);
        postDataLoadEvent(loadEntity.beginLoading());
        MaterialsFileEntity entity = currentFileEntity.getParent();
        rvFolderList.stopScroll();
        // Scroll listeners are removed while the saved offset is restored, so the scrollBy below
        // is not added to currentScrollY a second time.
        rvFolderList.clearOnScrollListeners();
        // A fresh adapter and layout manager are installed instead of reusing the current ones.
        commonAdapter = new MaterialCommonAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        ((MaterialCommonAdapter) commonAdapter).setItemClickedListener(this);
        rvFolderList.setLayoutManager(layoutManager);
        rvFolderList.setAdapter(commonAdapter);
        commonAdapter.updateData(entity.getFiles());
        currentScrollY = entity.getParentScrollY();
        rvFolderList.scrollBy(0, entity.getParentScrollY());
        rvFolderList.addOnScrollListener(new ScrollListener());
        currentFileEntity = entity;
        // The parent's own depth picks the title and whether refresh is allowed: a nested folder
        // shows its name with refresh off, the root shows the plan name with refresh on.
        if (currentFileEntity.getParent() != null) {
            mTitleBar.setTitle(currentFileEntity.getName());
            refreshLayout.setEnableRefresh(false);
        } else if (paramAction != null) {
            mTitleBar.setTitle(TextUtils.isEmpty(paramAction.getPlanName2()) ? UIUtil.getString(R.string.materials_title) : paramAction.getPlanName2());
            refreshLayout.setEnableRefresh(true);
        } else {
            // Reaching the root with no paramAction is reported as a caught exception; the title
            // is left unchanged.
            XrsCrashReport.postCatchedException(new Exception());
        }
        postDataLoadEvent(loadEntity.webDataSuccess());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled; other codes are ignored.
        switch (requestCode) {
            case 1:
                if (enterDownloadIndex == -1) {
                    return;
                }
                // The recorded index must still fit inside the current list, otherwise nothing is
                // redrawn.
                if (currentFileEntity == null || currentFileEntity.getFiles() == null || currentFileEntity.getFiles().size() <= enterDownloadIndex) {
                    return;
                }
                notifyDownloadState();
                break;
        }
    }

    private void notifyDownloadState() {
        MaterialsFileEntity fileEntity = currentFileEntity.getFiles().get(enterDownloadIndex);
        if (fileEntity == null) {
            return;
        }
        if (TextUtils.isEmpty(fileEntity.getUrl())) {
            return;
        }
        // Compared by reference: if the adapter no longer holds this exact list, for example after
        // back navigation replaced it, the index may point at a different row.
        if (commonAdapter.getDatas() != currentFileEntity.getFiles()) {
            // 数据错位
            return;
        }
        // Every row whose URL matches the returned item is redrawn, so duplicate entries of the
        // same file all show the new download state.
        for (int i = 0; i < currentFileEntity.getFiles().size(); i++) {
            if (fileEntity.getUrl().equals(currentFileEntity.getFiles().get(i).getUrl())) {
                commonAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Gives only the first row a 10dp top gap; all other rows use the default offsets.
     */
    public class ItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = XesDensityUtils.dp2px(10);
                return;
            }
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    /**
     * Keeps currentScrollY as the running sum of vertical scroll deltas.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            currentScrollY += dy;
        }

    }

    /**
     * Handles fetch results: the received list is wrapped in a new entity with no parent, making
     * it the root for back navigation and refresh.
     */
    private final class FetchCallback extends AbstractBusinessDataCallBack {

        @Override
        public void onDataSucess(Object... objects) {
            // The spinner is closed first so it stops even when the result is dropped.
            refreshLayout.finishRefresh(true);
            // A result that arrives while a subfolder is on screen is ignored, so it does not
            // replace that folder's list.
            if (currentFileEntity != null && currentFileEntity.getParent() != null) {
                return;
            }
            // The first callback argument is expected to be the list of materials.
            List<MaterialsFileEntity> data = (List<MaterialsFileEntity>) objects[0];
            MaterialsFileEntity fileEntity = new MaterialsFileEntity();
            fileEntity.setFiles(data);
            currentFileEntity = fileEntity;
            commonAdapter.updateData(data);
        }
    }

}
