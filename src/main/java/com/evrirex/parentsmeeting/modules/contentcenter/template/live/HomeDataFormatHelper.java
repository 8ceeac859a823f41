/*
 * Returns the first image of a content item as its cover, or an empty string if the item or its
 * image list is missing or empty.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.live;

/**
 * <p>
 * describe: 首页数据格式化工具类
 */
public class HomeDataFormatHelper {

    /**
     * 获取单个CardItem 封面
     *
     * @return 第一张图片地址，没有时返回空串
     */
    public static String getCoverUrl(LiveEntity.ItemListBean.ItemMsg.ContentMsg contentMsg) {
        if (contentMsg != null && contentMsg.getImageList() != null && contentMsg.getImageList().length > 0) {
            return contentMsg.getImageList()[0];
        }
        return "";
    }

}
