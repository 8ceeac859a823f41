/*
 * Renders one course list entry as a card, binding a CourseListItemEntity into views inflated from
 * a fixed layout. The constructor inflates the layout and caches every child view; the chainable
 * setters adjust margins, backgrounds and tag display; updateViews then stores the entity and runs
 * one setter per section in sequence. Several later sections read the visibility or text that
 * earlier sections left behind, so the discount placement and the price container margin depend on
 * the status, shopping cart and price rows already being set. Outline clicks are forwarded to an
 * optional OutLineClickListener.
 */
package com.evrirex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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
import com.evrirex.lib.frameutils.image.configfile.TextGradientDrawable;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.ui.component.R;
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
import com.evrirex.ui.font.UIDINBoldTextView;
import com.evrirex.ui.util.CourseCardUtil;

import java.util.List;

/**
 * Compound card view meant for reuse across entities: each section setter resets visibility and
 * styling on both of its branches, so a card rebound to a new entity does not keep the previous
 * entity's state where a branch covers it.
 */
public class CourseCard extends RelativeLayout {

    /**
     * When true, setCourseName skips the subject label images; it must be set before updateViews
     * to affect the rendered name.
     */
    private boolean hideCourseTag;
    /**
     * Inner card body; setCardMargin and setCardBackgroundResource act on this view rather than on
     * the CourseCard itself.
     */
    RelativeLayout rlContent;

    /**
     * Line limit for the course name; setCourseName applies it only when nameMaxLineEnable is true
     * and the value is positive.
     */
    private int nameMaxLine;
    private boolean nameMaxLineEnable;

    private Context context;

    private TextView tvCourseName;

    private TextView tvSecondTitle;

    private TextView tvDifficulty;

    private LinearLayout llDifficulty;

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

    private TextView tvStatus;

    private View vLine;

    LinearLayout llPromotion;

    TextView tvPromotionType, tvPriceOrigin;

    UIDINBoldTextView tvPrice, tvPromotionPrice;

    LinearLayout llPrice;

    private RelativeLayout outlineContainer;

    private LinearLayout llOutline;

    private TextView tvMoreOutline;

    private TextView tvShoppingCart;

    private LinearLayout llDiscountsContainerTop, llDiscountsContainerBottom;

    private LinearLayout llPriceContainer;

    /**
     * Entity last passed to updateViews, read by every section setter and, at click time, by the
     * outline click handler.
     */
    private CourseListItemEntity entity;

    private Drawable imgShowTime;

    String location;

    /**
     * Optional receiver for outline clicks; when null, clicks only reach the analytics tracker.
     */
    private OutLineClickListener mListener;

    public CourseCard(Context context) {
        this(context, null);
    }

    public CourseCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflate call attaches the layout to this view, so the returned view is the card itself
     * and initViews can look up all children from it.
     */
    public CourseCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_course_card, this, true);
        initViews(view);
    }

    /**
     * Caches each child view by id; every other method assumes these fields are filled, so this
     * must run before any setter or updateViews.
     */
    public void initViews(View view) {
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
    }

    /**
     * Edits rlContent's existing layout params in place, so it requires those params to be
     * RelativeLayout.LayoutParams or the cast throws ClassCastException; returns this for
     * chaining.
     */
    public CourseCard setCardMargin(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = (LayoutParams) rlContent.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        return this;
    }

    public CourseCard setHideCourseTag(boolean hideCourseTag) {
        this.hideCourseTag = hideCourseTag;
        return this;
    }

    public CourseCard setCardBackgroundResource(int resID) {
        rlContent.setBackgroundResource(resID);
        return this;
    }

    public CourseCard setDividerColorRes(int colorRes) {
        vLine.setBackgroundResource(colorRes);
        return this;
    }

    /**
     * Only forwards to the superclass, so it paints the outer layout; setCardBackgroundResource is
     * the one that styles the card body.
     */
    @Deprecated
    @Override
    public void setBackgroundResource(int resource) {
        super.setBackgroundResource(resource);
    }

    /**
     * A null entity is stored and the method returns, leaving the previous content on screen. The
     * order matters: setCourseStatus sets the price color before setCoursePrice fills the price,
     * setShoppingCart and setCourseStatus must finish before setDiscountsContainer reads their
     * visibility, and setPriceContainerMargin runs last because it reads the cart, top discount
     * and price row states.
     */
    public void updateViews(CourseListItemEntity entity, int position) {
        this.entity = entity;
        if (entity == null) {
            return;
        }
        setCourseName();
        setCourseDate();
        setCourseSecondTitle();
        setCourseDifficulty();
        setCourseTeacher();
        setCourseStatus();
        setCoursePrice();
        setDivideLine();
        setOutline();
        setShoppingCart();
        setDiscountsContainer();
        setPriceContainerMargin();
    }

    /**
     * Builds the name as a run of subject label images followed by the HTML-rendered course name,
     * e.g. subjects "Math" and "Art" give two label images, each followed by a space, then the
     * name text.
     */
    private void setCourseName() {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder();
        if (!hideCourseTag) {
            List<OrderFilterItemEntity> entityList = entity.getSubjects();
            if (entityList != null && entityList.size() > 0) {
                // All subject labels share this parsed background color with white text.
                int bgColor = Color.parseColor("#E4A970");
                for (int i = 0; i < entityList.size(); i++) {
                    // Each subject is wrapped separately so a failure while building one label
                    // skips only that label and the rest still render.
                    try {
                        OrderFilterItemEntity subjectEntity = entityList.get(i);
                        if (subjectEntity != null && !TextUtils.isEmpty(subjectEntity.getName())) {
                            Drawable imgDrawable = createLabelDrawable(subjectEntity.getName(), bgColor, Color.WHITE);
                            CenterAlignImageSpan imgSpan = new CenterAlignImageSpan(imgDrawable);
                            // The two placeholder characters are covered by the image span, and
                            // the trailing space is left uncovered so it shows as a gap between
                            // labels.
                            SpannableString spanStr = new SpannableString("hk ");
                            spanStr.setSpan(imgSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            strBuilder.append(spanStr);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(entity.getCourseName())) {
            strBuilder.append(Html.fromHtml(entity.getCourseName()));
        }
        tvCourseName.setText(strBuilder);
        // The limit is applied only when enabled, and no reset branch exists, so a limit once set
        // stays on the view.
        if (nameMaxLineEnable && nameMaxLine > 0) {
            tvCourseName.setMaxLines(nameMaxLine);
            tvCourseName.setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    /**
     * Draws the text onto a rounded rectangle sized from its length: width is 12dp per character
     * plus 6dp, height 16dp, e.g. "Math" gives 4 × 12 + 6 = 54dp. Returns null for empty text;
     * setCourseName calls it only with non-empty names.
     */
    public Drawable createLabelDrawable(String text, int bgColor, int textColor) {
        Drawable drawable = null;
        if (!TextUtils.isEmpty(text)) {
            TextGradientDrawable imgDrawable = new TextGradientDrawable();
            imgDrawable.setShape(GradientDrawable.RECTANGLE);
            imgDrawable.setColor(bgColor);
            imgDrawable.setCornerRadius(XesDensityUtils.dp2px(4));
            imgDrawable.setSize(text.length() * XesDensityUtils.dp2px(12) + XesDensityUtils.dp2px(6), XesDensityUtils.dp2px(16));
            imgDrawable.setDrawText(text);
            imgDrawable.setDrawTextColor(textColor);
            imgDrawable.setDrawTextSize(XesDensityUtils.dp2px(11));
            drawable = imgDrawable;
            // Bounds are set from the intrinsic size because an ImageSpan draws using the
            // drawable's bounds.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * 二级标题
     */
    private void setCourseSecondTitle() {
        if (TextUtils.isEmpty(entity.getSubName())) {
            tvSecondTitle.setVisibility(GONE);
        } else {
            tvSecondTitle.setVisibility(VISIBLE);
            tvSecondTitle.setText(Html.fromHtml(entity.getSubName()));
        }
    }

    /**
     * 课程上课时间
     */
    private void setCourseDate() {
        // The lesson description may be missing; num then stays empty and only the time can show.
        // A whitespace-only time is treated as absent.
        SyllabusNumEntity syllabusNumEntity = entity.getSyllabusNum();
        String num = "";
        if (syllabusNumEntity != null) {
            num = syllabusNumEntity.getDesc();
        }
        String time = entity.getSchoolTimeName();
        String dateCont = num;
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(time.trim())) {
            // Trimmed time and lesson description are joined with a middle dot, for example "Sat
            // 9:00" and "12 lessons" give "Sat 9:00·12 lessons". When num is empty the time stands
            // alone.
            dateCont = TextUtils.isEmpty(num) ? time.trim() : time.trim() + "·" + num;
        }
        // Both parts empty hides the date row; otherwise the joined text is rendered as HTML.
        if (TextUtils.isEmpty(dateCont)) {
            tvDate.setVisibility(GONE);
        } else {
            tvDate.setText(Html.fromHtml(dateCont));
            tvDate.setVisibility(VISIBLE);
        }
    }

    /**
     * 课程难度
     */
    private void setCourseDifficulty() {
        // Removing old stars first keeps a rebind from stacking stars from the previous entity.
        OrderFilterItemEntity difficulty = entity.getDifficulty();
        llDifficulty.removeAllViews();
        if (difficulty != null) {
            int difficultyAlias = difficulty.getAlias();
            // The alias value is the star count, e.g. 3 adds three 12dp star icons, each followed
            // by a 2dp right margin.
            if (difficultyAlias > 0) {
                vDifficultyContainer.setVisibility(VISIBLE);
                for (int i = 0; i < difficultyAlias; i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.icon_xesmall_difficulty_star);
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(XesDensityUtils.dp2px(12), XesDensityUtils.dp2px(12));
                    params.rightMargin = XesDensityUtils.dp2px(2);
                    llDifficulty.addView(imageView, params);
                }
            } else {
                vDifficultyContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Prefers classInfo and falls back to classOptional; when both are absent it returns null, so
     * the tutor row is hidden and no remaining count is shown.
     */
    private ClassInfo getClassInfoCompat() {
        ClassInfo classInfo = entity.getClassInfo();
        if (classInfo == null) {
            classInfo = entity.getClassOptional();
        }
        return classInfo;
    }

    /**
     * 课程老师信息
     */
    private void setCourseTeacher() {
        List<TeacherEntity> chineseTeachEntity = entity.getChineseTeacher();
        List<TeacherEntity> foreignTeachEntity = entity.getForeignTeacher();
        ClassInfo classInfo = getClassInfoCompat();
        // showName is true only when the class shows a counselor who exists and there is at least
        // one Chinese and one foreign teacher; it is handed to CourseCardUtil.subName for all
        // three teacher names.
        boolean showName = classInfo != null
                && classInfo.getShowCounselorTeacher() == 1
                && classInfo.getCounselor() != null
                && chineseTeachEntity != null
                && chineseTeachEntity.size() > 0
                && foreignTeachEntity != null
                && foreignTeachEntity.size() > 0;
        // Only the first teacher of each list is shown; a longer list additionally passes the name
        // through CourseCardUtil.getTeacherName. A null first entry hides the row.
        if (chineseTeachEntity != null && chineseTeachEntity.size() > 0) {
            TeacherEntity teacherEntity = chineseTeachEntity.get(0);
            vMainTeacherContainer.setVisibility(View.VISIBLE);
            if (teacherEntity != null) {
                String teacherName = teacherEntity.getName();
                teacherName = CourseCardUtil.subName(teacherName, showName);
                if (chineseTeachEntity.size() > 1) {
                    teacherName = CourseCardUtil.getTeacherName(teacherName, true);
                }
                // Empty name or type text leaves the previous value in the view rather than
                // clearing it.
                if (!TextUtils.isEmpty(teacherName)) {
                    tvMainTeacherName.setText(Html.fromHtml(teacherName));
                }
                if (!TextUtils.isEmpty(teacherEntity.getTypeName())) {
                    tvMainTeacherDesc.setText(Html.fromHtml(teacherEntity.getTypeName()));
                }
                // With no avatars the loader receives an empty string, and the placeholder and
                // error drawable cover both the loading and the failed case.
                List<String> avatars = teacherEntity.getAvatars();
                String avatarStr = "";
                if (avatars != null && avatars.size() > 0) {
                    avatarStr = avatars.get(0);
                }
                ImageLoader.with(context).load(avatarStr).placeHolder(R.drawable.ic_default_teacher_avatar).
                        error(R.drawable.ic_default_teacher_avatar).into(ivMainTeacherHead);
            } else {
                vMainTeacherContainer.setVisibility(View.GONE);
            }
        } else {
            vMainTeacherContainer.setVisibility(View.GONE);
        }

        // Mirrors the main teacher block for the first foreign teacher.
        if (foreignTeachEntity != null && foreignTeachEntity.size() > 0) {
            TeacherEntity teacherEntity = foreignTeachEntity.get(0);
            if (teacherEntity != null) {
                vForeignTeacherContainer.setVisibility(View.VISIBLE);
                String teacherName = teacherEntity.getName();
                teacherName = CourseCardUtil.subName(teacherName, showName);
                if (foreignTeachEntity.size() > 1) {
                    teacherName = CourseCardUtil.getTeacherName(teacherName, true);
                }
                if (!TextUtils.isEmpty(teacherName)) {
                    tvForeignTeacherName.setText(Html.fromHtml(teacherName));
                }
                if (!TextUtils.isEmpty(teacherEntity.getTypeName())) {
                    tvForeignTeacherDesc.setText(Html.fromHtml(teacherEntity.getTypeName()));
                }
                List<String> avatars = teacherEntity.getAvatars();
                String avatarStr = "";
                if (avatars != null && avatars.size() > 0) {
                    avatarStr = avatars.get(0);
                }
                ImageLoader.with(context).load(avatarStr).placeHolder(R.drawable.ic_default_teacher_avatar).
                        error(R.drawable.ic_default_teacher_avatar).into(ivForeignTeacherHead);
            } else {
                vForeignTeacherContainer.setVisibility(View.GONE);
            }
        } else {
            vForeignTeacherContainer.setVisibility(View.GONE);
        }

        // The tutor row shows only when the counselor exists and the show flag equals 1.
        if (classInfo != null) {
            int show = classInfo.getShowCounselorTeacher();
            TeacherEntity teacherEntity = classInfo.getCounselor();
            if (teacherEntity != null && show == 1) {
                vTutorTeacherContainer.setVisibility(View.VISIBLE);
                int isSpecial = entity.getExcTeacherCourse();
                String teacherName = teacherEntity.getName();
                // For courses flagged 1 here the counselor's name is replaced by a fixed string
                // resource. Otherwise only names longer than five characters pass through subName,
                // e.g. a six-character name is processed and a five-character one is shown as is.
                if (1 == isSpecial) {
                    teacherName = context.getString(R.string.xesmall_exc_teacher_course_teacher_name);
                } else if (!TextUtils.isEmpty(teacherName) && teacherName.length() > 5) {
                    teacherName = CourseCardUtil.subName(teacherName, showName);
                }

                if (!TextUtils.isEmpty(teacherName)) {
                    tvTutorTeacherName.setText(Html.fromHtml(teacherName));
                }
                if (!TextUtils.isEmpty(teacherEntity.getTypeName())) {
                    tvTutorTeacherDesc.setText(Html.fromHtml(teacherEntity.getTypeName()));
                }
                List<String> avatars = teacherEntity.getAvatars();
                String avatarStr = "";
                if (avatars != null && avatars.size() > 0) {
                    avatarStr = avatars.get(0);
                }
                ImageLoader.with(context).load(avatarStr).placeHolder(R.drawable.ic_default_teacher_avatar).
                        error(R.drawable.ic_default_teacher_avatar).into(ivTutorTeacherHead);
            } else {
                vTutorTeacherContainer.setVisibility(View.GONE);
            }
        } else {
            vTutorTeacherContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 课程状态
     */
    private void setCourseStatus() {
        // Status text starts from the sale reminder, if any, and then appends the remaining place
        // count.
        String statusContent = "";
        SaletimesEntity saletimesEntity = entity.getSaletimes();
        if (saletimesEntity != null && !TextUtils.isEmpty(saletimesEntity.getReminder())) {
            statusContent = saletimesEntity.getReminder();
        }

        ClassInfo classInfo = getClassInfoCompat();
        if (classInfo != null) {
            String leftNum = classInfo.getLeftNum();
            // An empty count or "0" adds nothing. Otherwise the count is wrapped in fixed text,
            // e.g. reminder R and count "3" give "R · 剩余3个名额", while with no reminder the wrapped
            // count stands alone.
            if (!TextUtils.isEmpty(leftNum) && !"0".equals(leftNum)) {
                leftNum = "剩余" + leftNum + "个名额";
                if ("".equals(statusContent)) {
                    statusContent = leftNum;
                } else {
                    statusContent = statusContent + " · " + leftNum;
                }
            }
        }
        // getIsFull's value is turned into text before comparison, so only a value that prints as
        // "1" counts as full. Full replaces any reminder or count with a fixed label styled red,
        // bold and 15dp and greys the price; otherwise text is reset to 13dp regular dark and the
        // price red.
        if ("1".equals(String.valueOf(entity.getIsFull()))) {
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.COLOR_F93834));
            tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tvStatus.setTypeface(Typeface.DEFAULT_BOLD);
            statusContent = "已报满";
            setPriceColor(true);
        } else {
            tvStatus.setTextColor(tvStatus.getResources().getColor(R.color.COLOR_212831));
            tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvStatus.setTypeface(Typeface.DEFAULT);
            setPriceColor(false);
        }
        // Empty status hides the row; setDiscountsContainer later reads this visibility and text
        // length.
        if (TextUtils.isEmpty(statusContent)) {
            tvStatus.setVisibility(GONE);
        } else {
            tvStatus.setVisibility(VISIBLE);
            tvStatus.setText(statusContent);
        }
    }

    /**
     * Changes only the color of the normal price text; setCoursePrice, which runs after this, sets
     * the text without touching the color.
     */
    private void setPriceColor(boolean isFull) {
        if (isFull) {
            tvPrice.setTextColor(getColor(R.color.COLOR_999999));
        } else {
            tvPrice.setTextColor(getColor(R.color.COLOR_F93834));
        }
    }

    /**
     * 原价
     */
    private void setCourseOriginPrice() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        PriceEntity priceEntity = entity.getPrice();
        if (priceEntity != null) {
            try {
                int originPrice = Integer.parseInt(priceEntity.getOriginPrice());
                int resale = Integer.parseInt(priceEntity.getResale());
                if (originPrice > 0 && resale < originPrice) {
                    SpannableString originPriceString = new SpannableString("¥" + originPrice);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    originPriceString.setSpan(strikethroughSpan, 0, originPriceString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(originPriceString);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 课程售价
     */
    private void setCoursePrice() {
        // Prices are formatted through getSmallPrefix as prefix plus resale plus suffix, e.g.
        // prefix "¥", resale "99" and suffix "" give "¥99" with a smaller currency sign.
        PriceEntity priceEntity = entity.getPrice();
        PromotionEntity promotionEntity = entity.getPromotion();
        // Type 8 and type 12 show the promotion row and hide the normal price row; any other type,
        // or no promotion, shows the normal price row.
        {
            // The group-buy promotion uses its own background and the same parsed color as the
            // subject labels.
            if (promotionEntity != null && promotionEntity.getType() == 8) {  //拼团
                String prefix = promotionEntity.getPrice().getPrefix();
                llPromotion.setVisibility(VISIBLE);
                llPromotion.setBackgroundResource(R.drawable.common_card_pintuan_img);
                tvPromotionType.setText(promotionEntity.getPrice().getDesc());
                tvPromotionPrice.setText(
                        getSmallPrefix(prefix, promotionEntity.getPrice().getResale() + promotionEntity.getPrice().getSuffix()));
                tvPromotionPrice.setTextColor(Color.parseColor("#E4A970"));
                llPrice.setVisibility(GONE);
            } else if (promotionEntity != null && promotionEntity.getType() == 12) {  // 定金预售
                String prefix = promotionEntity.getPrice().getPrefix();
                llPromotion.setVisibility(VISIBLE);
                llPromotion.setBackgroundResource(R.drawable.common_card_yushou_img);
                tvPromotionType.setText(promotionEntity.getPrice().getDesc());
                tvPromotionPrice.setTextColor(context.getResources().getColor(R.color.COLOR_FE9B43));
                tvPromotionPrice.setText(
                        getSmallPrefix(prefix, promotionEntity.getPrice().getResale() + promotionEntity.getPrice().getSuffix()));
                llPrice.setVisibility(GONE);
            } else {
                // Normal price path: the promotion row is hidden and the price row shows only when
                // a price entity exists.
                llPromotion.setVisibility(GONE);
                if (priceEntity != null) {
                    llPrice.setVisibility(VISIBLE);
                    String prefix = priceEntity.getPrefix();
                    tvPrice.setText(getSmallPrefix(prefix, priceEntity.getResale() + priceEntity.getSuffix()));
                    // A non-empty resale text replaces the formatted price entirely and drops the
                    // small-prefix styling.
                    if (!TextUtils.isEmpty(priceEntity.getResaleText())) {
                        tvPrice.setText(priceEntity.getResaleText());
                    }
                    // The original price is shown struck through only when present and not equal
                    // to the resale as strings, so "100" and "100.00" count as different. The
                    // flags call replaces the paint's flags with strike-through plus
                    // anti-aliasing.
                    if (priceEntity.getOriginPrice() != null && !"".equals(priceEntity.getOriginPrice())) {
                        if (priceEntity.getOriginPrice().equals(priceEntity.getResale())) {
                            tvPriceOrigin.setVisibility(GONE);
                        } else {
                            tvPriceOrigin.setVisibility(VISIBLE);
                            tvPriceOrigin.setText(priceEntity.getOriginPrice() + priceEntity.getSuffix());
                            tvPriceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        }
                    } else {
                        tvPriceOrigin.setVisibility(GONE);
                    }
                } else {
                    llPrice.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Resolves a color resource through the stored context.
     */
    public int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }


    /**
     * 购物车
     */
    private void setShoppingCart() {
        // Only the first cart label is used, and only when the list is non-empty and that label is
        // non-null.
        if (XesEmptyUtils.isNotEmpty(entity.getLabelCart())
                && entity.getLabelCart().get(0) != null) {
            tvShoppingCart.setVisibility(View.VISIBLE);
            // This local variable shadows the entity field, so entity in the next line is the cart
            // label.
            LabelEntity entity = this.entity.getLabelCart().get(0);
            tvShoppingCart.setText(entity.getContent());
        } else {
            tvShoppingCart.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠
     */
    private void setDiscountsContainer() {
        // Both discount rows start hidden, so an empty label list leaves neither visible.
        llDiscountsContainerBottom.setVisibility(View.GONE);
        llDiscountsContainerTop.setVisibility(View.GONE);
        if (!XesEmptyUtils.isEmpty(entity.getLabelList())) {
            llDiscountsContainerBottom.removeAllViews();
            llDiscountsContainerTop.removeAllViews();
            // Labels go to the bottom row when the status row shows text or the cart label is
            // visible, and to the top row otherwise; only the chosen row is made visible.
            if ((tvStatus.getVisibility() == View.VISIBLE && tvStatus.getText().length() > 0)
                    || this.tvShoppingCart.getVisibility() == View.VISIBLE) {
                addDiscountsView(llDiscountsContainerBottom, entity.getLabelList());
            } else {
                addDiscountsView(llDiscountsContainerTop, entity.getLabelList());
            }
        }
    }

    /**
     * 添加优惠卡片
     */
    private void addDiscountsView(LinearLayout container, List<LabelEntity> discountsEntities) {
        // The container is made visible before the loop, so it shows even if every entry is
        // skipped.
        container.setVisibility(View.VISIBLE);
        for (int i = 0; i < discountsEntities.size(); i++) {
            LabelEntity discountsEntity = discountsEntities.get(i);
            if (discountsEntity == null) {
                continue;
            }
            // A 6dp spacer precedes every entry except the first child. Only "sale" and "coupon"
            // types add a card; the spacer is added before the type check.
            if (container.getChildCount() > 0) {
                container.addView(getDiscountsSpace());
            }
            String type = discountsEntity.getType();
            if ("sale".equals(type)) {
                addSaleCard(container, discountsEntity);
            } else if ("coupon".equals(type)) {
                addCouponCard(container, discountsEntity);
            }
        }
    }

    /**
     * 添加限时优惠卡片
     */
    private void addSaleCard(LinearLayout container, LabelEntity discountsEntity) {
        // Builds a single-line, ellipsized 11dp label 18dp tall with 4dp horizontal and 2dp
        // vertical padding.
        TextView textView = new TextView(getContext());
        textView.setText(discountsEntity.getContent());
        textView.setTextColor(getColor(R.color.COLOR_F93834));
        textView.setBackgroundResource(R.drawable.stroke_corner_4dp_width_half_ef9393);
        int paddingHorizontal = XesDensityUtils.dp2px(4);
        int paddingVertical = XesDensityUtils.dp2px(2);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, XesDensityUtils.dp2px(18));
        container.addView(textView, layoutParams);
    }

    /**
     * 添加优惠券卡片
     */
    private void addCouponCard(LinearLayout container, LabelEntity discountsEntity) {
        // The coupon text is the pre-content and content joined without a separator.
        container.addView(new CenterCouponView(context, discountsEntity.getPreContent() + discountsEntity.getContent()));
    }


    /**
     * 获取列表中间的间隙
     */
    private Space getDiscountsSpace() {
        // Zero height with 6dp width, so it only adds horizontal spacing between cards in the row.
        Space space = new Space(getContext());
        int width = XesDensityUtils.dp2px(6);
        space.setLayoutParams(new ViewGroup.LayoutParams(width, 0));
        return space;
    }

    /**
     * 对价格，货币单位进行小处理
     */
    private CharSequence getSmallPrefix(String prefix, String priceStr) {
        // A full-width yen sign is replaced by the standard one so every price shows the same
        // currency symbol.
        if ("￥".equals(prefix)) {
            prefix = "¥";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix == null ? "" : prefix);
        spannableStringBuilder.append(priceStr);

        // The prefix is drawn at 70% of the text size; a null or empty prefix yields the price
        // string with no span.
        if (!TextUtils.isEmpty(prefix)) {
            RelativeSizeSpan relativeSizeSpanPrefix = new RelativeSizeSpan(0.7f);
            spannableStringBuilder.setSpan(relativeSizeSpanPrefix,
                    0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * 设置价格容器 margin
     */
    private void setPriceContainerMargin() {
        // Top margin is 11dp when neither the cart label nor the top discount row is shown and the
        // price row is visible, and 12dp in every other case; the value is read from state the
        // earlier setters left.
        LayoutParams layoutParams = (LayoutParams) llPriceContainer.getLayoutParams();
        int marginTopDefault = XesDensityUtils.dp2px(12);
        if ((tvShoppingCart.getVisibility() == View.GONE
                && llDiscountsContainerTop.getVisibility() == View.GONE)
                && llPrice.getVisibility() == View.VISIBLE) {
            marginTopDefault = XesDensityUtils.dp2px(11);
        }
        layoutParams.topMargin = marginTopDefault;
    }

    /**
     * 大纲
     * */
    private void setOutline(){
        // An empty or null outline list hides the whole outline block and leaves the old click
        // listener in place.
        final List<OutlineEntity> outlineList = entity.getOutlineList();
        if (XesEmptyUtils.isEmpty(outlineList)){
            outlineContainer.setVisibility(GONE);
            return;
        }
        outlineContainer.setVisibility(VISIBLE);
        llOutline.removeAllViews();
        for (int i = 0; i < outlineList.size(); i++) {
            OutlineEntity outlineEntity = outlineList.get(i);
            // Entries with no name are skipped, so the block can be visible with no lines.
            if (TextUtils.isEmpty(outlineEntity.getName())) {
                continue;
            }
            TextView textView = new TextView(context);
            textView.setText(Html.fromHtml(outlineEntity.getName()));
            textView.setTextSize(12);
            textView.setTextColor(context.getColor(R.color.COLOR_5B6169));
            llOutline.addView(textView);
            // The params are read after addView because the LinearLayout supplies its own layout
            // params when the view is added without any.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)textView.getLayoutParams();
            params.topMargin = XesDensityUtils.dp2px(8);
            textView.setLayoutParams(params);
        }
        outlineContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity field is read at click time, so the scheme and list come from
                // whichever entity is bound when the tap happens. Nothing is forwarded without a
                // scheme or a listener, but the tracking call always runs.
                if (!TextUtils.isEmpty(entity.getOutLineScheme())&& mListener != null){
                    mListener.outLineClick(v, entity.getOutLineScheme(), entity.getOutlineList());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setOutLineListener(OutLineClickListener listener){
        this.mListener = listener;
    }

    private void setDivideLine() {
    }

    /**
     * Despite the parameter name, the size is applied in dp units; a null price view is ignored.
     */
    public void setPriceTextSize(float sizeSp){
        if (tvPrice == null){
            return;
        }
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeSp);
    }

    /**
     * Receives the tapped view, the outline scheme and the bound entity's full outline list.
     */
    public interface OutLineClickListener{
        void outLineClick(View v, String url, List<OutlineEntity> list);
    }
}
