/*
 * Maps integer template ids to two kinds of handler: a TemplateDataParser and a
 * TemplateController.Factory. Both lookups follow one pattern: check a static SparseArray cache,
 * and on a miss run a switch that stores the entry for that id, then read the cache again and
 * return what it holds. That result is null for any id the switch does not list. Entries are
 * created lazily on first request and stay for as long as the class is loaded, so later calls with
 * the same id return the same object. Both methods are synchronized static, so they serialize on
 * the class object and never touch either cache concurrently.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template;

import android.util.SparseArray;

import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.FollowContentCardDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.contentcard.FollowIntimateMidCardParser;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.recommendcreator.RecommendCreatorDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.follow.template.remind.FollowRemindDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeMomentsCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.HomeQuickNavigationController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.BannerHomeController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.HomeBannerDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.BaseFullImgCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.BaseLiveCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.ad.ActivityCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.ad.AdCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.big.ContentColumnBigController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.big.HomeContentColumnBigController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content.ContentColumnController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content.ContentSectionControler;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content.KnowledgePointsController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.content.SeniorCourseController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox.EducationBoxSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.deucationbox.EducationBoxSectionDataParse;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.expire.ActivityBigCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.expire.HorizontalAdCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher.TeacherAndCourseSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.knowledge.KnowledgeSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.knowledge.ThreeKnowledgeControler;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.more.EmptyMoreCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.more.MoreCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.newenjoy.NewEnjoyBoxSectionDataParse;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.newenjoy.NewEnjoySectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.ranking.CreatorRankingController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether.ReadRoomSectionDataParse;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.readingroomtogether.ReadRoomTogetherSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.regularcourse.RegularCourseController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.separate.Separate1to2Controller;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.separate.SeparateBetweenGroupController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.separate.SeparateBottomController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.separate.TitleBarController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent.HomeFreeLiveController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent.ServeContentCourseController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.servecontent.ServeContentSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.teacherrank.TeacherRankController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.topic.HomeContentTopicController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.concrete.ConcreteCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.concrete.ConcreteSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.content.ContentSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse.FocusCourseSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.focuscourse.FocusCourseSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.header.HeaderSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser.RenewingCourseSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.renewingcourser.RenewingCourseSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.stcourser.SpecialTrainingCourseSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.stcourser.SpecialTrainingCourseSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.studyplanner.StudyPlannerSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.studyplanner.StudyPlannerSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.syncclass2.SyncClassSectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.home.sectiontemplate.syncclass2.SyncClassSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Advertising.AdvertisingConntroller;
import com.evrirex.parentsmeeting.modules.contentcenter.template.Advertising.AdvertisingParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.banner.BannerController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.banner.BannerDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2DataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.BannerV2SectionController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerlines.BannerLinesControler;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bannerlines.BannerLinesDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bigreadcard.BigReadController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.bigreadcard.BigReadDataParse;
import com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow.ContentCardSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.core.TemplateDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard.CourseCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.coursecard.CourseCardDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.coursepackage.CoursePackageController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.coursepackage.CoursePackageDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.coursepager.CoursePagerController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.coursepager.CoursePagerDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.difficultycourse.DifficultyCourseController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.difficultycourse.DifficultyCourseDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.knowledgebreak.KnowledgeBreakController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.knowledgebreak.KownledgeBreakDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.literacymaster.LiteracyMasterController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.literacymaster.LiteracyMasterDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.operation.LiteracyOperationController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.operation.LiteracyOperationParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.popularspeaker.PopularSpeakerControler;
import com.evrirex.parentsmeeting.modules.contentcenter.template.popularspeaker.PopularSpeakerSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.quicknavigation.QuickNavigationDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand.SearchBrandController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchbrand.SearchBrandDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchvideo.SearchVideoController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.searchvideo.SearchVideoDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.GoodLecture.GoodLectureCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.GoodLecture.GoodLectureSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.famousteacher.FamousTeacherController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher.FineTeacherCardDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.fineteacher.FineTeacherController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.newsale.SubjectNewSaleCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.newsale.SubjectNewSaleSectionDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.seasoncourse.SeasonsCourseSyncController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.serve.SubjectServeCardDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.serve.SubjectServeController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.twoseasonsjoin.TwoSeaSonsJoinController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.subject.twoseasonsjoin.TwoSeasonsJoinParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2.SyncClass2CardDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncclass2.SyncClass2SectionCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncteacher.SyncTeacherCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.syncteacher.SyncTeacherCardDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.tablayout.TabLayoutDataParse;
import com.evrirex.parentsmeeting.modules.contentcenter.template.title.TitleController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.title.TitleDataParser;
import com.evrirex.parentsmeeting.modules.contentcenter.template.videocard.LiteracyVideoCardController;
import com.evrirex.parentsmeeting.modules.contentcenter.template.videocard.LiteracyVideoCardDataParser;

/**
 * Holds only static state and static methods. The two tables are independent: an id can have a
 * parser and no factory, or the reverse. A caller that wants both makes two separate calls, and
 * either call may return null.
 */
public class TemplateRegister {
    /**
     * Cache of parser instances keyed by template id, filled one entry at a time by
     * getTemplateDataParser. SparseArray maps int keys without boxing them and keeps its keys
     * sorted for binary-search lookup. The 50 is only an initial capacity; the array grows as more
     * ids are cached. Only ids matched by a case of the switch ever get an entry.
     */
    private static SparseArray<TemplateDataParser> parserList = new SparseArray<>(50);
    /**
     * Cache of controller factories keyed by template id, filled by getTemplateControllerFactory.
     * Its values are the static FACTORY fields of controller classes rather than newly built
     * objects, so several ids can hold the very same factory reference. The 60 is again only a
     * starting capacity.
     */
    private static SparseArray<TemplateController.Factory> controllerFactoryList = new SparseArray<>(60);

    /**
     * 通过模板ID获取模板数据解析器
     */
    public synchronized static TemplateDataParser getTemplateDataParser(int templateId) {
        // Fast path: an id requested before is answered from the cache without entering the
        // switch. Each parser is therefore constructed at most once per id, and any state it keeps
        // is shared by every later caller of that id.
        TemplateDataParser templateDataParser = parserList.get(templateId);
        // A null here means the id has never been resolved or is unknown. Unknown ids are never
        // stored, so they take this branch on every call.
        if (templateDataParser == null) {
            // Each case only stores a new parser under its own id and breaks; nothing is returned
            // from inside the switch. The cases are not in numeric order, which changes nothing
            // because an int switch selects by value. A new id must not repeat an existing case
            // label, or the class will not compile.
            switch (templateId) {
                case 101:
                    parserList.put(101, new QuickNavigationDataParser());
                    break;
                case 102:
                    parserList.put(102, new BannerDataParser());
                    break;
                case 103:
                    // 103 is a parser-only id: the factory switch has no case for it, and likewise
                    // none for 106 to 109 or 301 to 305, so getTemplateControllerFactory returns
                    // null for all of them.
                    parserList.put(103, new TabLayoutDataParse());
                    break;
                case 104:
                    parserList.put(104, new TitleDataParser());
                    break;
                case 106:
                    // Ids 106 to 109 each get their own ContentCardSectionDataParser, built with
                    // the id it is registered under as the constructor argument. One class thus
                    // serves four ids while each instance receives its own id.
                    parserList.put(106, new ContentCardSectionDataParser(106));
                    break;
                case 107:
                    parserList.put(107, new ContentCardSectionDataParser(107));
                    break;
                case 108:
                    parserList.put(108, new ContentCardSectionDataParser(108));
                    break;
                case 109:
                    parserList.put(109, new ContentCardSectionDataParser(109));
                    break;
                case 113:
                    parserList.put(113, new AdvertisingParser());
                    break;
                case 406:
                    parserList.put(406, new HomeBannerDataParser());
                    break;
                case 202:
                    // Ids 202 and 20001 both use LiteracyMasterDataParser, but as two separate
                    // instances, one per cache entry.
                    parserList.put(202, new LiteracyMasterDataParser());
                    break;
                case 203:
                    // Ids 203, 204, 205, 206 and 213 each construct a new CourseCardDataParser
                    // rather than sharing one. The cache ends up holding five distinct objects of
                    // the same class, so instance state kept by one of them is not seen through
                    // the others.
                    parserList.put(203, new CourseCardDataParser());
                    break;
                case 204:
                    parserList.put(204, new CourseCardDataParser());
                    break;
                case 205:
                    parserList.put(205, new CourseCardDataParser());
                    break;
                case 206:
                    parserList.put(206, new CourseCardDataParser());
                    break;
                case 208:
                    // Ids 208 and 605 both resolve to SyncClass2CardDataParser, again as separate
                    // instances.
                    parserList.put(208, new SyncClass2CardDataParser());
                    break;
                case 218:
                    parserList.put(218, new TwoSeasonsJoinParser());
                    break;
                case 209:
                    parserList.put(209, new SyncTeacherCardDataParser());
                    break;
                case 210:
                    parserList.put(210, new KownledgeBreakDataParser());
                    break;
                case 211:
                    parserList.put(211, new LiteracyOperationParser());
                    break;
                case 212:
                    parserList.put(212, new LiteracyVideoCardDataParser());
                    break;
                case 213:
                    parserList.put(213, new CourseCardDataParser());
                    break;
                case 301:
                    // Ids 301 to 305 use parsers from the follow package, with 303 and 304 sharing
                    // FollowContentCardDataParser as two instances. None of 301 to 305 has a case
                    // in getTemplateControllerFactory.
                    parserList.put(301, new FollowRemindDataParser());
                    break;
                case 302:
                    parserList.put(302, new RecommendCreatorDataParser());
                    break;
                case 303:
                    parserList.put(303, new FollowContentCardDataParser());
                    break;
                case 304:
                    parserList.put(304, new FollowContentCardDataParser());
                    break;
                case 305:
                    parserList.put(305, new FollowIntimateMidCardParser());
                    break;

                case 601:
                    // Ids 601 and 604 both use SubjectNewSaleSectionDataParser. The factory switch
                    // likewise gives both ids the same SubjectNewSaleCardController factory.
                    parserList.put(601, new SubjectNewSaleSectionDataParser());
                    break;

                case 602:
                    parserList.put(602, new SubjectServeCardDataParser());
                    break;
                case 603:
                    parserList.put(603, new PopularSpeakerSectionDataParser());
                    break;
                case 604:
                    parserList.put(604, new SubjectNewSaleSectionDataParser());
                    break;
                case 605:
                    parserList.put(605, new SyncClass2CardDataParser());
                    break;
                case 606:
                    parserList.put(606, new ConcreteSectionDataParser());
                    break;
                case 607:
                    parserList.put(607, new FineTeacherCardDataParser());
                    break;
                case 608:
                    parserList.put(608, new GoodLectureSectionDataParser());
                    break;
                case 501:
                    parserList.put(501, new ContentSectionDataParser());
                    break;
                case 502:
                    // Id 502 has a parser here, but the factory switch has no case for 502; it
                    // registers the six-digit ids 502001 and 502002 instead.
                    parserList.put(502, new ServeContentSectionDataParser());
                    break;
                case 503:
                    parserList.put(503, new SpecialTrainingCourseSectionDataParser());
                    break;
                case 513:
                    parserList.put(513, new NewEnjoyBoxSectionDataParse());
                    break;
                case 803:
                    parserList.put(803, new FocusCourseSectionDataParser());
                    break;
                case 801:
                    // Ids 801 to 804 are matched by factory cases with the same ids. 803 being
                    // listed before 801 and 802 only affects reading order.
                    parserList.put(801, new BannerV2DataParser());
                    break;
                case 802:
                    parserList.put(802, new BannerLinesDataParser());
                    break;
                case 804:
                    parserList.put(804, new BigReadDataParse());
                    break;
                case 505:
                    // The 505 to 511 run, together with 501, 503 and 513, has a case under the
                    // same id in the factory switch, so each of these ids resolves in both tables.
                    parserList.put(505, new TeacherAndCourseSectionDataParser());
                    break;
                case 506:
                    parserList.put(506, new SyncClassSectionDataParser());
                    break;
                case 507:
                    parserList.put(507, new RenewingCourseSectionDataParser());
                    break;
                case 508:
                    parserList.put(508, new StudyPlannerSectionDataParser());
                    break;
                case 509:
                    parserList.put(509, new KnowledgeSectionDataParser());
                    break;
                case 510:
                    parserList.put(510, new ReadRoomSectionDataParse());
                    break;
                case 511:
                    parserList.put(511, new EducationBoxSectionDataParse());
                    break;
                // Cases 20001 to 20005 are matched one to one by cases 20001 to 20005 in the
                // factory switch.
                case 20001:
                    parserList.put(20001, new LiteracyMasterDataParser());
                    break;
                case 20002:
                    parserList.put(20002, new CoursePagerDataParser());
                    break;
                case 20003:
                    parserList.put(20003, new CoursePackageDataParser());
                    break;
                case 20004:
                    parserList.put(20004, new SearchVideoDataParser());
                    break;
                case 20005:
                    parserList.put(20005, new SearchBrandDataParser());
                    break;
                case 214:
                    // 214 sits after the 20001 block but is selected by value like every other
                    // case. The factory switch also ends with a 214 case.
                    parserList.put(214, new DifficultyCourseDataParser());
                    break;
                default:
                    // An id with no case lands here: a warning is logged and nothing is stored, so
                    // the re-read below yields null. Because the miss is not cached, every later
                    // request for the same unknown id logs the warning again.
                    Loger.w("无匹配模板解析器");
                    break;
            }
            // Reading back from the cache, instead of keeping the new object in a local, lets
            // every case be a single put. It also covers the unknown-id path: get returns null
            // when the default branch stored nothing.
            templateDataParser = parserList.get(templateId);
        }
        // Returns the cached parser, or null for an unknown id, with no exception thrown. For
        // example, getTemplateDataParser(105) logs a warning and returns null because 105 has no
        // case.
        return templateDataParser;
    }

    /**
     * 通过模板ID获取模板控制器工厂
     */
    public synchronized static TemplateController.Factory getTemplateControllerFactory(int templateId) {
        // Same lookup-then-populate scheme as getTemplateDataParser, under the same class lock. A
        // thread filling this cache therefore blocks a thread reading the parser cache, and the
        // reverse.
        TemplateController.Factory controllerFactory = controllerFactoryList.get(templateId);
        if (controllerFactory == null) {
            // Every case stores an existing static FACTORY reference and creates no object. Which
            // controller gets built is decided by the stored factory, not here.
            switch (templateId) {
                case 101:
                    // Id 101 pairs with QuickNavigationDataParser on the parser side but resolves
                    // here to HomeQuickNavigationController, a class from the home package.
                    controllerFactoryList.put(101,
                            HomeQuickNavigationController.FACTORY);
                    break;
                case 102:
                    controllerFactoryList.put(102,
                            BannerController.FACTORY);
                    break;
                case 104:
                    controllerFactoryList.put(104,
                            TitleController.FACTORY);
                    break;
                case 113:
                    controllerFactoryList.put(113,
                            AdvertisingConntroller.FACTORY);
                    break;
                // Ids 10001 to 10023 appear only in this switch. getTemplateDataParser has no case
                // for them, so for these ids it logs a warning and returns null.
                case 10001:
                    controllerFactoryList.put(10001,
                            BaseFullImgCardController.FACTORY);
                    break;
                case 10002:
                    controllerFactoryList.put(10002,
                            BaseLiveCardController.FACTORY);
                    break;
                case 10003:
                    // Ids 10002 and 10003 register the same BaseLiveCardController.FACTORY, and
                    // 10001 and 10018 likewise share BaseFullImgCardController.FACTORY, so one
                    // factory object backs two ids.
                    controllerFactoryList.put(10003,
                            BaseLiveCardController.FACTORY);
                    break;
                case 10004:
                    controllerFactoryList.put(10004,
                            AdCardController.FACTORY);
                    break;
                case 10005:
                    controllerFactoryList.put(10005,
                            HorizontalAdCardController.FACTORY);
                    break;
                case 10006:
                    controllerFactoryList.put(10006,
                            TitleBarController.FACTORY);
                    break;
                case 10007:
                    controllerFactoryList.put(10007,
                            SeparateBetweenGroupController.FACTORY);
                    break;
                case 10008:
                    controllerFactoryList.put(10008,
                            Separate1to2Controller.FACTORY);
                    break;
                case 10009:
                    controllerFactoryList.put(10009,
                            SeparateBottomController.FACTORY);
                    break;
                case 10010:
                    controllerFactoryList.put(10010,
                            ActivityCardController.FACTORY);
                    break;
                case 10011:
                    controllerFactoryList.put(10011,
                            ActivityBigCardController.FACTORY);
                    break;
                case 10012:
                    controllerFactoryList.put(10012,
                            ContentColumnBigController.FACTORY);
                    break;
                case 10013:
                    controllerFactoryList.put(10013,
                            ContentColumnController.FACTORY);
                    break;
                case 10014:
                    controllerFactoryList.put(10014,
                            CreatorRankingController.FACTORY);
                    break;
                case 218:
                    controllerFactoryList.put(218,
                            TwoSeaSonsJoinController.FACTORY);
                    break;
                case 406:
                    // Id 406 pairs HomeBannerDataParser with BannerHomeController.FACTORY, while
                    // 102 pairs BannerDataParser with BannerController.FACTORY. The two banner ids
                    // therefore resolve to different classes in both tables.
                    controllerFactoryList.put(406,
                            BannerHomeController.FACTORY);
                    break;
                case 202:
                    // Ids 202 and 20001 share LiteracyMasterDataParser on the parser side but
                    // resolve to different factories here: FamousTeacherController for 202 and
                    // LiteracyMasterController for 20001.
                    controllerFactoryList.put(202,
                            FamousTeacherController.FACTORY);
                    break;
                case 203:
                    // Ids 203 to 206 and 213 all map to the one CourseCardController.FACTORY,
                    // whereas the parser switch builds a separate CourseCardDataParser for each of
                    // those ids.
                    controllerFactoryList.put(203,
                            CourseCardController.FACTORY);
                    break;
                case 204:
                    controllerFactoryList.put(204,
                            CourseCardController.FACTORY);
                    break;
                case 205:
                    controllerFactoryList.put(205,
                            CourseCardController.FACTORY);
                    break;
                case 206:
                    controllerFactoryList.put(206,
                            CourseCardController.FACTORY);
                    break;
                case 208:
                    controllerFactoryList.put(208,
                            SyncClass2SectionCardController.FACTORY);
                    break;
                case 209:
                    controllerFactoryList.put(209,
                            SyncTeacherCardController.FACTORY);
                    break;
                case 210:
                    controllerFactoryList.put(210,
                            KnowledgeBreakController.FACTORY);
                    break;
                case 211:
                    controllerFactoryList.put(211,
                            LiteracyOperationController.FACTORY);
                    break;
                case 212:
                    controllerFactoryList.put(212,
                            LiteracyVideoCardController.FACTORY);
                    break;
                case 213:
                    controllerFactoryList.put(213,
                            CourseCardController.FACTORY);
                    break;
                case 601:
                    controllerFactoryList.put(601,
                            SubjectNewSaleCardController.FACTORY);
                    break;

                case 602:
                    controllerFactoryList.put(602,
                            SubjectServeController.FACTORY);
                    break;
                case 603:
                    controllerFactoryList.put(603,
                            PopularSpeakerControler.FACTORY);
                    break;
                case 604:
                    controllerFactoryList.put(604,
                            SubjectNewSaleCardController.FACTORY);
                    break;
                case 605:
                    // Id 605 shares its parser class with 208 but gets
                    // SeasonsCourseSyncController.FACTORY, while 208 gets
                    // SyncClass2SectionCardController.FACTORY. Two ids that share a parser class
                    // thus resolve to different factories.
                    controllerFactoryList.put(605,
                            SeasonsCourseSyncController.FACTORY);
                    break;
                case 606:
                    controllerFactoryList.put(606,
                            ConcreteCardController.FACTORY);
                    break;
                case 607:
                    controllerFactoryList.put(607,
                            FineTeacherController.FACTORY);
                    break;
                case 608:
                    controllerFactoryList.put(608,
                            GoodLectureCardController.FACTORY);
                    break;
                case 501:
                    controllerFactoryList.put(501,
                            ContentSectionControler.FACTORY);
                    break;
                // Ids 502001 and 502002 have no parser case. The parser switch has a case for 502
                // itself, and this switch has none.
                case 502001:
                    controllerFactoryList.put(502001,
                            HomeFreeLiveController.FACTORY);
                    break;
                case 502002:
                    controllerFactoryList.put(502002,
                            ServeContentCourseController.FACTORY);
                    break;
                case 503:
                    controllerFactoryList.put(503,
                            SpecialTrainingCourseSectionController.FACTORY);
                    break;
                case 513:
                    controllerFactoryList.put(513,
                            NewEnjoySectionController.FACTORY);
                    break;
                case 10018:
                    controllerFactoryList.put(10018,
                            BaseFullImgCardController.FACTORY);
                    break;
                case 10019:
                    controllerFactoryList.put(10019,
                            SeniorCourseController.FACTORY);
                    break;
                case 10020:
                    controllerFactoryList.put(10020,
                            RegularCourseController.FACTORY);
                    break;
                case 10021:
                    controllerFactoryList.put(10021,
                            HomeContentTopicController.FACTORY);
                    break;
                case 10022:
                    controllerFactoryList.put(10022,
                            KnowledgePointsController.FACTORY);
                    break;
                case 803:
                    controllerFactoryList.put(803,
                            FocusCourseSectionController.FACTORY);
                    break;
                case 10023:
                    controllerFactoryList.put(10023,
                            HomeMomentsCardController.FACTORY);
                    break;
                case 801:
                    controllerFactoryList.put(801,
                            BannerV2SectionController.FACTORY);
                    break;
                case 802:
                    controllerFactoryList.put(802,
                            BannerLinesControler.FACTORY);
                    break;
                case 804:
                    controllerFactoryList.put(804,
                            BigReadController.FACTORY);
                    break;
                case 509:
                    controllerFactoryList.put(509,
                            ThreeKnowledgeControler.FACTORY);
                    break;
                case 505:
                    controllerFactoryList.put(505,
                            TeacherAndCourseController.FACTORY);
                    break;
                case 506:
                    controllerFactoryList.put(506,
                            SyncClassSectionController.FACTORY);
                    break;
                case 507:
                    controllerFactoryList.put(507,
                            RenewingCourseSectionController.FACTORY);
                    break;
                case 508:
                    controllerFactoryList.put(508,
                            StudyPlannerSectionController.FACTORY);
                    break;
                case 510:
                    controllerFactoryList.put(510,
                            ReadRoomTogetherSectionController.FACTORY);
                    break;
                case 511:
                    controllerFactoryList.put(511,
                            EducationBoxSectionController.FACTORY);
                    break;
                case 10016:
                    controllerFactoryList.put(10016,
                            TeacherRankController.FACTORY);
                    break;
                case 10017:
                    controllerFactoryList.put(10017,
                            HomeContentColumnBigController.FACTORY);
                    break;
                case 20001:
                    controllerFactoryList.put(20001,
                            LiteracyMasterController.FACTORY);
                    break;
                case 20002:
                    controllerFactoryList.put(20002,
                            CoursePagerController.FACTORY);
                    break;
                case 20003:
                    controllerFactoryList.put(20003,
                            CoursePackageController.FACTORY);
                    break;
                case 20004:
                    controllerFactoryList.put(20004,
                            SearchVideoController.FACTORY);
                    break;
                case 20005:
                    controllerFactoryList.put(20005,
                            SearchBrandController.FACTORY);
                    break;
                // Ids 40003 to 40005 are also factory-only. getTemplateDataParser logs a warning
                // and returns null for them.
                case 40003:
                    controllerFactoryList.put(40003,
                            MoreCardController.FACTORY);
                    break;
                case 40004:
                    controllerFactoryList.put(40004,
                            EmptyMoreCardController.FACTORY);
                    break;
                case 40005:
                    controllerFactoryList.put(40005,
                            HeaderSectionController.FACTORY);
                    break;
                case 214:
                    controllerFactoryList.put(214,
                            DifficultyCourseController.FACTORY);
                    break;
                default:
                    // Unknown ids log a warning and cache nothing, so the re-read returns null and
                    // the warning repeats on each later call with that id.
                    Loger.w("无匹配模板工厂");
                    break;
            }
            // Re-reading the table yields the factory just stored, or null when the default branch
            // ran.
            controllerFactory = controllerFactoryList.get(templateId);
        }
        // Returns the shared factory, or null for an unknown id. For example,
        // getTemplateControllerFactory(103) returns null because 103 has a parser case but no
        // factory case.
        return controllerFactory;
    }

}
