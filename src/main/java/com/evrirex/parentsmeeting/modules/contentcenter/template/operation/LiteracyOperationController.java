/*
 * Shows one tappable operation image in the template list. onCreateView inflates one of two
 * layouts, chosen by isSubject, and keeps the image and subtitle views. onBindData fills those
 * views from the first entry of the entity's item list and shapes the image by that entry's
 * width-to-height ratio. A tap opens the first item's jump target and then sends a click event.
 * The attach callback sends an exposure event. Each event is sent only when its id is non-null,
 * with its parameter map turned into a JSON string.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.operation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.framework.AppConfig;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.SubjectTitleView;

public class LiteracyOperationController extends TemplateController<LiteracyOperationEntity> {
    /**
     * The factory always uses the one-argument constructor and ignores lifecycleOwner, so
     * controllers built through it keep isSubject false and use the plain layout.
     */
    public static Factory FACTORY = new Factory<LiteracyOperationController>() {
        @Override
        public LiteracyOperationController get(Context context, LifecycleOwner lifecycleOwner) {
            return new LiteracyOperationController(context);
        }
    };
    private ImageView ivOperation;
    /**
     * Read only in onCreateView, so it has to be fixed at construction; changing it later does not
     * affect a view that was already inflated.
     */
    private boolean isSubject;

    private SubjectTitleView subTitleView;

    public LiteracyOperationController(Context context) {
        super(context);
    }

    public LiteracyOperationController(Context context, boolean isSubject) {
        super(context);
        this.isSubject = isSubject;
    }

    @Override
    public View onCreateView(Context context, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(isSubject ? R.layout.content_template_literacy_operation_subject : R.layout.content_template_literacy_operation, parent, false);
        ivOperation = root.findViewById(R.id.iv_operation);
        subTitleView = root.findViewById(R.id.subTitleView);
        return root;
    }

    @Override
    public void onBindData(View root, final LiteracyOperationEntity entity, int position) {
        // On a null entity or an empty item list the method returns before touching any view, so
        // nothing from an earlier bind is reset here.
        if (entity == null || XesEmptyUtils.isEmpty(entity.getItemList())) {
            return;
        }
        if (entity.getHeaderMsg() != null) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setData(entity.getHeaderMsg());
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        LiteracyOperationEntity.ItemMsgBean itemMsg = entity.getItemList().get(0).getItemMsg();
        // The height check avoids a division by zero. Example: width 690 and height 230 give 3.0,
        // stored as the string "3.0", which ConstraintLayout reads as width divided by height.
        // With a null item or zero height, the ratio already on the layout params stays.
        if (itemMsg != null && itemMsg.getHeight() > 0) {
            float radio = (1.0f * itemMsg.getWidth()) / (1.0f * itemMsg.getHeight());
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) ivOperation.getLayoutParams();
            if (lp != null) {
                lp.dimensionRatio = String.valueOf(radio);
            }
        }

        // A null item loads an empty URL string instead of a null one.
        ImageLoader.with(mContext).load(itemMsg == null ? "" : itemMsg.getImageUrl()).into(ivOperation);
        ivOperation.setOnClickListener(new OnUnDoubleClickListener(AppConfig.getClickDelay()) {
            @Override
            public void onUnDoubleClick(View v) {
                // The cast requires mContext to be an Activity. entity is captured here, so the
                // tap uses the data from this bind.
                TemplateUtil.jumpScheme((Activity) mContext, entity.getItemList().get(0).getJumpMsg());
                if (entity.getClickId() != null) {
                    XrsBury.clickBury4id(entity.getClickId(), GSONUtil.GsonString(entity.getClickParameter()));
                }
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(LiteracyOperationEntity data, int position, int visibilityPercent) {
        super.onViewAttachedToWindow(data, position, visibilityPercent);
        // Only a visibilityPercent of exactly 3 suppresses the report; every other value sends it.
        // Unlike onBindData, data is not null-checked here.
        if (data.getShowId() != null && visibilityPercent != 3) {
            XrsBury.showBury4id(data.getShowId(), GSONUtil.GsonString(data.getShowParameter()));
        }
    }
}
