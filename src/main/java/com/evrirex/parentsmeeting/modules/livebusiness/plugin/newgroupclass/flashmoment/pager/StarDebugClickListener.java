/*
 * On each click, loads the read-moment star PAG fresh and plays it in pager.xpvStar with the same
 * layer-replacement rule as handleStarState. Here the rule is driven by pager.debugTotal, which is
 * advanced after each successful load.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.flashmoment.pager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.libpag.XesPAGFile;
import com.evrirex.parentsmeeting.libpag.XesPAGImage;
import com.evrirex.parentsmeeting.modules.livebasics.R;

import org.libpag.PAGFile;
import org.libpag.PAGImage;

class StarDebugClickListener implements View.OnClickListener {
    final FlashMomentSpeechLivePager pager;

    StarDebugClickListener(FlashMomentSpeechLivePager pager) {
        this.pager = pager;
    }

    @Override
    public void onClick(View v) {
        // debugTotal starts at 1 and is reset to 1 once it exceeds 3, so clicks show 1, 2 and 3 in
        // turn: 1 replaces layers 2 and 4, 2 replaces layer 4, and 3 replaces none.
        if (pager.debugTotal > 3) {
            pager.debugTotal = 1;
        }
        PAGFile pagFile = XesPAGFile.Load(pager.mContext.getAssets(), "read_moment/star_all.pag");
        Bitmap bitmap = BitmapFactory.decodeResource(pager.getResources(), R.drawable.star_replace_image);
        PAGImage pagImage = XesPAGImage.FromBitmap(bitmap);
        if (pagFile != null) {
            if (pager.debugTotal == 0) {
                pagFile.replaceImage(0, pagImage);
                pagFile.replaceImage(2, pagImage);
                pagFile.replaceImage(4, pagImage);
            }
            if (pager.debugTotal == 1) {
                pagFile.replaceImage(2, pagImage);
                pagFile.replaceImage(4, pagImage);
            }
            if (pager.debugTotal == 2) {
                pagFile.replaceImage(4, pagImage);
            }
            // Unlike handleStarState, this makes only xpvStar visible, not rlStarParent.
            pager.xpvStar.setVisibility(View.VISIBLE);
            pager.xpvStar.setComposition(pagFile);
            pager.xpvStar.play();
            pager.debugTotal++;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
