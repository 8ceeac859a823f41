/*
 * Defines event payload classes, each a nested subclass of LocalCourseEvent, which itself extends
 * BaseEvent. They carry data for course downloads, local playback, live playback replay, and the
 * question and gold flows. A sender builds one through its constructor and a receiver reads it
 * back through getters. Constructors store list, map and view references as given, so later
 * changes by the sender are visible to the receiver. Most fields are set only by the constructor.
 * The exceptions are the setters on OnGetDownLoadCourseEvent and OnLoadLivePlayBackVideo, the
 * public flag on OnLivePlayBackWebErrorEvent, and the package-private fields of OnLocalCourseSize
 * and OnStudyLocalCourse.
 */
package com.evrirex.parentsmeeting.modules.downLoad.event;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.evrirex.common.base.BaseEvent;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoCourseEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoResultEntity;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoCourseEntity;
import com.evrirex.parentsmeeting.modules.downLoad.entity.LocalVideoSectionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 本地视频
 *
 */
public class LocalCourseEvent extends BaseEvent {
	
	
	/**
	 * Carries the local course list plus a page selector, so one event type can refresh either of
	 * two screens. Receivers should check getDataType before using the list.
	 */
	public static class OnGetLocalCourseEvent extends LocalCourseEvent {
		//通知列表
		private List<LocalVideoCourseEntity.ShowLocalVideoCourseList> data;
		//区别页面 1：通知本地  2:通知视频下载界面
		private int dataType = 0;
		
		
		/**
		 * The field default of 0 is always replaced here, so dataType holds whatever code the
		 * sender passes, including values outside 1 and 2.
		 */
		public OnGetLocalCourseEvent(List<LocalVideoCourseEntity.ShowLocalVideoCourseList> data, int dataType) {
			this.data = data;
			this.dataType = dataType;
		}

		public List<LocalVideoCourseEntity.ShowLocalVideoCourseList> getData() {
			return data;
		}

		public int getDataType() {
			return dataType;
		}
	}

	/**
	 * Carries the downloadable course list and a count of downloads in progress. The course entity
	 * is not a constructor argument and stays null until setVideoCourseEntity is called, so
	 * receivers must allow for null.
	 */
	public static class OnGetDownLoadCourseEvent extends LocalCourseEvent {
		//通知列表
		private List<VideoCourseEntity.ShowVideoCourseList> data;
		private int downloadingNum = 0;
		private VideoCourseEntity mVideoCourseEntity;
		
		public OnGetDownLoadCourseEvent(List<VideoCourseEntity.ShowVideoCourseList> data, int downloadingNum) {
			super();
			this.downloadingNum = downloadingNum;
			this.data = data;
		}
		
		/**
		 * The only way to attach the course entity; calling it after the event has been handed out
		 * changes what every holder of this instance sees.
		 */
		public void setVideoCourseEntity(VideoCourseEntity videoCourseEntity) {
			this.mVideoCourseEntity = videoCourseEntity;
		}
		
		public VideoCourseEntity getVideoCourseEntity() {
			return mVideoCourseEntity;
		}

		public List<VideoCourseEntity.ShowVideoCourseList> getData() {
			return data;
		}

		public int getDownloadingNum() {
			return downloadingNum;
		}
	}

	/**
	 * Has no fields; receivers react to the event type alone.
	 */
	public static class OnGetM3u8Success extends LocalCourseEvent {

	}

	/**
	 * Carries the sections to download with the trigger code documented on editType. It also
	 * passes the tapped view and a list of views, so the receiver can reach the item views
	 * directly.
	 */
	public static class OnDownLoadCourseEvent extends LocalCourseEvent {
		private ArrayList<VideoSectionEntity> data;
		/**
		 * 编辑状态。0:点击任一条开始下载;1:点击全部开始下载   ，2-点击3G/4G网络继续
		 */
		private int editType;
		private View view;
		private List<View> viewLst;

		public OnDownLoadCourseEvent(ArrayList<VideoSectionEntity> data, int editType, View view, List<View> viewLst) {
			this.data = data;
			this.editType = editType;
			this.view = view;
			this.viewLst = viewLst;
		}

		public View getView() {
			return view;
		}

		public List<View> getViewLst() {
			return viewLst;
		}

		public ArrayList<VideoSectionEntity> getData() {
			return data;
		}

		public int getEditType() {
			return editType;
		}
	}
	
	
	/**
	 * Sections chosen for deletion are keyed by string, so each key maps to at most one section
	 * and a repeated key keeps only the last entry put by the sender.
	 */
	public static class OnDeleteLocalCourseEvent extends LocalCourseEvent {
		private Map<String, LocalVideoSectionEntity> data;
		/**
		 * 编辑状态。0:点击编辑;1:点击完成
		 */
		private int editType;



		public OnDeleteLocalCourseEvent(Map<String, LocalVideoSectionEntity> data, int editType) {
			this.data = data;
			this.editType = editType;
		}

		public Map<String, LocalVideoSectionEntity> getData() {
			return data;
		}

		public int getEditType() {
			return editType;
		}
	}
	
	
/**
 * Carries a page position for the download course page; the getter is spelled getPostion and is
 * used as is.
 */
public static class OnDownloadCoursePageScrollEvent extends LocalCourseEvent{
		
		private int position = 0;
		
		
		public OnDownloadCoursePageScrollEvent(int position) {
			super();
			this.position = position;
		}


		public int getPostion() {
			return position;
		}
		
		
	}

/**
 * Same shape as the download page scroll event, but a separate type, so receivers can tell the two
 * pages apart by class alone.
 */
public static class OnLocalCoursePageScrollEvent extends LocalCourseEvent{
	
	private int position = 0;
	
	
	public OnLocalCoursePageScrollEvent(int position) {
		super();
		this.position = position;
	}


	public int getPostion() {
		return position;
	}
	
	
}


/**
 * Carries the single local section whose download is reported complete.
 */
public static class OnDownloadCompleteEvent extends LocalCourseEvent{
	
	private LocalVideoSectionEntity localSectionEntity;
	
	
	public OnDownloadCompleteEvent(LocalVideoSectionEntity localSectionEntity) {
		super();
		this.localSectionEntity = localSectionEntity;
	}


	public LocalVideoSectionEntity getLocalVideoSectionEntity() {
		return localSectionEntity;
	}
	
}

/**
 * Bundles the whole local course list with one section and a flag, so the receiver gets the target
 * section and its surrounding list in one event.
 */
public static class OnLocalVideoPlayNext extends LocalCourseEvent{
	private List<LocalVideoCourseEntity.ShowLocalVideoCourseList> data;
	private boolean isNextSection = false;
	private LocalVideoSectionEntity sectionEntity;
	
	
	public OnLocalVideoPlayNext(List<LocalVideoCourseEntity.ShowLocalVideoCourseList> data, LocalVideoSectionEntity sectionEntity,boolean isNextSection) {
		super();
		this.data = data;
		this.isNextSection = isNextSection;
		this.sectionEntity = sectionEntity;
	}


	public boolean isNextSection() {
		return isNextSection;
	}
	
	public LocalVideoSectionEntity getPlaySectionEntity() {
		return sectionEntity;
	}


	public List<LocalVideoCourseEntity.ShowLocalVideoCourseList> getData() {
		return data;
	}
	
	
}

/**
 * Switches the local course screen between list and empty page through the state code; no other
 * values are given a meaning here.
 */
public static class OnLocalCourseSelect extends LocalCourseEvent{
	private int state = 0;//0显示列表 1显示空页面
	public OnLocalCourseSelect(int state) {
		super();
		this.state = state;
	}


	public int getState() {
		return state;
	}
}

/**
 * Carries local courses to be checked for expiry; the list is kept by reference, not copied.
 */
public static class OnChkCourseOutofDate extends LocalCourseEvent{
	private List<LocalVideoCourseEntity> data;
	public OnChkCourseOutofDate(List<LocalVideoCourseEntity> data) {
		super();
		this.data = data;
	}


	public List<LocalVideoCourseEntity> getData() {
		return data;
	}
}
	/**
	 * Reports the remaining space and the size used by local courses as longs, so large counts do
	 * not overflow int. The fields are package-private, so classes in the same package can read or
	 * change them without the getters.
	 */
	public static class OnLocalCourseSize extends LocalCourseEvent{
		long surplusSpace = 0;
		long localCourseSize = 0;
		boolean isIntern = false;

		/**
		 * Argument order is flag, remaining space, course size. Swapping the two longs still
		 * compiles, so callers must keep this order.
		 */
		public OnLocalCourseSize(boolean isIntern, long surplusSpace, long localCourseSize) {
			super();
			this.isIntern = isIntern;
			this.localCourseSize = localCourseSize;
			this.surplusSpace = surplusSpace;
		}

		public long getSurplusSpace() {
			return surplusSpace;
		}

		public long getLocalCourseSize() {
			return localCourseSize;
		}

		public boolean getIsIntern() {
			return isIntern;
		}

	}

	/**
	 * Carries no data; the type alone is the signal.
	 */
	public static class OnNoWIFIInUse extends LocalCourseEvent{
	}

	/**
	 * 开始下载直播回放课视频
	 *
	 *
	 */
	public static class OnDownLoadLivePlaybackEvent extends LocalCourseEvent {
		/**
		 * Plays the role of OnDownLoadCourseEvent for live playback sections. It takes a single
		 * view and no view list, and adds editType value 3 for continuing a download.
		 */
		private ArrayList<VideoSectionEntity> data;
		/**
		 * 编辑状态。0:点击任一条开始下载;1:点击全部开始下载;2:3G/4G网络开始下载,3-继续下载
		 */
		private int editType;
		private View view;

		public OnDownLoadLivePlaybackEvent(ArrayList<VideoSectionEntity> data, int editType, View view) {
			this.data = data;
			this.editType = editType;
			this.view = view;
		}

		public View getView() {
			return view;
		}

		public ArrayList<VideoSectionEntity> getData() {
			return data;
		}

		public int getEditType() {
			return editType;
		}
	}

	/**
	 * 开始下载直播章节测试
	 *
	 *
	 */
	public static class OnDownLoadListEvent extends LocalCourseEvent {
		/**
		 * The single section this event concerns; position is passed through unchanged alongside
		 * the view.
		 */
		private VideoSectionEntity videoSectionEntity;
		/**
		 * 编辑状态。0:不在wifi状态下下载;1:已下载或者正在下载 ，2-即将下载
		 */
		private int isDownload;
		private View view;
		private int position;

		/**
		 * Argument order is section, status, position, view. The two ints must not be swapped,
		 * since the compiler cannot catch it.
		 */
		public OnDownLoadListEvent(VideoSectionEntity videoSectionEntity, int isDownload, int position, View view) {
			this.videoSectionEntity = videoSectionEntity;
			this.isDownload = isDownload;
			this.view = view;
			this.position = position;
		}

		public int getIsDownload() {
			return isDownload;
		}


		public VideoSectionEntity getVideoSectionEntity() {
			return videoSectionEntity;
		}

		public View getView() {
			return view;
		}

		public int getPosition() {
			return position;
		}
	}

	/**
	 * 学习本地课程
	 */
	public static class OnStudyLocalCourse extends LocalCourseEvent {
		/**
		 * Both fields start as null and are package-private. The constructor accepts null for
		 * either, and the getters return exactly what was passed.
		 */
		LocalVideoCourseEntity courseentity = null;
		LocalVideoSectionEntity sectionEntity = null;

		public OnStudyLocalCourse(LocalVideoCourseEntity courseentity, LocalVideoSectionEntity sectionEntity) {
			this.courseentity = courseentity;
			this.sectionEntity = sectionEntity;
		}

		public LocalVideoCourseEntity getCourseentity() {
			return courseentity;
		}

		public LocalVideoSectionEntity getSectionEntity() {
			return sectionEntity;
		}
	}

	public static class OnLoadLivePlayBackVideo extends LocalCourseEvent {
		private VideoSectionEntity data;

		public VideoSectionEntity getData() {
			return data;
		}

		/**
		 * Mutable after construction: setPlayWebPath replaces the path, so a receiver reading it
		 * later sees the latest value.
		 */
		private String playWebPath;

		public OnLoadLivePlayBackVideo(VideoSectionEntity data, String playWebPath) {
			super();
			this.data = data;
			this.playWebPath = playWebPath;
		}

		public String getPlayWebPath() {
			return playWebPath;
		}

		public void setPlayWebPath(String playWebPath) {
			this.playWebPath = playWebPath;
		}

	}

	public static class OnLiveBackVideoPlay extends LocalCourseEvent {
		private LocalVideoSectionEntity localVideoSection;

		public LocalVideoSectionEntity getLocalVideoSectionEntity() {
			return localVideoSection;
		}

		public OnLiveBackVideoPlay(LocalVideoSectionEntity localVideoSection) {
			this.localVideoSection = localVideoSection;
		}

	}

	/**
	 * Carries a list of sections; the getter name getVidePathLst stands as it is.
	 */
	public static class OnLiveBackVideoWebPath extends LocalCourseEvent {
		private List<VideoSectionEntity> videoLst;

		public List<VideoSectionEntity> getVidePathLst() {
			return videoLst;
		}

		public OnLiveBackVideoWebPath(List<VideoSectionEntity> videoLst) {
			this.videoLst = videoLst;
		}
	}

	/**
	 * Carries no data; receivers respond to the type alone.
	 */
	public static class OnQuesionDown extends LocalCourseEvent {

	}

	/**
	 * 直播回放 ----视频 回看   IH5错误事件
	 */
	public static class OnLivePlayBackWebErrorEvent extends LocalCourseEvent {
		/**
		 * Public and non-final with no getter. Receivers read it directly, and any holder can
		 * change it.
		 */
		public boolean isLoadingVideoError = false;

		public OnLivePlayBackWebErrorEvent(boolean isLoadingVideoError) {
			this.isLoadingVideoError = isLoadingVideoError;
		}
	}

	/**
	 * 回答问题结果
	 */
	public static class OnAnswerReslut extends LocalCourseEvent {
		/**
		 * Wraps the result entity unchanged. OnGetRedPacket below has the same shape and differs
		 * only by type, so receivers must subscribe to the right class.
		 */
		private VideoResultEntity resultEntity;

		public OnAnswerReslut(VideoResultEntity resultEntity) {
			this.resultEntity = resultEntity;
		}

		public VideoResultEntity getVideoResultEntity() {
			return resultEntity;
		}
	}

	/**
	 * 获取红包
	 *
	 *
	 */
	public static class OnGetRedPacket extends LocalCourseEvent {
		private VideoResultEntity resultEntity;

		public OnGetRedPacket(VideoResultEntity resultEntity) {
			this.resultEntity = resultEntity;
		}

		public VideoResultEntity getVideoResultEntity() {
			return resultEntity;
		}
	}

	/**
	 * 金币不足
	 *
	 *
	 */
	public static class OnGoleEnough extends LocalCourseEvent {
		/**
		 * Carries the sections, the server result and the view together, so one receiver has
		 * everything the insufficient-gold case needs.
		 */
		private ArrayList<VideoSectionEntity> lstVideoSectionEntity;
		private VideoResultEntity result;
		private View view;

		public OnGoleEnough(ArrayList<VideoSectionEntity> lstVideoSectionEntity, VideoResultEntity result, View view) {
			this.lstVideoSectionEntity = lstVideoSectionEntity;
			this.result = result;
			this.view = view;
		}

		public View getView() {
			return view;
		}

		public ArrayList<VideoSectionEntity> getData() {
			return lstVideoSectionEntity;
		}

		public VideoResultEntity getResult() {
			return result;
		}
	}
	
	/**
	 * 金币扣减异常
	 *
	 *
	 */
	public static class OnDeductGoldError extends LocalCourseEvent {
		/**
		 * Holds only the sections involved; unlike OnGoleEnough it carries no result or view.
		 */
		private ArrayList<VideoSectionEntity> lstVideoSectionEntity;

		public OnDeductGoldError(ArrayList<VideoSectionEntity> lstVideoSectionEntity) {
			this.lstVideoSectionEntity = lstVideoSectionEntity;
		}

		public ArrayList<VideoSectionEntity> getData() {
			return lstVideoSectionEntity;
		}
	}


	/**
	 * 回答问题成功
	 *
	 *
	 */
	public static class OnQuestionAnswerScuess extends LocalCourseEvent {

		/**
		 * The receiver gets the same mutable builder instance the sender created, so edits on
		 * either side are shared.
		 */
		private SpannableStringBuilder builder;

		public OnQuestionAnswerScuess(SpannableStringBuilder builder) {
			super();
			this.builder = builder;
		}

		public SpannableStringBuilder getAnswerSucessMessage() {
			return builder;
		}

	}

	/**
	 * 提交试题结果
	 *
	 *
	 */
	public static class OnSaveQuestionResult extends LocalCourseEvent {

		/**
		 * Starts at 0 but is always set by the only constructor.
		 */
		private int goldNum = 0;


		public OnSaveQuestionResult(int goldNum) {
			super();
			this.goldNum = goldNum;
		}


		public int getGoldNum() {
			return goldNum;
		}

	}


	public static class OnPutQuestionResult extends LocalCourseEvent {

		/**
		 * Raw result string, stored without parsing or a null check.
		 */
		private String result;


		public OnPutQuestionResult(String result) {

			this.result = result;
		}


		public String getResult() {
			return result;
		}

	}

}
