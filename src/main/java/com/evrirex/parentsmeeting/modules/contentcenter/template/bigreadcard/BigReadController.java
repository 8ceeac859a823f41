/*
 * Drives a fixed block of four reading cards. onCreateView inflates the phone or pad layout and
 * keeps the four BigReadChildCardView slots and two background image views. onBindData reads those
 * fields, so it must run after onCreateView. It binds up to the first four items to the slots in
 * order, passing each item's index, and hides any slot with no item.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.bigreadcard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeFragment;
import com.evrirex.parentsmeeting.modules.contentcenter.home.base.section.BaseItemListTemplateEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;

public class BigReadController extends TemplateController<BigReadSectionEntity> {

    /**
     * The factory ignores the lifecycle owner.
     */
    public static TemplateController.Factory<BigReadController> FACTORY = new TemplateController.Factory<BigReadController>() {
        @Override
        public BigReadController get(Context context, LifecycleOwner lifecycleOwner) {
            return new BigReadController(context);
        }
    };

    private BigReadChildCardView cardOne;
    private BigReadChildCardView cardTwo;
    private BigReadChildCardView cardThree;
    private BigReadChildCardView cardFour;
    private ImageView topBg;
    private ImageView bottomBg;

    public BigReadController(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(Context parent, ViewGroup container) {
        View view = null;
        if (HomeFragment.needPadAdapter) {
            view = LayoutInflater.from(parent).inflate(R.layout.content_template_big_reading_pad, container, false);
        } else {
            view = LayoutInflater.from(parent).inflate(R.layout.content_template_big_reading, container, false);
        }
        cardOne = view.findViewById(R.id.child_card_view_one);
        cardTwo = view.findViewById(R.id.child_card_view_two);
        cardThree = view.findViewById(R.id.child_card_view_three);
        cardFour = view.findViewById(R.id.child_card_view_four);
        topBg = view.findViewById(R.id.iv_content_top_bg);
        bottomBg = view.findViewById(R.id.iv_content_bottom_bg);
        return view;
    }

    @Override
    public void onBindData(View containerView, BigReadSectionEntity data, int positionForGroup) {
        // With null data or a null list, the method returns before touching any slot or
        // background, so the previous bind's content stays on screen.
        if (data == null || data.getItemList() == null) {
            return;
        }
        // Items past index 3 match no branch and are not shown.
        for (int i = 0; i < data.getItemList().size(); i++) {
            if (i == 0) {
                cardOne.onBindData(data.getItemList().get(i), i);
                cardOne.setVisibility(View.VISIBLE);
            } else if (i == 1) {
                cardTwo.onBindData(data.getItemList().get(i), i);
                cardTwo.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                cardThree.onBindData(data.getItemList().get(i), i);
                cardThree.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                cardFour.onBindData(data.getItemList().get(i), i);
                cardFour.setVisibility(View.VISIBLE);
            }
        }
        // Hide the card slots that have no data
        if (data.getItemList().size() < 4) {
            // Starting at the item count clears only the trailing slots. For example, 2 items
            // leave slots three and four INVISIBLE, which keeps their space. A later bind with
            // more items shows them again in the loop above.
            for (int i = data.getItemList().size(); i < 4; i++) {
                if (i == 0) {
                    cardOne.setVisibility(View.INVISIBLE);
                } else if (i == 1) {
                    cardTwo.setVisibility(View.INVISIBLE);
                } else if (i == 2) {
                    cardThree.setVisibility(View.INVISIBLE);
                } else if (i == 3) {
                    cardFour.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Both backgrounds are loaded from drawable resources on every bind. The top one is
        // rounded and center-cropped.
        ImageLoader.with(mContext).load(R.drawable.content_big_read_top_bg).rectRoundCorner(15).scaleType(ImageView.ScaleType.CENTER_CROP).into(topBg);
        ImageLoader.with(mContext).load(R.drawable.content_big_read_botton_bg).into(bottomBg);
    }
}
