/*
 * Drops image and video entries whose local file no longer exists and returns a new list that
 * keeps the original order.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ImageBean;

import java.util.LinkedList;
import java.util.List;

public class ExploreResultFilter {

    private ExploreResultFilter(){}

    /**
     * 过滤宝贝探索列表中文件不存在的条目
     * @param list
     */
    public static List<ImageBean> filter(List<ImageBean> list){
        List<ImageBean> validList = new LinkedList<>();

        // A null or empty input is returned as is, so a caller may get null back instead of an
        // empty list.
        if(XesEmptyUtils.isEmpty(list)){
            return list;
        }

        for (ImageBean item : list) {
            // Only type 2, checked by its video path, and type 1, checked by its image path, can
            // pass; any other type is left out.
            switch (item.getType()) {
                case 2: {
                    if(XesFileUtils.isFileExists(item.getVideoPath())){
                        validList.add(item);
                    }
                    break;
                }
                case 1: {
                    if(XesFileUtils.isFileExists(item.getImagePath())){
                        validList.add(item);
                    }
                    break;
                }
            }
        }

        return validList;
    }
}
