/*
 * Bottom-anchored dialog for writing a comment reply, capped at 100 characters, with a live
 * counter and a submit button that is clickable only while the field has text. show(hint, key)
 * restores a draft stored under key by saveCache, and deleteCache drops it. Drafts live only in
 * this instance's map. Submitting trims the text, passes it to CommentCallback.replyComment and
 * closes the dialog. Blank input shows a toast and closes without calling back.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.CommentCallback;

import java.util.HashMap;
import java.util.Map;

public class CommentEditDialog extends Dialog {

    private EditText etContent;
    private TextView tvTextCount;
    private TextView tvSubmit;
    private CommentCallback commentCallback;
    /**
     * Drafts keyed by a string the caller chooses. A key with no entry, or an empty entry, opens
     * the editor empty.
     */
    private Map<String, String> textCache = new HashMap<>();

    public CommentEditDialog(@NonNull Context context) {
        super(context);
    }

    public void setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Black with alpha 0xB3 (179 of 255, about 70% opaque) as the window background.
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#B3000000"));
        window.setBackgroundDrawable(colorDrawable);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_community_comment_edit);
        // Set after setContentView so the window spans the full width and wraps its content
        // height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        etContent = findViewById(R.id.et_content);
        tvTextCount = findViewById(R.id.tv_text_count);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Input of only whitespace counts as empty. The dialog still closes, so the user
                // must open it again to retry.
                if (etContent.getText().toString().trim().equals("")) {
                    XesToastUtils.showToast("请输入有效评论");
                    cancel();
                    return;
                }
                commentCallback.replyComment(etContent.getText().toString().trim());
                cancel();
            }
        });
        // Starts unclickable until the watcher sees at least one character.
        tvSubmit.setClickable(false);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Text over 100 characters is cut to its first 100. The setText call runs this
                // watcher again with exactly 100 characters, which passes the check. For example,
                // pasting 120 characters leaves 100 and shows a toast.
                if (charSequence.length() > 100) {
                    etContent.setText(charSequence.toString().substring(0, 100));
                    // 光标移至最后
                    etContent.setSelection(etContent.getText().length());
                    XesToastUtils.showToast("已经超过字数啦");
                }

                // Clamped so the counter never reads above 100/100, whatever length this call
                // received.
                tvTextCount.setText((charSequence.length() > 100 ? 100 : charSequence.length()) + "/100");
                // Uses the untrimmed length, so spaces alone make submit clickable. The click
                // handler then rejects them as blank.
                if (charSequence.length() > 0) {
                    tvSubmit.setClickable(true);
                    tvSubmit.setBackgroundResource(R.drawable.bg_corners_14_f93834);
                } else {
                    tvSubmit.setClickable(false);
                    tvSubmit.setBackgroundResource(R.drawable.bg_corners_14_4df93834);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void show(String hint, String key) {
        // show() comes first so onCreate has run and etContent exists before it is touched.
        show();

        String cacheText = textCache.get(key);

        // A missing or empty draft gives an empty field, which clears any text left over from a
        // previous key.
        etContent.setText(TextUtils.isEmpty(cacheText) ? "" : cacheText);
        etContent.setSelection(etContent.getText().length());
        etContent.setHint(hint);
        // 弹起键盘
        etContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after show so the dialog window is up before focus and the soft
                // keyboard are requested.
                etContent.requestFocus();
                InputMethodManager imm = (InputMethodManager) etContent
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etContent, 0);
            }
        }, 100);
    }

    public void saveCache(String key) {
        // Stores the raw, untrimmed text and replaces any earlier draft under the same key.
        textCache.put(key, etContent.getText().toString());
    }

    public void deleteCache(String key) {
        textCache.remove(key);
    }
}
