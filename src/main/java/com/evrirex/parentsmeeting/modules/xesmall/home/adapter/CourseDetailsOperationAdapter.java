/*
 * Binds a list of OperationMatrixEntity items into list rows that each show one banner image
 * scaled to the screen width, and reports click and exposure analytics for them. getView inflates
 * a row or reuses a recycled one, keeps its views in a holder stored as the view tag, and passes
 * the holder to onBindViewHolder, which reads only the first payload entry of the item. Both the
 * click handler and itemBuryShow read the CourseDetailEntity given through setmCourseDetailEntity,
 * so it should be set before rows are shown or clicked. The buriedItems set makes each item token
 * report its exposure once for the life of the adapter.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.ImageEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.OperationMatrixEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.newhome.OperationPayloadEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CourseTypeConvert;
import com.evrirex.parentsmeeting.modules.xesmall.utils.SchemeUtils;
import com.evrirex.ui.adapter.XesBuryBaseAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 点缀式 运营工具
 */
public class CourseDetailsOperationAdapter extends XesBuryBaseAdapter<OperationMatrixEntity> {
    /**
     * Filled by itemBuryShow with each reported item token and never cleared here, so scrolling
     * past an item again sends no second exposure event.
     */
    private Set<String> buriedItems;//记录商品item的曝光
    private Context mContext;
    private CourseDetailEntity mCourseDetailEntity;

    /**
     * Read by the click handler and by itemBuryShow. While it is null, itemBuryShow returns at
     * once, and a click throws inside the try while building the map, so the exception goes to
     * UmsAgentManager and no click event is sent. Navigation has already run by then.
     */
    public void setmCourseDetailEntity(CourseDetailEntity mCourseDetailEntity) {
        this.mCourseDetailEntity = mCourseDetailEntity;
    }

    public CourseDetailsOperationAdapter(Context context, List<OperationMatrixEntity> list) {
        super(context, list);
        this.mContext = context;
        this.list = list;
        buriedItems = new HashSet<>();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and onBindViewHolder are not asked for any
        // position.
        if (list == null) {
            return 0;
        }
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DetailsOperationViewHolder detailsOperationViewHolder = null;
        // Reuse path: a recycled row already carries its holder as the tag, so findViewById runs
        // only once per inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_course_details_operating_tools, parent, false);
            detailsOperationViewHolder = new DetailsOperationViewHolder(convertView);
            convertView.setTag(detailsOperationViewHolder);
        } else {
            detailsOperationViewHolder = (DetailsOperationViewHolder) convertView.getTag();
        }
        onBindViewHolder(detailsOperationViewHolder, position);
        super.getView(position, convertView, parent);
        return super.getView(position, convertView, parent);
    }

    public void onBindViewHolder(DetailsOperationViewHolder detailsOperationViewHolder, final int position) {
        // The position comes from the list view and is within getCount. The early returns below
        // leave the row's views as they were, because nothing has been touched yet.
        OperationMatrixEntity operationMatrixEntity = list.get(position);
        if (operationMatrixEntity == null) {
            return;
        }
        List<OperationPayloadEntity> payload = operationMatrixEntity.getPayload();
        if (payload == null || payload.size() <= 0) {
            return;
        }
        // Only the first payload entry is bound; any further entries are ignored.
        final OperationPayloadEntity metaEntity = payload.get(0);
        if (metaEntity == null) {
            return;
        }
        final ImageEntity avatar = metaEntity.getAvatar();
        // With no avatar, this bind hides llTools so a recycled view shows nothing stale.
        if (avatar != null) {
            detailsOperationViewHolder.llTools.setVisibility(View.VISIBLE);
            // Target width is the screen width less 32dp. For example, on a 1080px screen at
            // density 3, that is 1080 - 96 = 984px.
            float realWidth = XesScreenUtils.getScreenWidth() - XesDensityUtils.dp2px(32.0F);
            float originWidth = avatar.getWidth();
            float originHeight = avatar.getHeight();
            // Missing sizes fall back: a width of 0 or less makes the scale 1, and a height of 0
            // or less uses 100dp. With an avatar of 750x300 and realWidth 984, the scale is 1.312
            // and the height is (int) 393.6 = 393px, which keeps the image's aspect ratio.
            if (originWidth <= 0) {
                originWidth = realWidth;
            }
            if (originHeight <= 0) {
                originHeight = XesDensityUtils.dp2px(100.0F);
            }
            float scale = realWidth / originWidth;
            int height = (int) (originHeight * scale);

            ViewGroup.LayoutParams layoutParams = detailsOperationViewHolder.ivOperatingTools.getLayoutParams();
            // A freshly inflated view may have no layout params yet, so new ones are built.
            // Otherwise the existing params are resized in place.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams((int) realWidth, height);
            } else {
                layoutParams.height = height;
                layoutParams.width = (int) realWidth;
            }

            detailsOperationViewHolder.ivOperatingTools.setLayoutParams(layoutParams);

            // The same drawable serves as placeholder and error image, so a failed load looks like
            // the loading state.
            ImageLoader.with(mContext)
                    .error(R.drawable.shape_mall_home_img_bg)
                    .placeHolder(R.drawable.shape_mall_home_img_bg)
                    .load(avatar.getImg())//图片加载的url
                    .into(detailsOperationViewHolder.ivOperatingTools);
        } else {
            detailsOperationViewHolder.llTools.setVisibility(View.GONE);
        }
        // A new listener is built on every bind and captures this item's metaEntity, so a recycled
        // row opens the item it currently shows.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = metaEntity.getType();
                String href = metaEntity.getHref();
                // The context is cast to Activity, so the adapter must be created with an Activity
                // context.
                SchemeUtils.openSchemeForResult((Activity) mContext, v, type, href);
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("gradeid", mCourseDetailEntity.getGradeId());
                    map.put("subjectid", mCourseDetailEntity.getSubjectId() + "");
                    map.put("courseid", mCourseDetailEntity.getCourseID() + "");
                    // The promotion id is always sent empty from this handler.
                    map.put("promotionid", "");
                    map.put("url", href);
                    XrsBury.clickBury4id("course_click_02_03_045", map);
                } catch (Exception e) {
                    UmsAgentManager.umsAgentException(mContext, e);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        detailsOperationViewHolder.ivOperatingTools.setOnClickListener(onClickListener);
    }

    /**
     * item 曝光.
     *
     * @param position 定位
     */
    @Override
    public void itemBuryShow(final int position) {
        if (mCourseDetailEntity == null) {
            return;
        }
        if (XesEmptyUtils.isEmpty(list)) {
            return;
        }
        if (list.size() <= position) {
            return;
        }
        if (list.get(position) == null) {
            return;
        }
        // Exposure is deduplicated by getCurrentToken. HashSet accepts one null, so among items
        // whose token is null only the first is reported.
        if (buriedItems == null || buriedItems.contains(list.get(position).getCurrentToken())) {
            return;
        }
        buriedItems.add(list.get(position).getCurrentToken());
        // The numeric business course type is turned into a string before conversion, so the name
        // comes from its decimal text.
        String coursetype = CourseTypeConvert.getCourseTypeNameByCourseType(mCourseDetailEntity.getBizCourseType() + "");
        Map<String, String> map = new HashMap<>();
        map.put("gradeid", mCourseDetailEntity.getGradeId());
        map.put("subjectid", mCourseDetailEntity.getSubjectId() + "");
        map.put("courseid", mCourseDetailEntity.getCourseID()+"");
        map.put("coursetype", coursetype);
        XrsBury.showBury4id("course_show_02_03_035", map);
    }


    /**
     * Holds the banner image and the container whose visibility onBindViewHolder toggles.
     */
    class DetailsOperationViewHolder {
        public ImageView ivOperatingTools;
        public View llTools;

        public DetailsOperationViewHolder(View view) {
            llTools = view.findViewById(R.id.ll_mall_operating_tools);
            ivOperatingTools = (ImageView) view.findViewById(R.id.iv_mall_operating_tools);
        }
    }

}
