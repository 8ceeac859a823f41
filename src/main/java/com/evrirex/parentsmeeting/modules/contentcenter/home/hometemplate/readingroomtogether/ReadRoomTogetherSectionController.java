/*
 * Shows a read-room section with an optional title and two vertical lists: the left holds the
 * first item and the right holds the second and third. onCreateView gives each list its own
 * LinearLayoutManager and ReadRoomTogetherAdapter, and adds an 8dp spacing decoration to the right
 * list. onBindData splits the item list and hands each part to its adapter.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.widget.SpacesItemDecoration;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师跟读会预告模板
 * 老师跟读会的Controller，两个RecyclerView，左边是第一个数据，右边是第二、三个数据。
 */

public class ReadRoomTogetherSectionController extends TemplateController<ReadRoomSectionEntity> {

    /**
     * These are assigned in onCreateView, so onBindData must not run before it.
     */
    private RecyclerView recyclerView, recyclerView2;
    private TextView title;
    private ReadRoomTogetherAdapter adapter, adapter2;

    public static Factory<ReadRoomTogetherSectionController> FACTORY =
            new Factory<ReadRoomTogetherSectionController>() {
                @Override
                public ReadRoomTogetherSectionController get(Context context, LifecycleOwner lifecycleOwner) {
                    return new ReadRoomTogetherSectionController(context);
                }
            };
    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).
                inflate(R.layout.content_center_template_read_room_selction, parent, false);
        recyclerView = rootView.findViewById(R.id.rv_content);
        recyclerView2 = rootView.findViewById(R.id.rv_content2);
        title = rootView.findViewById(R.id.tv_title);

        new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext));
        getSpaceLen();
        // Only the right list gets spacing, since it is the one that can hold two cards.
        recyclerView2.addItemDecoration(new SpacesItemDecoration(XesDensityUtils.dp2px(8)));

        adapter = new ReadRoomTogetherAdapter(context);
        adapter2 = new ReadRoomTogetherAdapter(context);
        recyclerView.setAdapter(adapter);
        recyclerView2.setAdapter(adapter2);

        return rootView;
    }

    /**
     * Example at a density of 3 with a 1080px screen: dp2px(57) is 171, and the integer division
     * (1080 - 171) / 2 gives 454. Dividing by 477 gives about 0.952, times 24 gives about 22.84,
     * which rounds to 23.
     */
    public int getSpaceLen(){
        //按卡片宽度 (屏幕宽度-57dp)/2 与 159dp 的比例缩放 8dp 间距
        int cardw = (XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(57)) / 2;
        float h = (float) cardw / XesDensityUtils.dp2px(159);
        float v = h * XesDensityUtils.dp2px(8);
        return Math.round(v);
    }

    public ReadRoomTogetherSectionController(Context context) {
        super(context);
    }

    @Override
    public void onBindData(View view, ReadRoomSectionEntity data, int position) {
        // With no data the previous bind's title and lists are left as they were.
        if (data == null || data.getItemList() == null) {
            return;
        }
        // The title is shown only when a header exists and its title is non-empty; otherwise it is
        // removed from the layout.
        if (data.getHeaderMsg() != null && !TextUtils.isEmpty(data.getHeaderMsg().getTitle())) {
            title.setText(data.getHeaderMsg().getTitle());
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
        // The first item always goes left. Items two and three go right when present; items
        // beyond the third are not shown.
        List<ReadRoomSectionEntity.ItemListBean> left = new ArrayList<>();
        List<ReadRoomSectionEntity.ItemListBean> right = new ArrayList<>();
        if (!data.getItemList().isEmpty()) {
            left.add(data.getItemList().get(0));
            // For example, 2 items give a right list of 1, and 5 items give a right list of items
            // 1 and 2, dropping items 3 and 4.
            if (data.getItemList().size() == 2) {
                right.add(data.getItemList().get(1));
            } else if (data.getItemList().size() >= 3) {
                right.add(data.getItemList().get(1));
                right.add(data.getItemList().get(2));
            }
        }

        // New lists are built on every bind, and notifyDataSetChanged rebinds every card, so each
        // card records its show event again.
        adapter2.setData(right);
        adapter2.notifyDataSetChanged();

        adapter.setData(left);
        adapter.notifyDataSetChanged();
    }
}
