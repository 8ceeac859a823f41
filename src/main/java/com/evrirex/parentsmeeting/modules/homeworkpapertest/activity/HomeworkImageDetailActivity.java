/*
 * A full-screen viewer for one image. The static startActivity passes the path in the "PATH"
 * extra. onCreate binds the photo view and asks it to load that path, with this activity as its
 * callback. The page closes with an exit animation on a tap, on the back key, or when loading
 * fails.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageprocessor.photoview.PhotoViewAttacher;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.widget.loadingrefreshimageview.LoadingRefreshPhotoView;

public class HomeworkImageDetailActivity extends XesBaseActivity implements LoadingRefreshPhotoView.ILoadImageCallback  {

    private LoadingRefreshPhotoView photoView;
    private String imgPath;

    public static void startActivity(Context context, String path) {
        //权限
        boolean permisssion = XesPermission.checkPermissionNoAlert(context, new int[]{205});
        if (!permisssion) {
            XesToastUtils.showToast("请检查存储权限");
        }

        Intent intent = new Intent(context, HomeworkImageDetailActivity.class);
        intent.putExtra("PATH", path);
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts open the page with
        // the default transition.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_fade_out_shrink_from_middle, R.anim.anim_push_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XesBarUtils.hideStatusBar(this);
        setContentView(R.layout.activity_homework_image_detail);

        super.onCreate(savedInstanceState);

        initView();
        initData(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through back() so the custom exit animation plays, and returning true
        // consumes the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
        // Enter animation 0 means no animation for the page below, and anim_set_photo_out plays on
        // this one.
        overridePendingTransition(0, R.anim.anim_set_photo_out);
    }

    protected void initView() {
        photoView = (LoadingRefreshPhotoView) findViewById(R.id.activity_homework_image_detail_photo_view);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
               back();
            }
        });
    }

    protected void initData(Bundle savedInstanceState) {
        imgPath = getIntent().getStringExtra("PATH");
        // A null or empty extra becomes "", so showImage never receives null.
        if (TextUtils.isEmpty(imgPath)) {
            imgPath = "";
        }
        photoView.showImage(imgPath, this);
    }

    @Override
    public void success(Drawable drawable) {

    }

    @Override
    public void failed() {
        XesToastUtils.showToast("图片好像有点问题哦");
        back();
    }

    @Override
    public void setPadOrientationIfNeed() {

    }

}
