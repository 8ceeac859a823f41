/*
 * Extends the general study page with an advert image. `initData` stores the advert from the
 * config, and `showView` then hides the base page layout and loads the advert image in its place.
 * If no advert was stored, the base page is left as it is.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.studycenter.R;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.GeneralPageConfig;
import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.StudyCenterResponse;

public class AdvertisementPageView extends BaseGeneralPage {
    protected ConstraintLayout clAdvertisementLayout;
    private ImageView ivAdvertisement;
    private StudyCenterResponse.Advert advert;

    public AdvertisementPageView(Context context) {
        super(context);
        // Passes the fixed status value 5 to the base class for this page type.
        setStatus(5);
    }

    @Override
    protected void initView() {
        super.initView();
        clAdvertisementLayout = findViewById(R.id.cl_advertisement_layout);
        ivAdvertisement = findViewById(R.id.iv_advertisement);
    }

    @Override
    public BaseGeneralPage initData(GeneralPageConfig config) {
        // A null config or advert returns early without clearing any advert stored before.
        if (config == null || config.getAdvert() == null) {
            return this;
        }
        this.advert = config.getAdvert();
        return this;
    }

    public StudyCenterResponse.Advert getAdvert() {
        return advert;
    }

    @Override
    public void showView() {
        super.showView();
        showAdvertisement();
    }

    public void showAdvertisement() {
        if (advert == null) {
            return;
        }
        // `rlGeneralPage` is the base class layout; it is hidden so that only the advert area
        // shows.
        rlGeneralPage.setVisibility(View.GONE);
        clAdvertisementLayout.setVisibility(View.VISIBLE);
        // The image gets 8-unit rounded corners, and the same gray drawable serves as both the
        // placeholder and the error image.
        ImageLoader.with(getContext())
                .load(advert.getAdvUrl())
                .rectRoundCorner(8)
                .placeHolder(R.drawable.bg_image_default_gray)
                .error(R.drawable.bg_image_default_gray)
                .into(ivAdvertisement);
    }

    /**
     * Uses `ivAdvertisement` as bound in `initView`, and returns the page so calls can be chained.
     */
    public BaseGeneralPage setAdClickListener(View.OnClickListener listener) {
        ivAdvertisement.setOnClickListener(listener);
        return this;
    }
}
