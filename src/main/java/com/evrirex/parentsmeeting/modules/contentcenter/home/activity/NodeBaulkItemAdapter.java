/*
 * GridView adapter for the nodes of one group. Each cell shows the node's name and an icon loaded
 * through ImageLoader, plus an optional red-dot badge. Every getView call inflates a new cell and
 * logs a show event for it. Whether the badge appears depends on the server's red-dot info and on
 * RedDotHelper, checked under a key built from province, grade and node id. A click logs the
 * event, records the badge version under that key, hides the badge and jumps through TemplateUtil
 * using the node's jump settings.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.common.business.grade.XesGradeUtils;
import com.evrirex.common.business.province.XesProvinceUtils;
import com.evrirex.common.data.RedDotBean;
import com.evrirex.common.util.RedDotHelper;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaulkBeanList;
import com.evrirex.parentsmeeting.modules.contentcenter.home.bean.BaulkBeanListItem;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TemplateUtil;
import com.evrirex.parentsmeeting.modules.contentcenter.utils.JSONUtils;

public class NodeBaulkItemAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater layoutInflater;
    private BaulkBeanListItem baulkBeanListItem;

    public NodeBaulkItemAdapter(Context context, BaulkBeanListItem baulkBeanListItem) {
        mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        this.baulkBeanListItem = baulkBeanListItem;
    }

    @Override
    public int getCount() {
        // Returns the number of nodes in this group, so an empty group gives an empty grid.
        return this.baulkBeanListItem.getList().size();
    }

    @Override
    public Object getItem(int position) {
        return this.baulkBeanListItem.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflated with no parent, so the root layout attributes of the item XML do not apply. The
        // GridView supplies the cell's layout params instead.
        View childView = layoutInflater.inflate(R.layout.item_contentcenter_main_ext_menu_funitem, null);
        ImageView imageView = childView.findViewById(R.id.iv_icon);
        TextView tvTitle = childView.findViewById(R.id.tv_title);
        TextView tvRedIconWithText = childView.findViewById(R.id.tv_red_icon_with_text);
        ImageView tvRedIcon = childView.findViewById(R.id.tv_red_icon);

        final BaulkBeanList.BaulkGroupBean.BaulkNodeBean bean = baulkBeanListItem.getList().get(position);

        tvTitle.setText(bean.getName());
        ImageLoader.with(childView.getContext())
                .placeHolder(R.drawable.icon_quick_naviagation_item_default)
                .scaleType(ImageView.ScaleType.CENTER_CROP)
                .rectRoundCorner(4)
                .load(bean.getIcon()).into(imageView);


        // Fires each time this cell is built, so a rebuild or re-layout logs another show event
        // for the same node.
        onShowChildNode(bean, position);

        // Both values are final so the click listener below can capture them. They are assigned on
        // every branch.
        final String key;
        final int version;

        RedDotBean redDotBean = bean.getRedInfo();
        if (redDotBean != null) {
            int show = redDotBean.getShow();
            int type = redDotBean.getType();
            String text = redDotBean.getText();
            version = redDotBean.getVersion();

            key = getKey(bean.getId());
            //是否需要展示红点
            boolean needShow = show == 1 && RedDotHelper.getInstance().needShowRedDot(key, version);
            if (needShow) {
                //只展示点
                if (type == 1) {
                    tvRedIcon.setVisibility(View.VISIBLE);
                    tvRedIconWithText.setVisibility(View.GONE);
                } else if (type == 2) {
                    tvRedIconWithText.setVisibility(View.VISIBLE);
                    tvRedIcon.setVisibility(View.GONE);
                    tvRedIconWithText.setText(text);
                } else if (type == 3) {
                    tvRedIconWithText.setVisibility(View.VISIBLE);
                    tvRedIcon.setVisibility(View.GONE);
                    tvRedIconWithText.setText(text);
                }
            } else {
                tvRedIconWithText.setVisibility(View.GONE);
                tvRedIcon.setVisibility(View.GONE);
            }
        } else {
            // Without red-dot info the key is null, so a click records nothing, and the badge
            // views keep their layout defaults.
            version = -1;
            key = null;
        }

        //点击
        childView.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                onClickChildNode(bean, position);
                if (key != null) {
                    // Records the badge version under this node's key so that later checks through
                    // needShowRedDot can take it into account.
                    RedDotHelper.getInstance().put(key, version);
                }
                final JumpMsgBean jumpMsgBean = new JumpMsgBean();
                jumpMsgBean.setJumpUrl(bean.getJumpUrl());
                jumpMsgBean.setJumpType(bean.getJumpType());
                // Casts the context to Activity, so this adapter must be built with an Activity
                // context, which BaulkItemAdapter passes on from the activity that created it.
                TemplateUtil.jumpScheme((Activity) mContext, jumpMsgBean);

                // Hides the badge at once, without waiting for the grid to rebind.
                tvRedIcon.setVisibility(View.GONE);
                tvRedIconWithText.setVisibility(View.GONE);
            }
        });
        return childView;
    }

    /**
     * 子项位置被点击
     */
    public void onClickChildNode(BaulkBeanList.BaulkGroupBean.BaulkNodeBean bean, int position) {
        //单个入口点击
        JsonObject jsonObject = JSONUtils.combineGsonElement(bean.getGroupPublicBean().getAsJsonObject(), bean.getPublicX().getAsJsonObject());
        // Merges the node's group-level and node-level public fields into one object. When the
        // merge gives null, the click is not logged.
        if (jsonObject != null) {
            XrsBury.clickBury4id(bean.getClickId(), jsonObject.toString());
        }
    }

    /**
     * 单子项位置显示时触发
     */
    public void onShowChildNode(BaulkBeanList.BaulkGroupBean.BaulkNodeBean bean, int position) {
        // Uses the same merge as the click path. A null result skips the show event.
        JsonObject jsonObject = JSONUtils.combineGsonElement(bean.getGroupPublicBean().getAsJsonObject(), bean.getPublicX().getAsJsonObject());
        if (jsonObject != null) {
            XrsBury.showBury4id(bean.getShowId(), jsonObject.toString());
        }
    }


    /**
     * 省份id_年级id_子项id
     */
    private String getKey(int nodeId) {
        // Builds province_grade_node, for example "11_8_42", and passes it to
        // RedDotHelper.createKey with the "cct" prefix. Changing the selected province or grade
        // produces a different key, so the same node is checked again under that key.
        StringBuilder sb = new StringBuilder();
        sb.append(XesProvinceUtils.getSelectProvinceId())
                .append("_")
                .append(XesGradeUtils.getSelectGradeId())
                .append("_")
                .append(nodeId);
        return RedDotHelper.getInstance().createKey("cct", sb.toString());
    }

}
