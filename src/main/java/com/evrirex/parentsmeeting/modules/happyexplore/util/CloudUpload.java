package com.evrirex.parentsmeeting.modules.happyexplore.util;

import com.evrirex.component.cloud.config.CloudDir;
import com.evrirex.component.cloud.entity.CloudUploadEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ImageBean;

import java.util.ArrayList;
import java.util.List;

public class CloudUpload {

    public static final String EXTRA_KEY_PARAM = "EXTRA_KEY_PARAM";
    public static final String EXTRA_KEY_IMAGES_LIST = "EXTRA_KEY_IMAGES_LIST";

    public static final String COVER_ID_PREFIX = "COVER_";

    /**
     * Builds the upload entities for the given item. A video also gets an entity
     * for its cover image, placed before the video itself.
     *
     * @param item The bean to upload.
     */
    public static List<CloudUploadEntity> getCloudUploadEntities(ImageBean item) {

        List<CloudUploadEntity> entityList = new ArrayList<>();

        CloudUploadEntity entityMain = new CloudUploadEntity();

        // The main entity's id is the bare item id, while a video's cover uses the same id with
        // COVER_ID_PREFIX, so the two stay distinct. For example, id 42 gives "42" and "COVER_42".
        entityMain.setFileId(String.valueOf(item.getId()));
        entityMain.setCloudPath(CloudDir.HAPPY_EXPLORE);

        // Any type other than 1 or 2 still yields one entity, with only the id and cloud path set.
        switch (item.getType()) {
            case 1: {

                entityMain.setFilePath(item.getImagePath());
                entityMain.setType(1);

            }
            break;
            case 2: {

                // add cover image task
                CloudUploadEntity cover = new CloudUploadEntity();
                cover.setFileId(COVER_ID_PREFIX + item.getId());
                cover.setCloudPath(CloudDir.HAPPY_EXPLORE);
                cover.setFilePath(item.getVideoFirstFramePath());
                cover.setType(1);

                // The cover goes in first, so a video always yields [cover, video] and an image
                // yields [image].
                entityList.add(cover);

                // add original video task
                entityMain.setFilePath(item.getVideoPath());
                entityMain.setType(2);

            }
            break;
            default:
                break;
        }

        entityList.add(entityMain);

        return entityList;

    }

}
