/*
 * Dialog that lists shared-account apps in one of two layouts, picked by the type passed to the
 * constructor. After initDialogLayout binds the views, setDataEntity sets the title, tips and
 * confirm-button width for that type. It fills a grid of app icons and names through
 * LoginSuccessDialogAdapter, or hides the grid when the app list is null or empty. Taps go either
 * to a plain View.OnClickListener or to an OnButtonClickListener. Those setters, like
 * setDataEntity, need the views from initDialogLayout first.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.BaseApplication;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.module.fusionlogin.R;
import com.evrirex.parentsmeeting.module.fusionlogin.entity.LoginAccountShareEntity;
import com.evrirex.parentsmeeting.module.fusionlogin.widget.SpaceItemDecoration;
import com.evrirex.ui.dialog.BaseAlertDialog;

import java.util.List;

public class SharedAccountDialog extends BaseAlertDialog {

    public static final int DIALOG_UI_TYPE_SINGLE_BTN = 0;  //  注册成功即弹框弹框 ：单个按钮
    public static final int DIALOG_UI_TYPE_DOUBLE_BTN = 1;  //  平滑过渡弹框： 两个按钮

    private TextView mNextBtn;
    private TextView mTips;
    private View mHint;
    private RecyclerView mRecyclerView;
    private TextView mTitle;

    // 注册成功弹框两种弹框，ui  有区别
    private int mCurrentDialogType = DIALOG_UI_TYPE_SINGLE_BTN;


    private TextView mCancleBtn;

    /**
     * Largest column count: lists of one or two apps get exactly that many columns instead.
     */
    public static final int SPAN_COUNT = 3;
    /**
     * Read at click time, so a later setBtnClickListeners call changes which listener fires.
     */
    private OnButtonClickListener mButtonOnClickListener;

    public SharedAccountDialog(Context context, BaseApplication application, boolean isCanceledOnTouchOutside) {
        super(context, application.getApplication(), isCanceledOnTouchOutside);

    }

    @Override
    protected void createDialog(View view, boolean isCanceledOnTouchOutside) {
        // Set before super.createDialog so the base builds the dialog at 0.8f width.
        mDialogWidth = 0.8f;
        super.createDialog(view, isCanceledOnTouchOutside);
    }


    /**
     * The type is stored after the base constructor has finished, so it affects only later calls
     * such as setDataEntity. Any value other than DIALOG_UI_TYPE_DOUBLE_BTN gets the single-button
     * layout.
     */
    public SharedAccountDialog(Context context, BaseApplication application, boolean isCanceledOnTouchOutside, int type) {
        this(context, application, isCanceledOnTouchOutside);
        this.mCurrentDialogType = type;
    }

    @Override
    protected View initDialogLayout(int i) {
        View view = mInflater.inflate(R.layout.dialog_login_success, null);
        mTips = view.findViewById(R.id.login_success_dialog_tips);
        mHint = view.findViewById(R.id.login_success_dialog_hint);
        mRecyclerView = view.findViewById(R.id.login_success_dialog_recycle);
        mNextBtn = view.findViewById(R.id.login_success_dialog_btn);
        mTitle = view.findViewById(R.id.login_success_dialog_title);
        mCancleBtn = view.findViewById(R.id.login_success_dialog_btn_cancel);
        mHint = view.findViewById(R.id.login_success_dialog_hint);
        return view;
    }

    /**
     * Double type: cancel is shown, confirm is 126dp wide, the message goes in the title and the
     * tips are hidden. Otherwise: fixed success title, cancel hidden, confirm 160dp wide, and the
     * message goes in the tips.
     */
    private void initTitleAndBtn(LoginAccountShareEntity entity) {
        ViewGroup.LayoutParams layoutParams = mNextBtn.getLayoutParams();
        // 两个按钮
        if (mCurrentDialogType == DIALOG_UI_TYPE_DOUBLE_BTN) {
            mCancleBtn.setVisibility(View.VISIBLE);
            layoutParams.width = XesDensityUtils.dp2px(126);
            mTips.setVisibility(View.GONE);
            mTitle.setText(entity.getMessage());
        } else {
            mTitle.setText(R.string.text_create_username_success_dialog_title);
            mCancleBtn.setVisibility(View.GONE);
            layoutParams.width = XesDensityUtils.dp2px(160);
            mTips.setVisibility(View.VISIBLE);
            mTips.setText(entity.getMessage());
        }
        // The modified params are set back so the new width is applied to the view.
        mNextBtn.setLayoutParams(layoutParams);
    }

    /**
     * The grid gets as many columns as size. Each call adds another item decoration, so
     * decorations accumulate if setDataEntity runs more than once.
     */
    private void initRecycle(int size) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, size);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        if (size == 2) {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 24 , 24));
        } else {
            mRecyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 24 , 24));
        }
    }

    public SharedAccountDialog setDataEntity(LoginAccountShareEntity entity) {

        List<LoginAccountShareEntity.AppInfo> applist = entity.getApplist();
        // Runs before the list check, so the title and buttons follow the type even when no apps
        // are shown. The entity must be non-null.
        initTitleAndBtn(entity);
        if (applist != null && !applist.isEmpty()) {
            // Example: 5 apps give 3 columns (SPAN_COUNT) over two rows, 2 apps give 2 columns,
            // and 1 app gives 1.
            initRecycle(applist.size() > 2 ? SPAN_COUNT : applist.size());
            mHint.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            LoginSuccessDialogAdapter loginSuccessDialogAdapter = new LoginSuccessDialogAdapter(mContext, entity.getApplist());
            mRecyclerView.setAdapter(loginSuccessDialogAdapter);
        } else {
            mHint.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
        return this;
    }

    public void setBtnText(String btnText) {
        mNextBtn.setText(btnText);
    }

    /**
     * Replaces any handler set by setBtnClickListeners on the confirm button only; the cancel
     * button keeps its handler.
     */
    public SharedAccountDialog setBtnClickListenre(View.OnClickListener btnClickListenre) {
        mNextBtn.setOnClickListener(btnClickListenre);
        return this;
    }

    /**
     * The confirm button fires onRightClick with the cancel view, and the cancel button fires
     * onLeftClick with the confirm view. Each callback therefore receives the other button. With a
     * null listener, taps are only tracked.
     */
    public SharedAccountDialog setBtnClickListeners(OnButtonClickListener buttonClickListener) {
        this.mButtonOnClickListener = buttonClickListener;
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mButtonOnClickListener != null) {
                    mButtonOnClickListener.onRightClick(mCancleBtn);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });

        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mButtonOnClickListener != null) {
                    mButtonOnClickListener.onLeftClick(mNextBtn);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        return this;
    }

    public interface OnButtonClickListener {
        void onLeftClick(View view);

        void onRightClick(View view);

    }

    /**
     * Binds each AppInfo to an item view; a null list yields zero items.
     */
    public static class LoginSuccessDialogAdapter extends RecyclerView.Adapter<LoginSuccessDialogViewHolder> {

        private Context mContext;
        private List<LoginAccountShareEntity.AppInfo> data;

        public LoginSuccessDialogAdapter(Context context, List<LoginAccountShareEntity.AppInfo> data) {
            this.mContext = context;
            this.data = data;
        }

        @NonNull
        @Override
        public LoginSuccessDialogViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the layout_ attributes on the item XML's root are
            // not applied against the RecyclerView.
            return new LoginSuccessDialogViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_login_success_account, null));
        }

        @Override
        public void onBindViewHolder(@NonNull LoginSuccessDialogViewHolder holder, int position) {

            // Position always lies below getItemCount, so get stays in range.
            holder.bindData(mContext, data.get(position));

        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }

    }

    public static class LoginSuccessDialogViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private LoginAccountShareEntity.AppInfo appInfo;

        public LoginSuccessDialogViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.login_success_dialog_item_icon);
            name = itemView.findViewById(R.id.login_success_dialog_item_name);
        }

        /**
         * Loads appInfo.getIcon() through ImageLoader as a circle into the icon view, then shows
         * the name.
         */
        public void bindData(Context mContext, LoginAccountShareEntity.AppInfo appInfo) {

            ImageLoader.with(mContext)
                    .load(appInfo.getIcon())
                    .asCircle()
                    .into(icon);
            name.setText(appInfo.getName());

        }

    }
}
