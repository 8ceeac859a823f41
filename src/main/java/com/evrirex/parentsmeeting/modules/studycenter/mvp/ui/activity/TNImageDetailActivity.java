/*
 * Shows one teacher-note image full screen and lets the user save it. The path comes from the
 * intent extra set by startActivity and is loaded into the photo view in initData. A tap or the
 * back key closes the screen with a fade-out animation. A long press opens a download dialog that
 * reports back through onAction. A download checks a permission, builds a DCIM file path and asks
 * the presenter to fetch the image; the result arrives in onDownloadImageSuccess or
 * onDownloadImageFailure.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageprocessor.photoview.PhotoViewAttacher;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.contract.TNImageDetailContract;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.presenter.TNImageDetailPresenter;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.MVPBaseActivity;
import com.evrirex.parentsmeeting.modules.studycenter.widget.TeacherNoteDownloadDIalog;
import com.evrirex.parentsmeeting.widget.loadingrefreshimageview.LoadingRefreshPhotoView;

import java.io.File;

public class TNImageDetailActivity extends MVPBaseActivity<TNImageDetailContract.ViewCallback, TNImageDetailPresenter>
        implements TNImageDetailContract.ViewCallback, LoadingRefreshPhotoView.ILoadImageCallback, TeacherNoteDownloadDIalog.ActionCallback {
    /**
     * This extra key is shared by startActivity, which writes the path, and initData, which reads
     * it.
     */
    private static final String PATH = "PATH";
    private LoadingRefreshPhotoView photoView;
    private String imgPath;
    private TeacherNoteDownloadDIalog downloadDIalog;

    public static void startActivity(Context context, String imgPath) {
        Intent intent = new Intent(context, TNImageDetailActivity.class);
        intent.putExtra(PATH, imgPath);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts open the screen
        // with the default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so initView and initData can find the photo
        // view in it.
        setContentView(R.layout.activity_teacher_note_image_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through back(), so the exit uses the same animation
        // as a tap.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
        overridePendingTransition(0, R.anim.anim_set_photo_out);
    }

    @Override
    protected void initView() {
        photoView = findViewById(R.id.activity_teacher_note_image_detail_photo_view);
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog is created on the first long press and then reused. Returning true
                // keeps the long press from also counting as a click.
                if (downloadDIalog == null) {
                    downloadDIalog = new TeacherNoteDownloadDIalog(TNImageDetailActivity.this);
                    downloadDIalog.setActionCallback(TNImageDetailActivity.this);
                }
                downloadDIalog.showDialog(true, false);
                return true;
            }
        });
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                back();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        imgPath = getIntent().getStringExtra(PATH);
        if (TextUtils.isEmpty(imgPath)) {
            // A null path becomes "", so the view gets a non-null path and downloadImage can
            // reject it with a toast.
            imgPath = "";
        }
        photoView.showImage(imgPath, this);
    }

    @Override
    protected TNImageDetailPresenter createPresenter() {
        return new TNImageDetailPresenter();
    }

    @Override
    public void setPadOrientationIfNeed() {

    }

    /**
     * Load callbacks from the photo view; neither one changes anything here.
     */
    @Override
    public void success(Drawable drawable) {

    }

    @Override
    public void failed() {
    }

    @Override
    public void onAction(int action) {
        // Values other than 1 and 2 are ignored.
        switch (action) {
            case 1:
                // 下载
                downloadImage();
                break;
            case 2:
                // 取消
                if (downloadDIalog != null) {
                    downloadDIalog.cancelDialog();
                }
                break;
        }
    }

    private void downloadImage() {
        // Returns without downloading when checkPermission reports false for code 205.
        if (!XesPermission.checkPermission(this, new int[]{205})) {
            return;
        }
        if (TextUtils.isEmpty(imgPath)) {
            XesToastUtils.showToast("图片地址为空");
            return;
        }
        mPresenter.downloadImage(imgPath, getSavePath());
    }

    private String getSavePath() {
        // Files go directly into the shared DCIM folder of external storage.
        String saveFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM;
        String fileName;
        // The extension is the text after the last dot of the last path segment, e.g. ".../note.png" gives
        // "TeacherNote_<millis>.png" in DCIM.
        String lastSeg = Uri.parse(imgPath).getLastPathSegment();
        String[] segs = lastSeg == null ? new String[0] : lastSeg.split("\\.");
        fileName = "TeacherNote_" + System.currentTimeMillis() + ".";
        if (segs != null && segs.length > 1) {
            // 只取末端后缀内容
            fileName += segs[segs.length - 1];
        } else {
            // With no dot, the segment splits into one part (for example "note"), so the name
            // falls back to ".jpg".
            fileName += "jpg";
        }
        return saveFolderPath + File.separator + fileName;
    }

    @Override
    public void onDownloadImageSuccess(String localPath) {
        Uri uri = Uri.fromFile(new File(localPath));
        // The media scan broadcast makes the gallery index the saved file right away.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        XesToastUtils.showToast("笔记已保存");
    }

    @Override
    public void onDownloadImageFailure() {
        XesToastUtils.showToast("下载失败");
    }
}
