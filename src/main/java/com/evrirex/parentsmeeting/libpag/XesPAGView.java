/*
 * PAGView subclass whose four constructors each forward to the matching PAGView constructor.
 */
package com.evrirex.parentsmeeting.libpag;

import android.content.Context;
import android.opengl.EGLContext;
import android.util.AttributeSet;

import org.libpag.PAGView;

public class XesPAGView extends PAGView {
    /**
     * Set only by the single-Context constructor; the other three constructors leave it null.
     */
    private Context mContext;


    public XesPAGView(Context context) {
        super(context);
        mContext = context;
    }

    public XesPAGView(Context context, EGLContext sharedContext) {
        super(context, sharedContext);
    }

    public XesPAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XesPAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
