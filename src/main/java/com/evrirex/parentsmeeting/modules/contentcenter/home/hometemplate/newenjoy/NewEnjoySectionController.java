/*
 * Shows the section as a vertical RecyclerView of cards driven by NewEnjoyAdapter. onCreateView
 * builds the list and its adapter, and onBindData must come after it. On bind, the header's title
 * and secTitle are written into every item's content message, then the item list is handed to the
 * adapter. As a result each card shows the section header as its title image and description.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.newenjoy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class NewEnjoySectionController extends TemplateController<NewEnjoyBoxSectionEntity> {
    private RecyclerView recyclerView;
    private NewEnjoyAdapter adapter;

    public NewEnjoySectionController(Context context) {
        super(context);
    }

    /**
     * The lifecycle owner is not used; each call returns a new controller for the given context.
     */
    public static Factory<NewEnjoySectionController> FACTORY = new Factory<NewEnjoySectionController>() {
        @Override
        public NewEnjoySectionController get(Context context, LifecycleOwner lifecycleOwner) {
            return new NewEnjoySectionController(context);
        }

    };

    @Override
    public View onCreateView(Context context, ViewGroup parentView) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.content_center_template_new_enjoy, parentView, false);
        recyclerView = (RecyclerView) itemView.findViewById(R.id.rv_content);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        adapter = new NewEnjoyAdapter(context);
        recyclerView.setAdapter(adapter);
        return itemView;
    }

    @Override
    public void onBindData(View itemView, NewEnjoyBoxSectionEntity data, int position) {
        // If the data or its item list is null, the adapter keeps whatever it showed before.
        if (data != null && data.getItemList() != null) {
            //赋值section顶部
            for (int i = 0; i < data.getItemList().size(); i++) {
                // The entities are changed in place, and each item's itemMsg and the headerMsg
                // must be non-null here. Rebinding the same data just writes the same values
                // again.
                data.getItemList().get(i).getItemMsg().setTitle(data.getHeaderMsg().getTitle());
                data.getItemList().get(i).getItemMsg().setDesc(data.getHeaderMsg().getSecTitle());
            }
            // The adapter keeps this list by reference and does not refresh itself, so the full
            // notify below is what redraws the cards.
            adapter.setData(data.getItemList());
            adapter.notifyDataSetChanged();
        }
    }
}
