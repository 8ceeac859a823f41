/*
 * Holds the integer view-type codes that tell the home page list items apart, from banners and
 * course sections to titles and the end-of-list hint.
 */
package com.evrirex.parentsmeeting.modules.xesmall.home;

/**
 * 数据类型
 */
public class MatrixConfig {
    /**
     * The codes run from 0 to 12 with no gaps or repeats, so each code names exactly one kind of
     * item.
     */
    public interface ViewType {
        public static final int TYPE_ADVERT_BANNER = 0; //广告位
        public static final int TYPE_CLASSICAL_COURSE = 1;//经典课程
        public static final int TYPE_COURSE_PKG = 2;//课程包
        public static final int TYPE_OPERATE_TOOLS = 3; //运营工具
        public static final int TYPE_SYNC_COURSE = 4;//同步课程
        public static final int TYPE_SPECIAL_COURSE = 5;//专项课程
        public static final int TYPE_LITERACY_COURSE = 6; //素养课程
        public static final int TYPE_THREE_COURSE = 7;//三级课程
        public static final int TYPE_OPERATE_A = 8;//同步课程与三级课程配对 运营
        public static final int TYPE_SUBJECT_OPERATE = 9;//科目运营课 科目介绍、小编推荐等
        public static final int TYPE_MAIN_LITERACY = 10;//素养运营位
        public static final int TYPE_TITLE = 11;//标题
        public static final int TYPE_NO_MORE_DATA = 12;//底部提示语 没有更多~敬请期待哦…
    }

}
