/*
 * Shows the plain selfie sign-in page by reusing the quality page's camera, upload and submit
 * flow. A private Host sits between that page and a listener that has no sign-in result step, and
 * it forwards every other step unchanged. On a successful sign-in, Host shows a toast and marks
 * the entity class as signed itself.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.camera;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.component.cloud.entity.XesCloudResult;
import com.evrirex.component.cloud.listener.XesStsUploadListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclass.EntityClassAction;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

/**
 * The plain selfie sign-in page: the same camera, photo, upload and sign-in steps as the quality page.
 * Its host has no praise result; a successful sign-in is toasted and marks the student signed in the
 * entity class.
 */
public class SignCameraPager extends QualitySignCameraPager {

    /**
     * The same Host object the parent page calls, kept here so the listener can be swapped after
     * construction.
     */
    private final Host host;

    public SignCameraPager(Context context, ILiveRoomProvider liveRoomProvider, EntityClassAction entityClassAction,
                           PhotoPagerListener photoPagerListener) {
        // The Host is built first so the private constructor can hand one instance to both the
        // parent and the field.
        this(context, liveRoomProvider, new Host(entityClassAction, photoPagerListener));
    }

    private SignCameraPager(Context context, ILiveRoomProvider liveRoomProvider, Host host) {
        super(context, liveRoomProvider, host);
        this.host = host;
    }

    public void setPhotoPagerListener(PhotoPagerListener photoPagerListener) {
        host.listener = photoPagerListener;
    }

    /**
     * Mirrors the quality page's listener without the sign-in result step, because Host handles
     * that step itself.
     */
    public interface PhotoPagerListener {
        void onStartCamera();

        void onPageClose();

        void onUploadImg(String imagePath, XesStsUploadListener uploadListener);

        void onSubmitResult(XesCloudResult result);

        void onSubmitCallBack(String id, AbstractHttpCallBack abstractHttpCallBack);

        void showIvHead();
    }

    /** Passes the page's steps on to the plain listener. */
    private static class Host implements QualitySignCameraPager.PhotoPagerListener {
        private final EntityClassAction entityClassAction;
        /**
         * Not final: setPhotoPagerListener replaces it. Each forwarded call dereferences it, so it
         * must be non-null before the page fires that step.
         */
        private PhotoPagerListener listener;

        Host(EntityClassAction entityClassAction, PhotoPagerListener listener) {
            this.entityClassAction = entityClassAction;
            this.listener = listener;
        }

        @Override
        public void onStartCamera() {
            listener.onStartCamera();
        }

        @Override
        public void onPageClose() {
            listener.onPageClose();
        }

        @Override
        public void signSuccess(int energy, int energyByBuff, int buff) {
            BigLiveToast.showToast("签到成功");
            // With no entity class attached, the toast still shows.
            if (entityClassAction != null) {
                entityClassAction.setSign(true);
            }
        }

        @Override
        public void onUploadImg(String imagePath, XesStsUploadListener uploadListener) {
            listener.onUploadImg(imagePath, uploadListener);
        }

        @Override
        public void onSubmitResult(XesCloudResult result) {
            listener.onSubmitResult(result);
        }

        @Override
        public void onSubmitCallBack(String id, AbstractHttpCallBack abstractHttpCallBack) {
            listener.onSubmitCallBack(id, abstractHttpCallBack);
        }

        @Override
        public void showIvHead() {
            listener.showIvHead();
        }
    }
}
