/*
 * Inflates one content row into a card's list, fills each part, hides any part whose text or image
 * is empty, then appends the row. The view holders call it once per entry after clearing the list.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;

/**
 * Adds one row (image, name, description, button) of the pay-success content cards.
 */
final class ContentRowsHelper {

    private ContentRowsHelper() {
    }

    static View addRow(LinearLayout container, String img, String name, String desc, String btn,
                       View.OnClickListener onClick) {
        // Inflated with the container as parent but not attached, so the row gets the container's
        // layout params; addView at the end attaches it.
        View row = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_xesmall_order_pay_success_content_row, container, false);
        ImageView ivImg = row.findViewById(R.id.iv_content_row_img);
        TextView tvName = row.findViewById(R.id.tv_content_row_name);
        TextView tvDesc = row.findViewById(R.id.tv_content_row_desc);
        TextView tvBtn = row.findViewById(R.id.tv_content_row_btn);
        if (TextUtils.isEmpty(img)) {
            ivImg.setVisibility(View.GONE);
        } else {
            ivImg.setVisibility(View.VISIBLE);
            ImageLoader.with(container.getContext()).load(img).into(ivImg);
        }
        tvName.setText(name);
        tvName.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        tvDesc.setText(desc);
        tvDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(btn)) {
            tvBtn.setVisibility(View.GONE);
        } else {
            tvBtn.setVisibility(View.VISIBLE);
            tvBtn.setText(btn);
        }
        // The same listener goes on the whole row and on the button, so either tap opens the
        // target. A null listener leaves the row untappable, and because each row is freshly
        // inflated, no old listener remains.
        if (onClick != null) {
            row.setOnClickListener(onClick);
            tvBtn.setOnClickListener(onClick);
        }
        container.addView(row);
        return row;
    }
}
