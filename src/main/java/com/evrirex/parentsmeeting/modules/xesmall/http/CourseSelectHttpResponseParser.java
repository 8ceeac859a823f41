package com.evrirex.parentsmeeting.modules.xesmall.http;

import com.evrirex.common.http.HttpResponseParser;

/**
 * 选课回复的解析器；回放信息由 CourseSelectBll 直接转成实体，这里没有额外的解析
 */
public class CourseSelectHttpResponseParser extends HttpResponseParser {
}
