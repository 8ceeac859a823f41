/*
 * Installs an image loader on a graffiti engine that resolves each requested image path and hands
 * the resulting drawable back through the engine's result handler. It prefers a locally stored
 * course file for the given plan and otherwise loads the path itself through Glide. Nothing is
 * installed when the context or engine is null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.graffiti;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.common.util.CourseResourceUtil;
import com.evrirex.lib.graffiti.WXTGraffitiEngine;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

import java.io.File;

public class GraffitiImageLoader {

    public static void setImageLoader(final Context context, final String planId, WXTGraffitiEngine graffitiEngine) {
        if (context == null || graffitiEngine == null) {
            return;
        }
        graffitiEngine.setImageLoader(new WXTGraffitiEngine.ImageLoader.Adapter(){
            @Override
            public void onLoadImage(String path, final WXTGraffitiEngine.ImageLoader.ResultHandler resultHandler) {
                super.onLoadImage(path, resultHandler);
                // An empty path loads nothing, and the result handler is never called for it.
                if (!TextUtils.isEmpty(path)) {
                    Object model = path;
                    // The local copy is used only if the course-resource lookup returns a path and
                    // that file exists; otherwise Glide receives the original string.
                    String filePath = CourseResourceUtil.getPicCourseFileByPlanId(path, planId);
                    if (filePath != null) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            model = file;
                        }
                    }
                    RequestOptions options = new RequestOptions()
                            .error(R.drawable.livebusiness_ic_yw_graffiti_pic_placeholder);

                    Glide.with(context)
                            .load(model)
                            .apply(options)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    if (resource != null) {
                                        resultHandler.ready(resource);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // Because an error drawable is set in the options, a failed
                                    // load normally hands the placeholder image to the engine; if
                                    // no drawable arrives, the handler is not called at all.
                                    if (errorDrawable != null) {
                                        resultHandler.ready(errorDrawable);
                                    }
                                }
                            });
                }
            }
        });
    }
}
