/*
 * List dialog that offers options and reports the chosen one to a callback supplied by the caller.
 * The layout methods inflate the list layout and keep its ListView in lvDialog. initInfo then
 * fills that ListView either from string resource ids, through ChooseDialogListItem, or from
 * DialogItemWithIconEntity objects, through ChooseDialogListItemIconAndRightText. A click cancels
 * the dialog, runs the callback, and then reports the click to SensorsDataAutoTrackHelper.
 * initInfo needs lvDialog to be set, so the layout has to be built before it is called.
 */
package com.evrirex.ui.dialog;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.component.R;
import com.evrirex.ui.entity.DialogItemWithIconEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用选择弹框列表弹框
 *
 */
public class ChooseListAlertDialog extends MallCornerBaseAlertDialog {

    /**
     * Text color passed to each ChooseDialogListItem; 0 keeps the layout's color.
     */
    private int textColor;

    public ChooseListAlertDialog(Context mContext, Application application, boolean mIsSystem) {
        super(mContext, application, mIsSystem);
    }

    @Override
    protected View initDialogLayout(boolean isForCorner) {
        View dialogView = mInflater.inflate(R.layout.dialog_choose_list_main, null);
        // With isForCorner true, the corner layout replaces the plain one inflated above, and
        // lvDialog is taken from whichever layout is kept.
        if (isForCorner) {
            dialogView = mInflater.inflate(R.layout.dialog_choose_list_main_for_corner, null);

        }
        lvDialog = dialogView.findViewById(R.id.lv_dialog_choose_list);
        return dialogView;
    }

    public ChooseListAlertDialog(Context context, Application mBaseApplication, boolean mIsSystem, boolean mHasTitle) {
        super(context, mBaseApplication, mIsSystem, mHasTitle);
    }

    /**
     * Has no initializer. If a superclass constructor calls initDialogLayout, as BaseAlertDialog's
     * constructor does, an initializer here would run afterwards and reset the value.
     */
    protected ListView lvDialog;

    @Override
    protected View initDialogLayout(int layoutId) {
        // 加载弹窗列表布局

        View dialogView = mInflater.inflate(R.layout.dialog_choose_list_main, null);
        lvDialog = dialogView.findViewById(R.id.lv_dialog_choose_list);
        return dialogView;
    }

    /**
     * 课程列表对话框初始化方法
     *
     * @param chooseItemClickImpl
     * @param tips
     * @return
     */
    public ChooseListAlertDialog initInfo(final OnChooseItemClickImpl chooseItemClickImpl, int... tips) {

        final List<String> lstTips = new ArrayList<>();
        final List<Integer> lstResource = new ArrayList<>();

        int len = tips.length;
        for (int i = 0; i < len; i++) {
            // Zero ids are skipped, and lstTips and lstResource grow together, so list positions
            // map back to ids. Example: tips {A, 0, B} give two rows, and clicking position 1
            // reports B.
            if (tips[i] == 0) {
                continue;
            }
            lstTips.add(mContext.getString(tips[i]));
            lstResource.add(tips[i]);
        }
        CommonAdapter<String> commonAdapter = new CommonAdapter<String>(lstTips) {
            @Override
            public AdapterItemInterface<String> getItemView(Object type) {
                // textColor is read each time getItemView runs, not when initInfo runs, so
                // setItemTextColor can still affect rows created later.
                return new ChooseDialogListItem(textColor);
            }
        };
        lvDialog.setAdapter(commonAdapter);
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Cancels first, then passes the resource id at the clicked position to the
                // callback.
                mAlertDialog.cancel();
                chooseItemClickImpl.onItemClick(lstResource.get(position));

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return this;
    }
    /**
     * Uses the given list as it is; the callback receives the entity at the clicked position
     * together with that position.
     */
    public ChooseListAlertDialog initInfo(final OnChooseItemClickImplReturnObj chooseItemClickImpl, final List<DialogItemWithIconEntity> lstTips) {
        CommonAdapter<DialogItemWithIconEntity> commonAdapter = new CommonAdapter<DialogItemWithIconEntity>(lstTips) {
            @Override
            public AdapterItemInterface<DialogItemWithIconEntity> getItemView(Object type) {
                return new ChooseDialogListItemIconAndRightText();
            }
        };
        lvDialog.setAdapter(commonAdapter);
        // A cache color hint of 0 makes the list's scroll cache transparent.
        lvDialog.setCacheColorHint(0);
        lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mAlertDialog.cancel();
                chooseItemClickImpl.onItemClick(lstTips.get(position), position);

                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        return this;
    }

    /**
     * 动态设置item文字颜色
     *
     * @param textColor
     * @return
     */
    public ChooseListAlertDialog setItemTextColor(int textColor) {

        this.textColor = textColor;

        return this;
    }

    /**
     * Shows the dialog as cancelable, with no timed auto-cancel.
     */
    @Override
    public void showDialog() {
        showDialog(true, false);
    }

    /**
     * 弹框中选项点击接口
     *
     */
    public interface OnChooseItemClickImpl {

        /**
         * 选择项点击回调
         *
         * @param titleId 选项文字资源id
         */
        public void onItemClick(int titleId);

    }

    /**
     * 弹框中选项点击接口
     *
     */
    public interface OnChooseItemClickImplReturnObj {

        /**
         * 选择项点击回调
         * @param tl 列表项对象
         * @param position 点击位置
         */
        void onItemClick(DialogItemWithIconEntity tl, int position);

    }
}
