/*
 * Shows one activity-info row in a cart list: the adapter takes the layout id, `initViews` caches
 * the title and content views once per row view, and `updateViews` fills them for each bound item.
 * A missing title shows as empty text. The content list is joined into one multi-line block, and
 * `bindListener` adds no listeners.
 */
package com.evrirex.parentsmeeting.modules.xesmall.biz.cart.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.cart.entity.CartActivityInfoEntity;
import com.evrirex.ui.adapter.AdapterItemInterface;

import java.util.List;

public class CartActivityInfoItem implements AdapterItemInterface<CartActivityInfoEntity> {

    private Context mContext;

    private TextView tvTitle;
    private TextView tvContent;
    
    public CartActivityInfoItem(Context context) {
        mContext = context;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_cart_activity_info_view;
    }

    @Override
    public void initViews(View convertView) {
        tvTitle = convertView.findViewById(R.id.tv_cart_activityinfo_title);
        tvContent = convertView.findViewById(R.id.tv_cart_activityinfo_content);
    }

    @Override
    public void updateViews(CartActivityInfoEntity data, int pos, Object extra) {
        // A null entity returns before any text is set, so a reused row keeps whatever the
        // previous item left in it.
        if (data == null) {
            return;
        }

        String title = data.getTitle();
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        StringBuilder contentsb = new StringBuilder();
        List<String> contentList = data.getContent();
        if (contentList != null && contentList.size() > 0) {
            for (String content : contentList) {
                if (TextUtils.isEmpty(content)) {
                    continue;
                }
                // The separator goes in only once the builder already holds text, so empty entries
                // add no blank lines: ["a", "", "b"] becomes "a\nb".
                if (!TextUtils.isEmpty(contentsb)) {
                    contentsb.append("\n");
                }
                contentsb.append(content);
            }
        }
        // A null or empty list leaves the builder empty, which clears the content view.
        tvContent.setText(contentsb);

    }

    @Override
    public void bindListener() {

    }
}
