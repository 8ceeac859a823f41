/*
 * Lazily maps integer template types to a data parser and a controller factory, and caches each
 * entry in one of two static SparseArrays on first request. Both lookups follow the same path:
 * read the cache, run a switch on a miss that stores the matching entry, then read the cache again
 * and return what it holds, or null when nothing matched. The two methods are independent, so a
 * type can have a parser without a factory, as 10813 does. Both are synchronized on the class, so
 * the check-then-store on the shared arrays runs for one caller at a time.
 */
package com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.base;

import android.util.SparseArray;

import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.CommunityShowController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangBannerController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangBeltController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangDescriptionGeneralController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangDividerLineController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangEvaluationController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangInstructionController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangMessageBoardController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangOutlineController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangSelectCourseController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangServiceController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.controller.SuYangTeachersInfoController;
import com.evrirex.parentsmeeting.modules.xesmall.course.suyang.parser.SuYangSelectTeacherParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.BeltController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.CourseDescriptionGeneralController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.CourseDetailServiceController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.CourseEvaluationController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.CourseInstructionController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.CourseOutlineController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.DividerLineController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.MessageBoardController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.controller.TeachersInfoController;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.BannerDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.BeltDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.CommunityShowDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.CourseDescriptionGeneralParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.CourseEvaluationParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.CourseInstructionDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.CourseOutlineParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.DividerLineParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.MessageBoardParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.QuestionAndAnswerDataParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.SuYangCourseOutlineParser;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.template.parser.TeacherInfoDataParser;

/**
 * 模板注册登记器
 */

public class TemplateRegister {

    //模板类型与相关数据解析器的matching list
    private static SparseArray<TemplateDataParser> parserList = new SparseArray<>(50);
    //模板类型与相关Factory的matching list
    private static SparseArray<TemplateController.Factory> controllerFactoryList = new SparseArray<>(60);


    /**
     * 根据需求获得对应的解析数据的解析器
     */
    synchronized public static TemplateDataParser getTemplateDataParser(int templateType) {

        // Parsers are cached per type, so once an entry exists, every caller asking for that type
        // gets the same instance.
        TemplateDataParser parser = parserList.get(templateType);
        // A miss covers both a type never requested and a type with no case; unmatched types are
        // never stored, so each request for them reruns the switch and logs the warning again.
        if (parser == null) {
            // Each case only stores a new parser under its key; the result is read back after the
            // switch rather than returned from each case.
            switch (templateType) {
                case 801://轮播图
                    parserList.put(801, new BannerDataParser());
                    break;
                case 802://走马灯
                    parserList.put(802, new BeltDataParser());
                    break;
                case 803://课程须知
                    parserList.put(803, new CourseInstructionDataParser());
                    break;
                case 804://教师信息
                    parserList.put(804, new TeacherInfoDataParser());
                    break;
                case 805://特训评价
                    parserList.put(805, new CourseEvaluationParser());
                    break;
                case 806:
                    parserList.put(806, new CourseOutlineParser());
                    break;
                case 807://留言板
                    parserList.put(807, new MessageBoardParser());
                    break;
                case 808://包含风采教师
                    // append has the same effect as put here because the key is known to be
                    // absent; SparseArray.append is a fast path when the key is larger than every
                    // existing key and otherwise inserts like put.
                    parserList.append(808, new CourseDescriptionGeneralParser());
                    break;

                case 809:
                    parserList.put(809, new DividerLineParser());
                    break;
                case 810:
                    // Requesting 810 runs this case and the next, storing two separate
                    // CourseInstructionDataParser instances under 810 and 811; a later request for
                    // 811 then hits the cache and skips the switch.
                    parserList.put(810, new CourseInstructionDataParser());
                    //未break，继续登记811
                case 811:
                    // On fall-through from 810, this replaces any parser already cached for 811
                    // with a new instance.
                    parserList.put(811, new CourseInstructionDataParser());
                    break;

                // The 108xx range mirrors 801 to 811 and adds 10812 and 10813; most cases reuse
                // the same parser classes, but 10806 and 10811 use different ones.
                case 10801://轮播图
                    parserList.put(10801, new BannerDataParser());
                    break;
                case 10802://走马灯
                    parserList.put(10802, new BeltDataParser());
                    break;
                case 10803://课程须知
                    parserList.put(10803, new CourseInstructionDataParser());
                    break;
                case 10804://教师信息
                    parserList.put(10804, new TeacherInfoDataParser());
                    break;
                case 10805://特训评价
                    parserList.put(10805, new CourseEvaluationParser());
                    break;
                case 10806:
                    parserList.put(10806, new SuYangCourseOutlineParser());
                    break;
                case 10807://留言板
                    parserList.put(10807, new MessageBoardParser());
                    break;
                case 10808://包含风采教师
                    parserList.append(10808, new CourseDescriptionGeneralParser());
                    break;
                case 10809:
                    parserList.put(10809, new DividerLineParser());
                    break;
                // Unlike 810, this case breaks, so it registers only 10810.
                case 10810:
                    parserList.put(10810, new CourseInstructionDataParser());
                    break;
                case 10811:
                    parserList.put(10811, new SuYangSelectTeacherParser());
                    break;
                case 10812:
                    parserList.put(10812, new CommunityShowDataParser());
                    break;
                case 10813:
                    parserList.put(10813, new QuestionAndAnswerDataParser());
                    break;
                // Nothing is stored, so the read below returns null and the caller gets no parser
                // for this type.
                default:
                    Loger.w("无匹配模板解析器");
                    break;
            }
            // Reads back the entry the switch just stored; for example, a first call with 803
            // stores a new CourseInstructionDataParser and this read returns it, while an
            // unmatched type such as 999 yields null.
            parser = parserList.get(templateType);
        }
        return parser;
    }

    /**
     * Returns the controller factory for a template type, using the same cache-miss switch as
     * getTemplateDataParser but storing the controllers' static FACTORY references instead of new
     * objects; returns null for unmatched types and for 10813.
     */
    synchronized public static TemplateController.Factory getTemplateControllerFactory(int templateType) {

        TemplateController.Factory factory = controllerFactoryList.get(templateType);
        // As with parsers, unmatched types are never cached, so repeated requests for them rerun
        // the switch.
        if (factory==null){
            switch (templateType) {
                case 801:
                    // 801 shares the SuYang banner factory with 10801, while the other 80x types
                    // use controllers from the template controller package.
                    controllerFactoryList.put(801
                            ,SuYangBannerController.FACTORY);
                    break;
                case 802://滚动条
                    controllerFactoryList.put(802,BeltController.FACTORY);
                    break;
                case 803://课程须知
                    controllerFactoryList.put(803,CourseInstructionController.FACTORY);
                    break;
                case 804://教师信息
                    controllerFactoryList.put(804,TeachersInfoController.FACTORY);
                    break;
                case 805://特训评价
                    controllerFactoryList.put(805,CourseEvaluationController.FACTORY);
                    break;
                case 806://课程大纲
                    controllerFactoryList.put(806,CourseOutlineController.FACTORY);
                    break;
                case 807://留言板
                    controllerFactoryList.put(807,MessageBoardController.FACTORY);
                    break;
                case 808://课程介绍（包含风采教师）
                    controllerFactoryList.put(808,CourseDescriptionGeneralController.FACTORY);
                    break;
                case 809://分割线
                    controllerFactoryList.put(809,DividerLineController.FACTORY);
                    break;
                case 810:
                    // Requesting 810 also stores the same factory under 811; since both keys get
                    // the same static reference, overwriting an existing 811 entry leaves its
                    // value unchanged.
                    controllerFactoryList.put(810,CourseDetailServiceController.FACTORY);
                    //未break，继续登记811
                case 811:
                    controllerFactoryList.put(811,CourseDetailServiceController.FACTORY);
                    break;

                // From here on, the 108xx types map to factories from the suyang controller
                // package.
                case 10801:
                    controllerFactoryList.put(10801
                            ,SuYangBannerController.FACTORY);
                    break;
                case 10802://滚动条
                    controllerFactoryList.put(10802, SuYangBeltController.FACTORY);
                    break;
                case 10803://课程须知
                    controllerFactoryList.put(10803, SuYangInstructionController.FACTORY);
                    break;
                case 10804://教师信息
                    controllerFactoryList.put(10804, SuYangTeachersInfoController.FACTORY);
                    break;
                case 10805://特训评价
                    controllerFactoryList.put(10805, SuYangEvaluationController.FACTORY);
                    break;
                case 10806://课程大纲
                    controllerFactoryList.put(10806, SuYangOutlineController.FACTORY);
                    break;
                case 10807://留言板
                    controllerFactoryList.put(10807, SuYangMessageBoardController.FACTORY);
                    break;
                case 10808://课程介绍（包含风采教师）
                    controllerFactoryList.put(10808, SuYangDescriptionGeneralController.FACTORY);
                    break;
                case 10809://分割线
                    controllerFactoryList.put(10809, SuYangDividerLineController.FACTORY);
                    break;
                // Unlike 810, this case breaks, so 10811 is registered only when it is requested
                // itself.
                case 10810:
                    controllerFactoryList.put(10810, SuYangServiceController.FACTORY);
                    break;
                case 10811:
                    controllerFactoryList.put(10811, SuYangSelectCourseController.FACTORY);
                    break;
                case 10812:
                    controllerFactoryList.put(10812, CommunityShowController.FACTORY);
                    break;
                // Breaks without storing or logging, so 10813 silently returns null here even
                // though getTemplateDataParser has a parser for it.
                case 10813://无对应控制器工厂
                    break;
                // Logs a warning, and because nothing was stored, the read below returns null.
                default:
                    Loger.w("无匹配模板工厂");
                    break;
            }
            // Reads back the factory the switch stored, or null if it stored none.
            factory = controllerFactoryList.get(templateType);
        }
        return factory;
    }
}
