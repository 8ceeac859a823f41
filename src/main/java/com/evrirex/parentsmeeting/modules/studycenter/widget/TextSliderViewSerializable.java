/*
 * Adds the Serializable marker to TextSliderView and changes nothing else; the constructor passes
 * the context straight to the superclass.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;

import com.evrirex.lib.imageprocessor.imageslider.slidertypes.TextSliderView;

import java.io.Serializable;

public class TextSliderViewSerializable extends TextSliderView implements Serializable {
    public TextSliderViewSerializable(Context context) {
        super(context);
    }
}
