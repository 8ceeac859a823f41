package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.entity.MutuallyTextEntity;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span.ClickableMovementMethod;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span.XesTextSpan;

import java.util.List;

/**
 * A text view for question text: the pieces (text, styles, pictures, audio, blanks) are turned into
 * spans by XesTextSpan. Taps on blanks, audio marks and plain text are handled by
 * ClickableMovementMethod.
 */
public class MTextView extends AppCompatTextView {
    private ClickableMovementMethod.OnNormalTxtAreaListener mListener;

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMutuallyText(List<MutuallyTextEntity> textEntities) {
        getXesTextSpan().getSpan(getContext(), textEntities, this);
    }

    /**
     * As setMutuallyText, and a tap outside blanks and audio marks goes to listener.
     */
    public void setMutuallyText(List<MutuallyTextEntity> textEntities, ClickableMovementMethod.OnNormalTxtAreaListener listener) {
        this.mListener = listener;
        setMutuallyText(textEntities);
    }

    public void setMText(SpannableStringBuilder text) {
        setText(text);
        setMovementMethod(new ClickableMovementMethod(mListener));
        // The movement method makes the view focusable; plain taps must still reach a row's
        // click listener.
        setFocusable(false);
    }

    public XesTextSpan getXesTextSpan() {
        return XesTextSpan.getInstance();
    }
}
