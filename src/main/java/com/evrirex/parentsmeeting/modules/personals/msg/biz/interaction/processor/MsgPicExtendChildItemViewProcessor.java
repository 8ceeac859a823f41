/*
 * Renders one image message inside a chat item and handles its retry and review-query taps.
 * initItemEntity must run first: it stores the context, root view and message, and caches the
 * image entity that initView and initData then read. initView finds the child views and registers
 * listeners, and initData draws the status overlay and loads the picture. Upload status and review
 * (audit) status together pick the overlay, the image size and whether the picture is blurred.
 * Retries and review queries update the shared message entity and post an UpdateImageStatusEvent
 * on EventBus, leaving the list to rebind the item rather than redrawing everything here.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.resources.GlideApp;
import com.evrirex.common.util.BlurTransformation;
import com.evrirex.common.util.BuryUtil;
import com.evrirex.common.util.ImageBusinessUtils;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.lib.frameutils.image.XesImageUtils;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.personals.R;
import com.evrirex.parentsmeeting.modules.personals.activity.event.ClickPreImageEvent;
import com.evrirex.parentsmeeting.modules.personals.activity.event.UpdateImageStatusEvent;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgImageEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgItemEntity;
import com.evrirex.parentsmeeting.modules.personals.entity.msg.MsgVerifyImageEntity;
import com.evrirex.parentsmeeting.modules.personals.msg.core.MsgBusinessUtils;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadBusiness;
import com.evrirex.parentsmeeting.modules.personals.utils.MsgUploadTask;
import com.evrirex.parentsmeeting.modules.personals.utils.PersonalsUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息图片item相关处理
 */

public class MsgPicExtendChildItemViewProcessor extends MsgCardItemProcessor {

    private Context mContext;
    /**
     * Root of the item layout; every child view is looked up from it in initView, so
     * initItemEntity must set it first.
     */
    private ViewGroup view;
    /**
     * Image part of mItemMsgEntity, cached once in initItemEntity; the callbacks below write
     * width, height and upload status back into this same object.
     */
    private MsgImageEntity mMsgImageInfo;
    //消息功能类
    private MsgUploadBusiness mMsgUploadBusiness;
    /**
     * ivFloat is given the same LayoutParams as mIvPic so the overlay always matches the picture's
     * size; it is shown only while the image is not approved.
     */
    private ImageView mIvPic, ivFloat;
    private LinearLayout mLlCenter;
    /**
     * mIvRequestUploading is the tap target both for retrying a failed upload and for querying
     * review status, depending on the current state.
     */
    private ImageView mIvVerifyIcon, mIvRequestUploading;
    private TextView mTvVerifyTrip;
    private ProgressBar mpbUploading;
    private TextView mIvWaitingTrips;

    /**
     * When msgUploadBusiness is null, the retry and review-query taps skip their network calls.
     */
    public MsgPicExtendChildItemViewProcessor(MsgUploadBusiness msgUploadBusiness) {
        this.mMsgUploadBusiness = msgUploadBusiness;
    }

    /**
     * getImageEntity must return non-null, since changeStatus, loadImage and the tap handlers
     * dereference it without checks.
     */
    public void initItemEntity(Context context, ViewGroup view, MsgItemEntity msgItemEntity) {
        this.mItemMsgEntity = msgItemEntity;
        this.mContext = context;
        this.view = view;
        this.mMsgImageInfo = this.mItemMsgEntity.getImageEntity();
    }

    @Override
    protected void initView() {
        mIvPic = (ImageView) view.findViewById(R.id.iv_msg_pic);
        ivFloat = (ImageView) view.findViewById(R.id.iv_msg_pic_float);
        mLlCenter = (LinearLayout) view.findViewById(R.id.ll_image_center);
        mIvVerifyIcon = (ImageView) view.findViewById(R.id.iv_verify_icon);
        mTvVerifyTrip = (TextView) view.findViewById(R.id.tv_verify_trip);
        mpbUploading = (ProgressBar) view.findViewById(R.id.pb_uploading);
        mIvRequestUploading = (ImageView) view.findViewById(R.id.iv_request);
        mIvWaitingTrips = (TextView) view.findViewById(R.id.iv_verify_waiting_trips);
        // Listeners are registered here, before initData, so the audit status captured inside
        // initEvent is the one the entity holds at bind time.
        initEvent();
    }

    @Override
    protected void initData() {
        changeStatus();
        loadImage();
    }

    /**
     * 状态变化
     */
    private void changeStatus() {
        // Upload status is checked first, and audit status matters only once uploadStatus is 2;
        // per the strings shown, 1 is uploading, 3 is send failed and 2 is uploaded. Any other
        // value, or an audit status outside 1 to 3, leaves every overlay view as it was.
        int uploadStatus = mMsgImageInfo.getUploadStatus();
        int auditStatus = mItemMsgEntity.getAuditStatus();
        if (uploadStatus == 1) {
            mLlCenter.setVisibility(View.GONE);
            mpbUploading.setVisibility(View.VISIBLE);
            mIvRequestUploading.setVisibility(View.GONE);
            mIvWaitingTrips.setVisibility(View.GONE);
        } else if (uploadStatus == 3) {
            mIvVerifyIcon.setVisibility(View.VISIBLE);
            mIvVerifyIcon.setImageResource(R.drawable.ic_msg_image_uploading_fail);
            mLlCenter.setVisibility(View.VISIBLE);
            mpbUploading.setVisibility(View.GONE);
            mTvVerifyTrip.setText("发送失败\n请重试");
            mIvRequestUploading.setVisibility(View.VISIBLE);
            mIvRequestUploading.setImageResource(R.drawable.ic_msg_image_request_fail);
            mIvWaitingTrips.setVisibility(View.GONE);
        } else if (uploadStatus == 2) {
            // Waiting for review: the button switches to the review-query icon and tapping it asks
            // for the current status.
            if (auditStatus == 1) {
                mLlCenter.setVisibility(View.VISIBLE);
                mpbUploading.setVisibility(View.GONE);
                mIvVerifyIcon.setVisibility(View.VISIBLE);
                mTvVerifyTrip.setText("等待审核");
                mIvVerifyIcon.setImageResource(R.drawable.ic_msg_image_verifying);
                mIvWaitingTrips.setVisibility(View.VISIBLE);
                mIvRequestUploading.setVisibility(View.VISIBLE);
                mIvRequestUploading.setImageResource(R.drawable.ic_msg_image_request_verify);
            } else if (auditStatus == 3) {
                mLlCenter.setVisibility(View.VISIBLE);
                mpbUploading.setVisibility(View.GONE);
                mIvVerifyIcon.setVisibility(View.VISIBLE);
                mTvVerifyTrip.setText("包含敏感内容\n请重新选择");
                mIvVerifyIcon.setImageResource(R.drawable.ic_msg_image_verify_fail);
                mIvRequestUploading.setVisibility(View.GONE);
                mIvWaitingTrips.setVisibility(View.GONE);
            } else if (auditStatus == 2) {
                mLlCenter.setVisibility(View.GONE);
                mIvRequestUploading.setVisibility(View.GONE);
                mpbUploading.setVisibility(View.GONE);
                mIvWaitingTrips.setVisibility(View.GONE);
            }
        }
    }

    private void loadImage() {
        // Fixed square edge of 150 dp in pixels, used for every image not yet approved and as the
        // fallback when scaling fails.
        int itemSize = XesDensityUtils.dp2px(150);
        int mHeight = mMsgImageInfo.getHeight();
        int mWidth = mMsgImageInfo.getWidth();
        int auditStatus = mItemMsgEntity.getAuditStatus();
        String uRL = mMsgImageInfo.getUrl();
        String filePath = mMsgImageInfo.getFilePath();
        // A local file path, when present, replaces the remote URL; onSuccess below copies that
        // path into the new entity so the local copy keeps being shown.
        if (!TextUtils.isEmpty(filePath)) {//预览图
            uRL = filePath;
        }
        boolean loadSuccess = false;
        // Here loadSuccess means the final size is known before loading, not that loading
        // succeeded. An approved image with a stored size is resized by
        // PersonalsUtil.calculationSize; one with width or height 0 keeps an unknown size and is
        // measured after decoding.
        if (auditStatus == 2) {//审核通过
            if (mHeight != 0 && mWidth != 0) {
                int[] calculationSize = PersonalsUtil.calculationSize(mWidth, mHeight);
                mWidth = calculationSize[0];
                mHeight = calculationSize[1];
                loadSuccess = true;
            }
        } else {
            // Not approved means a 150 dp square whatever the stored size; for example, a stored
            // 1080 by 1920 picture still shows as 150 by 150 dp.
            loadSuccess = true;
            mWidth = itemSize;
            mHeight = itemSize;
        }
        // When the size is unknown, the raw stored values (for instance 0 and 800) go into the
        // cloud URL.
        String cloudUrl = ImageBusinessUtils.getCloudUrl(uRL, mWidth, mHeight);

        // The cast requires mIvPic's parent to be a ConstraintLayout; this same params object is
        // mutated later inside the bitmap callback.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mIvPic.getLayoutParams();
        if (loadSuccess) {
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            mIvPic.setLayoutParams(layoutParams);
            // Sharing one params instance keeps ivFloat exactly over mIvPic.
            ivFloat.setLayoutParams(layoutParams);
        }
        if (auditStatus == 2) {//审核通过
            if (loadSuccess) {
                //原大小的裁切  防止图片放大  //圆角
                ImageLoader.with(mContext).rectRoundCorner(10).placeHolder(R.drawable.shape_emoji_default_bg)
                        .error(R.drawable.shape_emoji_default_bg).override(mWidth, mHeight)
                        .scaleType(ImageView.ScaleType.CENTER_CROP).load(cloudUrl).into(mIvPic);
            } else {
                //圆角
                MultiTransformation multiTransformationRound = new MultiTransformation(new CenterCrop(), new RoundedCorners(XesDensityUtils.dp2px(10)));
                // Size is unknown here. The bitmap is decoded at its original size and scaled
                // after decoding, and the result is written back to the entity. The next bind then
                // takes the known-size branch above. The target is tied to mIvPic, so a later load
                // into the rebound view cancels this one.
                GlideApp.with(mContext).asBitmap().load(cloudUrl).apply(new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.shape_emoji_default_bg)
                        .error(R.drawable.shape_emoji_default_bg))
                        .apply(RequestOptions.bitmapTransform(multiTransformationRound)).into(new BitmapImageViewTarget(mIvPic) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = resource;
                        if (bitmap != null) {
                            // The same calculationSize rule as the known-size branch is applied,
                            // so both paths give the same on-screen size for the same picture.
                            int[] calculationSize = PersonalsUtil.calculationSize(bitmap.getWidth(), bitmap.getHeight());
                            Bitmap scaleBitmap = XesImageUtils.createScaledBitmap(bitmap, calculationSize[0], calculationSize[1], 1);
                            if (scaleBitmap != null) {
                                bitmap = scaleBitmap;
                                mIvPic.setImageBitmap(bitmap);
                                layoutParams.width = calculationSize[0];
                                layoutParams.height = calculationSize[1];
                                mMsgImageInfo.setWidth(calculationSize[0]);
                                mMsgImageInfo.setHeight(calculationSize[1]);
                            } else {
                                layoutParams.width = itemSize;
                                layoutParams.height = itemSize;
                                mIvPic.setImageBitmap(bitmap);
                            }
                            // The params must be set again after mutation so both views lay out
                            // with the new size.
                            mIvPic.setLayoutParams(layoutParams);
                            ivFloat.setLayoutParams(layoutParams);
                        }
                    }
                });
            }
            // Approved pictures hide the overlay but keep its space (INVISIBLE), since it shares
            // the picture's size.
            ivFloat.setVisibility(View.INVISIBLE);
        } else {
            // The value 5 is passed straight to BlurTransformation with no dp conversion.
            int dp5 = 5;
            //高斯模糊 圆角
            MultiTransformation multiTransformationGAS = new MultiTransformation(new BlurTransformation(dp5), new CenterCrop(), new RoundedCorners(XesDensityUtils.dp2px(10)));
            // Plain Glide with a fixed 150 dp override is used here, and the stored width and
            // height are ignored.
            Glide.with(mContext).asBitmap().load(cloudUrl).apply(new RequestOptions().override(itemSize, itemSize)
                    .placeholder(R.drawable.shape_emoji_default_bg)
                    .error(R.drawable.shape_emoji_default_bg))
                    .apply(RequestOptions.bitmapTransform(multiTransformationGAS)).into(mIvPic);
            ivFloat.setVisibility(View.VISIBLE);
        }
    }


    private void initEvent() {
        mIvRequestUploading.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Status is read at tap time, not at bind time, and a failed upload is handled
                // before review state is considered.
                int uploadStatus = mMsgImageInfo.getUploadStatus();
                int auditStatus = mItemMsgEntity.getAuditStatus();
                if (uploadStatus == 3) {//上传失败状态
                    // The last argument, "1", separates this tap from the review query ("2") and
                    // the preview ("3") under the same click id.
                    BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3",
                            "", MsgBusinessUtils.getMessageType(mItemMsgEntity), "", "1"));
                    // Status is set to uploading and redrawn at once, so the spinner replaces the
                    // retry button before the request starts and a second tap no longer matches
                    // this branch.
                    mMsgImageInfo.setUploadStatus(1);
                    changeStatus();
                    // 请求上传文件
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userId", mItemMsgEntity.getToUserId());
                    params.put("msgId", mItemMsgEntity.getMsgId());
                    params.put("width", String.valueOf(mMsgImageInfo.getWidth()));
                    params.put("height", String.valueOf(mMsgImageInfo.getHeight()));
                    params.put("filePath", mMsgImageInfo.getFilePath());
                    if (mMsgUploadBusiness != null) {
                        MsgUploadTask msgImageUploadTask = mMsgUploadBusiness.createTask(params, new XesStsUploadListener() {
                            @Override
                            public void onProgress(XesCloudResult result, int progress) {
                            }

                            @Override
                            public void onSuccess(XesCloudResult result) {
                                // The server result is read from extra under "imageInfo" as a JSON
                                // string and parsed into a new MsgItemEntity; an empty or missing
                                // extra ends without posting anything.
                                Map extra = result.getExtra();
                                if (extra != null && extra.size() > 0) {
                                    Object o = extra.get("imageInfo");
                                    MsgItemEntity msgItemEntity = JsonUtil.GsonToBean((String) o, MsgItemEntity.class);
                                    if (msgItemEntity != null && msgItemEntity.getImageEntity() != null) {
                                        // The new entity is marked uploaded and given the local
                                        // path, so loadImage keeps preferring the local file.
                                        msgItemEntity.getImageEntity().setUploadStatus(2);
                                        msgItemEntity.getImageEntity().setFilePath(mMsgImageInfo.getFilePath());
                                        //会话列表刷新
                                        UpdateImageStatusEvent updateImageStatusEvent = new UpdateImageStatusEvent(UpdateImageStatusEvent.STATUS_UPLOAD);
                                        // The local message id lets the list find the old item to
                                        // replace with the server's entity.
                                        updateImageStatusEvent.setLocalMsgId(mItemMsgEntity.getMsgId());
                                        updateImageStatusEvent.setMsgItemEntity(msgItemEntity);
                                        EventBus.getDefault().post(updateImageStatusEvent);
                                    }
                                }
                            }

                            @Override
                            public void onError(XesCloudResult result) {
                                // Failure puts status 3 back on the shared entity, and the view is
                                // redrawn only when the list rebinds on the posted event.
                                mMsgImageInfo.setUploadStatus(3);
                                //会话列表刷新
                                UpdateImageStatusEvent updateImageStatusEvent = new UpdateImageStatusEvent(UpdateImageStatusEvent.STATUS_UPLOAD);
                                updateImageStatusEvent.setLocalMsgId(mItemMsgEntity.getMsgId());
                                updateImageStatusEvent.setMsgItemEntity(mItemMsgEntity);
                                EventBus.getDefault().post(updateImageStatusEvent);
                            }
                        });
                        mMsgUploadBusiness.startUpload(msgImageUploadTask);
                    }
                } else if (auditStatus == 1) {//审核中状态
                    BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3",
                            mItemMsgEntity.getMsgId(), MsgBusinessUtils.getMessageType(mItemMsgEntity), "", "2"));
                    //查询状态
                    if (mMsgUploadBusiness != null) {
                        mMsgUploadBusiness.getMsgVerify(mItemMsgEntity.getMsgId(), new AbstractBusinessDataCallBack() {
                            @Override
                            public void onDataSucess(Object... objData) {
                                // The result arrives as the first element; a null result returns
                                // without any change.
                                MsgVerifyImageEntity msgVerifyImageEntity = (MsgVerifyImageEntity) objData[0];
                                if (msgVerifyImageEntity == null) return;
                                int auditStatus = msgVerifyImageEntity.getAuditStatus();
                                // The fresh review status is stored on the shared entity before
                                // posting, so the rebind shows the matching overlay; values
                                // outside 1 to 3 get no toast but are still posted.
                                mItemMsgEntity.setAuditStatus(auditStatus);
                                if (auditStatus == 1) {
                                    XesToastUtils.showToast("审核中,请耐心等待");
                                } else if (auditStatus == 2) {
                                    XesToastUtils.showToast("审核通过,已发送");
                                } else if (auditStatus == 3) {
                                    XesToastUtils.showToast("审核未通过");
                                }
                                //会话列表刷新
                                UpdateImageStatusEvent updateImageStatusEvent = new UpdateImageStatusEvent(UpdateImageStatusEvent.STATUS_VERIFY);
                                updateImageStatusEvent.setLocalMsgId(mItemMsgEntity.getMsgId());
                                updateImageStatusEvent.setMsgItemEntity(mItemMsgEntity);
                                EventBus.getDefault().post(updateImageStatusEvent);
                            }
                        });
                    }
                }
            }
        });
        // This is captured once here, so preview and long press follow the review status at bind
        // time; an approval found by a status query enables them only after the item is bound
        // again.
        final int verifyStatus = mItemMsgEntity.getAuditStatus();
        mIvPic.setOnClickListener(new OnUnDoubleClickListener() {

            @Override
            public void onUnDoubleClick(View view) {//点击事件
                // Only approved images open the preview.
                if (verifyStatus != 2) {
                    return;
                }
                BuryUtil.click4("click_05_119_001", getBuryMessageEvent("3",
                        mItemMsgEntity.getMsgId(), MsgBusinessUtils.getMessageType(mItemMsgEntity), "", ""));
                Rect localRect = new Rect();
                // The picture's visible on-screen bounds travel with the message id in the preview
                // event.
                mIvPic.getGlobalVisibleRect(localRect);
                ClickPreImageEvent clickPreImageEvent = new ClickPreImageEvent(mItemMsgEntity.getMsgId(), localRect);
                clickPreImageEvent.setBuryId("click_05_119_001");

                // Same bury id as the click logged above, but with "3" as the last argument; the
                // cast needs getBuryMessageEvent to return a HashMap.
                clickPreImageEvent.setBuryParams((HashMap) getBuryMessageEvent("3",
                        mItemMsgEntity.getMsgId(), MsgBusinessUtils.getMessageType(mItemMsgEntity), "", "3"));
                EventBus.getDefault().post(clickPreImageEvent);
            }
        });
        //长按事件
        if (verifyStatus == 2) {
            mIvPic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // view here is the root item field, not the long-pressed v.
                    reportMsg(view);
                    return true;
                }
            });
        } else {
            // Clearing the listener matters when this view was earlier bound to an approved image.
            mIvPic.setOnLongClickListener(null);
        }
    }

    private void reportMsg(View view) {
        if (mItemMsgEntity != null) {
            reportCardContent(view, mItemMsgEntity);
        }
    }
}
