/*
 * Paints a TextView's text with a horizontal linear gradient by setting a shader on its Paint and
 * invalidating the view, or removes that shader. The two setters differ in how they work out the
 * gradient's width and in their tile mode.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.utils

import android.graphics.LinearGradient
import android.graphics.Rect
import android.graphics.Shader
import android.widget.TextView

object TextViewUtil {

    fun setTextColorGradient(textView: TextView?, startColor: Int, endColor: Int) {
        if (textView == null || textView.context == null) return
        // The width is estimated as text size times character count, so a 20px size with 5
        // characters gives 100px, and colors clamp past that.
        val width = textView.paint.textSize * textView.text.length
        val mLinearGradient = LinearGradient(
            0f, 0f, width.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP
        )
        textView.paint.shader = mLinearGradient
        textView.invalidate()
    }

    fun setTextColorGradient(textView: TextView?, colors: IntArray?, positions: FloatArray?) {
        if (textView == null || textView.context == null) return
        var gradient: LinearGradient? = null
        val text = textView.text.toString()
        val rect = Rect()
        // This version measures the real text bounds instead, and REPEAT tiles the colors if the
        // text draws wider. When colors is null, the shader is cleared.
        textView.paint.getTextBounds(text, 0, text.length, rect)
        val width = rect.width()
        if (colors != null) {
            gradient = LinearGradient(0f, 0F,
                width.toFloat(), 0F, colors,
                positions, Shader.TileMode.REPEAT)
        }
        textView.paint.shader = gradient
        textView.invalidate()
    }

    fun clearTextColorGradient(textView: TextView) {
        textView.paint.shader = null;
        textView.invalidate();
    }
}
