/*
 * Callback contract a photo-answer view uses to reach its controller: pick a gallery photo, report
 * a captured bitmap, open the camera and shoot, and commit photos with a community-push flag.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.garrora.recording.camera.ITakePictureCallback;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.photoanswer.entity.PhotoEntity;

import java.util.ArrayList;

public interface IPhotoAnswerInter {
    void onPhotoPick();

    void onTakePicture(Bitmap bitmap, int viewTake);

    void openCamera(GLSurfaceView surfaceView);

    void takePicture(ITakePictureCallback callback);

    void onCommit(boolean pushCommuity, ArrayList<PhotoEntity> photoEntities);
}
