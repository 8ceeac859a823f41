/*
 * Business layer for course search: it sends hot-word, prefix-suggestion, search, history-delete
 * and "more related" requests through one CourseSearchHttpmanager and parses each response with
 * one CourseSearchResponseParser. Hot words and search results go out on the EventBus;
 * suggestions, history deletion and related items go back through the caller's
 * AbstractBusinessDataCallBack. search also drives a DataLoadEntity loading view, but only on the
 * first page. The search-history switch is stored in mShareDataManager under one key, which
 * saveSearchLog writes and getSearchLog reads.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.search.http;

import android.content.Context;

import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.BaseBll;
import com.evrirex.common.business.UserBll;
import com.evrirex.common.entity.MyUserInfoEntity;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.parentsmeeting.modules.contentcenter.R;
import com.evrirex.parentsmeeting.modules.contentcenter.event.CourseSearchEvent;
import com.evrirex.parentsmeeting.modules.contentcenter.search.CourseSearchHttpmanager;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.CourseSearchPageEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.CourseSearchTypeEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.model.SearchVideoMoreEntity;
import com.evrirex.parentsmeeting.modules.contentcenter.search.page.result.mode.HotSugEntity;
import com.evrirex.ui.dataload.DataLoadEntity;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseSearchBll extends BaseBll {

	private String TAG = "VoiceSearchBll";

	/**
	 * Both helpers are built once in the constructor and shared by every request this instance
	 * makes.
	 */
	private CourseSearchHttpmanager courseSearchHttpmanager;
	private CourseSearchResponseParser courseSearchResponseParser;

	public CourseSearchBll(Context context) {
		super(context);
		courseSearchHttpmanager = new CourseSearchHttpmanager(context);
		courseSearchResponseParser = new CourseSearchResponseParser();
	}

	/***
	 * 热门推荐词
	 */
	public void getHotKeyword(String location) {

		// Hot words reach subscribers only through OnSearchHotWordsListEvent; failure and error
		// are ignored, so no event is posted for them.
		courseSearchHttpmanager.getHotKeyword(location, new HttpCallBack(false) {

			@Override
			public void onPmSuccess(ResponseEntity responseEntity) {
				ArrayList<String> hotWords = courseSearchResponseParser.hotwordsParser(responseEntity);
				// An empty list posts nothing, so subscribers keep whatever they already show.
				if (!hotWords.isEmpty()) {
					EventBus.getDefault().post(new CourseSearchEvent.OnSearchHotWordsListEvent(hotWords));
				}
			}

			@Override
			public void onPmFailure(Throwable error, String msg) {

			}

			@Override
			public void onPmError(ResponseEntity responseEntity) {
			}

		});
	}

	/***
	 * 输入前缀联想词
	 */
	public void getPrefixesWord(String key, final AbstractBusinessDataCallBack bllCallBack) {
		// Only success reaches bllCallBack; the failure and error handlers are empty, so the
		// caller gets no reply for them.
		courseSearchHttpmanager.getQuerySugWord(key, new HttpCallBack(false) {

			@Override
			public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
				HotSugEntity sugEntity = courseSearchResponseParser.prefixesWordParser(responseEntity);
				bllCallBack.onDataSucess(sugEntity);
			}

			@Override
			public void onPmFailure(Throwable error, String msg) {

			}

			@Override
			public void onPmError(ResponseEntity responseEntity) {

			}
		});
	}

	/**
	 * 查询课程、直播和录播
	 * 
	 */
	public void search(final CourseSearchPageEntity courseSearchPageEntity) {
		DataLoadEntity dataLoadEntity = null;
		// Only the first page gets a loading view. Later pages pass a null DataLoadEntity, so
		// their errors show a toast instead of an error view.
		if (courseSearchPageEntity.isFirst()) {
			dataLoadEntity = new DataLoadEntity(R.id.ll_xesmall_coursesearch_pager_content, 1);
			postDataLoadEvent(dataLoadEntity.beginLoading());
		}
		MyUserInfoEntity myuserEntity = UserBll.getInstance().getMyUserInfoEntity();
		String ENSTUID = myuserEntity.getEnstuId();
		String keyWord = courseSearchPageEntity.getKeyword();
		int type = courseSearchPageEntity.getType();
		int perpage = courseSearchPageEntity.getPerpage();
		int curpage = courseSearchPageEntity.getCurpage();
		Loger.i(TAG, "search:curpage=" + curpage + ",category=" + type + ",keyword=" + keyWord);
		// Sends the current user's enstuId with the keyword, type and paging values read above.
		courseSearchHttpmanager.search(ENSTUID, keyWord, type, perpage, curpage, new HttpCallBack(dataLoadEntity) {

			@Override
			public void onPmSuccess(ResponseEntity responseEntity) {
				// The type is read again when the response arrives, and it picks the parser.
				int type = courseSearchPageEntity.getType();
				CourseSearchTypeEntity searchEntity = null;
				// 0 selects the course-list parser, 1001 the recorded-list parser and 1005 the
				// live-list parser. Any other type, such as 7, leaves searchEntity null.
				switch (type) {
				case 0:
					searchEntity = courseSearchResponseParser.searchCourseListParser(responseEntity);
					break;
				case 1001:
					searchEntity = courseSearchResponseParser.searchCourseRecordListParser(responseEntity);
					break;
				case 1005:
					searchEntity = courseSearchResponseParser.searchCourseLiveListParser(responseEntity);
					break;
				}

				if (searchEntity != null) {
					// mDataLoadEntity is non-null only for a first-page request, so success is
					// reported to the loading view just then.
					if (mDataLoadEntity != null) {
						postDataLoadEvent(mDataLoadEntity.webDataSuccess());
					}
					// Tags the result with the requested type so subscribers can tell which result
					// list it belongs to.
					searchEntity.setType(courseSearchPageEntity.getType());
					CourseSearchEvent.OnSearchListEvent onSearchListEvent = new CourseSearchEvent.OnSearchListEvent(searchEntity);
					onSearchListEvent.setKeyword(courseSearchPageEntity.getKeyword());
					EventBus.getDefault().post(onSearchListEvent);
				} else {
					// A null result goes through the failure handler with an empty message. This
					// covers an unknown type as well as a parse that returned null.
					onPmFailure(new Exception(), "");
				}
			}

			@Override
			public void onPmFailure(Throwable error, String msg) {
				if (mDataLoadEntity != null) {
					postDataLoadEvent(mDataLoadEntity.webDataError());
				} else {
					XesToastUtils.showToast(mContext, "出了点意外，请稍后重试");
				}
				// Posted in both branches, carrying the type, so subscribers can reset that list's
				// state.
				EventBus.getDefault().post(new CourseSearchEvent.OnSearchWebDataError(courseSearchPageEntity.getType()));
			}

			@Override
			public void onPmError(ResponseEntity responseEntity) {
				if (mDataLoadEntity != null) {
					// Error responses put the server's message in the error view, or in a toast
					// for later pages.
					postDataLoadEvent(mDataLoadEntity.webDataError(responseEntity.getErrorMsg()));
				} else {
					XesToastUtils.showToast(mContext, responseEntity.getErrorMsg());
				}
				EventBus.getDefault().post(new CourseSearchEvent.OnSearchWebDataError(courseSearchPageEntity.getType()));
			}
		});
	}

	/**
	 * 删除搜索历史
	 */
	public void clearHistory(final DataLoadEntity dataLoadEntity, final AbstractBusinessDataCallBack clearHistoryCallBack) {
		MyUserInfoEntity myuserEntity = UserBll.getInstance().getMyUserInfoEntity();
		String ENSTUID = myuserEntity.getEnstuId();
		// The same dataLoadEntity is given to the callback and marked successful below, so the
		// caller must pass one that is not null.
		courseSearchHttpmanager.deleteSearchHistory(ENSTUID, new HttpCallBack(dataLoadEntity) {

			@Override
			public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
				postDataLoadEvent(dataLoadEntity.webDataSuccess());
				// The caller gets a fixed success string and not the parsed response.
				clearHistoryCallBack.onDataSucess("成功");
			}

			@Override
			public void onPmFailure(Throwable error, String msg) {

			}

			@Override
			public void onPmError(ResponseEntity responseEntity) {

			}
		});
	}

	/**
	 * 保存用户搜索记录开关
	 * 
	 * @param log
	 */
	public void saveSearchLog(boolean log) {
        // Writes the same key that getSearchLog reads.
        mShareDataManager.put("user_search_log", log, 1);
    }

	/**
	 * 返回用户搜索记录是否开启
	 */
	public boolean getSearchLog() {
		// Reports false until saveSearchLog has stored a value.
		return mShareDataManager.getBoolean("user_search_log", false, 1);
	}

	/**
	 * 更多相关视频
	 */
	public void moreRelativeVideo(String keyWord, String id, String categoryId, AbstractBusinessDataCallBack moreCallback) {
		courseSearchHttpmanager.getMoreRelativeVideo(keyWord, id, categoryId, new HttpCallBack() {

			@Override
			public void onPmSuccess(ResponseEntity responseEntity) {
				if (responseEntity == null) {
					moreCallback.onDataFail(500, "数据为空");
				}
				// The parsed list of related videos is handed to the caller as is.
				List<SearchVideoMoreEntity> searList = courseSearchResponseParser.searchSubjectMoreVideo(responseEntity);
				moreCallback.onDataSucess(searList);
			}

			@Override
			public void onPmFailure(Throwable error, String msg) {
				// Transport failures use code 500 with the failure message.
				moreCallback.onDataFail(500, msg);
			}

			@Override
			public void onPmError(ResponseEntity responseEntity) {
				// Error responses pass on the server's own status code and message.
				moreCallback.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());

			}
		});

	}

	/**
	 * 更多相关课程
	 */
	public void moreRelativeCourse(String keyWord, String id, String categoryId, final AbstractBusinessDataCallBack moreCallback) {
		// Works like moreRelativeVideo, but its request and parser return course items.
		courseSearchHttpmanager.getMoreRelativeCourse(keyWord, id, categoryId, new HttpCallBack() {

			@Override
			public void onPmSuccess(ResponseEntity responseEntity) {
				if (responseEntity == null) {
					moreCallback.onDataFail(500, "数据为空");
				}
				List<CourseListItemEntity> courseAll = courseSearchResponseParser.searchSubjectMoreCourse(responseEntity);
				moreCallback.onDataSucess(courseAll);
			}

			@Override
			public void onPmFailure(Throwable error, String msg) {
				moreCallback.onDataFail(500, msg);
			}

			@Override
			public void onPmError(ResponseEntity responseEntity) {
				moreCallback.onDataFail(responseEntity.getmStatus(), responseEntity.getErrorMsg());

			}
		});
	}

}
