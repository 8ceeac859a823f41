/*
 * Subclass of OrderSpeechTeamView that supplies its own layout resource from getLayoutResId. All
 * three constructors chain to the three-argument parent constructor, and initViews adds nothing
 * beyond the parent's work.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebasics.R;

public class NewModOrderSpeechTeamView extends OrderSpeechTeamView {

    public NewModOrderSpeechTeamView(Context context) {
        this(context, null);
    }

    public NewModOrderSpeechTeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewModOrderSpeechTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the new-mode student item layout under the same name as the parent's layout method.
     */
    protected int getLayoutResId() {
        return R.layout.item_order_speech_new_mod_quality_student_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }
}
