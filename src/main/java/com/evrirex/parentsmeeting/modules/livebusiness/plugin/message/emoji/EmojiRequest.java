/*
 * Fluent builder that collects the text, an optional UUID and one target view, then passes itself
 * to EmojiRequestManager. load and setUuid must be called before into, because into submits the
 * request at once. Each into overload sets only its own target field and leaves the other null.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.emoji;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.UUID;

public class EmojiRequest {

    TextView mTextView;
    LottieAnimationView mLottieAnimationView;
    SpannableStringBuilder text;
    UUID uuid;

    public EmojiRequest load(SpannableStringBuilder text) {
        this.text = text;
        return this;
    }

    public EmojiRequest setUuid(UUID uuid) {
        this.uuid = uuid;
        return this;
    }

    public void into(TextView textView) {
        mTextView = textView;
        EmojiRequestManager.getInstance().request(this);
    }

    public void into(LottieAnimationView lottieAnimationView) {
        mLottieAnimationView = lottieAnimationView;
        EmojiRequestManager.getInstance().request(this);
    }

}
