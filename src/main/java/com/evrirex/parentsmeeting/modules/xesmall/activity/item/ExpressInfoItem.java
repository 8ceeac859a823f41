/*
 * Builds one package card in a delivery-tracking list and wires its taps. initView caches the
 * card's views into fields, and convert then fills those fields, so initView must run on a holder
 * before convert. convert sets the status and promise text, then inflates one entry per goods
 * record using one of three layouts (handout, unknown-reissue, physical goods). It also shows at
 * most one bottom button, chosen by the button type. Taps on the card, an entry or a handout list
 * open the logistics detail screen through gotoExpressDetailActivity, which also records a click
 * event. Taps on a count label expand or collapse that goods' list, store the state in the goods
 * record's isExpand flag, and record their own click event.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.frameutils.image.configfile.VericalImageSpan;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.biz.express.ExpressLogisticsDetailActivity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PackageItemEntity;
import com.evrirex.parentsmeeting.modules.xesmall.utils.CenterAlignImageSpan;
import com.evrirex.parentsmeeting.modules.xesmall.utils.DrawUtil;
import com.evrirex.parentsmeeting.modules.xesmall.widget.LinearLayoutForListView;
import com.evrirex.ui.adapter.AdapterItemInterface;
import com.evrirex.ui.adapter.CommonAdapter;
import com.evrirex.ui.adapter.RItemViewInterface;
import com.evrirex.ui.adapter.ViewHolder;

import java.util.List;

public class ExpressInfoItem implements RItemViewInterface<PackageItemEntity> {

    /**
     * These view fields are assigned by initView and read by convert and its listeners. They
     * always refer to the holder passed to the most recent initView call.
     */
    private LinearLayout mLlTopContainer;
    private TextView mTvPackageStatus;
    private TextView mTvExpectedArrivalTime;
    private LinearLayout mLlGoodsContainer;
    private RelativeLayout mLlReviseAddressContainer;
    private View vBottomDividerLine;
    private TextView mTvReviseAddress;
    private TextView mTvCommentPackage;

    /**
     * Receives bottom-button taps only. It is called without a null check, so it must be non-null
     * whenever a comment or modify button can be shown.
     */
    private OnExpressItemClickListener mListener;

    /**
     * Used to start the detail activity, load goods images and resolve the event-name strings
     * passed to XrsBury.
     */
    private Context mContext;

    private int pageType;

    public ExpressInfoItem(int pageType, Context context, OnExpressItemClickListener listener) {
        this.pageType = pageType;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_express_package_card;
    }

    /**
     * Claims every item type except 1 and 2. For example, type 0 or 3 returns true and type 1 or 2
     * returns false. The position argument is not consulted.
     */
    @Override
    public boolean isShowView(PackageItemEntity data, int poti) {
        if (data.getItemType() != 1 && data.getItemType() != 2) {
            return true;
        }
        return false;
    }


    /**
     * Looks up each cached view from the holder's convert view. Without this call first, convert
     * would write into null fields or into another holder's views.
     */
    @Override
    public void initView(ViewHolder holder, int positon) {
        mLlTopContainer = holder.getConvertView().findViewById(R.id.ll_top_container);
        mTvPackageStatus = holder.getConvertView().findViewById(R.id.tv_package_status);
        mTvExpectedArrivalTime = holder.getConvertView().findViewById(R.id.tv_expected_arrive_time);
        mLlGoodsContainer = holder.getConvertView().findViewById(R.id.ll_goods_container);
        mLlReviseAddressContainer = holder.getConvertView().findViewById(R.id.ll_revise_package_address_container);
        vBottomDividerLine = holder.getConvertView().findViewById(R.id.v_bottom_divider_line);
        mTvReviseAddress = holder.getConvertView().findViewById(R.id.tv_revise_package_address);
        mTvCommentPackage = holder.getConvertView().findViewById(R.id.tv_comment_package);
    }

    /**
     * Joins the subjects with a single space and no trailing space, so ["A","B"] gives "A B". A
     * null or empty list gives "", which makes setCourseName skip the subject badge.
     */
    private String getSubjectName(List<String> subjectList) {
        StringBuilder subjectNameBuilder = new StringBuilder();
        if(subjectList != null && subjectList.size() > 0){
            for (int i = 0; i < subjectList.size(); i++){
                subjectNameBuilder.append(subjectList.get(i));
                if(i < subjectList.size() - 1){
                    subjectNameBuilder.append(" ");
                }
            }
        }
        return subjectNameBuilder.toString();
    }

    /**
     * Fills an inflated handout entry. It sets the name with the subject badge, the handout count,
     * and a list of handout rows. Tapping the list opens the detail screen, and tapping the count
     * label toggles the list.
     */
    private void updateGoodsItem(View view, PackageItemEntity packageItemEntity, PackageItemEntity.GoodsInfo goodsInfo, int pos) {
        TextView tvPackageGoodsName = view.findViewById(R.id.tv_package_goods_name);
        TextView tvGoodsCount = view.findViewById(R.id.tv_goods_count);
        LinearLayoutForListView llflvExpressTextBookList = view.findViewById(R.id.llflv_xesmall_express_textbook_list);

        String subjectName = getSubjectName(goodsInfo.getSubjectList());
        setCourseName(tvPackageGoodsName, subjectName, goodsInfo.getProductName());
        // The count is the size of the handout list, so getTextBookList must not be null here.
        // With 3 handouts the label ends in "共3件".
        tvGoodsCount.setText("配套讲义·共" + goodsInfo.getTextBookList().size() + "件");
        List<PackageItemEntity.TextBook> textBooks = goodsInfo.getTextBookList();
        llflvExpressTextBookList.setAdapter(new CommonAdapter<PackageItemEntity.TextBook>(textBooks) {
            @Override
            public AdapterItemInterface<PackageItemEntity.TextBook> getItemView(Object type) {
                return new TextBookItem(TextBookItem.TEACHING_MATERIAL_TYPE);
            }
        });
        // Unlike the whole-card tap, this passes only this goods record's own origin name, not the
        // joined origins of all goods.
        llflvExpressTextBookList.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                String courseId = getCourseId(packageItemEntity);
                gotoExpressDetailActivity(packageItemEntity.getOrderNum(), getDeliveryStatusDesc(packageItemEntity.getDeliveryStatus()), courseId, getOriginName(goodsInfo.getSourceType()));
            }
        });
        // The expand state is kept on the goods record, not on the view. Each tap reads isExpand,
        // flips the list visibility and the arrow icon to match, and then stores the opposite
        // value. The event is recorded after either branch, using the status, the origin and the
        // product id.
        tvGoodsCount.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if(goodsInfo.getIsExpand()){
                    llflvExpressTextBookList.setVisibility(View.GONE);
                    tvGoodsCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xesmall_goods_order_arrow_dropdown, 0);
                    goodsInfo.setIsExpand(false);
                }else{
                    llflvExpressTextBookList.setVisibility(View.VISIBLE);
                    tvGoodsCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xesmall_goods_order_arrow_dropup, 0);
                    goodsInfo.setIsExpand(true);
                }
                XrsBury.clickBury(mContext.getResources().getString(R.string.click_05_85_004), getDeliveryStatusDesc(packageItemEntity.getDeliveryStatus()), getOriginName(goodsInfo.getSourceType()), goodsInfo.getProductId());
            }
        });
    }

    /**
     * Binds one package into the views cached by initView. The sections run in order: status and
     * promise text, whole-card tap, goods entries, then the bottom button. Each section sets
     * visibility in both branches so that a reused row shows no leftover state.
     */
    @Override
    public void convert(ViewHolder holder, final PackageItemEntity packageItemEntity, final int pos) {
        mTvPackageStatus.setText(packageItemEntity.getDeliveryStatusName());
        // The promise line is shown only when the message has text. Null or "" hides it
        // completely.
        if (!TextUtils.isEmpty(packageItemEntity.getPromiseMsg())) {
            mTvExpectedArrivalTime.setVisibility(View.VISIBLE);
            mTvExpectedArrivalTime.setText(packageItemEntity.getPromiseMsg());
        } else {
            mTvExpectedArrivalTime.setVisibility(View.GONE);
        }
        // The whole-card tap sends getTotalOriginName, for example "dingdan_bufa" when the goods
        // come from source types 1 and 10. Entry taps instead send their own single origin.
        holder.getConvertView().setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                String courseId = getCourseId(packageItemEntity);
                gotoExpressDetailActivity(packageItemEntity.getOrderNum(), getDeliveryStatusDesc(packageItemEntity.getDeliveryStatus()), courseId, getTotalOriginName(packageItemEntity));
            }
        });
        // Computed once per bind so that every entry listener below captures the same status
        // string.
        String deliveryStatusDesc = getDeliveryStatusDesc(packageItemEntity.getDeliveryStatus());
        // Old entry views are removed on every bind, so a rebound row does not keep the previous
        // row's entries.
        mLlGoodsContainer.removeAllViews();
        // A null goods list adds no entries, so the container stays empty after the clear above.
        if (packageItemEntity.getGoodsInfoList() != null) {
            for (int i = 0; i < packageItemEntity.getGoodsInfoList().size(); i++) {
                PackageItemEntity.GoodsInfo goodsInfo = packageItemEntity.getGoodsInfoList().get(i);
                // Captured before the branch so that each entry's tap listener reports this goods
                // record's own origin. An unmapped source type gives "".
                final String originName = getOriginName(goodsInfo.getSourceType());
                boolean isReissue = goodsInfo.isReissue();
                // The branch order decides the layout. Handouts are checked first, then
                // unknown-reissue goods, and everything else uses the physical-goods layout with
                // an image.
                if (goodsInfo.isTeachingMaterial()) {
                    //讲义
                    View entryView = View.inflate(holder.getConvertView().getContext(), R.layout.item_package_teaching_goods, null);
                    final TextView tvPackageTeachingGoodReissue = entryView.findViewById(R.id.tv_package_teaching_good_reissue);
                    View vPackageTeachingGoodsDivider = entryView.findViewById(R.id.v_package_teaching_goods_divider);
                    // Reissued goods show the "补发" badge built by setReissue. All others hide the
                    // badge view so the inflated default is never shown.
                    if (isReissue) {
                        tvPackageTeachingGoodReissue.setVisibility(View.VISIBLE);
                        setReissue(tvPackageTeachingGoodReissue);
                    } else {
                        tvPackageTeachingGoodReissue.setVisibility(View.GONE);
                    }
                    entryView.setOnClickListener(new OnUnDoubleClickListener() {
                        @Override
                        public void onUnDoubleClick(View v) {
                            String courseId = getCourseId(packageItemEntity);
                            gotoExpressDetailActivity(packageItemEntity.getOrderNum(), deliveryStatusDesc, courseId, originName);
                        }
                    });
                    // Only the last entry hides its divider, so dividers appear between entries.
                    // With 3 goods, entries 0 and 1 keep theirs and entry 2 hides it.
                    if (i == packageItemEntity.getGoodsInfoList().size() - 1) {
                        vPackageTeachingGoodsDivider.setVisibility(View.GONE);
                    }
                    mLlGoodsContainer.addView(entryView);
                    // Called after addView with the same goods record, so the handout name, count
                    // and list are filled inside the already attached entry.
                    updateGoodsItem(entryView, packageItemEntity, packageItemEntity.getGoodsInfoList().get(i), pos);
                } else {
                    // This layout has no image. Its list shows rows with the physical-goods prefix
                    // "实物", and its count label toggles the list just as on handout entries.
                    if (goodsInfo.isUnkonwReissue()) {
                        View entryView = View.inflate(holder.getConvertView().getContext(), R.layout.item_package_unkown_reissue_goods, null);
                        TextView tvPackageGiftGoodName = entryView.findViewById(R.id.tv_package_gift_good_name);
                        final TextView tvPackageGiftGoodReissue = entryView.findViewById(R.id.tv_package_gift_good_reissue);
                        final TextView tvPackageGiftGoodCount = entryView.findViewById(R.id.tv_package_gift_good_count);
                        final LinearLayoutForListView llflvXesmallExpressUnkownList = entryView.findViewById(R.id.llflv_xesmall_express_unkown_list);
                        List<PackageItemEntity.TextBook> textBooks = goodsInfo.getTextBookList();
                        llflvXesmallExpressUnkownList.setAdapter(new CommonAdapter<PackageItemEntity.TextBook>(textBooks) {
                            @Override
                            public AdapterItemInterface<PackageItemEntity.TextBook> getItemView(Object type) {
                                return new TextBookItem(TextBookItem.GIFT_TYPE);
                            }
                        });
                        View vPackageGiftGoodsDivider = entryView.findViewById(R.id.v_package_gift_goods_divider);
                        tvPackageGiftGoodName.setText(goodsInfo.getProductName());
                        // This count comes from getGoodsCount, not from the list size. A goods
                        // count of 2 gives "实物·共2件" even if the list holds another number of rows.
                        tvPackageGiftGoodCount.setText("实物" + "·共" + goodsInfo.getGoodsCount() + "件");
                        // This toggles the same way as updateGoodsItem, with the flag stored on
                        // the goods record and the event recorded after the visibility flip.
                        tvPackageGiftGoodCount.setOnClickListener(new OnUnDoubleClickListener() {
                            @Override
                            public void onUnDoubleClick(View v) {
                                if (goodsInfo.getIsExpand()) {
                                    llflvXesmallExpressUnkownList.setVisibility(View.GONE);
                                    tvPackageGiftGoodCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xesmall_goods_order_arrow_dropdown, 0);
                                    goodsInfo.setIsExpand(false);
                                } else {
                                    llflvXesmallExpressUnkownList.setVisibility(View.VISIBLE);
                                    tvPackageGiftGoodCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xesmall_goods_order_arrow_dropup, 0);
                                    goodsInfo.setIsExpand(true);
                                }
                                XrsBury.clickBury(mContext.getResources().getString(R.string.click_05_85_004), getDeliveryStatusDesc(packageItemEntity.getDeliveryStatus()), getOriginName(goodsInfo.getSourceType()), goodsInfo.getProductId());
                            }
                        });
                        if (isReissue) {
                            tvPackageGiftGoodReissue.setVisibility(View.VISIBLE);
                            setReissue(tvPackageGiftGoodReissue);
                        } else {
                            tvPackageGiftGoodReissue.setVisibility(View.GONE);
                        }
                        if (i == packageItemEntity.getGoodsInfoList().size() - 1) {
                            vPackageGiftGoodsDivider.setVisibility(View.GONE);
                        }
                        entryView.setOnClickListener(new OnUnDoubleClickListener() {
                            @Override
                            public void onUnDoubleClick(View v) {
                                String courseId = getCourseId(packageItemEntity);
                                gotoExpressDetailActivity(packageItemEntity.getOrderNum(), deliveryStatusDesc, courseId, originName);
                            }
                        });
                        mLlGoodsContainer.addView(entryView);
                    } else {//实物
                        // Physical goods use the same steps as the unknown-reissue case and also
                        // load a product image.
                        View entryView = View.inflate(holder.getConvertView().getContext(), R.layout.item_package_gift_goods, null);
                        ImageView ivPackageGiftGoods = entryView.findViewById(R.id.iv_package_gift_goods);
                        TextView tvPackageGiftGoodName = entryView.findViewById(R.id.tv_package_gift_good_name);
                        final TextView tvPackageGiftGoodReissue = entryView.findViewById(R.id.tv_package_gift_good_reissue);
                        final TextView tvPackageGiftGoodCount = entryView.findViewById(R.id.tv_package_gift_good_count);
                        final LinearLayoutForListView llflvExpressGiftList = entryView.findViewById(R.id.llflv_xesmall_express_gift_list);
                        List<PackageItemEntity.TextBook> textBooks = goodsInfo.getTextBookList();
                        llflvExpressGiftList.setAdapter(new CommonAdapter<PackageItemEntity.TextBook>(textBooks) {
                            @Override
                            public AdapterItemInterface<PackageItemEntity.TextBook> getItemView(Object type) {
                                return new TextBookItem(TextBookItem.GIFT_TYPE);
                            }
                        });
                        View vPackageGiftGoodsDivider = entryView.findViewById(R.id.v_package_gift_goods_divider);
                        if (isReissue) {
                            tvPackageGiftGoodReissue.setVisibility(View.VISIBLE);
                            setReissue(tvPackageGiftGoodReissue);
                        } else {
                            tvPackageGiftGoodReissue.setVisibility(View.GONE);
                        }
                        tvPackageGiftGoodName.setText(goodsInfo.getProductName());
                        tvPackageGiftGoodCount.setText("实物" + "·共" + goodsInfo.getGoodsCount() + "件");
                        // This toggle flips the physical-goods list. isExpand on the goods record
                        // decides which way the next tap goes.
                        tvPackageGiftGoodCount.setOnClickListener(new OnUnDoubleClickListener() {
                            @Override
                            public void onUnDoubleClick(View v) {
                                if (goodsInfo.getIsExpand()) {
                                    llflvExpressGiftList.setVisibility(View.GONE);
                                    tvPackageGiftGoodCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xesmall_goods_order_arrow_dropdown, 0);
                                    goodsInfo.setIsExpand(false);
                                } else {
                                    llflvExpressGiftList.setVisibility(View.VISIBLE);
                                    tvPackageGiftGoodCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_xesmall_goods_order_arrow_dropup, 0);
                                    goodsInfo.setIsExpand(true);
                                }
                                XrsBury.clickBury(mContext.getResources().getString(R.string.click_05_85_004), getDeliveryStatusDesc(packageItemEntity.getDeliveryStatus()), getOriginName(goodsInfo.getSourceType()), goodsInfo.getProductId());
                            }
                        });
                        // The default gift drawable is shown while loading and also when the load
                        // fails, so the image view never stays blank.
                        ImageLoader.with(mContext).load(goodsInfo.getImgUrl()).placeHolder(R.drawable.ic_xesmall_express_gift_default)
                                .error(R.drawable.ic_xesmall_express_gift_default).into(ivPackageGiftGoods);
                        if (i == packageItemEntity.getGoodsInfoList().size() - 1) {
                            vPackageGiftGoodsDivider.setVisibility(View.GONE);
                        }
                        entryView.setOnClickListener(new OnUnDoubleClickListener() {
                            @Override
                            public void onUnDoubleClick(View v) {
                                String courseId = getCourseId(packageItemEntity);
                                gotoExpressDetailActivity(packageItemEntity.getOrderNum(), deliveryStatusDesc, courseId, originName);
                            }
                        });
                        mLlGoodsContainer.addView(entryView);
                    }
                }
            }
        }
        //判断是否需要显示按钮
        PackageItemEntity.ClickButton botton = packageItemEntity.getClickButton();
        if (botton != null && !TextUtils.isEmpty(botton.getName())) {
            final String clickUrl = botton.getLinkUrl();
            mLlReviseAddressContainer.setVisibility(View.VISIBLE);
            // For a comment button, the listener receives the comment view id, the row position,
            // the button's link URL, the joined course id and an empty order id.
            if ("comment".equals(botton.getType())) {
                mTvReviseAddress.setVisibility(View.GONE);
                vBottomDividerLine.setVisibility(View.VISIBLE);
                mTvCommentPackage.setVisibility(View.VISIBLE);
                mTvCommentPackage.setText(botton.getName());
                mTvCommentPackage.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        String courseId = getCourseId(packageItemEntity);
                        mListener.onExpressItemClick(R.id.tv_comment_package, pos, clickUrl, courseId, "");
                    }
                });
            } else if ("modify".equals(botton.getType())) {
                mTvCommentPackage.setVisibility(View.GONE);
                vBottomDividerLine.setVisibility(View.VISIBLE);
                mTvReviseAddress.setVisibility(View.VISIBLE);
                mTvReviseAddress.setText(botton.getName());
                mTvReviseAddress.setOnClickListener(new OnUnDoubleClickListener() {
                    @Override
                    public void onUnDoubleClick(View v) {
                        String courseId = getCourseId(packageItemEntity);
                        mListener.onExpressItemClick(R.id.tv_revise_package_address, pos, "", courseId, packageItemEntity.getOrderNum());
                    }
                });
            } else {
                mTvCommentPackage.setVisibility(View.GONE);
                mTvReviseAddress.setVisibility(View.GONE);
            }
        } else {
            vBottomDividerLine.setVisibility(View.GONE);
            mLlReviseAddressContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the non-empty product ids with "_", skipping null goods records. The separator is
     * added for every index after 0, so ids ["A", null, "C"] give "A_C" and ids ["", "B"] give
     * "_B". A null or empty list gives "".
     */
    private String getCourseId(PackageItemEntity packageItemEntity) {
        String courseId = "";
        List<PackageItemEntity.GoodsInfo> goodsInfoList = packageItemEntity.getGoodsInfoList();
        StringBuilder courseNames = new StringBuilder();
        if (goodsInfoList != null && goodsInfoList.size() > 0) {
            for (int i = 0, len = goodsInfoList.size(); i < len; i++) {
                PackageItemEntity.GoodsInfo goodsInfo = goodsInfoList.get(i);
                if (goodsInfo != null) {
                    String productId = goodsInfo.getProductId();
                    if (!TextUtils.isEmpty(productId)) {
                        if (i != 0) {
                            courseNames.append("_");
                        }
                        courseNames.append(productId);
                    }
                }
            }
        }
        // The default "" is kept when nothing was appended.
        if (!TextUtils.isEmpty(courseNames.toString())) {
            courseId = courseNames.toString();
        }
        return courseId;
    }

    /**
     * Uses the same joining rule as getCourseId, but with origin names. Source types that
     * getOriginName does not map give "" and are skipped. For example, types [1, 2, 4] give
     * "dingdan_jinbi".
     */
    private String getTotalOriginName(PackageItemEntity packageItemEntity) {
        String originName = "";
        List<PackageItemEntity.GoodsInfo> goodsInfoList = packageItemEntity.getGoodsInfoList();
        StringBuilder originNames = new StringBuilder();
        if (goodsInfoList != null && goodsInfoList.size() > 0) {
            for (int i = 0, len = goodsInfoList.size(); i < len; i++) {
                PackageItemEntity.GoodsInfo goodsInfo = goodsInfoList.get(i);
                if (goodsInfo != null) {
                    String origin = getOriginName(goodsInfo.getSourceType());
                    if (!TextUtils.isEmpty(origin)) {
                        if (i != 0) {
                            originNames.append("_");
                        }
                        originNames.append(origin);
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(originNames.toString())) {
            originName = originNames.toString();
        }
        return originName;
    }

    /**
     * Renders one row of a handout or physical-goods list as a numbered prefix and the item's
     * name. The type passed at construction only selects the prefix word.
     */
    class TextBookItem implements AdapterItemInterface<PackageItemEntity.TextBook> {

        //1:教材    2:实物
        public static final int TEACHING_MATERIAL_TYPE = 1, GIFT_TYPE = 2;
        private int itemType;

        public TextBookItem(int itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getLayoutResId() {
            return R.layout.item_textbook_card;
        }

        private TextView mTvOrder;
        private TextView mTvName;


        @Override
        public void initViews(View root) {
            mTvOrder = root.findViewById(R.id.tv_textbook_order);
            mTvName = root.findViewById(R.id.tv_textbook_name);
        }

        /**
         * Numbers the rows from 1 by adding 1 to the adapter position. A handout at position 0
         * shows "讲义1:  ", and a physical item at position 2 shows "实物3:  ".
         */
        @Override
        public void updateViews(PackageItemEntity.TextBook textBook, int position, Object objects) {
            int p = position + 1;
            String productType = "";
            if (itemType == TEACHING_MATERIAL_TYPE) {
                productType = "讲义";
            } else {
                productType = "实物";
            }
            mTvOrder.setText(productType + p + ":  ");
            mTvName.setText(textBook.getGoodsName());
        }

        @Override
        public void bindListener() {

        }

    }

    /**
     * Prefixes the course name with a badge drawn by DrawUtil from the subject text. An empty
     * subject string leaves only the plain course name.
     */
    private void setCourseName(TextView view, String subjectTypeName, String courseName) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(subjectTypeName)) {
            Drawable subjectTypeNameDrawable = DrawUtil.create(subjectTypeName, R.color.COLOR_5E617C, R.color.COLOR_FFFFFF);
            VericalImageSpan subjectTypeNameIs = new VericalImageSpan(subjectTypeNameDrawable);
            // The span replaces the two placeholder characters at indices 0 and 1 with the badge
            // image, and the trailing space separates it from the name. With
            // SPAN_EXCLUSIVE_EXCLUSIVE, text appended afterwards does not extend the span.
            SpannableString subjectTypeNamess = new SpannableString("xk ");
            subjectTypeNamess.setSpan(subjectTypeNameIs, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(subjectTypeNamess);
        }
        ssb.append(courseName);
        view.setText(ssb);
    }

    /**
     * Uses the same placeholder-and-span technique with the fixed text "补发" and a center-aligned
     * span. The resulting text is only the badge and a space.
     */
    private void setReissue(TextView view) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Drawable subjectTypeNameDrawable = DrawUtil.create("补发", R.color.COLOR_E0E1EF, R.color.COLOR_5B6169);
        CenterAlignImageSpan subjectTypeNameIs = new CenterAlignImageSpan(subjectTypeNameDrawable);
        SpannableString subjectTypeNamess = new SpannableString("xk ");
        subjectTypeNamess.setSpan(subjectTypeNameIs, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(subjectTypeNamess);
        view.setText(ssb);
    }

    //跳转到物流信息详情页面
    private void gotoExpressDetailActivity(String packageId, String deliveryStatusDesc, String courseId, String originName) {
        ExpressLogisticsDetailActivity.start(mContext, packageId, deliveryStatusDesc, courseId, originName, 0);
        XrsBury.clickBury(mContext.getResources().getString(R.string.click_05_85_003), deliveryStatusDesc, originName, courseId);
    }

    /**
     * Maps a delivery status code to a fixed event label: 1 gives "daifahuo", 9 gives
     * "yiqianshou", 10 gives "yijushou", and any other code, such as 5, gives "daishouhuo". The
     * initial value is always overwritten because the default case covers every remaining code.
     */
    private String getDeliveryStatusDesc(int typeId) {
        String type = "daifahuo";
        switch (typeId) {
            //待发货
            case 1:
                type = "daifahuo";
                break;
            //已签收
            case 9:
                type = "yiqianshou";
                break;
            //已拒收
            case 10:
                type = "yijushou";
                break;
            default:
                type = "daishouhuo";
                break;
        }
        return type;
    }

    //名称  1: 订单  3: 学习卡   4: 金币    10: 补发   14:活动
    private String getOriginName(int typeId) {
        String type = "";
        switch (typeId) {
            //订单
            case 1:
                type = "dingdan";
                break;
            //学习卡
            case 3:
                type = "xuexika";
                break;
            //金币
            case 4:
                type = "jinbi";
                break;
            //补发
            case 10:
                type = "bufa";
                break;
            //活动
            case 14:
                type = "huodong";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    /**
     * Reports bottom-button taps. viewId tells the two buttons apart, clickUrl is empty for
     * modify, and orderId is empty for comment.
     */
    public interface OnExpressItemClickListener {
        void onExpressItemClick(int viewId, int pos, String clickUrl, String courseId, String orderId);
    }

}
