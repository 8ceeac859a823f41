package com.evrirex.parentsmeeting.modules.contentcenter.search.config;

/**
 * String constants only. Callers depend on the exact values, so changing a value changes every
 * request or comparison that uses it.
 */
public class CourseListConfig {

	/**
	 * Location ids are strings, so compare them with equals; the negative ids mark entries placed
	 * outside the module.
	 */
	public interface ListType {
		String LOCATION_EMPTY = "-1";// 设置到模块之外的类型ID
		String LOCATION_NO_MORE = "-2";// 设置到模块之外的类型ID
		String LOCATION_SYNC_COURSE = "1";// 同步辅导
		String LOCATION_SPECIAL_COURSE = "2";// 寒暑假
		String LOCATION_LITERACY_COURSE = "3";// 素养班
		String LOCATION_THREE_COURSE = "4";// 假期辅导
	}

	/**
	 * Request parameter keys. Each constant's value is spelled exactly like its field name, case
	 * included.
	 */
	public interface FilterParam {
		String type = "type";
		String curpage = "curpage";
		String perpage = "perpage";
		String location = "location";

		String courseType = "courseType";// 课程类型
		String subjectId = "subjectId";// 学科ID
		String gradeId = "gradeId";// 年级ID
		String termId = "termId";// 学期ID
		String studyPhaseId = "studyPhaseId";// 学段ID
		String promotionId = "promotionId";// 选择对应的升学阶段
		String category = "category"; // 知识点类型
		String knowledgeId = "knowledgeId";// 知识点ID
		String courseId = "courseId";// 课程ID
		String device = "device";// 设备ID
		String timeSlotId = "timeSlotId";// 时间段ID
		String versionId = "versionId";// 版本id
		String textbookContentId = "textbookContentId";// 单元ID
		String liveTypeId = "liveTypeId";// 直播类型id
		String timeId = "timeId";// 时间ID
		String provinceId = "provinceId";// 省份ID
		String difficultyId = "difficultyId";// 难度ID
		String progressId = "progressId";// 进度ID
		String labelId = "labelId";// 筛选标签
		String title = "title";// 课程名称
		String timeSort = "timeSort";// 时间排序
		String timeType = "timeType";// 时间类型
	}
}
