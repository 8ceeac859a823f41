/*
 * Binds card items into a two-column grid of image cards. Each cell's width is fixed once in the
 * constructor from the screen width. onBindViewHolder then fills the image, the title with or
 * without a label, the description and the price, and wires a click that opens the item's jump URL
 * and reports its click event. Data arrives through setData, which only swaps the list, so the
 * owner must notify the adapter afterwards.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.concrete;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.PriceUtil;

import java.util.List;

public class ConcreteAdapter  extends RecyclerView.Adapter<ConcreteAdapter.ConcreteHolder> {

    private final Context context;
    private List<ConcreteCardEntity.ItemListBean> mData;
    private int screenWidth;
    private final int columnWidth;

    public ConcreteAdapter(Context context) {
        this.context = context;
        screenWidth = XesScreenUtils.getSuggestWidth(context, true);
        // Subtracts four 12-unit gaps and one 9-unit gap from the screen width and halves the
        // rest; if those dimensions resolve to 36 px and 27 px on a 1080 px screen, each column is
        // (1080 - 144 - 27) / 2 = 454 px.
        columnWidth = ((screenWidth - (4 * context.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_12)) - context.getResources().getDimensionPixelSize(R.dimen.xes_dp_value_9)) / 2);
    }

    @NonNull
    @Override
    public ConcreteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.content_subject_concrete_item,parent,false);
        return new ConcreteHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConcreteHolder holder, int position) {

        ConcreteCardEntity.ItemListBean bean = mData.get(position);
        if (null == bean) {
            return;
        }
        // The cast requires the view with id parent to be the item root held by the RecyclerView,
        // since only then are its params RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.parent.getLayoutParams();
        layoutParams.width = columnWidth;
        ConcreteCardEntity.ItemMsgDTO itemMsgDTO=bean.getItemMsg();
        ImageLoader.with(context).load(itemMsgDTO.getImage())
                .scaleType(ImageView.ScaleType.CENTER_CROP).rectRoundCorner(12,
                        RoundedCornersTransformation.CornerType.ALL).into(holder.mainImg);
        // With a label, the title and the label are shown and title2 is hidden; without one,
        // title2 carries the title and the other two turn INVISIBLE so they keep their space.
        if (!TextUtils.isEmpty(itemMsgDTO.getTitleLabel())) {
            holder.title2.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.label.setVisibility(View.VISIBLE);
            holder.title.setText(itemMsgDTO.getTitle());
            holder.label.setText(itemMsgDTO.getTitleLabel());
            if (TextUtils.isEmpty(itemMsgDTO.getTitleLabelColor())) {
                holder.label.setBackground(context.getResources().getDrawable(R.drawable.bg_content_shape_ff5a86f9_4));
            } else {
                // mutate gives this drawable its own state, so setting the label colour does not
                // change other views using the same resource; the colour string must be in a form
                // Color.parseColor accepts, or it throws.
                GradientDrawable gradientDrawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_content_shape_e0a367_4).mutate();
                gradientDrawable.setColor(Color.parseColor(itemMsgDTO.getTitleLabelColor()));
                holder.label.setBackground(gradientDrawable);
            }
        } else {
            holder.title2.setVisibility(View.VISIBLE);
            holder.title2.setText(itemMsgDTO.getTitle());
            holder.title.setVisibility(View.INVISIBLE);
            holder.label.setVisibility(View.INVISIBLE);
        }
        holder.desc.setText(itemMsgDTO.getDesc());
        holder.desc.setVisibility(View.VISIBLE);
        String price=itemMsgDTO.getPrice();
        String prefix=itemMsgDTO.getPricePrefix();
        // Only an all-digit price with a prefix goes through PriceUtil; a price such as 12.5, or
        // one with no prefix, is shown as-is at size 15 with fake bold.
        if (!TextUtils.isEmpty(prefix)&&isNumeric(price))
        {
            PriceUtil.setPrice(holder.price,prefix,price,0);
        }else {
            holder.price.setText(price);
            holder.price.setTextSize(15);
            TextPaint paint=holder.price.getPaint();
            paint.setFakeBoldText(true);
        }
        holder.itemView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                JumpMsgBean jumpMsgBean=bean.getJumpMsg();
                if (jumpMsgBean!=null)
                {
                    if (!TextUtils.isEmpty(jumpMsgBean.getJumpUrl()))
                    {
                        StartPath.start((Activity) context,jumpMsgBean.getJumpUrl());
                    }
                }
                if (bean.getClickId()!=null)
                {
                    XrsBury.clickBury4id(bean.getClickId(), GSONUtil.GsonString(bean.getClickParameter()));
                }
            }
        });
    }


    /**
     * Scans from the last character back and fails on the first non-digit, so "123" is true while
     * "-1", "1.0" and null or empty strings are false.
     */
    public boolean isNumeric(String str){
        if (TextUtils.isEmpty(str))
        {
            return false;
        }
        int i = str.length();
        while(--i>=0){
            if(!Character.isDigit(str.charAt(i))){
                return false;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return mData==null?0:mData.size();
    }

    /**
     * Does not notify the adapter; ConcreteCardController calls notifyDataSetChanged right after.
     */
    public void setData(List<ConcreteCardEntity.ItemListBean> itemList) {
        this.mData=itemList;
    }

    static class ConcreteHolder extends RecyclerView.ViewHolder
    {

         View parent;
         ImageView mainImg;
         TextView label;
         TextView title;
         TextView desc;
         TextView price;
         TextView title2;

        public ConcreteHolder(@NonNull View itemView) {
            super(itemView);
            parent= itemView.findViewById(R.id.parent);
            mainImg = itemView.findViewById(R.id.template_content_general_img);
            label =  itemView.findViewById(R.id.template_content_general_label);
            title =  itemView.findViewById(R.id.template_content_general_title);
            desc =  itemView.findViewById(R.id.template_content_general_desc);
            price =  itemView.findViewById(R.id.template_content_general_price);
            title2= itemView.findViewById(R.id.template_content_general_title2);
        }
    }
}
