/*
 * Shows a list of teacher entries in a RecyclerView and picks one of two row layouts per item from
 * the item's localItemType. setData must be called before the list is laid out: getItemCount
 * treats a null list as empty, but getItemViewType and onBindViewHolder read it directly. Each
 * bind hands the item to the holder's initData to fill the views, then sends an exposure event
 * built from the entity's shared tracking params. The holders send a click event on row taps,
 * built from the same base params.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.suyang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.bean.SelectCourseEntity;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.entity.CourseDetailMallEntity;
import com.evrirex.ui.widget.tagview.MaxLineFlex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 了解详情页面，了解老师
 */
public class KnowTeacherAdapter extends RecyclerView.Adapter<KnowTeacherAdapter.BaseViewHolder> {
    private Context mContext;
    /**
     * Null until setData. setData only stores the reference and calls no notify method, so the
     * caller must notify the adapter after replacing the list.
     */
    private List<SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO> mData;
    private final LayoutInflater inflater;
    /**
     * Supplies the shared tracking params through getOutPublicBuryParam, both for the show event
     * here and for every holder's click event.
     */
    private final CourseDetailMallEntity entity;

    public KnowTeacherAdapter(Context context, CourseDetailMallEntity entity) {
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.entity = entity;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than TYPE_MULTIPLE, TYPE_SINGLE included, gets the single-teacher
        // layout.
        if (viewType == IType.TYPE_MULTIPLE) {
            View view = inflater.inflate(R.layout.mall_item_know_teacher, parent, false);
            return new KnowTeacherViewHolder(view, mContext, entity);
        } else {
            View view = inflater.inflate(R.layout.mall_item_know_teacher_single, parent, false);
            return new KnowTeacherSingleHolder(view, mContext, entity);
        }

    }

    public interface IType {
        int TYPE_MULTIPLE = 0;
        int TYPE_SINGLE = 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The item itself chooses its layout. Any value other than 0 renders with the single
        // layout.
        return mData.get(position).localItemType;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO listDTO = mData.get(position);
        holder.initData(listDTO, position);
        // Runs on every bind, so a row scrolled back into view is reported again.
        showBury(listDTO);
    }

    private void showBury(SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO listDTO) {
        // The base params are copied into a fresh map, so the put below goes into that new map; an
        // empty or missing base simply leaves it with the one key.
        Map<String, Object> basicParam = entity.getOutPublicBuryParam();
        Map<String, Object> params = new HashMap<>();
        if (!XesEmptyUtils.isEmpty(basicParam)) {
            params.putAll(basicParam);
        }
        // if_aud is "1" when the plan id is non-empty and "0" when it is null or empty.
        params.put("if_aud", TextUtils.isEmpty(listDTO.getPlanId()) ? "0" : "1");
        XrsBury.showBury4id(mContext.getResources().getString(R.string.show_X0XcoejZ), GSONUtil.GsonString(params));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO> teacherInfoList) {
        this.mData = teacherInfoList;
    }

    /**
     * T is the item type passed to initData. The base initData does nothing, and each subclass
     * overrides it to fill its own views.
     */
    static class BaseViewHolder<T> extends RecyclerView.ViewHolder {
        public final Context mContext;
        private final CourseDetailMallEntity entity;

        public BaseViewHolder(View itemView, Context context, CourseDetailMallEntity entity) {
            super(itemView);
            this.entity = entity;
            this.mContext = context;
        }

        public void initData(T t, int position) {

        }

        /**
         * Merges params the same way as showBury and then adds one pair. A key already in the base
         * params is overwritten by value.
         */
        public void clickBury(String key, String value) {
            Map<String, Object> basicParam = entity.getOutPublicBuryParam();
            Map<String, Object> params = new HashMap<>();
            if (!XesEmptyUtils.isEmpty(basicParam)) {
                params.putAll(basicParam);
            }
            params.put(key, value);
            XrsBury.clickBury4id(mContext.getResources().getString(R.string.click_dS2QvTRl), GSONUtil.GsonString(params));
        }
    }

    static class KnowTeacherViewHolder extends BaseViewHolder<SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO> {

        /**
         * Row background colours, cycled by adapter position in initData.
         */
        private int[] img = new int[]{R.drawable.icon_mall_know_teacher_bg_red, R.drawable.icon_mall_know_teacher_bg_blue,
                R.drawable.icon_mall_know_teacher_bg_yellow};

        ImageView iv_teacher_bg, iv_teacher;
        TextView tv_teacher_name;
        ConstraintLayout cl_pre_view;

        public KnowTeacherViewHolder(@NonNull View itemView, Context context, CourseDetailMallEntity entity) {
            super(itemView, context, entity);
            iv_teacher_bg = itemView.findViewById(R.id.iv_teacher_bg);
            iv_teacher = itemView.findViewById(R.id.iv_teacher);
            tv_teacher_name = itemView.findViewById(R.id.tv_teacher_name);
            cl_pre_view = itemView.findViewById(R.id.cl_pre_view);
        }

        @Override
        public void initData(SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO listDTO, int position) {
            tv_teacher_name.setText(listDTO.getName());
            ImageLoader.with(mContext)
                    .load(listDTO.getImgUrl())
                    .scaleType(ImageView.ScaleType.FIT_CENTER)
                    .into(iv_teacher);
            // The listener is set again on every bind, which replaces the one left by the item
            // this recycled view showed before. A tap reports the fixed pair teacher_id = "1".
            itemView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    clickBury("teacher_id", "1");
                }
            });
            if (!TextUtils.isEmpty(listDTO.getPlanId())) {
                cl_pre_view.setVisibility(View.GONE);
            } else {
                cl_pre_view.setVisibility(View.GONE);
            }
            cl_pre_view.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {

                }
            });
            // position % 3 cycles the three backgrounds. For example, position 4 gives 4 % 3 = 1,
            // the blue one, and positions 0, 3 and 6 all get red.
            iv_teacher_bg.setImageResource(img[position % 3]);
        }
    }

    static class KnowTeacherSingleHolder extends BaseViewHolder<SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO> {

        /**
         * Loaded once per holder and reused on every bind. It is null if the resource can't be
         * resolved, and then the name shows no right icon.
         */
        private final Drawable drawable_2;
        ImageView iv_teacher_bg, iv_teacher,iv_bottom_angle;
        TextView tv_teacher_name,tv_teacher_des;
        ConstraintLayout cl_pre_view;
        MaxLineFlex single_flow_layout;

        public KnowTeacherSingleHolder(@NonNull View itemView, Context context, CourseDetailMallEntity entity) {
            super(itemView, context, entity);
            iv_teacher_bg = itemView.findViewById(R.id.iv_teacher_bg);
            iv_teacher = itemView.findViewById(R.id.iv_teacher);
            tv_teacher_name = itemView.findViewById(R.id.tv_teacher_name);
            cl_pre_view = itemView.findViewById(R.id.cl_pre_view);
            single_flow_layout = itemView.findViewById(R.id.single_flow_layout);
            tv_teacher_des = itemView.findViewById(R.id.tv_teacher_des);
            iv_bottom_angle = itemView.findViewById(R.id.iv_bottom_angle);
            drawable_2 = ContextCompat.getDrawable(mContext, R.drawable.icon_cart_right_arr);
        }

        @Override
        public void initData(SelectCourseEntity.ItemBeanEntity.ItemMsgDTO.TeacherInfoDTO.ListDTO listDTO, int position) {
            super.initData(listDTO, position);
            tv_teacher_name.setText(listDTO.getName());
            if (drawable_2 != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so they are
                // set here to its intrinsic size before it is attached.
                drawable_2.setBounds(0, 0, drawable_2.getIntrinsicWidth(), drawable_2.getIntrinsicHeight());
            }
            tv_teacher_name.setCompoundDrawablePadding(XesDensityUtils.dp2px(4));
            tv_teacher_name.setCompoundDrawables(null, null, drawable_2, null);
            ImageLoader.with(mContext)
                    .load(listDTO.getImgUrl())
                    .scaleType(ImageView.ScaleType.FIT_CENTER)
                    .into(iv_teacher);
            itemView.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {
                    clickBury("teacher_id", "1");
                }
            });
            if (!TextUtils.isEmpty(listDTO.getPlanId())) {
                cl_pre_view.setVisibility(View.GONE);
            } else {
                cl_pre_view.setVisibility(View.GONE);
            }
            cl_pre_view.setOnClickListener(new OnUnDoubleClickListener() {
                @Override
                public void onUnDoubleClick(View v) {

                }
            });
            // Clears the tags of the item previously bound to this recycled view. Without it, tags
            // would pile up across binds.
            single_flow_layout.removeAllViews();
            single_flow_layout.setMaxLine(1);
            if (listDTO.getTags() != null && listDTO.getTags().size() > 0) {
                for (int i = 0; i < listDTO.getTags().size(); i++) {
                    String tag = listDTO.getTags().get(i);
                    // Null or empty tags are skipped and add no view.
                    if (!TextUtils.isEmpty(tag)) {
                        TextView textView = new TextView(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The child count is tested rather than i, so the 4dp gap goes only
                        // between added tags. If tag 0 is empty, tag 1 becomes the first child and
                        // gets no leading gap.
                        if (single_flow_layout.getChildCount() > 0) {
                            params.setMargins(XesDensityUtils.dp2px(4), 0, 0, 0);
                        }
                        textView.setLayoutParams(params);
                        textView.setTextColor(mContext.getColor(R.color.COLOR_C07D3C));
                        // The size is read as sp.
                        textView.setTextSize(11);
                        textView.setPadding(XesDensityUtils.dp2px(3), 0, XesDensityUtils.dp2px(3), 0);
                        textView.setBackgroundResource(R.drawable.shape_corner_4_fcf6f0);
                        textView.setMaxLines(1);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setText(tag);
                        single_flow_layout.addView(textView);
                    }
                }
                single_flow_layout.setVisibility(View.INVISIBLE);
            } else {
                single_flow_layout.setVisibility(View.INVISIBLE);
            }
            if(!TextUtils.isEmpty(listDTO.getTeachingInfo())){
                // Teaching info is shown in full-width form. For example, "A 1" becomes three
                // full-width chars: A, the ideographic space and 1. Other chars are kept as they
                // are.
                tv_teacher_des.setText(BCConvertUtil.half2full(listDTO.getTeachingInfo()));
                tv_teacher_des.setVisibility(View.VISIBLE);
                // The description and the bottom angle image are shown or hidden together.
                iv_bottom_angle.setVisibility(View.VISIBLE);
            }else{
                tv_teacher_des.setVisibility(View.GONE);
                iv_bottom_angle.setVisibility(View.GONE);
            }
        }
    }
}
