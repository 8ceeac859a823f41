/*
 * Wraps a photo viewer and a close button, inflated from a layout, in one frame. setView loads an
 * image URL through Glide, setImageDrawable sets an image directly, and setClickCallBack gives the
 * caller's listener to the close button. Each of these does nothing if the layout lacks the
 * matching view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.photoview.PhotoView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class LivePhotoView extends FrameLayout {

    private PhotoView photoView;
    private View ivClose;

    public LivePhotoView(Context context) {
        super(context);
        init();
    }

    public LivePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivePhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated layout to this frame, so the returned
        // view is this frame and the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_live_photo_view, this);
        photoView = view.findViewById(R.id.photoView);
        ivClose = view.findViewById(R.id.ivClose);
    }

    public void setView(String url) {
        if (photoView != null) {
            Glide.with(getContext()).load(url).into(photoView);
        }
    }

    public void setImageDrawable(Drawable drawable) {
        if (photoView != null) {
            photoView.setImageDrawable(drawable);
        }
    }

    public void setClickCallBack(OnClickListener listener) {
        if (ivClose != null) {
            ivClose.setOnClickListener(listener);
        }
    }
}
