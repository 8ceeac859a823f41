/*
 * Dialog that shows the items of an EditionBean in a two-column grid and highlights the one whose
 * id equals selectedId. Tapping an item records its id, reports it through
 * OnSelectEditionListener, and dismisses the dialog. The content area is capped at 80% of the
 * screen height left below the status bar and a 48dp strip, using a global-layout listener. Call
 * setSelectedId before showing the dialog. onStart rebinds the adapter, so a dialog that is shown
 * again reflects the latest selection.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.subject;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

import java.util.List;

public class EditionSelectDialog extends Dialog {

    public interface OnSelectEditionListener {
        void onSelected(EditionBean.ItemListBean item);
    }
    private EditionBean mEdition;
    private EditionAdapter editionAdapter;
    /**
     * 0 means nothing is highlighted, because onBindViewHolder only compares ids when this value
     * is non-zero. It is also updated when an item is tapped.
     */
    private int selectedId;
    private OnSelectEditionListener onSelectEditionListener;


    public EditionSelectDialog(@NonNull Context context, EditionBean edition) {
        super(context, R.style.Translucent_NoTitle);
        mEdition = edition;
    }

    public void setOnSelectEditionListener(OnSelectEditionListener listener) {
        onSelectEditionListener = listener;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subject_select_edition);

        RelativeLayout rlContent = findViewById(R.id.rl_content);

        // Example: a screen height of 2000px, a status bar of 80px and 48dp = 144px at density 3
        // give (2000 - 80 - 144) * 0.8 = 1420.8, which is truncated to 1420px.
        int totalHeight = (int) ((XesScreenUtils.getScreenHeight()
                - XesBarUtils.getStatusBarHeight(getContext())
                - XesDensityUtils.dp2px(48)) * 0.8);
        // Runs on every layout pass of the content view but acts only when the view is taller than
        // the cap. A shorter list keeps its natural height.
        rlContent.getViewTreeObserver()
                .addOnGlobalLayoutListener(new OnViewGlobalLayoutListener(rlContent, totalHeight));
        TextView tvTitle = findViewById(R.id.tv_title);
        RecyclerView recyclerView = findViewById(R.id.rv_edition_list);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        // When the list holds exactly one edition, that item spans both columns and fills the
        // width. Otherwise each item takes one of the two columns.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mEdition!=null && mEdition.getList()!=null && mEdition.getList().size()==1) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // With a null EditionBean, the title stays unset and no adapter is created, so onStart
        // skips the refresh.
        if (mEdition != null) {
            tvTitle.setText(mEdition.getTitle());
            editionAdapter = new EditionAdapter(mEdition.getList());
            recyclerView.setAdapter(editionAdapter);
        }
        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditionSelectDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private View view;
        /**
         * The 500 default is always replaced by the constructor argument.
         */
        private int maxHeight = 500;

        public OnViewGlobalLayoutListener(View view, int maxHeight) {
            this.view = view;
            this.maxHeight = maxHeight;
        }

        @Override
        public void onGlobalLayout() {
            // Once the height is set to maxHeight, the next pass measures at most maxHeight, so
            // requestLayout does not loop.
            if (view.getHeight() > maxHeight) {
                view.getLayoutParams().height = maxHeight;
                view.requestLayout();
            }
        }
    }

    class ToolViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ToolViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
        }
    }

    class EditionAdapter extends RecyclerView.Adapter<ToolViewHolder> {
        List<EditionBean.ItemListBean> editionList;

        EditionAdapter(List<EditionBean.ItemListBean> editionList) {
            this.editionList = editionList;
        }

        @NonNull
        @Override
        public ToolViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ToolViewHolder(
                    LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_edition_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final ToolViewHolder holder, int position) {
            final EditionBean.ItemListBean editionBean = editionList.get(position);
            holder.textView.setText(editionBean.getText());
            // Selected style: red text on a tinted background, in bold. The else branch restores
            // the neutral style, which is needed because view holders are recycled.
            if (selectedId!=0 && selectedId == editionBean.getEditionId()) {
                holder.textView.setBackgroundResource(R.drawable.shape_corners_20dp_1aeb002a);
                holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.COLOR_E02727));
                holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.textView.setBackgroundResource(R.drawable.shape_corners_20dp_1a878e9a);
                holder.textView.setTextColor(ContextCompat.getColor(getContext(), R.color.COLOR_333333));
                holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is stored before the dialog is dismissed, so the next onStart
                    // highlights this item if the same dialog is shown again.
                    selectedId = editionBean.getEditionId();
                    if (onSelectEditionListener != null) {
                        onSelectEditionListener.onSelected(editionBean);
                    }
                    EditionSelectDialog.this.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return editionList == null ? 0 : editionList.size();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // editionAdapter exists only when onCreate had a non-null EditionBean.
        if (editionAdapter != null) {
            editionAdapter.notifyDataSetChanged();
        }
    }
}
