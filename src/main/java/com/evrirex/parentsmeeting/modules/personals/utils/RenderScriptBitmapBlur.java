package com.evrirex.parentsmeeting.modules.personals.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 模糊度处理
 */
public class RenderScriptBitmapBlur{

    /**
     * One RenderScript context is made per instance and reused for every blur.
     */
    private RenderScript renderScript;
    public RenderScriptBitmapBlur(Context context) {
        renderScript = RenderScript.create(context);
    }

    /**
     * radius大小，取值范围{@code (0.0f < radius <= 25.0f)}.
     */
    public Bitmap getBlurBitmap(int radius,Bitmap bitmap) {
        //Blur the bitmap
        final Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        // output has the input's type, so copyTo can write the result back. The bitmap passed in
        // is overwritten and returned.
        final Allocation output = Allocation.createTyped(renderScript, input.getType());

        //Create the ScriptIntrinsicBlur
        final ScriptIntrinsicBlur scriptBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        //Set the radius of the blur: 0 < radius <= 25
        scriptBlur.setRadius(radius);
        scriptBlur.setInput(input);
        scriptBlur.forEach(output);
        //Copy the output to the blurred bitmap
        output.copyTo(bitmap);
        input.destroy();
        output.destroy();
        scriptBlur.destroy();
        return bitmap;
    }
}
