/*
 * Builds a card that shows an optional header title above a vertical stack of lecture item views,
 * one per entry in the bound entity's item list. The template framework creates it through
 * FACTORY, calls onCreateView to inflate the layout and find the container and header, then calls
 * onBindData to rebuild the stack. On attach it reports an exposure event for each item and for
 * the header. onResume and onPause are passed on to the header view, so its countdown runs only
 * while the host is active.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.subject.GoodLecture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.entity.SubjectHeaderMsg;

import java.util.List;

/**
 * <p>名师精讲</p>
 */
public class GoodLectureCardController extends TemplateController<GoodLectureCardEntity> {
    private SubjectTitleView subTitleView;
    private LinearLayoutCompat llContent;
    private boolean isSubject;

    /**
     * Uses the one-argument constructor, so cards made here keep isSubject false.
     */
    public static Factory<GoodLectureCardController> FACTORY = new Factory<GoodLectureCardController>() {
        @Override
        public GoodLectureCardController get(Context context, LifecycleOwner lifecycleOwner) {
            return new GoodLectureCardController(context);
        }
    };


    public GoodLectureCardController(Context context) {
        super(context);
    }

    public GoodLectureCardController(Context context, boolean isSubject) {
        super(context);
        this.isSubject = isSubject;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_template_subject_good_lecture, parent, false);
        llContent = view.findViewById(R.id.ll_content);
        subTitleView = view.findViewById(R.id.subTitleView);
        return view;
    }

    @Override
    public void onBindData(View view, GoodLectureCardEntity item, int position) {
        // Null data or an empty item list returns before anything is touched, so the views from
        // the previous bind stay on screen.
        if (item == null) {
            return;
        }
        List<GoodLectureCardEntity.ItemListBean> itemList = item.getItemList();
        if (XesEmptyUtils.isEmpty(itemList)) {
            return;
        }
        if (item.getHeaderMsg() != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(item.getHeaderMsg());
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        // The container is cleared first, because a reused card would otherwise append the new
        // items after the old ones.
        llContent.removeAllViews();
        for (int i = 0; i < itemList.size(); i++) {
            SubjectGoodLectureView itemView = new SubjectGoodLectureView(mContext);
            itemView.onBindData(i, itemList.get(i));
            llContent.addView(itemView);
            addSpace(llContent, i, itemList.size());
        }
    }

    private void addSpace(LinearLayoutCompat llContent, int index, int size) {
        // Spacers go only between items: for three items they follow index 0 and 1, never the
        // last.
        if ((index + 1) < size) {
            LinearLayoutCompat.LayoutParams lParam = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, XesDensityUtils.dp2px(12.0F));
            Space space = new Space(mContext);
            space.setLayoutParams(lParam);
            llContent.addView(space);
        }
    }

    @Override
    public void onViewAttachedToWindow(GoodLectureCardEntity item, int position, int id) {
        super.onViewAttachedToWindow(item, position, id);
        if (item == null) {
            return;
        }
        // A null item list skips this loop, but the header can still be reported.
        for (int i = 0; item.getItemList() != null && i < item.getItemList().size(); i++) {
            GoodLectureCardEntity.ItemListBean itemListBean = item.getItemList().get(i);
            if (itemListBean.getShowId() != null) {
                // An id of 3 suppresses every exposure report, for items and header alike; any
                // other id reports each item that has a show id, with its show parameters sent as
                // JSON.
                if (id != 3) {
                    XrsBury.showBury4id(itemListBean.getShowId(), GSONUtil.GsonString(itemListBean.getShowParameter()));
                }
            }
        }
        if (id != 3) {
            if (item.getHeaderMsg() != null && item.getHeaderMsg().getShowId() != null) {
                SubjectHeaderMsg headerMsg = item.getHeaderMsg();
                XrsBury.showBury4id(headerMsg.getShowId(), GSONUtil.GsonString(headerMsg.getShowParameter()));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // subTitleView is set only in onCreateView, so this check covers lifecycle calls that
        // arrive before the view exists.
        if (subTitleView != null) {
            subTitleView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subTitleView != null) {
            subTitleView.onPause();
        }
    }
}
