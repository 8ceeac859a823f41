/*
 * Shows a full-screen dialog that splits a list of ExploreSuggestEntity items across two
 * RecyclerViews. onCreate inflates the layout, initView finds the views and initData fills them,
 * so initData must run after initView. Items of type 0 go whole into a vertical list, items of
 * type 1 add their pics to a three-column grid, and items of any other type are dropped. The close
 * button ends the dialog through the overridden hide, which also dismisses it.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.happyexplore.R;
import com.evrirex.parentsmeeting.modules.happyexplore.adapter.HEDialogNotSuggestAdapter;
import com.evrirex.parentsmeeting.modules.happyexplore.adapter.HEDialogSuggestAdapter;
import com.evrirex.parentsmeeting.modules.happyexplore.entity.ExploreSuggestEntity;
import com.evrirex.parentsmeeting.modules.happyexplore.widget.ScrollListViewRV;

import java.util.ArrayList;
import java.util.List;

public class HESuggestDialogView extends Dialog {
    private Context context;
    private ImageView dialogClose;
    private ScrollListViewRV rvSuggest;
    private RecyclerView rvNotSuggest;
    private HEDialogSuggestAdapter rvSuggestAdapter;
    private List<ExploreSuggestEntity> rvSuggestAdapterData;
    private HEDialogNotSuggestAdapter rvNotSuggestAdapter;
    private List<ExploreSuggestEntity.Pics> rvNotSuggestAdapterData;
    private List<ExploreSuggestEntity> data;

    public HESuggestDialogView(Context context, List<ExploreSuggestEntity> data) {
        // The dialog is built on the Activity found under context rather than on a wrapper. If no
        // Activity is found, super receives null.
        super(scanForActivity(context), R.style.Translucent_NoTitle_FullScreen);
        // The original context, which may be a wrapper, is kept for the adapters and layout
        // managers.
        this.context = context;
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_suggest_view);
        initView();
        initData();
    }

    private void initView() {
        rvSuggest = findViewById(R.id.rv_dialog_suggest);
        rvNotSuggest = findViewById(R.id.rv_dialog_not_suggest);
        dialogClose = findViewById(R.id.iv_dialog_suggest_close);
    }

    private void initData() {
        // Reuses the two lists when they already exist and clears them, so a repeated call
        // rebuilds them instead of appending.
        if (rvSuggestAdapterData == null) {
            rvSuggestAdapterData = new ArrayList<>();
        }else {
            rvSuggestAdapterData.clear();
        }

        if (rvNotSuggestAdapterData == null) {
            rvNotSuggestAdapterData = new ArrayList<>();
        }else {
            rvNotSuggestAdapterData.clear();
        }

        // data must be non-null, and every type-1 item must return non-null pics; otherwise this
        // loop throws NullPointerException.
        for (ExploreSuggestEntity bean : data) {
            if (bean.getType() == 0) {
                rvSuggestAdapterData.add(bean);
            }else if (bean.getType() == 1) {
                // Pics from several type-1 items are joined in order into one grid.
                rvNotSuggestAdapterData.addAll(bean.getPics());
            }
        }

        rvSuggestAdapter = new HEDialogSuggestAdapter(context, rvSuggestAdapterData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvSuggest.setLayoutManager(layoutManager);
        rvSuggest.setAdapter(rvSuggestAdapter);

        rvNotSuggestAdapter = new HEDialogNotSuggestAdapter(context, rvNotSuggestAdapterData);
        // Three columns, so seven pics, for example, fill rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        rvNotSuggest.setLayoutManager(gridLayoutManager);
        rvNotSuggest.setAdapter(rvNotSuggestAdapter);

        dialogClose.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // The isShowing check makes a tap arriving after the dialog has closed do nothing.
                if (HESuggestDialogView.this.isShowing()) {
                    HESuggestDialogView.this.hide();
                }
            }
        });
    }

    /**
     * Follows getBaseContext() through nested ContextWrappers until an Activity appears. Returns
     * null for null input or for a chain with no Activity.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        return null;
    }

    @Override
    public void hide() {
        // Every hide, including the close button's, also dismisses, so the dialog is removed
        // rather than left hidden.
        super.hide();
        this.dismiss();
    }
}
