/*
 * Backs an upload grid of ImageBean items on top of BaseQuickAdapter. Type 1 items are pictures
 * and type 2 items are videos. addVideo, addImage and addItem insert each new file after the last
 * file of the matching kind, so videos stay ahead of pictures and both stay ahead of the shared
 * add tiles that addVideoAddItem and addImageAddItem place at the end. Picture and video counts
 * live in fields and are pushed through LiveData by the addData overrides and remove. convert
 * draws each cell as a square and sends cell, cover-edit and delete taps to the UploadCallback,
 * which must be set before any cell can be clicked.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.are.RunningEnvironment;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.happyexplore.EditCoverActivity;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.config.StudyCenterConfig;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ImageBean;
import com.evrirex.parentsmeeting.modules.happyexplore.util.ImageBeanFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseQuickAdapter<ImageBean, BaseViewHolder> {

    /**
     * Add tiles are shared static instances, and indexOf and contains locate them inside mData.
     */
    public static final ImageBean ADD_IMAGE_ITEM = ImageBeanFactory.generateAddImageItem();
    public static final ImageBean ADD_VIDEO_ITEM = ImageBeanFactory.generateAddVideoItem();

    /**
     * Receives the new picture count after every counted add or remove. videoNumLiveData below
     * does the same for videos.
     */
    public final MutableLiveData<Integer> imageNumLiveData = new MutableLiveData<>();

    public final MutableLiveData<Integer> videoNumLiveData = new MutableLiveData<>();

    /**
     * Side of each square cell, applied by setParentSize.
     */
    private int imageWidth;
    /**
     * These counters change only in notifyImageCountChanged and remove. setNewData and the base
     * class's other mutators leave them untouched.
     */
    private int imageCount;
    private int videoCount;
    private UploadCallback uploadCallback;
    private Map<String, Object> commBury;
    private boolean supportCoverEdit;
    /**
     * Image paths that have already produced a load report, so each path is reported at most once
     * per adapter.
     */
    private HashSet<String> imagePathSet = new HashSet<>();

    public ImageAdapter(int layoutResId, @Nullable List<ImageBean> data, int imageWidth, Map<String, Object> commBury) {
        super(layoutResId, data);
        this.imageWidth = imageWidth;
        this.commBury = commBury;
    }

    /**
     * Inserts first and counts afterwards, so the item-count check in notifyImageCountChanged
     * includes the new item.
     */
    @Override
    public void addData(int position, @NonNull ImageBean data) {
        super.addData(position, data);
        notifyImageCountChanged(data);
    }

    /**
     * Only types 1 and 2 change a counter, so add tiles and other types never move the counts.
     */
    private void notifyImageCountChanged(@NonNull ImageBean data) {
        if (1 == data.getType()) {
            imageNumLiveData.setValue(++imageCount);
        } else if (2 == data.getType()) {
            videoNumLiveData.setValue(++videoCount);
        }

        // More than three items triggers the callback on every later add, not just once.
        if (uploadCallback != null && getItemCount() > 3) {
            // 添加第4项后，显示滑动提示
            uploadCallback.onPlaySwim();
        }
    }

    @Override
    public void addData(@NonNull ImageBean data) {
        // Counts before appending, so getItemCount still excludes the new item. With appends
        // alone, the swipe hint first fires on the fifth item.
        notifyImageCountChanged(data);
        super.addData(data);
    }

    /**
     * Places a picture after the last picture, or right after the last video when there are no
     * pictures yet. For [video, video, add] the result is index 2. For [video, pic, pic, add] it
     * is 3. An empty grid gives 0.
     */
    public void addImage(@NonNull ImageBean imageBean) {
        int lastVideoPosition = getLastVideoPosition();
        int lastPicPosition = getLastPicPosition();
        int targetPosition;
        // Branches on the videoCount counter rather than on the list contents. If no video is
        // found, lastVideoPosition is -1 and the target becomes 0.
        if (videoCount > 0) {
            if (lastPicPosition == -1) {
                targetPosition = lastVideoPosition + 1;
            } else {
                targetPosition = lastPicPosition + 1;
            }
        } else {
            if (lastPicPosition == -1) {
                targetPosition = 0;
            } else {
                targetPosition = lastPicPosition + 1;
            }
        }
        addData(targetPosition, imageBean);
    }

    /**
     * Places a video after the last video, or at index 0 when there is none, so videos always lead
     * the grid.
     */
    public void addVideo(@NonNull ImageBean imageBean) {
        int lastVideoPosition = getLastVideoPosition();
        int targetPosition;
        if (lastVideoPosition == -1) {
            targetPosition = 0;
        } else {
            targetPosition = lastVideoPosition + 1;
        }
        addData(targetPosition, imageBean);
    }

    /**
     * Inserts after the last file of either type, which keeps add tiles at the end. With no files
     * the item goes to index 0.
     */
    public void addItem(@NonNull ImageBean imageBean) {
        int lastFilePosition = getLastFilePosition();
        int targetPosition;
        if (lastFilePosition == -1) {
            targetPosition = 0;
        } else {
            targetPosition = lastFilePosition + 1;
        }
        addData(targetPosition, imageBean);
    }

    /**
     * Does nothing when getItem yields null for the position. Counters are decremented before the
     * base class removes the item.
     */
    @Override
    public void remove(int position) {
        ImageBean imageBean = getItem(position);
        if (imageBean == null) {
            return;
        }
        if (1 == imageBean.getType()) {
            imageNumLiveData.setValue(--imageCount);
        } else if (2 == imageBean.getType()) {
            videoNumLiveData.setValue(--videoCount);
        }
        super.remove(position);
    }

    /**
     * convert is called for each cell. It sizes the cell, sets up the cover-edit button, chooses
     * what is visible by type, and wires the cell tap.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, ImageBean imageBean) {
        int type = imageBean.getType();
        setParentSize(helper);
        View view = helper.getView(R.id.tv_edit_cover);
        // The cover-edit label is shown only for videos, and only after
        // setIsSupportCoverEdit(true).
        if (type == 2 && supportCoverEdit) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        // The listener is attached whatever the visibility. It reports the tap first, then opens
        // EditCoverActivity at once if permission 205 is held, or otherwise only after that
        // permission is granted in onGuarantee.
        view.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                uploadCallback.onClickEditCover();
                if (XesPermission.checkPermissionHave(mContext, 205)) {
                    EditCoverActivity.start(mContext, imageBean.getVideoPath(), commBury);
                } else {
                    XesPermission.checkPermission(mContext, new PermissionCallback() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onDeny(String permission, int position) {
                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            EditCoverActivity.start(mContext, imageBean.getVideoPath(), commBury);
                        }
                    }, new int[]{205});
                }
            }
        });
        switch (type) {
            case -2:
            // Types -2 and -1 render as a title with its icon drawn above the text and have no
            // delete button or thumbnail. Other types outside 1 and 2 keep whatever visibility the
            // recycled view had.
            case -1: {
                helper.setVisible(R.id.iv_delete, false);
                helper.setVisible(R.id.tv_title, true);
                helper.setVisible(R.id.iv_video_play, false);
                helper.setVisible(R.id.iv_image, false);
                helper.setText(R.id.tv_title, imageBean.getTitle());
                ((TextView) helper.getView(R.id.tv_title)).setCompoundDrawablesWithIntrinsicBounds(0, imageBean.getIcon(), 0, 0);
                break;
            }
            case 1: {
                handleDeleteButton(helper);
                helper.setVisible(R.id.tv_title, false);
                helper.setVisible(R.id.iv_video_play, false);
                // Pictures load from their own path, while videos (below) show their first-frame
                // image with a play icon on top.
                loadImage(type, helper, imageBean.getImagePath());
                break;
            }
            case 2: {
                helper.setVisible(R.id.tv_title, false);
                helper.setVisible(R.id.iv_video_play, true);
                loadImage(type, helper, imageBean.getVideoFirstFramePath());
                handleDeleteButton(helper);
                break;
            }
            default: {
                break;
            }
        }
        // A tap anywhere on the cell, add tiles included, passes the bound item to the callback.
        helper.getView(R.id.fl_image_parent).setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                uploadCallback.onItemClick(imageBean);
            }
        });
    }

    public int getCurrentPicCount() {
        return imageCount;
    }

    /**
     * Scans from the end for the last item of type 1 or 2, and returns -1 for an empty or
     * file-free list.
     */
    public int getLastFilePosition() {
        if (XesEmptyUtils.isEmpty(mData)) {
            return -1;
        }
        int lastFilePosition = -1;
        for (int i = mData.size() - 1; i >= 0; i--) {
            ImageBean imageBean = getItem(i);
            if (imageBean.getType() == 2
                    || imageBean.getType() == 1) {
                lastFilePosition = i;
                break;
            }
        }
        return lastFilePosition;
    }

    public int getCurrentVideoCount() {
        return videoCount;
    }

    /**
     * Same backward scan as above but matches pictures only. getLastVideoPosition does the same
     * for videos.
     */
    public int getLastPicPosition() {
        if (XesEmptyUtils.isEmpty(mData)) {
            return -1;
        }
        int lastPicPosition = -1;
        for (int i = mData.size() - 1; i >= 0; i--) {
            ImageBean imageBean = getItem(i);
            if (imageBean.getType() == 1) {
                lastPicPosition = i;
                break;
            }
        }
        return lastPicPosition;
    }

    public int getLastVideoPosition() {
        if (XesEmptyUtils.isEmpty(mData)) {
            return -1;
        }
        int lastPicPosition = -1;
        for (int i = mData.size() - 1; i >= 0; i--) {
            ImageBean imageBean = getItem(i);
            if (imageBean.getType() == 2) {
                lastPicPosition = i;
                break;
            }
        }
        return lastPicPosition;
    }

    /**
     * True only when at least one picture or video is present. Add tiles do not count.
     */
    public boolean containsItem() {
        if (!XesEmptyUtils.isEmpty(mData)) {
            for (ImageBean imageBean : mData) {
                if (imageBean.getType() == 2
                        || imageBean.getType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when the shared add-picture tile was found and removed through remove.
     */
    public boolean removeAddImageItem() {
        if (XesEmptyUtils.isEmpty(mData)) {
            return false;
        }
        int index = mData.indexOf(ADD_IMAGE_ITEM);
        if (index != -1) {
            remove(index);
            return true;
        }
        return false;
    }

    public boolean removeAddVideoItem() {
        if (XesEmptyUtils.isEmpty(mData)) {
            return false;
        }
        int index = mData.indexOf(ADD_VIDEO_ITEM);
        if (index != -1) {
            remove(index);
            return true;
        }
        return false;
    }

    public boolean containsAddImageItem() {
        if (XesEmptyUtils.isEmpty(mData)) {
            return false;
        }
        return mData.contains(ADD_IMAGE_ITEM);
    }

    public boolean containsAddVideoItem() {
        if (XesEmptyUtils.isEmpty(mData)) {
            return false;
        }
        return mData.contains(ADD_VIDEO_ITEM);
    }

    /**
     * Appends the add-picture tile at the end, at most once.
     */
    public void addImageAddItem(boolean needAddItem) {
        if (!needAddItem) {
            return;
        }
        if (containsAddImageItem()) {
            return;
        }
        int targetPosition = getItemCount();
        addData(targetPosition, ADD_IMAGE_ITEM);
    }

    /**
     * Adds the add-video tile at most once.
     */
    public void addVideoAddItem(boolean needAddItem) {
        if (!needAddItem) {
            return;
        }
        if (containsAddVideoItem()) {
            return;
        }
        // 已有添加图片按钮时，放在最后一项之前
        int targetPosition = mData.indexOf(ADD_IMAGE_ITEM) == -1 ? getItemCount() : getItemCount() - 1;
        addData(targetPosition, ADD_VIDEO_ITEM);
    }

    /**
     * Shows the image view and loads the path into it. The first success or failure for each path
     * is sent as a debug analytics event carrying the type and the path.
     */
    private void loadImage(int type, @NonNull BaseViewHolder helper, @NonNull String imagePath) {
        helper.setVisible(R.id.iv_image, true);
        ImageLoader
                .with(mContext)
                .load(imagePath)
                .into((ImageView) helper.getView(R.id.iv_image), new SingleConfig.BitmapListener() {
                    @Override
                    public void onSuccess(Drawable drawable) {
                        // The set is shared by both outcomes, so a path that first failed is not
                        // reported again when it later loads.
                        if (imagePathSet.contains(imagePath)) {
                            return;
                        }
                        imagePathSet.add(imagePath);
                        Map<String, String> debug = new HashMap<>();
                        debug.put("logtype", "loadImage_onSuccess");
                        debug.put("type", type + "");
                        debug.put("imagePath", imagePath);
                        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, StudyCenterConfig.eventid, debug);
                    }

                    @Override
                    public void onFail() {
                        if (imagePathSet.contains(imagePath)) {
                            return;
                        }
                        imagePathSet.add(imagePath);
                        Map<String, String> debug = new HashMap<>();
                        debug.put("logtype", "loadImage_onFail");
                        debug.put("type", type + "");
                        debug.put("imagePath", imagePath);
                        UmsAgentManager.umsAgentDebug(RunningEnvironment.sAppContext, StudyCenterConfig.eventid, debug);
                    }
                });
    }

    private void setParentSize(@NonNull BaseViewHolder helper) {
        View view = helper.getView(R.id.fl_image_parent);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Width and height both take imageWidth, which keeps every cell square whatever the layout
        // declares.
        layoutParams.width = layoutParams.height = this.imageWidth;
        view.setLayoutParams(layoutParams);
    }

    private void handleDeleteButton(@NonNull BaseViewHolder helper) {
        helper.setVisible(R.id.iv_delete, true);
        // Registers the delete view as a child-click target, so the base adapter's item-child
        // click listener receives delete taps.
        helper.addOnClickListener(R.id.iv_delete);
    }

    /**
     * Returns every picture and video, with videos included.
     */
    @NonNull
    public ArrayList<ImageBean> getAllData() {
        return getAllData(false);
    }

    /**
     * 获取数据信息
     */
    @NonNull
    public ArrayList<ImageBean> getAllData(boolean filterVideo) {
        // Renumbers ids from 1 in grid order and writes them onto the beans themselves. [video,
        // pic, pic, add] gives 1, 2, 3. With filterVideo the pictures get 1 and 2, and the video
        // keeps any id it had before.
        ArrayList<ImageBean> list = new ArrayList<>();
        if (XesEmptyUtils.isEmpty(mData)) {
            return list;
        }
        int id = 1;
        for (ImageBean imageBean : mData) {
            if (filterVideo && imageBean.getType() == 2) {
                continue;
            }
            if (imageBean.getType() == 2
                    || imageBean.getType() == 1) {
                imageBean.setId(id++);
                list.add(imageBean);
            }
        }
        return list;
    }

    /**
     * 获取数据信息
     */
    @NonNull
    public ArrayList<ImageBean> getVideoItem() {
        // Collects videos in grid order without changing their ids.
        ArrayList<ImageBean> list = new ArrayList<>();
        if (XesEmptyUtils.isEmpty(mData)) {
            return list;
        }
        for (ImageBean imageBean : mData) {
            if (imageBean.getType() == 2) {
                list.add(imageBean);
            }
        }
        return list;
    }

    /**
     * Appends each cached item in its given order through addData, so counts update but no
     * type-based placement is applied.
     */
    public void setCacheData(List<ImageBean> data) {
        if (XesEmptyUtils.isEmpty(data)) {
            return;
        }
        for (ImageBean imageBean : data) {
            addData(imageBean);
        }
    }

    @Override
    public void setNewData(List<ImageBean> list) {
        super.setNewData(list);
    }

    public void setUploadCallback(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Receives the swipe hint, cell taps and cover-edit taps from this adapter.
     */
    public abstract static class UploadCallback {

        public abstract void onPlaySwim();

        public abstract void onItemClick(@NonNull ImageBean imageBean);

        public abstract void onClickEditCover();
    }

    /**
     * Takes effect for cells bound after the call, since no refresh is triggered.
     */
    public void setIsSupportCoverEdit(boolean isSupportCoverEdit) {
        this.supportCoverEdit = isSupportCoverEdit;
    }
}
