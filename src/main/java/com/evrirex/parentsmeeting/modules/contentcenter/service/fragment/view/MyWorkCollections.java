/*
 * A horizontal row, centered vertically, that shows a round avatar next to a user name. The
 * constructor inflates the row and finds its views. initData must then be called to fill them.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.service.fragment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;

public class MyWorkCollections extends LinearLayout {
    private ImageView contentcenterAvatar;
    private TextView contentcenterName;

    public MyWorkCollections(Context context) {
        this(context, null);
    }

    public MyWorkCollections(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWorkCollections(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
    private void initView(Context context, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.contentcenter_live_user, this);
        contentcenterAvatar = view.findViewById(R.id.iv_avatar);
        contentcenterName = view.findViewById(R.id.tv_name);



    }
    public void initData(String userName, String avatar){
        // Loads the avatar cropped to a circle. The oval drawable appears while loading and also
        // when loading fails, so a null or bad URL still shows a placeholder.
        ImageLoader.with(getContext())
                .load(avatar)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .asCircle()
                .placeHolder(R.drawable.shape_oval_e0e1ef)
                .error(R.drawable.shape_oval_e0e1ef)
                .into(contentcenterAvatar);
        contentcenterName.setText(userName);
    }
}
