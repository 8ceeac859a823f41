/*
 * Renders one home template section as an optional title above a two-column grid of education box
 * cards. FACTORY creates instances for the template framework. onCreateView inflates the section,
 * then wires a GridLayoutManager and a fresh EducationBoxAdapter once per view. onBindData updates
 * the title and replaces the adapter's list on each bind.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

/**
 * 功能：放入父Recyclerview中的一个子模块对象，里面包含了两列的多个条目的展示
 */

public class EducationBoxSectionController extends TemplateController<EducationBoxSectionEntity> {
    /**
     * Ignores the lifecycle owner; only the context reaches the controller.
     */
    public static Factory<EducationBoxSectionController> FACTORY = new Factory<EducationBoxSectionController>() {
        @Override
        public EducationBoxSectionController get(Context context, LifecycleOwner lifecycleOwner) {
            return new EducationBoxSectionController(context);
        }
    };
    private RecyclerView recyclerView;
    private TextView title;
    private EducationBoxAdapter adapter;

    public EducationBoxSectionController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_center_template_education_box, parent, false);
        recyclerView = view.findViewById(R.id.rv_content);
        title = view.findViewById(R.id.tv_title);
        //每一行两个
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EducationBoxAdapter(context);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onBindData(View itemView, EducationBoxSectionEntity data, int position) {
        // With null data or a null item list, the previous title and cards stay as they were.
        if (data != null && data.getItemList() != null) {
            // The title shows only when a header exists and its title is non-empty; otherwise it
            // is hidden so no stale title remains.
            if (data.getHeaderMsg() != null && !TextUtils.isEmpty(data.getHeaderMsg().getTitle())) {
                title.setText(data.getHeaderMsg().getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
            adapter.setData(data.getItemList());
            // A full refresh is needed because setData does not notify the adapter.
            adapter.notifyDataSetChanged();
        }
    }

}
