/*
 * A debug search box. Tapping the icon shows or hides the input field and its divider line.
 * Pressing the keyboard search action, or clearing the field, schedules
 * InputListener.onInputFinish with the current text one second later. Any pending call is removed
 * first, so only the latest one fires. The last searched text is stored through ShareDataManager
 * and loaded back into the field when the view is built.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.studycenter.R;

public class DebugSearchView extends FrameLayout {
    /**
     * Storage key for the last searched text, used for both the read and the write with the same
     * extra argument 2.
     */
    private static final String SP_DEBUG_SAVE_COURSE_LAST_INFO = "sp_debug_save_course_last_info";
    private Context context;
    private ImageView ivIcon;
    private View vLine;
    private EditText etContent;
    /**
     * Value delivered by the runnable. It is read when the runnable runs, not when it is posted.
     */
    private String text;
    private InputListener listener;
    /**
     * Does nothing when no listener is set, so a listener attached before the one-second delay
     * ends still receives the text.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onInputFinish(text);
            }
        }
    };
    private String lastCourseInfo;

    /**
     * Every constructor chains to this one; the four-argument FrameLayout constructor needs API
     * 21.
     */
    public DebugSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
        initEvent();
    }

    public DebugSearchView(Context context) {
        this(context, null);
    }

    public DebugSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DebugSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void initView() {
        View view = inflate(context, R.layout.view_debug_search, this);
        ivIcon = view.findViewById(R.id.iv_icon);
        vLine = view.findViewById(R.id.v_line);
        etContent = view.findViewById(R.id.et_content);
        // The stored text is put into the field before initEvent adds the TextWatcher, so
        // restoring it never triggers the empty-text callback.
        getCourseInfo();
    }

    private void initEvent() {
        ivIcon.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (etContent.getVisibility() == GONE) {
                    etContent.setVisibility(VISIBLE);
                    vLine.setVisibility(VISIBLE);
                } else {
                    etContent.setVisibility(GONE);
                    vLine.setVisibility(GONE);
                }
            }
        });
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action acts. The text is saved before the callback is scheduled,
                // and returning false leaves the event to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    text = v.getText().toString();
                    saveCourseInfo();
                    // Removing before posting debounces. For example, two searches 0.5 s apart
                    // give one callback, 1 s after the second, carrying the second text.
                    removeCallbacks(runnable);
                    postDelayed(runnable, 1000);
                }
                return false;
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field schedules a callback, and it delivers "". Other edits do
                // nothing until search is pressed. Clearing does not save, so the stored text
                // stays the last search.
                if (TextUtils.isEmpty(s)) {
                    text = "";
                    removeCallbacks(runnable);
                    postDelayed(runnable, 1000);
                }
            }
        });
    }

    private void saveCourseInfo() {
        // Compared with the value last loaded or saved. The write is skipped when the text still
        // equals it.
        if (!TextUtils.equals(lastCourseInfo, text)) {
            ShareDataManager.getInstance().put(SP_DEBUG_SAVE_COURSE_LAST_INFO, text, 2);
            lastCourseInfo = text;
        }
    }

    private void getCourseInfo() {
        // Falls back to "" when nothing has been stored.
        lastCourseInfo = ShareDataManager.getInstance().getString(SP_DEBUG_SAVE_COURSE_LAST_INFO, "", 2);
        etContent.setText(lastCourseInfo);
    }

    public void setInputListener(InputListener listener) {
        this.listener = listener;
    }

    public interface InputListener {
        void onInputFinish(String text);
    }
}
