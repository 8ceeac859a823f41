/*
 * Text view that reports to a listener whenever its drawn line count differs from the last one
 * seen, so callers can read line information only once the text has actually been laid out and
 * drawn.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.parentsmeeting.modules.englishmorningread.callback.OnDrawCallbackListener;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;

public class EnMorTextView extends AppCompatTextView {

    private int lineCount = 0;
    private OnDrawCallbackListener onDrawCallbackListener;

    public EnMorTextView(Context context) {
        super(context);
    }

    public EnMorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnMorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        EngMorReadConstant.logger.i("debugPrint onDraw lineCount = " + getLineCount());
        // Line count is compared after super.onDraw so it reflects the text just drawn; only a
        // change triggers the callback, so repeated redraws of the same text stay silent. The
        // listener must be set before the first draw whose count differs from the cached value,
        // which starts at 0.
        if (getLineCount() != lineCount) {
            lineCount = getLineCount();
            onDrawCallbackListener.timeToGetLinecount();
        }
    }

    public void setOnDrawFinishedListener(OnDrawCallbackListener onDrawCallbackListener) {
        this.onDrawCallbackListener = onDrawCallbackListener;
    }

}
