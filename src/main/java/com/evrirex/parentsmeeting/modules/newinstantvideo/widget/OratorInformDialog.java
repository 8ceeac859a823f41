/*
 * Shows a full-screen report dialog that lists one checkbox per reason string and hands the
 * checked reasons to a callback. showDialog(List) rebuilds the checkbox list, and every checkbox
 * shares one change listener that enables the submit button only while at least one box is
 * checked. Submitting joins the checked labels with commas and passes them to
 * OnInformActionCallback. The close icon and any touch on the blank area dismiss the dialog.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.newinstantvideo.R;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class OratorInformDialog extends BaseAlertDialog {

    /**
     * Holds the checkboxes in the order of informDimensions; initDimensionListView clears and
     * refills it, and both the enable check and the submit text read it.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private OnInformActionCallback actionCallback;
    private List<String> informDimensions;

    private LinearLayout infromList;
    private Button btnAction;
    private ImageView ivClose;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private View viewBlank;

    public void setActionCallback(OnInformActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public OratorInformDialog(Activity context) {
        super(context, context.getApplication(), false);
    }

    @Override
    protected View initDialogLayout(int visibility) {
        View rootView = LayoutInflater.from(this.mContext).inflate(R.layout.orator_layout_inform, null);
        bindView(rootView);
        bindListener();
        return rootView;
    }

    private void bindListener() {
        // Created here and attached to each checkbox later, so the list can only be built after
        // bindListener has run.
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btnAction.setEnabled(isCanSubmitInform());
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        };
        btnAction.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // With no callback set, a submit click does nothing and the dialog stays open.
                if (actionCallback != null) {
                    actionCallback.onInformAction(getInformItemState());
                }
            }
        });
        ivClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                cancelDialog();
            }
        });
        viewBlank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // This fires on the first touch event, usually the down event, so the dialog
                // closes as soon as the blank area is touched; returning false leaves the event
                // unconsumed.
                cancelDialog();
                return false;
            }
        });

    }

    private void bindView(View rootView) {
        viewBlank = rootView.findViewById(R.id.orator_layout_dialog_blank);
        ivClose = rootView.findViewById(R.id.orator_layout_inform_close);
        infromList = rootView.findViewById(R.id.orator_layout_inform_list_container);
        btnAction = rootView.findViewById(R.id.orator_layout_play_inform_submit_btn);
    }

    @Override
    protected void createDialog(View convertView, boolean showTitle) {
        this.mDialogWidth = 1.0f;
        this.mIsFillHeight = true;
        super.createDialog(convertView, showTitle);
        final Window dialogWindow = mAlertDialog.getWindow();

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        dialogWindow.setWindowAnimations(R.style.OratorBottomPopupStyle);
    }

    @Override
    public void showDialog() {
        // This overload does not rebuild the list, so the button state is recomputed from the
        // checkboxes kept from the previous list.
        btnAction.setEnabled(isCanSubmitInform());
        super.showDialog();
    }

    public void showDialog(List<String> informDimensions) {
        this.informDimensions = informDimensions;
        initDimensionListView();
        btnAction.setEnabled(isCanSubmitInform());
        super.showDialog();
    }

    private void initDimensionListView() {
        // A null or empty list returns before anything is cleared, so the checkboxes from the
        // previous call stay shown.
        if (this.informDimensions == null || this.informDimensions.size() == 0) return;
        infromList.removeAllViews();
        checkBoxes.clear();
        for (String title : informDimensions) {
            // Inflating with the container as parent but attachToRoot false gives the item layout
            // params from the container; the item is then added explicitly on the next line.
            View itemView = LayoutInflater.from(infromList.getContext()).inflate(R.layout.orator_view_infor_checkbox, infromList, false);
            infromList.addView(itemView);
            CheckBox itemCheckBox = itemView.findViewById(R.id.orator_layout_inform_checkbox);
            // A null title becomes an empty label instead of failing.
            itemCheckBox.setText(title == null ? "" : title);
            itemCheckBox.setOnCheckedChangeListener(checkedChangeListener);
            checkBoxes.add(itemCheckBox);
        }

    }

    private String getInformItemState() {
        // Each checked label is preceded by a comma and the leading comma is removed at the end:
        // with "A" and "C" checked, the builder holds ",A,C" and the result is "A,C", in checkbox
        // order.
        StringBuilder informItemBuilder = new StringBuilder();
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) {
                informItemBuilder.append(",");
                informItemBuilder.append(checkBox.getText());
            }
        }
        return informItemBuilder.deleteCharAt(0).toString();
    }

    private boolean isCanSubmitInform() {
        // Returns true at the first checked box; with no checkboxes at all it returns false, which
        // keeps the submit button disabled.
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox.isChecked()) return true;
        }
        return false;
    }

    public interface OnInformActionCallback {
        /**
         * Receives the comma-joined labels of the checked reasons.
         */
        void onInformAction(String paramString);
    }
}
