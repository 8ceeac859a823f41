/*
 * Collects up to a configured number of photos for a check-in task and submits them through
 * ClockStudyPresenter. A JSON string in the extrakey_jsonparam extra is parsed into CaptureParams,
 * which supplies the title, content, course id, business type and photo limit. Photos come back
 * from HomeWorkCaptureActivity and live in pathList, which backs a three-column grid. The grid's
 * footer tile starts another capture while the list is below the limit. Submitting shows a loading
 * overlay that the presenter's success or failure callback clears; on success the returned URL is
 * opened through JumpBll and the page closes, and back presses ask for confirmation first.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.business.XesBusinessUtils;
import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.activity.adapter.PreviewImageAdapter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.contract.ClockStudyContract;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.databinding.ActivityClockStudyLayoutBinding;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.entity.CaptureParams;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.presenter.ClockStudyPresenter;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.SpaceItemDecoration;
import com.evrirex.parentsmeeting.widget.imagepreview.ImagePreviewActivity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.dataload.DataLoadManager;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClockStudyActivity extends XesBaseActivity implements ClockStudyContract.IView {
    private ActivityClockStudyLayoutBinding mBinding;
    private ClockStudyPresenter mPresenter;
    private PreviewImageAdapter pictureAnswerAdapter;
    private List<String> pathList = new ArrayList<>();
    /**
     * Photo limit parsed from CaptureParams. It stays 0 if the value is not a number, which hides
     * the add tile and trims any preloaded photo away.
     */
    private int MAX_NUM = 0;
    /**
     * Add-photo tile, inflated once in changeTakePhotoButton and reused as the grid footer.
     */
    private View vModifyAnswer;
    /**
     * Overlay over rlLoadingRoot, handed to the presenter on upload.
     */
    private DataLoadEntity mDataLoadEntityMain;
    private String businessType;
    private CaptureParams captureParams;
    private String strCaptureParams;
    private String courseId;
    private ConfirmAlertDialog alertDialog;
    /**
     * Overlay shown while submitting; it is started on the submit click and stopped in both commit
     * callbacks.
     */
    private DataLoadEntity submitLoadEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_clock_study_layout);
        XesBusinessUtils.setSteep(this, true);
        // The activity is passed both as context and as the view that receives onCommitSuccess and
        // onCommitFailed.
        mPresenter = new ClockStudyPresenter(this, this);
        // getIntentData must run before initView, which reads captureParams; mBinding must already
        // be set because getIntentData builds the grid.
        getIntentData();
        initView();
    }

    private void initView() {
        mBinding.tvNoteCourseTitle.setText(captureParams.getTaskTitle());
        mBinding.tvNoteCourseName.setText(captureParams.getTaskContent());
        // Integer math: on a 1080-pixel-wide screen, 1080 * 9 / 16 = 607 and 607 - 120 = 487, so
        // the guideline sits 487 px from the start.
        mBinding.guileLine.setGuidelineBegin(XesScreenUtils.getScreenWidth() * 9 / 16 - 120);
        mBinding.ivStudyNoteBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed, so the back arrow also asks for
                // confirmation.
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mBinding.tvSubmitNote.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // 提交按钮埋点
                XrsBury.clickBury(getResources().getString(R.string.click_03_144_001), courseId, businessType);
                // An empty photo list only shows a toast; nothing is uploaded.
                if (XesEmptyUtils.isEmpty(pathList)) {
                    XesToastUtils.showToast("请先上传图片");
                } else {
                    // The overlay started here is stopped only by onCommitSuccess or
                    // onCommitFailed, which the presenter calls after commitImg.
                    ClockStudyActivity.this.startLoading(submitLoadEntity);
                    commitImg();
                }
            }
        });

        //主加载
        mDataLoadEntityMain = new DataLoadEntity(mBinding.rlLoadingRoot.getId(), 1)
                .setWebErrorTip(R.string.web_error_tip_homework)
                .setOverrideBackgroundColor();
        // Unlike the main overlay, this one is not tied to a layout id; it carries the submitting
        // text.
        submitLoadEntity = new DataLoadEntity(this)
                .setDataIsEmptyTip(R.string.web_error_tip_homework)
                .setLoadingTip(R.string.submitting);
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // The raw JSON string is kept so it can be forwarded unchanged to
            // HomeWorkCaptureActivity.
            strCaptureParams = (String) extras.get("extrakey_jsonparam");
            captureParams = JsonUtil.jsonToObject(strCaptureParams, CaptureParams.class);
            courseId = captureParams.getCourseId();
            businessType = captureParams.getBusinessType();

            try {
                // A failed parse is only logged, leaving MAX_NUM at 0.
                MAX_NUM = Integer.parseInt(captureParams.getMaxImgNum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // An optional "path" extra preloads one photo; it goes through the same MAX_NUM trim. The
        // grid and its add-photo tile are built with or without it.
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            pathList.add(path);
        }
        updateImageGrid();
    }

    private void commitImg() {
        mPresenter.uploadAndCommit(captureParams, pathList, mDataLoadEntityMain);
    }

    @Override
    public void onBackPressed() {
        // Type 2 makes the dialog's confirm button finish the activity, while cancel only
        // dismisses it, so back never exits directly.
        showAlertDialog(2, "确定退出吗", "退出后作答记录将不会被保存", "确定", "取消");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the capture screen count; a cancelled capture leaves the
        // list unchanged.
        if (requestCode == HomeWorkCaptureActivity.REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String filePath = data.getStringExtra("path");
                // No trim happens here, because the add tile that starts a capture is removed once
                // the list reaches MAX_NUM.
                pathList.add(filePath);
                updateImageGrid();
            }
        }
    }

    @Override
    public void onCommitFailed(String msg, int failedType) {
        stopLoading(submitLoadEntity);
        // failedType 1 shows dialog type 3, whose confirm button finishes the page; any other type
        // only shows the message as a toast.
        if (failedType == 1) {
            // 提交失败
            showAlertDialog(3, msg, "", "查看我的笔记", "");
        } else {
            XesToastUtils.showToast(msg);
        }
    }

    @Override
    public void onCommitSuccess(String pddClockInUrl) {
        stopLoading(submitLoadEntity);
        // 提交成功
        Uri uri = Uri.parse(pddClockInUrl);
        // The URL from the presenter is opened as a module route before this page finishes.
        JumpBll.getInstance(mContext).startMoudle(uri);
        finish();
    }


    private void updateImageGrid() {
        switchView();
        // The first call builds the adapter, layout, spacing and click handling. Later calls only
        // swap in pathList, so the item decoration is added just once.
        if (pictureAnswerAdapter == null) {
            // Example: MAX_NUM 0 with one preloaded photo gives subList(0, 0), an empty grid;
            // subList returns a view, and pathList refers to that view from then on.
            if (pathList.size() > MAX_NUM) {
                pathList = pathList.subList(0, MAX_NUM);
            }
            pictureAnswerAdapter = new PreviewImageAdapter(pathList);
            mBinding.rvStudyNotePhotos.setLayoutManager(new GridLayoutManager(mContext, 3));
            pictureAnswerAdapter.setFooterViewAsFlow(true);
            mBinding.rvStudyNotePhotos.setAdapter(pictureAnswerAdapter);
            mBinding.rvStudyNotePhotos.addItemDecoration(new SpaceItemDecoration(12));
            pictureAnswerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Both ids belong to each photo cell: the close button deletes the photo and
                    // the image opens a preview.
                    if (view.getId() == R.id.item_homework_preview_image_sheet_close) {
                        XrsBury.clickBury(getResources().getString(R.string.click_03_144_002), courseId, businessType);
                        // 删除
                        pathList.remove(position);
                        pictureAnswerAdapter.notifyDataSetChanged();
                        XesToastUtils.showToast("删除成功");
                        switchView();
                        changeTakePhotoButton();
                    }
                    if (view.getId() == R.id.item_homework_preview_image_sheet_iv) {
                        // 大图预览
                        ImageGalleryEntity entity = new ImageGalleryEntity();
                        // The same local paths serve as both normal and original images, and the
                        // preview opens at the tapped position.
                        entity.setNormalImgUrls(pathList);
                        entity.setOriginalImgUrls(pathList);
                        entity.setCurrentPosition(position);
                        entity.setType(ImageGalleryEntity.TYPE_IMAGE);
                        ImagePreviewActivity.startImagePreviewActivity(mContext, entity);
                    }
                }
            });
        } else {
            pictureAnswerAdapter.setNewData(pathList);
        }

        changeTakePhotoButton();
    }


    public void changeTakePhotoButton() {
        // Inflated once with its delete button hidden and an add icon shown, then reused on every
        // later call.
        if (vModifyAnswer == null) {
            vModifyAnswer = LayoutInflater.from(mContext).inflate(R.layout.item_homewrok_preview_image_sheet, null);
            ImageView ivPreview = vModifyAnswer.findViewById(R.id.item_homework_preview_image_sheet_iv);
            ImageView btnDelete = vModifyAnswer.findViewById(R.id.item_homework_preview_image_sheet_close);
            btnDelete.setVisibility(View.GONE);
            ivPreview.setScaleType(ImageView.ScaleType.CENTER);
            ivPreview.setImageResource(R.drawable.icon_add_picture);
            ivPreview.setBackgroundResource(R.drawable.shape_corners_4dp_1a999999);
            vModifyAnswer.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    XrsBury.clickBury(getResources().getString(R.string.click_03_144_003), courseId, businessType);
                    // 跳转到拍照
                    Bundle bundle = new Bundle();
                    // Capture is opened with the same JSON params and a business type of "-1"; its
                    // result returns to onActivityResult.
                    bundle.putString("extrakey_jsonparam", strCaptureParams);
                    bundle.putString("strBusinessType", "-1");
                    Intent takeIntent = new Intent(mContext, HomeWorkCaptureActivity.class);
                    takeIntent.putExtras(bundle);
                    startActivityForResult(takeIntent, HomeWorkCaptureActivity.REQUEST_CODE);
                }
            });
        }

        // Example with MAX_NUM 3: two photos keep the add tile, a third removes it, and deleting
        // one brings it back.
        if (pathList.size() < MAX_NUM) {
            pictureAnswerAdapter.setFooterView(vModifyAnswer);
        } else {
            pictureAnswerAdapter.removeAllFooterView();
        }
        // The hint text and shareView are refreshed on every change, not only when the tile
        // toggles.
        mBinding.tvNoteMaxPhoto.setText(MessageFormat.format("*最多可支持上传{0}张照片，提交后你的答案将发布到评论区", MAX_NUM));
        mBinding.shareView.refresh(pathList);
    }

    /**
     * 根据是否有图片切换提交按钮背景
     */
    protected void switchView() {
        // One background is used for an empty list and another once any photo is present; this
        // runs after each list change.
        Drawable drawable = XesEmptyUtils.isEmpty(pathList) ? getDrawable(R.drawable.shape_round_20_1a878e9a) : getDrawable(R.drawable.shape_round_20_eb002a);
        mBinding.tvSubmitNote.setBackground(drawable);
    }

    private void showAlertDialog(int type, String title, String content, String verifyText, String cancelText) {
        // A new dialog is built on each call and replaces the field, which the button listeners
        // read when clicked.
        alertDialog = new ConfirmAlertDialog(this, getApplication(), false, type);
        alertDialog.setCancelShowText(cancelText);
        alertDialog.setVerifyShowText(verifyText);
        // Confirm finishes the page only for type 2, the exit prompt, and type 3, the
        // commit-failure prompt; other types just dismiss.
        alertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancelDialog();
                // 如果是退出弹框则直接结束activity
                if (type == 2 || type == 3) {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        alertDialog.initInfo(title, content, type);
        alertDialog.showDialog();
    }

    private void startLoading(DataLoadEntity dataLoadEntity) {
        // Null entities are ignored; otherwise the entity's state is switched and DataLoadManager
        // applies it to this activity.
        if (dataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(this, dataLoadEntity.beginLoading());
        }
    }

    private void stopLoading(DataLoadEntity dataLoadEntity) {
        if (dataLoadEntity != null) {
            DataLoadManager.newInstance().loadDataStyle(this, dataLoadEntity.webDataSuccess());
        }
    }

    @Override
    protected Object getPvBuryParams() {
        // Page-view properties are course_id and business_type as a JSON string; if building it
        // throws, the base class's params are used instead.
        JSONObject clockInPageProperty = new JSONObject();
        try {
            clockInPageProperty.put("course_id", courseId);
            clockInPageProperty.put("business_type", businessType);
            return clockInPageProperty.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return super.getPvBuryParams();
    }
}
