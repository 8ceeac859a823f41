/*
 * Renders a three-option message-mode picker, inflated from layout_chat_message_mode_slide, and
 * reports choices to an ItemSelectedListener. initViews binds the three text views and the root
 * view. A click on an option goes through setSelected, which marks one option selected, recolors
 * all three and then calls OnItemSelected. A click on the root calls onBgViewClick instead. The
 * listener is held in one field and may be null; clicks then still update the highlight but notify
 * nobody.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;

public class ChangeMessageModeSlideView extends BaseLivePluginView {
    private TextView mTextViewOne;
    private TextView mTextViewTwo;
    private TextView mTextViewThree;
    private View mRootView;
    /**
     * Receiver of selection and background-click events; may be null, and every call site checks
     * it before use.
     */
    private ItemSelectedListener mSelectedListener;

    public ChangeMessageModeSlideView(Context context) {
        super(context);
    }

    public ChangeMessageModeSlideView(Context context, int defaultStyle) {
        super(context, defaultStyle);
    }

    public ChangeMessageModeSlideView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_chat_message_mode_slide;
    }

    @Override
    public void initViews() {
        mTextViewOne = findViewById(R.id.chat_message_mode_change_one);
        mTextViewTwo = findViewById(R.id.chat_message_mode_change_two);
        mTextViewThree = findViewById(R.id.chat_message_mode_change_three);
        mRootView = findViewById(R.id.quality_chat_message_mode_root);
        mTextViewOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection runs before the tracking call, so the listener is notified
                // synchronously inside this click.
                setSelected(ItemSelectedListener.SELECTED_ONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTextViewTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(ItemSelectedListener.SELECTED_TWO);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTextViewThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelected(ItemSelectedListener.SELECTED_THREE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Root clicks report onBgViewClick and change no selection or colors.
        mRootView.setOnClickListener(view -> {
            if (mSelectedListener != null) {
                mSelectedListener.onBgViewClick();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    /**
     * Replaces any earlier listener, and passing null silences later callbacks. It does not replay
     * the current selection, so call setSelected afterwards if the new listener needs the initial
     * state.
     */
    public void setSelectedListener(ItemSelectedListener selectedListener) {
        this.mSelectedListener = selectedListener;
    }

    /**
     * Highlights the chosen option and notifies the listener.
     */
    public void setSelected(int position) {
        // This int overload is separate from View.setSelected(boolean). Any position other than
        // the three constants falls through every branch: nothing is recolored and no callback
        // fires. Example: SELECTED_THREE (0) selects the third view, sets its text to #FF5151 and
        // the other two to #FFFFFF, then notifies the listener with 0. The listener fires even
        // when that option was already selected.
        if (position == ItemSelectedListener.SELECTED_ONE) {
            mTextViewOne.setSelected(true);
            mTextViewTwo.setSelected(false);
            mTextViewThree.setSelected(false);
            mTextViewOne.setTextColor(Color.parseColor("#FF5151"));
            mTextViewTwo.setTextColor(Color.parseColor("#FFFFFF"));
            mTextViewThree.setTextColor(Color.parseColor("#FFFFFF"));
            if (mSelectedListener != null) {
                mSelectedListener.OnItemSelected(ItemSelectedListener.SELECTED_ONE);
            }
        } else if (position == ItemSelectedListener.SELECTED_TWO) {
            mTextViewOne.setSelected(false);
            mTextViewTwo.setSelected(true);
            mTextViewThree.setSelected(false);
            mTextViewOne.setTextColor(Color.parseColor("#FFFFFF"));
            mTextViewTwo.setTextColor(Color.parseColor("#FF5151"));
            mTextViewThree.setTextColor(Color.parseColor("#FFFFFF"));
            if (mSelectedListener != null) {
                mSelectedListener.OnItemSelected(ItemSelectedListener.SELECTED_TWO);
            }
        } else if (position == ItemSelectedListener.SELECTED_THREE) {
            mTextViewOne.setSelected(false);
            mTextViewTwo.setSelected(false);
            mTextViewThree.setSelected(true);
            mTextViewOne.setTextColor(Color.parseColor("#FFFFFF"));
            mTextViewTwo.setTextColor(Color.parseColor("#FFFFFF"));
            mTextViewThree.setTextColor(Color.parseColor("#FF5151"));
            if (mSelectedListener != null) {
                mSelectedListener.OnItemSelected(ItemSelectedListener.SELECTED_THREE);
            }
        }
    }

    public interface ItemSelectedListener {
        /**
         * Position codes shared by setSelected and OnItemSelected. The third option's code is 0,
         * not 3, so option order and code value differ; callers should pass these constants rather
         * than an index.
         */
        int SELECTED_ONE = 1;
        int SELECTED_TWO = 2;
        int SELECTED_THREE = 0;

        void OnItemSelected(int position);

        /**
         * Called for taps on the root view, never for taps on an option.
         */
        void onBgViewClick();
    }
}
