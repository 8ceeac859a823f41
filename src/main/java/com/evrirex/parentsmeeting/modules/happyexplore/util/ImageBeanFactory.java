/*
 * Creates ImageBean entries for the explore list: two action tiles for recording video and taking
 * photos, plus items for captured or empty images and videos.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ImageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于创建 ImageBean 的工厂类
 */
public class ImageBeanFactory {

    public static List<ImageBean> generateDefaultItems() {

        // The video tile comes before the photo tile, and each pairs an id of -2 or -1 with its
        // icon and label; the single-tile methods below reuse the same values.
        List<ImageBean> list = new ArrayList<>(2);

        list.add(new ImageBean(-2, R.drawable.happyexplore_ic_action_record, "拍视频"));

        list.add(new ImageBean(-1, R.drawable.happyexplore_ic_action_camera,  "拍照片"));

        return list;
    }

    public static ImageBean generateAddImageItem() {
        return new ImageBean(-1, R.drawable.happyexplore_ic_action_camera,  "拍照片");
    }

    public static ImageBean generateAddVideoItem() {
        return new ImageBean(-2, R.drawable.happyexplore_ic_action_record,  "拍视频");
    }

    /**
     * The 1 and 2 passed here and in the empty-item methods match the types that the filter and
     * upload code treat as image and video.
     */
    public static ImageBean generateImageItem(String url) {
        return new ImageBean(url, 1);
    }

    public static ImageBean generateVideoItem(String videoUrl, String thumbUrl) {
        return new ImageBean(videoUrl, thumbUrl, 2);
    }
    public static ImageBean emptyImageItem(){
        return new ImageBean(1);
    }

    public static ImageBean emptyVideoItem(){
        return new ImageBean(2);
    }

}
