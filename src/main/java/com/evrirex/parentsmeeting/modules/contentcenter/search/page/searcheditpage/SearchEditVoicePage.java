/*
 * Finds the bar's views in rootView, wires listeners that differ by mode, then fills in the
 * starting keyword. Because the listeners are attached before setEditText, the text watcher sees
 * the starting text. The presenter is still null at that point, though, since it is only attached
 * later through setPresenter, so no request goes out. Presenter and interClick are optional and
 * checked before each use, while searchVoiceBar is required and called directly. The
 * voice-or-clear mode is stored in showVoice so that each setEditText applies it again.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.page.searcheditpage;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.fragment.SearchResultFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mvp.SearchResultContract;

/**
 * The search bar of the search pages: back or cancel, the input, and a voice or clear button.
 * On the input page (SearchResultFragment.FROM_SEARCH_EDIT) the input is edited in place: every
 * change goes to the presenter and the keyboard's search key searches. On the result page
 * (FROM_SEARCH_RESULT) the input only shows the keyword, and a tap on it asks to edit that
 * keyword on the input page.
 */
public class SearchEditVoicePage implements SearchResultContract.ISearchVoiceView {
    private final Activity mActivity;
    private final SearchResultContract.ISearchVoiceBar searchVoiceBar;
    private final int from;
    private final View rootView;
    private final View ivBack;
    private final TextView tvCancel;
    private final EditText etInput;
    private final View ivDelete;
    private final View ivVoice;
    private SearchResultContract.ISearchVoicePresenter presenter;
    private SearchResultContract.ISearchClick interClick;
    /**
     * Last mode passed to showVoiceOrDelete, reused by setEditText.
     */
    private boolean showVoice = true;

    public SearchEditVoicePage(Activity activity, SearchResultContract.ISearchVoiceBar searchVoiceBar, View rootView,
                               String keyWord, int from) {
        this.mActivity = activity;
        this.searchVoiceBar = searchVoiceBar;
        this.rootView = rootView;
        this.from = from;
        ivBack = rootView.findViewById(R.id.iv_search_voice_bar_back);
        tvCancel = rootView.findViewById(R.id.tv_search_voice_bar_cancel);
        etInput = rootView.findViewById(R.id.et_search_voice_bar_input);
        ivDelete = rootView.findViewById(R.id.iv_search_voice_bar_delete);
        ivVoice = rootView.findViewById(R.id.iv_search_voice_bar_voice);
        initListener();
        setEditText(keyWord);
    }

    public View getRootView() {
        return rootView;
    }

    private void initListener() {
        // Back and cancel share one listener. The keyboard is hidden before clickBack so it does
        // not stay open over whatever the bar returns to.
        View.OnClickListener backListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                searchVoiceBar.clickBack();
            }
        };
        ivBack.setOnClickListener(backListener);
        tvCancel.setOnClickListener(backListener);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode this empty text passes through the text watcher to the presenter.
                // In result mode there is no watcher, so the bar is told directly below.
                setEditText("");
                if (from == SearchResultFragment.FROM_SEARCH_RESULT) {
                    // Clearing the keyword on the result page means starting a new search.
                    searchVoiceBar.changeEditText("");
                }
            }
        });
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVoiceSearch();
            }
        });
        if (from == SearchResultFragment.FROM_SEARCH_RESULT) {
            // Unfocusable, so the keyboard never opens here and a tap arrives only as a click.
            etInput.setFocusable(false);
            etInput.setCursorVisible(false);
            etInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interClick != null) {
                        interClick.click();
                    }
                    // Passes the trimmed keyword currently shown, so the input page can open with
                    // it.
                    searchVoiceBar.changeEditText(getInputWord());
                }
            });
        } else {
            etInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (interClick != null) {
                        interClick.click();
                    }
                    searchVoiceBar.clickEditText();
                }
            });
            // In touch mode, a tap that gives the input focus does not fire its click listener. So
            // this listener covers the first tap, and the click listener covers taps while it
            // already has focus. requestInputFocus also lands here.
            etInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        searchVoiceBar.clickEditText();
                    }
                }
            });
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Gets the raw, untrimmed text. Trimming and the empty check are the
                    // presenter's job.
                    if (presenter != null) {
                        presenter.changeEditText(s);
                    }
                }
            });
            etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME actions come with a null event. A hardware Enter sends a down and an up,
                    // and only the down counts, so one press searches once.
                    boolean searchKey = actionId == EditorInfo.IME_ACTION_SEARCH
                            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN);
                    if (!searchKey) {
                        return false;
                    }
                    // An empty input searches the hint word, when there is one.
                    String word = getInputWord();
                    // When the input is blank, the hint is copied into it first. That goes through
                    // the text watcher, so the presenter sees it as typed text before the search
                    // runs.
                    if (TextUtils.isEmpty(word) && etInput.getHint() != null) {
                        word = etInput.getHint().toString();
                        setEditText(word);
                    }
                    // An empty hint, or a blank input with no hint, leaves the keyboard open and
                    // searches nothing.
                    if (!TextUtils.isEmpty(word)) {
                        hideSoftInput();
                        searchVoiceBar.search(word);
                    }
                    // The key is consumed even when nothing was searched, so the keyboard's own
                    // action does not run.
                    return true;
                }
            });
        }
    }

    public void setInterClick(SearchResultContract.ISearchClick interClick) {
        this.interClick = interClick;
    }

    /**
     * Puts text in the input with the cursor at its end; the clear button follows the text.
     */
    public void setEditText(String text) {
        etInput.setText(text == null ? "" : text);
        // The cursor is hidden in result mode, so it is only moved to the end in edit mode.
        if (from != SearchResultFragment.FROM_SEARCH_RESULT) {
            etInput.setSelection(etInput.getText().length());
        }
        showVoiceOrDelete(showVoice);
    }

    /**
     * true shows the voice button while the input is empty and the clear button once it holds
     * text; false always shows the clear button for a non-empty input and hides the voice button.
     */
    public void showVoiceOrDelete(boolean showVoice) {
        this.showVoice = showVoice;
        // Uses the trimmed text, so input that is only spaces counts as empty.
        boolean empty = TextUtils.isEmpty(getInputWord());
        // With true and empty input, voice shows and clear hides. With true and text, clear shows
        // and voice hides. With false and empty input, both are hidden.
        ivVoice.setVisibility(showVoice && empty ? View.VISIBLE : View.GONE);
        ivDelete.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    /**
     * true shows the back arrow before the input, false the "cancel" text after it.
     */
    public void showBackOrCancel(boolean showBack) {
        ivBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        tvCancel.setVisibility(showBack ? View.GONE : View.VISIBLE);
    }

    public void showSoftInput() {
        // The result-mode input is not focusable, so there is no keyboard to open.
        if (from == SearchResultFragment.FROM_SEARCH_RESULT) {
            return;
        }
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // An implicit request, so the system may decline it.
            imm.showSoftInput(etInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves alone a keyboard the user opened explicitly.
            imm.hideSoftInputFromWindow(etInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Back, the search key and the voice button all pass through here, so each one also asks
        // the bar to hide its voice view.
        searchVoiceBar.hideVoiceView();
    }

    public void requestInputFocus() {
        etInput.requestFocus();
    }

    /**
     * Opens the voice search through the presenter; the keyboard closes first.
     */
    public void showVoiceSearch() {
        hideSoftInput();
        if (presenter != null) {
            // The presenter then shows its own voice panel over the keyboard-free screen.
            presenter.clickVoice();
        }
    }

    @Override
    public void setHint(String hint) {
        etInput.setHint(hint);
    }

    @Override
    public String getInputWord() {
        Editable text = etInput.getText();
        // Trimmed, so callers never get surrounding spaces.
        return text == null ? "" : text.toString().trim();
    }

    @Override
    public IBinder getEditTextWindowToken() {
        // Null while the input is not attached to a window.
        return etInput.getWindowToken();
    }

    @Override
    public void setPresenter(SearchResultContract.ISearchVoicePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * After this, typing and taps no longer reach the presenter or interClick, but back, clear and
     * search still call searchVoiceBar.
     */
    @Override
    public void destory() {
        presenter = null;
        interClick = null;
    }
}
