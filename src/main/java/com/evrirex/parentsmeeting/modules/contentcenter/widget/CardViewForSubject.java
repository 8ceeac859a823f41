/*
 * Renders one course entry as a card: the name with subject tags, date, difficulty stars, up to
 * three teachers, sale status, price or promotion price, discount labels, cart label and outline
 * list. The constructor inflates the layout and initViews caches every child view. updateViews
 * then stores the entity in a field and runs the section setters in a fixed order. The order
 * matters because later steps read the visibility that earlier ones left. setDiscountsContainer
 * checks the status and cart views, and setPriceContainerMargin checks the cart, top discount row
 * and regular price row.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.image.XesDrawableUtils;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.LabelEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.entity.coursecard.OutlineEntity;
import com.evrirex.ui.entity.coursecard.PriceEntity;
import com.evrirex.ui.entity.coursecard.PromotionEntity;
import com.evrirex.ui.entity.coursecard.SaletimesEntity;
import com.evrirex.ui.entity.coursecard.SyllabusNumEntity;
import com.evrirex.ui.entity.coursecard.TeacherEntity;
import com.evrirex.ui.util.CourseCardUtil;
import com.evrirex.ui.widget.CenterAlignImageSpan;
import com.evrirex.ui.widget.CourseCard;
import com.evrirex.ui.widget.CourseCardCouponView;

import java.util.List;

/**
 * A card can be bound again to another entity. Most sections therefore set both VISIBLE and GONE
 * and clear their dynamically added children before refilling them.
 */
public class CardViewForSubject extends RelativeLayout {
    /**
     * The context passed to the constructor. It is used for image loading, resource lookups and
     * creating the star and outline views.
     */
    private Context context;

    private TextView tvCourseName;
    private TextView tvSecondTitle;
    private LinearLayout llDifficulty;
    private TextView tvDifficulty;
    private TextView tvDate;
    private View vDifficultyContainer;
    private View vMainTeacherContainer;
    private ImageView ivMainTeacherHead;
    private TextView tvMainTeacherName;
    private TextView tvMainTeacherDesc;
    private View vForeignTeacherContainer;
    private ImageView ivForeignTeacherHead;
    private TextView tvForeignTeacherName;
    private TextView tvForeignTeacherDesc;
    private View vTutorTeacherContainer;
    private ImageView ivTutorTeacherHead;
    private TextView tvTutorTeacherName;
    private TextView tvTutorTeacherDesc;
    private View vLine;
    private TextView tvStatus;
    RelativeLayout rlContent;
    /**
     * When true, setCourseName leaves out the subject tag images. It takes effect on the next
     * updateViews call, not right away.
     */
    private boolean hideCourseTag;
    LinearLayout llPromotion;
    TextView tvPromotionType;
    TextView tvPromotionPrice;
    LinearLayout llPrice;
    private LinearLayout llPriceContainer;
    TextView tvPrice;
    TextView tvPriceOrigin;
    /**
     * Maximum lines for the course name. It is applied only when nameMaxLineEnable is true and the
     * value is positive.
     */
    private int nameMaxLine;
    private boolean nameMaxLineEnable;
    private RelativeLayout outlineContainer;
    private LinearLayout llOutline;
    private TextView tvMoreOutline;
    private TextView tvShoppingCart;
    private LinearLayout llDiscountsContainerTop;
    private LinearLayout llDiscountsContainerBottom;
    /**
     * Receives outline clicks. It is only called when the bound entity has a non-empty outline
     * scheme.
     */
    private CourseCard.OutLineClickListener mListener;
    /**
     * The entity last passed to updateViews. Every private setter and the outline click handler
     * read it, so they see whatever was bound most recently.
     */
    private CourseListItemEntity entity;

    String location;
    private Drawable imgShowTime;

    /**
     * Code construction path with no attributes. It chains to the three-argument constructor,
     * which does the inflation.
     */
    public CardViewForSubject(Context context) {
        this(context, null);
    }

    public CardViewForSubject(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout with this view as root and attaches it, then looks up the children. All
     * fields are set before any setter such as setCardMargin can be called.
     */
    public CardViewForSubject(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_course_card_for_subject, this, true);
        initViews(rootView);
    }

    /**
     * 初始化布局
     *
     * @param view
     */
    public void initViews(View view) {
        // Each lookup depends on the ids in the card's layout file. A missing id leaves the field
        // null, and the later setters call it without a check.
        tvCourseName = view.findViewById(R.id.tv_course_card_name);
        tvSecondTitle = view.findViewById(R.id.tv_course_card_second_title);
        tvDifficulty = view.findViewById(R.id.tv_course_card_difficult);
        llDifficulty = view.findViewById(R.id.ll_knownledge_break_difficulty_imgs);
        tvDate = view.findViewById(R.id.tv_course_card_date);
        vDifficultyContainer = view.findViewById(R.id.fl_course_card_second_title);
        vMainTeacherContainer = view.findViewById(R.id.rl_course_card_main_teacher_container);
        ivMainTeacherHead = view.findViewById(R.id.iv_course_card_main_teacher_head);
        tvMainTeacherName = view.findViewById(R.id.tv_course_card_main_teacher_name);
        tvMainTeacherDesc = view.findViewById(R.id.tv_course_card_main_teacher_desc);
        vForeignTeacherContainer = view.findViewById(R.id.rl_course_card_foreign_teacher_container);
        ivForeignTeacherHead = view.findViewById(R.id.iv_course_card_foreign_teacher_head);
        tvForeignTeacherName = view.findViewById(R.id.tv_course_card_foreign_teacher_name);
        tvForeignTeacherDesc = view.findViewById(R.id.tv_course_card_foreign_teacher_desc);
        vTutorTeacherContainer = view.findViewById(R.id.rl_course_card_tutor_teacher_container);
        ivTutorTeacherHead = view.findViewById(R.id.iv_course_card_tutor_teacher_head);
        tvTutorTeacherName = view.findViewById(R.id.tv_course_card_tutor_teacher_name);
        tvTutorTeacherDesc = view.findViewById(R.id.tv_course_card_tutor_teacher_desc);
        vLine = view.findViewById(R.id.v_course_card_line);
        tvStatus = view.findViewById(R.id.tv_course_card_status);
        rlContent = view.findViewById(R.id.rl_item_course_filter_content);

        llPromotion = view.findViewById(R.id.ll_knownledge_break_promotion);
        tvPromotionType = view.findViewById(R.id.tv_knownledge_break_promotion_type);
        tvPromotionPrice = view.findViewById(R.id.tv_knownledge_break_promotion_price);
        llPrice = view.findViewById(R.id.ll_knownledge_break_price);
        tvPrice = view.findViewById(R.id.tv_knownledge_break_price);
        tvPriceOrigin = view.findViewById(R.id.tv_knownledge_break_price_origin);

        outlineContainer = view.findViewById(R.id.rl_course_card_outline_container);
        llOutline = view.findViewById(R.id.ll_course_card_outline);
        tvMoreOutline = view.findViewById(R.id.tv_course_card_outline_more);
        tvShoppingCart = view.findViewById(R.id.tv_course_card_shopping_cart);

        llDiscountsContainerTop = view.findViewById(R.id.ll_course_card_discounts_container);
        llDiscountsContainerBottom = view.findViewById(R.id.ll_course_card_discounts_container_bottom);
        llPriceContainer = view.findViewById(R.id.ll_course_card_price_container);

        // The fonts are loaded from the app assets on every construction. Typeface.createFromAsset
        // throws if the file cannot be found, so both font files must ship with the module.
        tvPrice.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN-Medium.otf"));
        tvPromotionPrice.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DINCond-Bold.otf"));
    }

    /**
     * 设置边距
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @return
     */
    public CardViewForSubject setCardMargin(int left, int top, int right, int bottom) {
        ((RelativeLayout.LayoutParams) rlContent.getLayoutParams()).setMargins(left, top, right, bottom);
        return this;
    }

    /**
     * 设置是否隐藏主副修标签
     *
     * @param hide true 隐藏，false 不隐藏
     * @return
     */
    public CardViewForSubject setHideCourseTag(boolean hide) {
        hideCourseTag = hide;
        return this;
    }

    /**
     * 设置卡片背景资源
     *
     * @param res
     * @return
     */
    public CardViewForSubject setCardBackgroundResource(int res) {
        // The background goes on the inner content view, so it follows the margins set by
        // setCardMargin.
        rlContent.setBackgroundResource(res);
        return this;
    }

    /**
     * 设置分割线颜色
     *
     * @param res
     * @return
     */
    public CardViewForSubject setDividerColorRes(int res) {
        // Recolors the divider view with a drawable or color resource applied as its background.
        vLine.setBackgroundResource(res);
        return this;
    }

    /**
     * 去除设置背景的方法，背景要用方法{@link #setCardBackgroundResource(int)}
     *
     * @param resid
     */
    @Override
    @Deprecated
    public void setBackgroundResource(int resid) {
        // It still forwards to the framework, so calling it paints the outer layout behind the
        // margins rather than the card itself.
        super.setBackgroundResource(resid);
    }

    /**
     * 更新视图内容
     *
     * @param entity
     */
    public void updateViews(CourseListItemEntity entity, int location) {
        // The entity is stored before the null check, so a null entity clears the stored reference
        // but leaves every view showing the previous card.
        this.entity = entity;
        if (entity == null) {
            return;
        }
        // setCourseStatus must run before setDiscountsContainer, and setShoppingCart must also
        // precede it, because that method picks the top or bottom label row from their visibility.
        // setPriceContainerMargin runs last because it reads the cart, discount and price
        // visibility set above.
        this.setCourseName();
        this.setCourseDate();
        this.setCourseSecondTitle();
        this.setCourseDifficulty();
        this.setCourseTeacher();
        this.setCourseStatus();
        this.setCoursePrice();
        this.setDivideLine();
        this.setOutline();
        setShoppingCart();
        setDiscountsContainer();
        setPriceContainerMargin();
    }

    private void setCourseName() {
        // Collects the tag images and then the HTML-parsed course name into a single spannable, so
        // both wrap together in one TextView.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        //主副修科目标签
        if (!hideCourseTag) {
            List<OrderFilterItemEntity> subjectsNames = entity.getSubjects();
            if (subjectsNames != null && subjectsNames.size() > 0) {
                // Every subject tag uses the same fill color with white text.
                int color = Color.parseColor("#DCAF80");
                for (int i = 0; i < subjectsNames.size(); i++) {
                    OrderFilterItemEntity itemEntity = subjectsNames.get(i);
                    // Null entries and entries with empty names are skipped, so no empty label
                    // image is drawn.
                    if (itemEntity == null || TextUtils.isEmpty(itemEntity.getName())) {
                        continue;
                    }
                    try {
                        // Any exception while building a tag drawable is swallowed, so that tag is
                        // dropped and the rest of the name still renders.
                        Drawable drawable = XesDrawableUtils.createLabelDrawable(itemEntity.getName(), color, Color.WHITE);
                        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
                        // The image span covers the first two placeholder characters and leaves
                        // the trailing space as plain text. For a three-character string the span
                        // runs over indices 0 to 2, and index 2 becomes the gap before the next
                        // tag or the name.
                        SpannableString spannableString = new SpannableString("xk ");
                        spannableString.setSpan(imageSpan, 0, spannableString.length() - 1,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);
                    } catch (Exception e) {
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(entity.getCourseName())) {
            spannableStringBuilder.append(Html.fromHtml(entity.getCourseName()));
        }
        tvCourseName.setText(spannableStringBuilder);
        // Max lines and end ellipsis are only applied when enabled and positive. Otherwise the
        // TextView keeps whatever line settings it already has.
        if (nameMaxLineEnable) {
            if (nameMaxLine > 0) {
                tvCourseName.setMaxLines(nameMaxLine);
                tvCourseName.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }


    private void setCourseSecondTitle() {
        // The subtitle is parsed as HTML and hidden entirely when absent, so it takes no space in
        // the layout.
        if (TextUtils.isEmpty(entity.getSubName())) {
            tvSecondTitle.setVisibility(GONE);
        } else {
            tvSecondTitle.setVisibility(VISIBLE);
            tvSecondTitle.setText(Html.fromHtml(entity.getSubName()));
        }
    }

    private void setCourseDate() {
        // Builds the date line from the syllabus count description and the school-time name. For
        // example, a name of "A " with a description of "B" gives "A·B". A description alone gives
        // just "B". A name alone gives the trimmed "A".
        String date = "";
        SyllabusNumEntity syllabusNum = entity.getSyllabusNum();
        if (syllabusNum != null) {
            String numDesc = syllabusNum.getDesc();
            date = numDesc;
        }
        String schoolTimeName = entity.getSchoolTimeName();
        // The second check drops names made only of whitespace, so they do not add a leading
        // separator.
        if (!TextUtils.isEmpty(schoolTimeName) && !TextUtils.isEmpty(schoolTimeName.trim())) {
            date = TextUtils.isEmpty(date) ? schoolTimeName.trim() : schoolTimeName.trim() + "·" + date;
        }
        // If neither part has text, the date view is hidden instead of showing an empty line.
        if (TextUtils.isEmpty(date)) {
            tvDate.setVisibility(View.GONE);
        } else {
            // The combined text is parsed as HTML, so markup in either part is rendered rather
            // than shown.
            tvDate.setText(Html.fromHtml(date));
            tvDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置难度
     */
    private void setCourseDifficulty() {
        // The alias value of the difficulty entity is used as the number of stars to draw.
        OrderFilterItemEntity difficultyNameEntity = entity.getDifficulty();
        // Stars from the previous binding are removed first, so a reused card does not pile up
        // images.
        llDifficulty.removeAllViews();
        if (difficultyNameEntity != null) {
            int difficultStarCount = difficultyNameEntity.getAlias();
            // A count of zero or less hides the whole difficulty block. A count of 3 adds three
            // 12dp stars, each with a 2dp right margin.
            if (difficultStarCount > 0) {
                vDifficultyContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < difficultStarCount; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.icon_xesmall_difficulty_star);
                    MarginLayoutParams layoutParams = new MarginLayoutParams(XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(12));
                    layoutParams.rightMargin = XesDensityUtils.dp2px(2);
                    llDifficulty.addView(imageView, layoutParams);
                }
            } else {
                vDifficultyContainer.setVisibility(View.GONE);
            }
        }
    }

    //获取班级信息兼容一下旧的
    private ClassInfo getClassInfoCompat() {
        // Prefers the class info field and falls back to the optional class field, so the callers
        // below work with either data shape. It returns null when both are absent.
        ClassInfo classInfo = entity.getClassInfo();
        if (classInfo == null) {
            classInfo = entity.getClassOptional();
        }
        return classInfo;
    }

    /**
     * Fills three teacher slots: Chinese (main), foreign and counselor. Each slot shows only the
     * first teacher of its list, loads that avatar with a default placeholder and hides the slot
     * when there is no data.
     */
    private void setCourseTeacher() {
        List<TeacherEntity> chineseTeacherList = entity.getChineseTeacher();
        List<TeacherEntity> foreignTeacherList = entity.getForeignTeacher();

        //辅导老师数据特殊处理
        ClassInfo classInfo = getClassInfoCompat();

        //班主任不为空、辅导老师优先展示、班级信息：应展示辅导、中教、外教
        boolean showTutor = null != classInfo
                && classInfo.getShowCounselorTeacher() == 1
                && null != classInfo.getCounselor()
                && null != chineseTeacherList && chineseTeacherList.size() > 0
                && null != foreignTeacherList && foreignTeacherList.size() > 0;

        //主修老师
        if (null != chineseTeacherList && chineseTeacherList.size() > 0) {
            TeacherEntity teacherEntity = chineseTeacherList.get(0);
            vMainTeacherContainer.setVisibility(View.VISIBLE);
            if (teacherEntity != null) {
                String teacherName = CourseCardUtil.subName(teacherEntity.getName(), showTutor);
                // With more than one teacher in the list, the name is passed through
                // CourseCardUtil.getTeacherName with the flag true, so the single slot can
                // represent the group.
                if (chineseTeacherList.size() > 1) {
                    teacherName = CourseCardUtil.getTeacherName(teacherName, true);
                }
                // An empty name or type name leaves the TextView untouched, so it keeps the text
                // it had from the previous binding.
                if (!TextUtils.isEmpty(teacherName)) {
                    tvMainTeacherName.setText(Html.fromHtml(teacherName));
                }
                if (!TextUtils.isEmpty(teacherEntity.getTypeName())) {
                    tvMainTeacherDesc.setText(Html.fromHtml(teacherEntity.getTypeName()));
                }
                List<String> mainTeacherHead = teacherEntity.getAvatars();
                // An empty URL is passed when there are no avatars, so the loader shows the
                // default avatar resource set as placeholder and error image.
                String mainTeacherUrl = "";
                if (mainTeacherHead != null && mainTeacherHead.size() > 0) {
                    mainTeacherUrl = mainTeacherHead.get(0);
                }
                ImageLoader.with(context).load(mainTeacherUrl).placeHolder(R.drawable.ic_default_teacher_avatar).error(R.drawable.ic_default_teacher_avatar).into(ivMainTeacherHead);
            } else {
                vMainTeacherContainer.setVisibility(View.GONE);
            }
        } else {
            vMainTeacherContainer.setVisibility(View.GONE);
        }
        //外教老师
        if (null != foreignTeacherList && foreignTeacherList.size() > 0) {
            TeacherEntity teacherEntity = foreignTeacherList.get(0);
            // Unlike the main slot, visibility is set only after the null check, but both paths
            // end with the container hidden when the first entry is null.
            if (teacherEntity != null) {
                vForeignTeacherContainer.setVisibility(View.VISIBLE);
                String teacherName = CourseCardUtil.subName(teacherEntity.getName(), showTutor);
                if (foreignTeacherList.size() > 1) {
                    teacherName = CourseCardUtil.getTeacherName(teacherName, true);
                }
                if (!TextUtils.isEmpty(teacherName)) {
                    tvForeignTeacherName.setText(Html.fromHtml(teacherName));
                }
                if (!TextUtils.isEmpty(teacherEntity.getTypeName())) {
                    tvForeignTeacherDesc.setText(Html.fromHtml(teacherEntity.getTypeName()));
                }
                List<String> foreignTeacherHead = teacherEntity.getAvatars();
                String foreignTeacherUrl = "";
                if (foreignTeacherHead != null && foreignTeacherHead.size() > 0) {
                    foreignTeacherUrl = foreignTeacherHead.get(0);
                }
                ImageLoader.with(context).load(foreignTeacherUrl).placeHolder(R.drawable.ic_default_teacher_avatar).error(R.drawable.ic_default_teacher_avatar).into(ivForeignTeacherHead);
            } else {
                vForeignTeacherContainer.setVisibility(View.GONE);
            }
        } else {
            vForeignTeacherContainer.setVisibility(View.GONE);
        }
        //辅导老师
        if (null != classInfo) {
            int showCounselorTeacher = classInfo.getShowCounselorTeacher();
            TeacherEntity teacherEntity = classInfo.getCounselor();
            if (null != teacherEntity && showCounselorTeacher == 1) {
                vTutorTeacherContainer.setVisibility(View.VISIBLE);
                int excTeacherCourse = entity.getExcTeacherCourse();
                String teacherName = teacherEntity.getName();
                // When the course is flagged with excTeacherCourse equal to 1, a fixed string
                // resource replaces the counselor's real name.
                if (1 == excTeacherCourse) {
                    teacherName = context.getString(R.string.xesmall_exc_teacher_course_teacher_name);
                } else if (!TextUtils.isEmpty(teacherName) && teacherName.length() > 5) {
                    teacherName = CourseCardUtil.subName(teacherName, showTutor);
                }
                if (!TextUtils.isEmpty(teacherName)) {
                    tvTutorTeacherName.setText(Html.fromHtml(teacherName));
                }
                if (!TextUtils.isEmpty(teacherEntity.getTypeName())) {
                    tvTutorTeacherDesc.setText(Html.fromHtml(teacherEntity.getTypeName()));
                }
                List<String> tutorTeacherHead = teacherEntity.getAvatars();
                String tutorTeacherUrl = "";
                if (tutorTeacherHead != null && tutorTeacherHead.size() > 0) {
                    tutorTeacherUrl = tutorTeacherHead.get(0);
                }
                ImageLoader.with(context).load(tutorTeacherUrl).placeHolder(R.drawable.ic_default_teacher_avatar).error(R.drawable.ic_default_teacher_avatar).into(ivTutorTeacherHead);
            } else {
                vTutorTeacherContainer.setVisibility(View.GONE);
            }
        } else {
            vTutorTeacherContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 设置课程状态信息
     */
    private void setCourseStatus() {
        // The status text starts with the sale reminder, if any, and then the remaining-seats text
        // is appended after a " · " separator. For example, a reminder R and a left count of "5"
        // give R followed by " · " and the seats text for 5.
        SaletimesEntity saletimesEntity = entity.getSaletimes();
        String status = "";
        if (saletimesEntity != null && !TextUtils.isEmpty(saletimesEntity.getReminder())) {
            status = saletimesEntity.getReminder();
        }
        ClassInfo classInfo = getClassInfoCompat();
        if (classInfo != null) {
            String leftNum = classInfo.getLeftNum();
            // A left count of "0" or empty adds nothing, so sold-out counts never produce a
            // remaining-seats line.
            if (!TextUtils.isEmpty(leftNum) && !"0".equals(leftNum)) {
                leftNum = "剩余" + leftNum + "个名额";
                if ("".equals(status)) {
                    status = leftNum;
                } else {
                    status += " · " + leftNum;
                }
            }
        }

        // The comparison goes through String.valueOf, so it matches a full flag of 1 whatever type
        // the getter returns.
        if ("1".equals(String.valueOf(entity.getIsFull()))) {
            //已报满状态
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.COLOR_E02727));
            tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvStatus.setTypeface(Typeface.DEFAULT_BOLD);
            // A full class turns the price grey through setPriceColor. Any other state resets it
            // to red, so a reused card does not keep the grey.
            setPriceColor(true);
            // The full label replaces any reminder or seat text built above.
            status = "已报满";
        } else {
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.COLOR_212831));
            tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvStatus.setTypeface(Typeface.DEFAULT);
            setPriceColor(false);
        }

        // An empty status hides the view. setDiscountsContainer relies on this when it checks
        // visibility and text length.
        if (TextUtils.isEmpty(status)) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(status);
        }
    }

    private void setPriceColor(boolean enable) {
        // Only the regular price view is recolored. The promotion price sets its own color in
        // setCoursePrice.
        if (enable) {
            tvPrice.setTextColor(getColor(R.color.COLOR_999999));
        } else {
            tvPrice.setTextColor(getColor(R.color.COLOR_F93834));
        }
    }

    /**
     * 设置课程原价
     */
    private void setCourseOriginPrice() {
        // Builds a struck-through original price in a local builder. The value is computed here
        // and not assigned to any view.
        SpannableStringBuilder priceSpannableStringBuilder = new SpannableStringBuilder();
        //价格信息
        PriceEntity priceEntity = entity.getPrice();
        if (priceEntity != null) {
            //和现在的价格作比较，如果现在的价格比原价还高，就不显示了
            try {
                // Both prices must parse as integers. A decimal or null value throws, the
                // exception is swallowed and nothing is appended. With an original of "199" and a
                // resale of "99", the text "¥199" gets a strikethrough.
                int oriPrice = Integer.parseInt(priceEntity.getOriginPrice());
                int resalePrice = Integer.parseInt(priceEntity.getResale());
                if (oriPrice > 0 && resalePrice < oriPrice) {
                    SpannableString spannableString = new SpannableString("¥" + oriPrice);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, 0, spannableString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    priceSpannableStringBuilder.append(spannableString);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置课程价格
     */
    private void setCoursePrice() {
        // Chooses between two price blocks. Promotion types 8 and 12 show the promotion block and
        // hide the regular price row. Any other type, or no promotion, shows the regular price
        // row.
        PriceEntity priceEntity = entity.getPrice();

        // With no promotion the regular price is shown.
        {
            PromotionEntity promotionEntity = entity.getPromotion();
            // Type 8 shows the group-buy background and color. The promotion text is its
            // description, plus the resale value and suffix with a smaller prefix built by
            // getSmallPrefix.
            if (promotionEntity != null && promotionEntity.getType() == 8) {//拼团优惠标签宫格展示
                String prefix = promotionEntity.getPrice().getPrefix();
                llPromotion.setVisibility(View.VISIBLE);
                llPromotion.setBackgroundResource(R.drawable.common_card_pintuan_img);
                tvPromotionType.setText(promotionEntity.getPrice().getDesc());
                tvPromotionPrice.setText(getSmallPrefix(prefix, promotionEntity.getPrice().getResale() + promotionEntity.getPrice().getSuffix()));
                tvPromotionPrice.setTextColor(context.getResources().getColor(R.color.COLOR_BE8243));
                llPrice.setVisibility(View.GONE);
            } else if (promotionEntity != null && promotionEntity.getType() == 12) {//预售标签宫格展示
                String prefix = promotionEntity.getPrice().getPrefix();
                llPromotion.setVisibility(View.VISIBLE);
                llPromotion.setBackgroundResource(R.drawable.common_card_yushou_img);
                tvPromotionType.setText(promotionEntity.getPrice().getDesc());
                tvPromotionPrice.setTextColor(context.getResources().getColor(R.color.COLOR_FE9B43));
                tvPromotionPrice.setText(getSmallPrefix(prefix, promotionEntity.getPrice().getResale() + promotionEntity.getPrice().getSuffix()));
                llPrice.setVisibility(View.GONE);
            }
            else {
                // The regular row is hidden when the entity has no price, so neither price block
                // is shown.
                llPromotion.setVisibility(View.GONE);
                if (priceEntity != null) {
                    llPrice.setVisibility(View.VISIBLE);
                    String prefix = priceEntity.getPrefix();
                    tvPrice.setText(getSmallPrefix(prefix, priceEntity.getResale() + priceEntity.getSuffix()));
                    // A non-empty resaleText replaces the formatted price completely, so the
                    // prefix styling from getSmallPrefix is lost in that case.
                    if (!TextUtils.isEmpty(priceEntity.getResaleText())){
                        tvPrice.setText(priceEntity.getResaleText());
                    }
                    if (priceEntity.getOriginPrice() != null && !"".equals(priceEntity.getOriginPrice())) {
                        // The values are compared as strings, so "100" and "100.00" count as
                        // different and the original price would still show.
                        if (priceEntity.getOriginPrice().equals(priceEntity.getResale())) {
                            tvPriceOrigin.setVisibility(View.GONE);
                        } else {
                            tvPriceOrigin.setVisibility(View.VISIBLE);
                            tvPriceOrigin.setText(priceEntity.getOriginPrice() + priceEntity.getSuffix());
                            // Setting the paint flags strikes through the whole original price
                            // line and keeps text anti-aliasing on. Other paint flags are
                            // replaced.
                            tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                    } else {
                        tvPriceOrigin.setVisibility(View.GONE);
                    }
                } else {
                    llPrice.setVisibility(View.GONE);
                }
            }
        }

    }

    public int getColor(int colorId) {
        // Looks up a color through the stored context's resources with the legacy single-argument
        // getColor, so no theme is applied.
        return context.getResources().getColor(colorId);
    }

    /**
     * 设置加入购物车
     */
    private void setShoppingCart() {
        // Only the first cart label is used. The row stays hidden when the list is empty or its
        // first entry is null.
        if (XesEmptyUtils.isNotEmpty(entity.getLabelCart()) && entity.getLabelCart().get(0) != null) {
            tvShoppingCart.setVisibility(View.VISIBLE);
            tvShoppingCart.setText(entity.getLabelCart().get(0).getContent());
        } else {
            tvShoppingCart.setVisibility(View.GONE);
        }
    }

    /**
     * 设置优惠标签
     */
    private void setDiscountsContainer() {
        // Both label rows are hidden first, so only the chosen row ends up visible.
        llDiscountsContainerBottom.setVisibility(View.GONE);
        llDiscountsContainerTop.setVisibility(View.GONE);
        // With no labels the method returns before removing children, so old label views stay
        // inside the hidden rows until the next non-empty binding.
        if (XesEmptyUtils.isEmpty(entity.getLabelList())) {
            return;
        }
        llDiscountsContainerBottom.removeAllViews();
        llDiscountsContainerTop.removeAllViews();
        // Labels go in the bottom row when a status with text or a cart label is already showing,
        // and otherwise in the top row. This is why setCourseStatus and setShoppingCart run first.
        if ((tvStatus.getVisibility() == View.VISIBLE && tvStatus.getText().length() > 0)||tvShoppingCart.getVisibility()==View.VISIBLE) {
            addDiscountsView(llDiscountsContainerBottom,entity.getLabelList());
        }else {
            addDiscountsView(llDiscountsContainerTop,entity.getLabelList());
        }
    }

    /**
     * Adds one view per label whose type is "sale" or "coupon" and skips null entries.
     */
    private void addDiscountsView(LinearLayout linearLayout,List<LabelEntity> labelEntities){
        linearLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < labelEntities.size(); i++) {
            LabelEntity labelItem = labelEntities.get(i);
            if (labelItem == null) {//过滤
                continue;
            }
            // The spacer is decided by the current child count, so the first view added gets no
            // leading 6dp gap and every later label is preceded by one.
            if (linearLayout.getChildCount() > 0) {//第一个位置不需要空格
                Space space = getDiscountsSpace();
                linearLayout.addView(space);
            }
            String type = labelItem.getType();
            if ("sale".equals(type)) {//减
                addSaleCard(linearLayout,labelItem);
            } else if ("coupon".equals(type)) {//券
                addCouponCard(linearLayout,labelItem);
            }
        }
    }

    private void addSaleCard(LinearLayout linearLayout,LabelEntity labelItem) {
        TextView textView = new TextView(getContext());
        textView.setText(labelItem.getContent());
        textView.setTextColor(getColor(R.color.COLOR_E02727));
        textView.setBackgroundResource(R.drawable.stroke_corner_4dp_width_half_ef9393);
        int ph = XesDensityUtils.dp2px(4);
        int pV = XesDensityUtils.dp2px(2);
        textView.setPadding(ph, pV, ph, pV);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                XesDensityUtils.dp2px(18));
        linearLayout.addView(textView, layoutParams);
    }

    private void addCouponCard(LinearLayout linearLayout,LabelEntity labelItem) {
        // Inflated with the row as parent but not attached, so the layout params come from the
        // item's XML before addView. The cast requires the item layout's root to be a
        // CourseCardCouponView.
        CourseCardCouponView couponCard = (CourseCardCouponView) LayoutInflater.from(getContext()).inflate(R.layout.item_course_card_coupon, linearLayout, false);
        TextView couponTitle = couponCard.findViewById(R.id.coupon_title);
        TextView couponSubtitle = couponCard.findViewById(R.id.coupon_subtitle);
        // The pre-content is the coupon title and the content is the subtitle.
        couponTitle.setText(labelItem.getPreContent());
        couponSubtitle.setText(labelItem.getContent());
        linearLayout.addView(couponCard);

    }

    private Space getDiscountsSpace() {
        // A 6dp-wide, zero-height gap between labels in the horizontal row.
        Space space = new Space(getContext());
        int spaceWidth = XesDensityUtils.dp2px(6);
        space.setLayoutParams(new ViewGroup.LayoutParams(spaceWidth, 0));
        return space;
    }

    /**
     * Formats a price as prefix, then a space, then the value. The prefix is shrunk to 70% and the
     * space after it is forced to 10dp. For example, "￥" and "99" become "¥ 99", with the relative
     * span on index 0 and the absolute span on index 1.
     */
    private CharSequence getSmallPrefix(String prefix, String price) {
        String prefixDrawable = prefix;
        String disPrice = price;
        // The full-width yuan sign is swapped for the narrower one. Both are one character long,
        // so the span offsets below still line up.
        if ("￥".equals(prefix)) {
            prefixDrawable = "¥";
        }
        // A null prefix becomes empty text. With an empty or null prefix no spans are applied and
        // the result is just a space and the price.
        SpannableStringBuilder builder = new SpannableStringBuilder(prefixDrawable == null ? "" : prefixDrawable);
        builder.append(" " + disPrice);
        if (!TextUtils.isEmpty(prefix)) {
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.7f);
            builder.setSpan(sizeSpan, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan builder2 = new AbsoluteSizeSpan(10, true);
            builder.setSpan(builder2, prefix.length(), prefix.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * The price row's top margin is 12dp by default. It drops to 11dp only when the cart label and
     * top discount row are hidden and the regular price row is visible.
     */
    private void setPriceContainerMargin() {
        LayoutParams priceLayoutParams = (LayoutParams) llPriceContainer.getLayoutParams();
        int topMargin = XesDensityUtils.dp2px(12);
        if (tvShoppingCart.getVisibility() == View.GONE && llDiscountsContainerTop.getVisibility() == View.GONE && llPrice.getVisibility() == View.VISIBLE) {
            topMargin = XesDensityUtils.dp2px(11);
        }
        // The margin is written into the existing layout params object, so it takes effect on the
        // next layout pass.
        priceLayoutParams.topMargin = topMargin;
    }

    /**
     * 设置课程大纲信息
     */
    private void setOutline() {
        // Shows the outline block only when the list has entries. Each entry with a non-empty name
        // becomes a 12sp grey text line with an 8dp top margin.
        List<OutlineEntity> outlineList = entity.getOutlineList();
        if (XesEmptyUtils.isEmpty(outlineList)) {
            outlineContainer.setVisibility(View.GONE);
            return;
        } else {
            outlineContainer.setVisibility(View.VISIBLE);
            // Old outline lines are removed first, so rebinding does not duplicate them.
            llOutline.removeAllViews();
            for (int i = 0; i < outlineList.size(); i++) {
                OutlineEntity outlineEntity = outlineList.get(i);
                if (!TextUtils.isEmpty(outlineEntity.getName())) {
                    TextView textView = new TextView(context);
                    textView.setText(Html.fromHtml(outlineEntity.getName()));
                    textView.setTextSize(12);
                    // Context.getColor with a single argument needs API level 23 or higher, unlike
                    // the Resources call in getColor above.
                    textView.setTextColor(context.getColor(R.color.COLOR_5B6169));
                    llOutline.addView(textView);
                    // The layout params are read after addView, because LinearLayout assigns its
                    // own generated params when the child is added. Before that, getLayoutParams
                    // would be null and the cast would not apply.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                    params.topMargin = XesDensityUtils.dp2px(8);
                    textView.setLayoutParams(params);

                }
            }
        }

        // A new listener is set on every binding. It reads the entity field when clicked, so it
        // always uses the latest bound course.
        outlineContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback receives the clicked container, the outline scheme and the full
                // outline list. It only runs when a listener is set and the scheme is non-empty.
                if (!TextUtils.isEmpty(entity.getOutLineScheme()) && mListener != null) {
                    mListener.outLineClick(v, entity.getOutLineScheme(), entity.getOutlineList());
                }
                // Reports the click to the Sensors Data auto-tracking SDK whether or not the
                // listener was called.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOutLineListener(CourseCard.OutLineClickListener listener) {
        // Stores the listener for the next outline click. It can be set before or after
        // updateViews, because it is read at click time.
        this.mListener = listener;
    }

    public void setPriceTextSize(float textSize) {
        // Sets the regular price size in dp. It returns early if the price view was never found in
        // the layout.
        if (tvPrice == null) {
            return;
        }
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    private void setDivideLine() {
    }

    /**
     * 监听器
     */
    public interface OutLineClickListener {
        /**
         * The callback's parameters match the arguments passed in setOutline's click handler: the
         * view, the scheme string and the outline list.
         */
        void outLineClick(View v, String scheme, List<OutlineEntity> outlineLists);
    }

}
