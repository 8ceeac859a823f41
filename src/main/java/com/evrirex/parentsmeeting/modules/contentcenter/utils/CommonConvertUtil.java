/*
 * Converts MomentEntity parts into the shared template types, returning null whenever the source
 * is null.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils;

import com.evrirex.common.entity.ImageGalleryEntity;
import com.evrirex.common.entity.MomentEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;

/**
 * <p>Description : 模板之间相同功能的实体vo属性转换</p>
 */

public class CommonConvertUtil {

    private CommonConvertUtil() {
    }

    /**
     * 跳转。
     */
    public static JumpMsgBean convertCommonJumpMsgBean(MomentEntity.JumpMsgBean jumpMsg) {
        // Only the jump type and the jump URL are carried over.
        JumpMsgBean common = null;
        if (jumpMsg != null) {
            common = new JumpMsgBean();
            common.setJumpType(jumpMsg.getJumpType());
            common.setJumpUrl(jumpMsg.getJumpUrl());
        }
        return common;
    }

    public static ImageGalleryEntity convertToImageGalleryEntity(MomentEntity.ContentMsg contentMsg) {
        if (contentMsg == null) {
            return null;
        }
        ImageGalleryEntity imageGallery = new ImageGalleryEntity();
        // Normal images come from getImageList and originals from getLargeImageList; each list is
        // handed to its setter exactly as the getter returns it.
        imageGallery.setNormalImgUrls(contentMsg.getImageList());
        imageGallery.setOriginalImgUrls(contentMsg.getLargeImageList());
        return imageGallery;
    }
}
