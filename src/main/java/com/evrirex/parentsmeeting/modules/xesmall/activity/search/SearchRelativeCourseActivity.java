/*
 * Shows a list of related courses for a search result, loaded when the screen opens and again on
 * retry. onCreate builds the views, then reads channel, column and content ids and the title from
 * a JSON extra, then requests the list with those ids. The shared callback either fills the
 * adapter's backing list or switches the load view into an empty state or a network error state.
 */
package com.evrirex.parentsmeeting.modules.xesmall.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.xesmall.R;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.http.CourseSearchBll;
import com.evrirex.parentsmeeting.modules.xesmall.activity.search.item.SearchCourseMoreItem;
import com.evrirex.parentsmeeting.modules.xesmall.course.ui.activity.item.CourseNoMoreItem;
import com.evrirex.ui.adapter.RCommonAdapter;
import com.evrirex.ui.adapter.RCommonExAdapter;
import com.evrirex.ui.dataload.DataLoadView;
import com.evrirex.ui.entity.coursecard.CourseListItemEntity;
import com.evrirex.ui.widget.AppTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc:搜索结果页的相关课程
 */
public class SearchRelativeCourseActivity extends XesBaseActivity {
	
	private String channelId;   //渠道id
	private String columnId;    //栏目id
	private String contentIds;  //其他课程ids
	
	private RCommonExAdapter adapter;

	private Logger logger = LoggerFactory.getLogger("SearchRelativeVideoActivity");

	public static final int INIT_PAGE_INDEX = 1;

	private CourseSearchBll mCourseSearchBll;
	private RecyclerView rcyTeacherCourse;
	private NestedScrollView nestedScrollView;
	/**
	 * This list instance is handed to the adapter, so results are copied into it in place rather
	 * than by replacing the reference.
	 */
	private List<CourseListItemEntity> videoList = new ArrayList<>();
	private DataLoadView mLoadView;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xesmall_search_course_more);

		// Order matters: initView creates the title bar that parseIntent writes to, and the
		// request in initData needs the ids that parseIntent sets.
		initView();
		parseIntent();
		initData();
	}

	private void parseIntent() {
		String title = "更多";
		if (getIntent() != null) {
			String jsonString = getIntent().getStringExtra("extrakey_jsonparam");
			// A missing or empty extra shows a toast and leaves the ids null, but the request is
			// still sent; keys missing from valid JSON become empty strings through optString.
			if (!TextUtils.isEmpty(jsonString)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					channelId = jsonObject.optString("channelId");
					columnId = jsonObject.optString("columnId");
					contentIds = jsonObject.optString("contentIds");
					String tempTitle = jsonObject.optString("title");
					if (!TextUtils.isEmpty(tempTitle)) title = tempTitle;
				} catch (Exception e) {
					logger.d("parseIntent", e);
					XesToastUtils.showToast("数据异常");
				}
			} else {
				XesToastUtils.showToast("数据异常");
			}
		}
		mTitleBar.setTitle(title);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void initData() {
		requestCourseInfo();
	}

	private void initView() {
		XesBarUtils.setTransparent(this);
		XesBarUtils.setLightStatusBar(SearchRelativeCourseActivity.this, true);
		mTitleBar = new AppTitleBar(this);

		mCourseSearchBll = new CourseSearchBll(this);
		rcyTeacherCourse = findViewById(R.id.rcy_teacher_course_list);
		nestedScrollView = findViewById(R.id.nsv_course);

		mLoadView = findViewById(R.id.mall_teacher_detail_course_loadingView);
		mLoadView.setShowLoadingBackground(false);
		// Tapping the load view retries the request with the same ids.
		mLoadView.setOnClickListener(new DataLoadView.OnClickLoadListener() {
			@Override
			public void onClick(View v) {
				requestCourseInfo();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		adapter = new RCommonExAdapter<CourseListItemEntity>(SearchRelativeCourseActivity.this.mContext, videoList) {
			@Override
			public void itemBuryShow(int position) {
				super.itemBuryShow(position);
				if (videoList != null) {
					videoList.size();
				}
			}
		};
		adapter.setLoadMoreItemThreshold(1);
		adapter.disableLoadMoreIfNotFullPage(rcyTeacherCourse);
		adapter.addItemViewDelegate(0, new CourseNoMoreItem());
		adapter.addItemViewDelegate(1, new SearchCourseMoreItem());
		adapter.setOnItemClickListener(new RCommonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				return false;
			}
		});

		rcyTeacherCourse.setLayoutManager(new LinearLayoutManager(SearchRelativeCourseActivity.this));
		rcyTeacherCourse.setAdapter(adapter);
	}

	/*请求课程数据*/
	private void requestCourseInfo() {
		// The loading view stays up until the callback either hides it on success or switches it
		// to an error state.
		mLoadView.showLoadingView();
		mCourseSearchBll.moreRelativeCourse(
				channelId, columnId, contentIds,
				dataCallBack);
	}

	//加载课程数据的reqcallback
	private AbstractBusinessDataCallBack dataCallBack = new AbstractBusinessDataCallBack() {
		@Override
		public void onDataSucess(Object... objData) {
			mLoadView.hideLoadingView();
			// The scroll container is hidden on every success and made visible again only by
			// showErrorView.
			nestedScrollView.setVisibility(View.GONE);
			if (rcyTeacherCourse == null) {
				return;
			}
			// A missing payload and an empty list are both handled as status 1, the no-data case.
			if (objData == null || objData.length == 0) {
				showErrorView(1, "");
				return;
			}
			// The first payload item must be a list of course entities; the cast is unchecked.
			List<CourseListItemEntity> result = (List<CourseListItemEntity>) objData[0];
			if (result == null || result.size() <= 0) {
				showErrorView(1, "");
				return;
			}
			videoList.clear();
			videoList.addAll(result);
			if (rcyTeacherCourse.getVisibility() == View.GONE) {
				rcyTeacherCourse.setVisibility(View.VISIBLE);
			}
			adapter.loadAll();
		}

		@Override
		public void onDataFail(int errStatus, String failMsg) {
			super.onDataFail(errStatus, failMsg);
			showErrorView(errStatus, failMsg);
		}
	};

	/*显示错误界面*/
	private void showErrorView(int errStatus, String failMsg) {
		nestedScrollView.setVisibility(View.VISIBLE);
		// Status 1 means no data and shows the empty tip; any other status shows the server
		// message as a network error.
		if (errStatus == 1) {
			mLoadView.setDataIsEmptyTipResource("暂无数据");
			mLoadView.showErrorView(4, 2);
		} else {
			mLoadView.setWebErrorTipResource(failMsg);
			mLoadView.showErrorView(1, 1);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}
