/*
 * Renders a card section with an optional header, a two-column item grid and an optional footer
 * link. onCreateView builds the views once and keeps them in fields. onBindData then fills the
 * header, footer and adapter from the entity, and onViewAttachedToWindow sends the section, header
 * and footer show events. FACTORY creates instances for the template system from a Context alone.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.concrete;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import org.xutils.xutils.common.util.DensityUtil;

public class ConcreteCardController extends TemplateController<ConcreteCardEntity> {

    /**
     * The LifecycleOwner argument is not used.
     */
    public static TemplateController.Factory<ConcreteCardController> FACTORY = new TemplateController.Factory<ConcreteCardController>() {
        @Override
        public ConcreteCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new ConcreteCardController(context);
        }
    };

    private RecyclerView recyclerView;
    private TextView tv_footer;
    private ConcreteAdapter adapter;
    private SubjectTitleView subTitleView;
    public ConcreteCardController(Context mContext) {
        super(mContext);
    }

    @Override
    public View onCreateView(Context mContext, ViewGroup parent) {
       View view= LayoutInflater.from(mContext).inflate(R.layout.content_template_section_concrete,parent,false);
        recyclerView=view.findViewById(R.id.rl_content);
        tv_footer=view.findViewById(R.id.tv_footer);
        subTitleView= view.findViewById(R.id.subTitleView);
        subTitleView.setTitleTextColor(mContext.getColor(R.color.COLOR_333333));
        // The two spans here must match the span count given to ConcreteCardGridDecoration below,
        // which computes its offsets per column.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(mContext,2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ConcreteAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // Removes any decorations present before the grid spacing is added, starting at index 0;
        // on a newly inflated list the count is 0 and the loop does not run.
        int i = 0;
        while (recyclerView.getItemDecorationCount()>0)
        {
            recyclerView.removeItemDecorationAt(i);
            i++;
        }
        // Sets 9 dp between columns and 12 dp between rows.
        recyclerView.addItemDecoration(new ConcreteCardGridDecoration(DensityUtil.dip2px(9),DensityUtil.dip2px(12),2));
        return view;
    }

    @Override
    public void onBindData(View v, ConcreteCardEntity entity, int pos) {
        // The header is shown only when present; otherwise its view is GONE.
        if (entity.getHeaderMsg()!=null)
        {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(entity.getHeaderMsg());
        }else {
            subTitleView.setVisibility(View.GONE);
        }

        ConcreteCardEntity.FooterMsg footerMsg=entity.getFooterMsg();
        // The footer appears only when the footer, its item message, its title and non-empty title
        // text all exist; the listener is replaced on each bind and reads the footerMsg captured
        // here.
        if (footerMsg!=null&&footerMsg.getItemMsg()!=null&&footerMsg.getItemMsg().getTitle()!=null
            &&!TextUtils.isEmpty(footerMsg.getItemMsg().getTitle().getText()))
        {
            tv_footer.setText(footerMsg.getItemMsg().getTitle().getText());
            tv_footer.setVisibility(View.VISIBLE);
            tv_footer.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View view) {
                    // Navigates when a jump URL exists, then reports the click only for a
                    // non-empty click id, with its parameters serialized to JSON.
                    if (footerMsg.getJumpMsg()!=null)
                    {
                        if (!TextUtils.isEmpty(footerMsg.getJumpMsg().getJumpUrl()))
                        {
                            StartPath.start((Activity) mContext,footerMsg.getJumpMsg().getJumpUrl());
                        }
                    }

                    if (!TextUtils.isEmpty(footerMsg.getClickId())) {
                        XrsBury.clickBury4id(footerMsg.getClickId(), GSONUtil.GsonString(footerMsg.getClickParameter()));
                    }
                }
            });
        }else {
            tv_footer.setVisibility(View.GONE);
        }

        // setData only swaps the list, so the full refresh below is needed for the grid to redraw.
        adapter.setData(entity.getItemList());
        adapter.notifyDataSetChanged();

    }

    /**
     * Window state 3 suppresses every show event. Otherwise the section reports when its show id
     * is non-null and the header reports when it has a show id. The footer reports under the same
     * visibility test used in onBindData, so an event is sent only for a footer that is displayed.
     */
    @Override
    public void onViewAttachedToWindow(ConcreteCardEntity entity, int position, int win) {
        super.onViewAttachedToWindow(entity, position, win);
        // no show bury for window state 3
        if (entity.getShowId()!=null&&win!= 3) {
            XrsBury.showBury4id(entity.getShowId(), GSONUtil.GsonString(entity.getShowParameter()));
        }

        if (win!= 3&&entity.getHeaderMsg()!=null&&entity.getHeaderMsg().getShowId()!=null)
        {
            SubjectHeaderMsg headerMsg=entity.getHeaderMsg();
            XrsBury.showBury4id(headerMsg.getShowId(), GSONUtil.GsonString(headerMsg.getShowParameter()));
        }

        if (win!= 3&&entity.getFooterMsg()!=null&&entity.getFooterMsg().getItemMsg()!=null&&entity.getFooterMsg().getItemMsg().getTitle()!=null
            &&!TextUtils.isEmpty(entity.getFooterMsg().getItemMsg().getTitle().getText()))
        {
            ConcreteCardEntity.FooterMsg footerMsg=entity.getFooterMsg();
            XrsBury.showBury4id(footerMsg.getShowId(), GSONUtil.GsonString(footerMsg.getShowParameter()));
        }
    }
}
