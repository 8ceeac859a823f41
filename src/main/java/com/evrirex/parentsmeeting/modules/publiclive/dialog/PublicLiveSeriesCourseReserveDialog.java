/*
 * Shows the result of reserving a course series; only the success code changes anything. It lists
 * the reserved courses through a CommonAdapter that builds a PublicSeriesCourseItem per entry, and
 * it offers a reserve-all action that closes the dialog and forwards to the caller's listener.
 * When videoResultEntity.getIsBindWx() returns 0 it also shows a QR code image loaded from the
 * entity's URL, plus a coin hint. A long press on that image saves it as a JPEG in the configured
 * image directory.
 */
package com.evrirex.parentsmeeting.modules.publiclive.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.FileConfig;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;
import com.evrirex.parentsmeeting.modules.publiclive.activity.item.PublicSeriesCourseItem;
import com.evrirex.parentsmeeting.modules.publiclive.entity.PublicLiveCourseEntity;
import com.evrirex.parentsmeeting.publiclive.R;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * 预约课程dialog
 *
 */
public class PublicLiveSeriesCourseReserveDialog extends BaseAlertDialog {
    /**
     * This is the only style code; any other code passed to the setter leaves the views untouched.
     */
    public static final int RESERVE_SUCCESS = 0;
    private ImageView ivReserveQRCode;
    private TextView tvHint2;
    private TextView tvHint3;
    private TextView tvHint4;
    private ListView lvReserveCourse;
    private TextView tvReserveAll;

    public PublicLiveSeriesCourseReserveDialog(Context context, BaseApplication mApplication, boolean isCancel) {
        super(context, mApplication.getApplication(), isCancel);
    }

    @Override
    protected View initDialogLayout(int showStyle) {
        View deleteView = mInflater.inflate(R.layout.dialog_public_liveseriescourse_reserve, null);
        lvReserveCourse = deleteView.findViewById(R.id.lv_dialog_public_livecourse_reserve_course);
        tvReserveAll = deleteView.findViewById(R.id.tv_dialog_public_livecourse_reserve_all);
        ivReserveQRCode = deleteView.findViewById(R.id.iv_dialog_public_livecourse_reserve_QRCode);
        tvHint2 = (TextView) deleteView.findViewById(R.id.tv_dialog_public_livecourse_reserve_hint2);
        tvHint3 = (TextView) deleteView.findViewById(R.id.tv_dialog_public_livecourse_reserve_hint3);
        tvHint4 = (TextView) deleteView.findViewById(R.id.tv_dialog_public_livecourse_reserve_hint4);
        // The close control is bound only to cancel the dialog and is not kept as a field.
        View iv_liveexit_page_close = deleteView.findViewById(R.id.iv_dialog_public_livecourse_reserve_cancle);
        iv_liveexit_page_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return deleteView;
    }

    /**
     * videoResultEntity and seriesCourseEntityList are dereferenced without null checks, and
     * onClickListener is called when reserve-all is tapped, so it must be non-null whenever the
     * list has entries.
     */
    public void setPublicCourseReserveDialogStyle(int dialogStyle, VideoResultEntity videoResultEntity, ArrayList<PublicLiveCourseEntity> seriesCourseEntityList, final View.OnClickListener onClickListener) {
        if (dialogStyle == RESERVE_SUCCESS) {//预约成功
            int subjectColor = mContext.getResources().getColor(R.color.COLOR_E74C3C);
            String content = "直播前15分钟您会在微信上收到直播提醒和直播链接";
            SpannableString textSpan = new SpannableString(content);
            // In "直播前15分钟您会在微信上收到直播提醒和直播链接" indices 3 and 4 are "15", so only the number is
            // coloured red.
            textSpan.setSpan(new ForegroundColorSpan(subjectColor), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvHint3.setText(textSpan);
            // With an empty list no adapter is set, and the reserve-all text keeps whatever
            // visibility the layout gives it.
            if (!seriesCourseEntityList.isEmpty()) {
                CommonAdapter<PublicLiveCourseEntity> myAdapter = new CommonAdapter<PublicLiveCourseEntity>(seriesCourseEntityList) {
                    @Override
                    public AdapterItemInterface<PublicLiveCourseEntity> getItemView(Object type) {
                        return new PublicSeriesCourseItem();
                    }
                };
                lvReserveCourse.setAdapter(myAdapter);
                tvReserveAll.setVisibility(View.VISIBLE);
                tvReserveAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes the dialog first so the caller's action runs after the dialog is
                        // gone.
                        cancelDialog();
                        onClickListener.onClick(view);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
            // For any value other than 0 the QR code and both hint rows keep their layout
            // visibility.
            if (videoResultEntity.getIsBindWx() == 0) {
                ivReserveQRCode.setVisibility(View.VISIBLE);
                tvHint2.setVisibility(View.VISIBLE);
                tvHint4.setVisibility(View.VISIBLE);
                // For example, a coin value of 10 gives "(首次关注赠送10金币!)".
                tvHint4.setText("(首次关注赠送" + videoResultEntity.getCoin() + "金币!)");
                // The same bundled drawable is shown while loading and if loading fails, so the
                // view never stays empty.
                ImageLoader.with(mContext).load(videoResultEntity.getUrl()).placeHolder(R.drawable.bg_public_livecourse_reserved_qrcode)
                        .error(R.drawable.bg_public_livecourse_reserved_qrcode).into(ivReserveQRCode);
                ivReserveQRCode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The file name is the current time in milliseconds plus ".jpg", in the
                        // directory returned by createOrExistsSDCardDirForFile.
                        File file = new File(XesFileUtils.createOrExistsSDCardDirForFile(FileConfig.savePathImageDir), System.currentTimeMillis() + ".jpg");
                        Bitmap bitmap = null;
                        Drawable drawable = ivReserveQRCode.getDrawable();
                        // A bitmap can be taken only from a BitmapDrawable; any other drawable
                        // type leaves bitmap null and shows the download-failed toast.
                        if (drawable instanceof BitmapDrawable) {
                            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                            bitmap = bitmapDrawable.getBitmap();
                        }
                        if (bitmap != null) {
                            if (!XesImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG)) {
                                XesToastUtils.showToast("图片保存失败");
                            } else {
                                XesToastUtils.showToast("图片保存成功");
                            }
                        } else {
                            XesToastUtils.showToast("图片下载失败");
                        }
                        // Returning true consumes the long press, so the view gets no click after
                        // it.
                        return true;
                    }
                });
            }
        }
    }

    @Override
    public void showDialog() {
        super.showDialog();
    }
}
