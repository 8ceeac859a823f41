/*
 * Sends tracking events for a course filter list through XrsBury: an exposure event for each shown
 * card, a click event for each tapped card, and page start and page end events for the list page.
 * The fromType string chooses which event key from the string resources is reported. In the show
 * and page methods, "3" and "4" map to their own keys and any other value falls back to a general
 * key, while the click method reports only for "1" to "4". Card fields are flattened the same way
 * in each card method: the first subject overrides the passed subjectId, the first teacher gives
 * the teacher id, and missing price or class info become empty strings. Exceptions in the card and
 * page-end methods are caught and forwarded to UmsAgentManager.
 */
package com.evrirex.parentsmeeting.modules.xesmall.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.business.FunnelMallLoger;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseDetailEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.CourseMallTeacherEntity;
import com.evrirex.ui.entity.coursecard.ClassInfo;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.entity.coursecard.OrderFilterItemEntity;
import com.evrirex.ui.entity.coursecard.PriceEntity;
import com.evrirex.ui.entity.coursecard.TeacherEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选页Ums数据埋点
 *
 */
public class FilterUmsDataUtils extends AbsLogUtils {

    /**
     * Reports one exposure event for a card at list position index and returns silently on a null
     * card. The subjectId argument is only a fallback: if the card's first subject has a non-empty
     * id, that id is sent instead, so a passed "2" with a first subject id of "5" sends "5".
     */
    public static void filterShowLog(Context context, String courseChannelSource, String subjectId
            , int index, CourseListItemEntity courseListEntity, String fromType) {


        if (courseListEntity == null)
            return;

        try {

            // Only the first Chinese teacher's id is sent; an absent list or a null first teacher
            // gives "".
            String teacherIds = getTeacherId(courseListEntity.getChineseTeacher());
            OrderFilterItemEntity difficulty = courseListEntity.getDifficulty();
            ClassInfo counselor = courseListEntity.getClassInfo();
            PriceEntity price = courseListEntity.getPrice();

            // Blank defaults keep the event's price arguments filled when the card has no price.
            String resale = "";
            String originPrice = "";
            if (price != null) {
                resale = price.getResale();
                originPrice = price.getOriginPrice();
            }

            List<OrderFilterItemEntity> subjects = courseListEntity.getSubjects();
            if (subjects != null && subjects.size() > 0) {
                OrderFilterItemEntity subject = subjects.get(0);
                if (subject != null && !TextUtils.isEmpty(subject.getId()))
                    subjectId = subject.getId();
            }

            // The three branches send the same fields and differ only in the event key;
            // HomeUmsDataUtils.subjectIndex is read from shared static state at the moment of
            // sending.
            if("3".equals(fromType)){
                XrsBury.showBury(context.getResources().getString(R.string.xesmall_show_02_28_001), FunnelMallLoger.FUNNEL_FILTER, courseChannelSource
                        , subjectId, HomeUmsDataUtils.subjectIndex, index
                        , courseListEntity.getCourseId(),
                        difficulty != null ? difficulty.getAlias() : "", ""
                        , teacherIds, counselor == null ? "" : counselor.getId(), resale, originPrice, "", fromType);

            }else if ("4".equals(fromType)) {
                XrsBury.showBury(context.getResources().getString(R.string.xesmall_show_02_29_001), FunnelMallLoger.FUNNEL_FILTER, courseChannelSource
                        , subjectId, HomeUmsDataUtils.subjectIndex, index
                        , courseListEntity.getCourseId(),
                        difficulty != null ? difficulty.getAlias() : "", ""
                        , teacherIds, counselor == null ? "" : counselor.getId(), resale, originPrice, "", fromType);

            }else {


                //课程筛选列表曝光
                XrsBury.showBury(context.getResources().getString(R.string.xesmall_show_02_05_001), FunnelMallLoger.FUNNEL_FILTER, courseChannelSource
                        , subjectId, HomeUmsDataUtils.subjectIndex, index
                        , courseListEntity.getCourseId(),
                        difficulty != null ? difficulty.getAlias() : "", ""
                        , teacherIds, counselor == null ? "" : counselor.getId(), resale, originPrice, "", fromType);
            }
        } catch (Exception e) {
            // Any exception while reading the card or sending is reported here and does not
            // propagate to the caller.
            UmsAgentManager.umsAgentException(context, e);
        }
    }

    /**
     * Older click tracking for a CourseDetailEntity. It sends the first main teacher's id and the
     * first coach teacher's id, plus study time, difficulty and price strings, under the general
     * click key, with fromType passed both as the second and as the last argument.
     */
    @Deprecated
    public static void itemClickLog(Context context, String courseChannelSource, String subjectId
            , int index, CourseDetailEntity courseListEntity, String fromType) {


        if (courseListEntity == null)
            return;

        try {

            String mainTeacherIds = getTeacherId(courseListEntity.getLstMainTeacher());
            String coachTeacherIds = getTeacherId(courseListEntity.getLstCoachTeacher());

            //课程筛选列表点击
            XrsBury.clickBury(context.getResources().getString(R.string.xesmall_click_02_05_008), fromType,
                    FunnelMallLoger.FUNNEL_FILTER, String.valueOf(index), courseListEntity.getCourseID(), courseChannelSource
                    , subjectId, mainTeacherIds, coachTeacherIds
                    , courseListEntity.getStudyTime(), courseListEntity.getCourseDifficulity(),
                    courseListEntity.getCoursePriceStr(), courseListEntity.getCourseOrignPrice(), "", fromType);

        } catch (Exception e) {
            UmsAgentManager.umsAgentException(context, e);
        }
    }


    /**
     * Reports a click on a card at position index, with the same null check and subject override
     * as filterShowLog. Only fromType values "1" to "4" send an event; any other value matches no
     * case and nothing is reported.
     */
    public static void itemClickLog(Context context, String courseChannelSource, String subjectId
            , int index, CourseListItemEntity courseListEntity, String fromType) {

        if (courseListEntity == null)
            return;

        try {

            String chineseTeacher = getTeacherId(courseListEntity.getChineseTeacher());
            OrderFilterItemEntity difficulty = courseListEntity.getDifficulty();
            ClassInfo counselor = courseListEntity.getClassInfo();
            PriceEntity price = courseListEntity.getPrice();

            String resale = "";
            String originPrice = "";
            if (price != null) {
                resale = price.getResale();
                originPrice = price.getOriginPrice();
            }

            List<OrderFilterItemEntity> subjects = courseListEntity.getSubjects();
            if (subjects != null && subjects.size() > 0) {
                OrderFilterItemEntity subject = subjects.get(0);
                if (subject != null && !TextUtils.isEmpty(subject.getId()))
                    subjectId = subject.getId();
            }


            // A null fromType makes the String switch throw NullPointerException, which the catch
            // below reports in place of an event.
            switch (fromType) {
                case "1":
                // Types "1" and "2" share the general click key and put the position string before
                // the course id, with the ClassInfo id in the slot after the teacher id.
                case "2":

                    XrsBury.clickBury(context.getResources().getString(R.string.xesmall_click_02_05_008), fromType,
                            FunnelMallLoger.FUNNEL_FILTER, String.valueOf(index), courseListEntity.getCourseId(), courseChannelSource
                            , subjectId, chineseTeacher, counselor == null ? "" : counselor.getId()
                            , "", difficulty != null ? difficulty.getAlias() : "", resale, originPrice, "", fromType);
                    break;
                case "3":

                    // Type "3" passes fromType right after the key and null as the last argument,
                    // whereas type "4" below passes fromType near the end, followed by null.
                    XrsBury.clickBury(context.getResources().getString(R.string.xesmall_click_02_29_001), fromType,
                            FunnelMallLoger.FUNNEL_FILTER, courseChannelSource
                            , subjectId, HomeUmsDataUtils.subjectIndex, String.valueOf(index)
                            , courseListEntity.getCourseId(),
                            difficulty != null ? difficulty.getAlias() : "", ""
                            , chineseTeacher, counselor == null ? "" : counselor.getId(), resale, originPrice, "", null);
                    break;
                case "4":

                    XrsBury.clickBury(context.getResources().getString(R.string.xesmall_click_02_30_001), FunnelMallLoger.FUNNEL_FILTER, courseChannelSource
                            , subjectId, HomeUmsDataUtils.subjectIndex, String.valueOf(index)
                            , courseListEntity.getCourseId(),
                            difficulty != null ? difficulty.getAlias() : "", ""
                            , chineseTeacher, counselor == null ? "" : counselor.getId(), resale, originPrice, "", fromType, null);
                    break;
            }
        } catch (Exception e) {
            UmsAgentManager.umsAgentException(context, e);
        }
    }

    /**
     * Returns the first teacher's id from a CourseMallTeacherEntity list, or "" when the list is
     * null or empty or its first element is null; only the deprecated click method calls it.
     */
    @Deprecated
    private static String getTeacherId(ArrayList<CourseMallTeacherEntity> teacherList) {

        if (teacherList != null && teacherList.size() > 0) {
            CourseMallTeacherEntity teacherEntity = teacherList.get(0);
            if (teacherEntity != null)
                return teacherEntity.getTeacherId();
        }
        return "";
    }

    /**
     * Same rule for TeacherEntity lists: the first element's id, else "". Java picks between the
     * two overloads from the declared list type.
     */
    private static String getTeacherId(List<TeacherEntity> teacherList) {

        if (teacherList != null && teacherList.size() > 0) {
            TeacherEntity teacherEntity = teacherList.get(0);
            if (teacherEntity != null)
                return teacherEntity.getId();
        }
        return "";
    }

    //    -----------------------------PV埋点-----------------------------
    @Deprecated
    public static void filterListStartPv(Context context) {

        // Deprecated start event: always uses the general page key, with every other argument
        // blank.
        XrsBury.pageStartBury(context.getResources().getString(R.string.xesmall_pv_008)
                , "", "", "", "", "", "", "", ""
                , "", "", "", "", "", "", "", "", "", "", "", "");
    }

    /**
     * Picks the page-start key by fromType; filterListEndPv uses the same mapping, so the start
     * and end events of one visit share a key.
     */
    public static void filterListStartPv(Context context, String fromType) {

        if ("3".equals(fromType)) {

            XrsBury.pageStartBury(context.getResources().getString(R.string.xesmall_pv_133), "", "", "", "", "", "", "", ""
                    , "", "", "", "", "", "", "", "", "", "", "", "");
        } else if ("4".equals(fromType)) {

            XrsBury.pageStartBury(context.getResources().getString(R.string.xesmall_pv_134), "", "", "", "", "", "", "", ""
                    , "", "", "", "", "", "", "", "", "", "", "", "");
        } else {

            XrsBury.pageStartBury(context.getResources().getString(R.string.xesmall_pv_008), "", "", "", "", "", "", "", ""
                    , "", "", "", "", "", "", "", "", "", "", "", "");
        }
    }


    /**
     * Sends one page-end event that sums up the list as parallel separator-joined strings, one
     * value per kept card in most columns. A null or empty list sends nothing at all, so that
     * visit gets a start event but no end event.
     */
    public static void filterListEndPv(Context context, String courseChannelSource, String subjectId
            , String categoryName, List<CourseListItemEntity> courseListEntityList, String fromType) {

        try {

            if (courseListEntityList != null && courseListEntityList.size() > 0) {

                StringBuilder sourceBuilder = new StringBuilder();
                StringBuilder subjectBuilder = new StringBuilder();
                StringBuilder subjectIdnexBuilder = new StringBuilder();
                StringBuilder pvIndexBuilder = new StringBuilder();
                StringBuilder courseIds = new StringBuilder();
                StringBuilder channels = new StringBuilder();
                StringBuilder areaPvPositions = new StringBuilder();

                StringBuilder teacherIds = new StringBuilder();
                StringBuilder counselorIds = new StringBuilder();
                StringBuilder resales = new StringBuilder();
                StringBuilder originPrices = new StringBuilder();

                StringBuilder fromTypes = new StringBuilder();

                for (int i = 0; i < courseListEntityList.size(); i++) {

                    CourseListItemEntity entity = courseListEntityList.get(i);
                    // Null cards and cards of item type 3 add nothing to any column.
                    if (entity == null || entity.getItemType() == 3)
                        continue;

                    // The separator is added only once the builder already holds text, so the
                    // first value has no leading separator.
                    if (!TextUtils.isEmpty(sourceBuilder))
                        sourceBuilder.append(separator);
                    sourceBuilder.append(courseChannelSource);

                    String sujectId = null;
                    List<OrderFilterItemEntity> subjects = entity.getSubjects();
                    if (subjects != null && subjects.size() > 0) {

                        OrderFilterItemEntity subject = subjects.get(0);
                        if (subject != null)
                            sujectId = subject.getId();
                    }
                    if (!TextUtils.isEmpty(subjectBuilder))
                        subjectBuilder.append(separator);
                    // Each card sends its own first subject id if non-empty, else the passed
                    // subjectId.
                    subjectBuilder.append(TextUtils.isEmpty(sujectId) ? subjectId : sujectId);

                    if (!TextUtils.isEmpty(subjectIdnexBuilder))
                        subjectIdnexBuilder.append(separator);
                    subjectIdnexBuilder.append(HomeUmsDataUtils.subjectIndex);

                    if (!TextUtils.isEmpty(pvIndexBuilder))
                        pvIndexBuilder.append(separator);
                    // Uses the raw list position, which counts skipped entries: with entry 1
                    // skipped among three, this column holds 0 and 2 joined by the separator.
                    pvIndexBuilder.append(i);

                    if (!TextUtils.isEmpty(courseIds))
                        courseIds.append(separator);
                    courseIds.append(entity.getCourseId());

                    // The channel column is filled only when categoryName is non-empty, and then
                    // repeats it once per card.
                    if (!TextUtils.isEmpty(categoryName)) {

                        if (!TextUtils.isEmpty(channels))
                            channels.append(separator);
                        channels.append(categoryName);
                    }


                    List<TeacherEntity> chineseTeacher = entity.getChineseTeacher();

                    if (chineseTeacher != null && chineseTeacher.size() > 0) {

                        TeacherEntity teacherEntity = chineseTeacher.get(0);

                        if (teacherEntity != null) {

                            if (!TextUtils.isEmpty(teacherIds))
                                teacherIds.append(separator);
                            teacherIds.append(teacherEntity.getId());
                        } else {
                            if (!TextUtils.isEmpty(teacherIds))
                                teacherIds.append(separator);
                            // A null first teacher, or a missing teacher list below, is written as
                            // the literal text "null" so that the column still holds one value per
                            // card.
                            teacherIds.append("null");
                        }

                    } else {

                        if (!TextUtils.isEmpty(teacherIds))
                            teacherIds.append(separator);
                        teacherIds.append("null");
                    }


                    // This column takes the id of the TeacherEntity inside ClassInfo, whereas the
                    // card methods send ClassInfo's own id; a missing counselor becomes "null".
                    ClassInfo counselor = entity.getClassInfo();
                    if (counselor != null && counselor.getCounselor() != null) {

                        TeacherEntity counselor1 = counselor.getCounselor();
                        if (!TextUtils.isEmpty(counselorIds))
                            counselorIds.append(separator);
                        counselorIds.append(counselor1.getId());
                    } else {

                        if (!TextUtils.isEmpty(counselorIds))
                            counselorIds.append(separator);
                        counselorIds.append("null");
                    }

                    PriceEntity price = entity.getPrice();

                    // Cards without a price add no entry to the two price columns, so those
                    // columns can hold fewer values than the other columns.
                    if (price != null) {

                        if (!TextUtils.isEmpty(resales))
                            resales.append(separator);
                        resales.append(price.getResale());

                        if (!TextUtils.isEmpty(originPrices))
                            originPrices.append(separator);
                        originPrices.append(price.getOriginPrice());
                    }

                    if (!TextUtils.isEmpty(fromTypes))
                        fromTypes.append(separator);
                    fromTypes.append(fromType);

                }


                // Same key choice as filterListStartPv; the trailing arguments are blank.
                if ("3".equals(fromType)) {

                    XrsBury.pageEndBury(context.getResources().getString(R.string.xesmall_pv_133), FunnelMallLoger.FUNNEL_FILTER
                            , sourceBuilder, subjectBuilder, subjectIdnexBuilder
                            , pvIndexBuilder, courseIds, channels, areaPvPositions
                            , teacherIds, counselorIds, resales, originPrices, fromTypes, "", "", "", "", "", "", "");
                } else if ("4".equals(fromType)) {

                    XrsBury.pageEndBury(context.getResources().getString(R.string.xesmall_pv_134), FunnelMallLoger.FUNNEL_FILTER
                            , sourceBuilder, subjectBuilder, subjectIdnexBuilder
                            , pvIndexBuilder, courseIds, channels, areaPvPositions
                            , teacherIds, counselorIds, resales, originPrices, fromTypes, "", "", "", "", "", "", "");
                } else {

                    XrsBury.pageEndBury(context.getResources().getString(R.string.xesmall_pv_008), FunnelMallLoger.FUNNEL_FILTER
                            , sourceBuilder, subjectBuilder, subjectIdnexBuilder
                            , pvIndexBuilder, courseIds, channels, areaPvPositions
                            , teacherIds, counselorIds, resales, originPrices, fromTypes, "", "", "", "", "", "", "");
                }

            }
        } catch (Exception e) {
            // Failures while building or sending are reported here, not thrown.
            UmsAgentManager.umsAgentException(context, e);
        }
    }
}
