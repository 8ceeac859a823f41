/*
 * Shows a panel with a camera row and an album row, and turns a tap on either one into a
 * PictureSelector launch. init inflates the layout, looks up both rows and attaches one shared
 * click listener, which calls takePicture or openAlbum according to the tapped view's id. Both
 * launches use request code 188, so the chosen images come back through the host Activity's
 * onActivityResult rather than through this view. The view's Context must be an Activity, because
 * each launch casts it to one.
 */
package com.evrirex.parentsmeeting.modules.personals.widget.inputmenu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.personals.R;

public class InputMenuExpandPicView extends FrameLayout {
    private String TAG = InputMenuExpandPicView.class.getSimpleName();

    /**
     * Kept from init for the Activity cast, so a view built from a non-Activity context throws
     * ClassCastException on either tap.
     */
    private Context mContext;

    public InputMenuExpandPicView(Context context) {
        this(context, null);
    }

    public InputMenuExpandPicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputMenuExpandPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here, so init runs exactly once whichever constructor
     * layout inflation or code calls.
     */
    public InputMenuExpandPicView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private LinearLayout mLlCamera;
    private LinearLayout mLlAlbum;

    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_input_menu_select_pic, this);
        mLlCamera = (LinearLayout) findViewById(R.id.ll_camera);
        mLlAlbum = (LinearLayout) findViewById(R.id.ll_album);

        // The listeners are attached only after findViewById has filled both row fields; any
        // earlier and those fields would still be null.
        initListener();
    }

    /**
     * Opens a multiple-selection gallery of still images, one to nine at a time and four per row,
     * with no camera tile. The chosen images are compressed before they are returned.
     */
    private void openAlbum() {
        try {
            //进入相册
            PictureSelector.create((Activity) mContext)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .imageEngine(com.evrirex.lib.imageloader.PictureSelectorImageEngine.INSTANCE)
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(2)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(true)// 是否可预览图片
                    .isCamera(false)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .cropCompressQuality(100)// 裁剪压缩质量
                    // the served PictureSelector 2.7 has no Glide size settings (an image engine sizes the grid)
                    // .glideOverride(400, 400)// 宽高设置 越小 图片列表越流畅，但会影响列表里图片的质量
                    .hideBottomControls(true)// 是否显示下方leftplugin 预览、完成 布局。
                    .isGif(false)// 是否显示gif图片
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .minimumCompressSize(200)// 小于200kb的图片不压缩
                    .forResult(188);//结果回调onActivityResult code
        } catch (ActivityNotFoundException e) {
            // Shown when no component can handle the launch, so the exception stops here instead
            // of propagating.
            XesToastUtils.showToast("没有找到照片");
        }

    }

    /**
     * Opens the camera for images using the same request code 188 as the album, so
     * onActivityResult cannot tell the two paths apart by code alone.
     */
    private void takePicture() {
        try {
            //启动相机
            PictureSelector.create((Activity) mContext)
                    .openCamera(PictureMimeType.ofImage())// 全部.ofAll()，图片.ofImage()，视频.ofVideo()，音频.ofAudio()
                    .compress(true)// 是否压缩
                    .hideBottomControls(true)// 是否显示 leftplugin 布局
                    .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .minimumCompressSize(200)// 多少kb以下的图片不压缩
                    .forResult(188); //结果回调onActivityResult code
        } catch (ActivityNotFoundException e) {
            XesToastUtils.showToast("没有找到照片");
        }
    }

    private void initListener() {
        mLlCamera.setOnClickListener(mUnDoubleClickListener);
        mLlAlbum.setOnClickListener(mUnDoubleClickListener);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init calls initListener. A click from any view other than the two rows falls through both id
     * checks and does nothing.
     */
    private OnUnDoubleClickListener mUnDoubleClickListener = new OnUnDoubleClickListener() {

        @Override
        public void onUnDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_camera) {
                takePicture();
            } else if (id == R.id.ll_album) {
                openAlbum();
            }
        }
    };


}
