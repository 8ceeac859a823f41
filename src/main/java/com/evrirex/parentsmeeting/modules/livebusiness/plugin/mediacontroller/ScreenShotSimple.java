/*
 * Takes one screenshot at a time through MediaProjectionFragment, saves it as a JPEG to the
 * gallery and reports the outcome with toasts. The shoting flag blocks a second request until the
 * callback reports success or failure.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaListerner;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaProjectionFragment;
import com.evrirex.parentsmeeting.modules.livebusiness.util.MediaStoreUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

public class ScreenShotSimple {

    private Context mContext;
    private boolean shoting = false;

    public ScreenShotSimple(Context mContext) {
        this.mContext = mContext;
    }

    public void getScreenShortBitmap() {
        if (null == mContext) {
            BigLiveToast.showToast("截屏失败", true);
            return;
        }
        // A request made while a capture is pending only shows a busy toast.
        if (shoting) {
            BigLiveToast.showToast("正在截屏中", true);
            return;
        }
        shoting = true;
        // The context must be an Activity, or this cast throws.
        MediaProjectionFragment.screen((Activity) mContext, new MediaListerner() {
            @Override
            public void onGetBitmap(Bitmap bitmap) {
                // Names the file from the current time in milliseconds; for example, 12345 gives
                // screenshot12345.jpg.
                String fileName = "screenshot" + System.currentTimeMillis() + ".jpg";
                shoting = false;
                if (MediaStoreUtil.saveBitmap(mContext, bitmap, fileName)) {
                    BigLiveToast.showToast("截图已保存至相册", true);
                } else {
                    BigLiveToast.showToast("截图保存失败", true);
                }
                // The bitmap is recycled after the save attempt whatever its result, so it can't
                // be used after this callback returns.
                bitmap.recycle();
            }

            @Override
            public void onFail() {
                BigLiveToast.showToast("截屏失败", true);
                shoting = false;
            }
        });
    }


}
