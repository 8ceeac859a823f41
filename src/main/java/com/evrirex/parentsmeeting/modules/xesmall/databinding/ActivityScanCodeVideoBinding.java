/*
 * Typed binding for activity_scan_code_video: a video view plus a retry block made of a container,
 * an image and two texts. The subclass pulls each view out of the inflated tree and passes them to
 * the constructor, which stores them in public final fields that callers use directly instead of
 * findViewById. The inflate and bind overloads without a component fetch DataBindingUtil's default
 * one and forward to the deprecated overloads. Those pass the layout id to ViewDataBinding and
 * cast the result to this type.
 */
package com.evrirex.parentsmeeting.modules.xesmall.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * Holds the views of activity_scan_code_video. Every field is set once in the constructor.
 */
@SuppressWarnings("unchecked")
public abstract class ActivityScanCodeVideoBinding extends ViewDataBinding {

    /**
     * The parameter order is fixed: ActivityScanCodeVideoBindingImpl passes the views in exactly
     * this sequence, so adding or reordering a view means changing both constructors together.
     */
    protected ActivityScanCodeVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivScanCodeRetryImg
        , android.widget.LinearLayout llScanCodeRetry
        , android.widget.TextView tvScanCodeRetry
        , android.widget.TextView tvScanCodeRetryContent
        , com.evrirex.parentsmeeting.modules.xesmall.widget.MallPlayVideoView vvScanCodeVideo
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivScanCodeRetryImg = ivScanCodeRetryImg;
        this.llScanCodeRetry = llScanCodeRetry;
        this.tvScanCodeRetry = tvScanCodeRetry;
        this.tvScanCodeRetryContent = tvScanCodeRetryContent;
        this.vvScanCodeVideo = vvScanCodeVideo;
    }
    @NonNull
    public final android.widget.ImageView ivScanCodeRetryImg;
    @NonNull
    public final android.widget.LinearLayout llScanCodeRetry;
    @NonNull
    public final android.widget.TextView tvScanCodeRetry;
    @NonNull
    public final android.widget.TextView tvScanCodeRetryContent;
    /**
     * The field type is the module's MallPlayVideoView, so the layout must declare that class
     * there, or the cast in the subclass fails with a ClassCastException.
     */
    @NonNull
    public final com.evrirex.parentsmeeting.modules.xesmall.widget.MallPlayVideoView vvScanCodeVideo;
    @NonNull
    public static ActivityScanCodeVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityScanCodeVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root may be null, in which case attachToRoot is ignored and the view comes back without
        // a parent.
        return (ActivityScanCodeVideoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_scan_code_video, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityScanCodeVideoBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityScanCodeVideoBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Acts like a null parent with attachToRoot false: the XML root's layout_* attributes are
        // dropped and the view is returned detached.
        return (ActivityScanCodeVideoBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.activity_scan_code_video, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityScanCodeVideoBinding bind(@NonNull android.view.View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityScanCodeVideoBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // view must be the root of an inflated activity_scan_code_video layout, because the lookup
        // uses this layout id and the result is cast to this type.
        return (ActivityScanCodeVideoBinding)bind(bindingComponent, view, R.layout.activity_scan_code_video);
    }
}
