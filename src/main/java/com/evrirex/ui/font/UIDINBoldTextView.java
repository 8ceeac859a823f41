/*
 * A text view that applies one shared typeface from the app's assets in every constructor, loading
 * it once and reusing it for all later instances.
 */
package com.evrirex.ui.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the DIN bold digits font (prices, counts).
 */
public class UIDINBoldTextView extends AppCompatTextView {

    private static final String FONT_ASSET = "DINCond-Bold.otf";

    /**
     * A static cache: after the first load every instance gets the same Typeface object, including
     * the fallback when loading failed, so a missing asset is not retried.
     */
    private static Typeface sTypeface;

    public UIDINBoldTextView(Context context) {
        this(context, null);
    }

    public UIDINBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIDINBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getDinTypeface(context));
    }

    /**
     * synchronized, so two views built on different threads cannot both load the asset; it reads
     * assets through the application context.
     */
    private static synchronized Typeface getDinTypeface(Context context) {
        if (sTypeface == null) {
            try {
                sTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), FONT_ASSET);
            } catch (RuntimeException e) {
                // the font is not packaged: a bold of the system font
                sTypeface = Typeface.DEFAULT_BOLD;
            }
        }
        return sTypeface;
    }
}
