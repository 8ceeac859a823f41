/*
 * Template controller for the home banner: onCreateView inflates the layout and sets up the
 * HomeBannerView with the lifecycle owner, onBindData hands the column entity to it, and
 * onResume/onPause forward to it. The item count seen at bind time decides the value
 * getAutoPlayType reports.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.frameutils.view.XesViewUtils;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.ColumnNormalEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.column.NormalItemList;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

import java.util.List;

public class BannerHomeController extends TemplateController<ColumnNormalEntity> {

    /**
     * Shared factory that builds a new controller for each context and lifecycle owner.
     */
    public static TemplateController.Factory FACTORY = new TemplateController.Factory<BannerHomeController>() {
        @Override
        public BannerHomeController get(Context context, LifecycleOwner lifecycleOwner) {
            return new BannerHomeController(context, lifecycleOwner);
        }
    };

    private HomeBannerView contentHomeHomeBannerView;
    private LifecycleOwner lifecycleOwner = null;
    /**
     * Set on every bind; starts true so getAutoPlayType returns 3 before any data is bound.
     */
    private boolean isSupportAutoPlayValue = true;

    public BannerHomeController(Context context, LifecycleOwner lifecycleOwner) {
        super(context);
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public View onCreateView(Context context, ViewGroup root) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.content_template_home_banner, root, false);
        contentHomeHomeBannerView = (HomeBannerView) convertView.findViewById(R.id.content_home_banner_view);
        contentHomeHomeBannerView.setLifecycleOwner(lifecycleOwner);
        // isSupportAutoPlay always returns true here, so looping is enabled for every created view
        // whatever the bound data.
        contentHomeHomeBannerView.setAutoLoopEnable(isSupportAutoPlay());
        return convertView;
    }

    @Override
    public void onBindData(View convertView, ColumnNormalEntity data, int position) {
        if (data != null) {
            List<NormalItemList> normalItemLists = data.getItemList();
            // Auto play needs more than one item: a list of two gives true, one item or a null
            // list gives false.
            isSupportAutoPlayValue = (normalItemLists != null && normalItemLists.size() > 1);
        } else {
            isSupportAutoPlayValue = false;
        }
        contentHomeHomeBannerView.bindData(data);
    }

    @Override
    public void onViewAttachedToWindow(ColumnNormalEntity data, int position, int holdPosition) {
        super.onViewAttachedToWindow(data, position, holdPosition);
    }

    @Override
    public int getAutoPlayType() {
        // With a three-item list this returns 3; with a single item or null data it returns 1.
        return isSupportAutoPlayValue ? 3 : 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is only set in onCreateView, so both lifecycle forwards skip when no view
        // exists yet.
        if (contentHomeHomeBannerView != null) {
            contentHomeHomeBannerView.onResume();
            if (XesViewUtils.getPageStatus(lifecycleOwner) != 3) {
                contentHomeHomeBannerView.showLog(0);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (contentHomeHomeBannerView != null) {
            contentHomeHomeBannerView.onPause();
        }
    }

    @Override
    public boolean isSupportAutoPlay() {
        return true;
    }
}
