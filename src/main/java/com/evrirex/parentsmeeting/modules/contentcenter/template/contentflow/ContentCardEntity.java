/*
 * Data model for one content-flow card: display data in ItemMsgBean and a JumpMsgBean for the tap
 * target, plus a template id. ContentCardSectionDataParser builds these from JSON, stamps its own
 * template id on each card, and fills ItemMsgBean field by field.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.template.contentflow;

import com.evrirex.parentsmeeting.modules.contentcenter.template.common.JumpMsgBean;
import com.evrirex.parentsmeeting.modules.contentcenter.template.common.TextBean;

import java.util.List;

public class ContentCardEntity {

	/**
	 * 模版类型
	 */
	private transient int templateId = 107;

	/**
	 * The template id is transient, so serializers that honour the modifier skip it. It defaults
	 * to 107 until the parser overwrites it with the id it was constructed with.
	 */
	public void setTemplateId(int templateId) {
		this.templateId = templateId;
	}

	public int getTemplateId() {
		return templateId;
	}

	/**
	 * 卡片内容
	 */
	private ItemMsgBean itemMsg;
	/**
	 * 卡片跳转模块
	 */
	private JumpMsgBean jumpMsg;

	public ItemMsgBean getItemMsg() {
		return itemMsg;
	}

	public void setItemMsg(ItemMsgBean itemMsg) {
		this.itemMsg = itemMsg;
	}

	public JumpMsgBean getJumpMsg() {
		return jumpMsg;
	}

	public void setJumpMsg(JumpMsgBean jumpMsg) {
		this.jumpMsg = jumpMsg;
	}

	/**
	 * Card display data. When the parser fills it, absent string keys become empty strings rather
	 * than null, while absent TextBean keys stay null.
	 */
	public static class ItemMsgBean {
		/**
		 * width
		 * height
		 */
		private ImgLayoutBean imgLayout;
		/**
		 * 封面图
		 */
		private String mainImg;
		/**
		 * 标题
		 */
		private TextBean title;
		/**
		 * 观看数
		 */
		private String lookCount;
		/**
		 * 不喜欢
		 */
		private TextBean notLike;
		/**
		 * 时长
		 */
		private String mediaDuration;
		/**
		 * 角标图片
		 */
		private String cornerMarkImg;
		/**
		 * 直播视频 - 标签
		 */
		private String liveVideoTitle;
		/**
		 * 直播视频 - 图标
		 */
		private String liveVideoIcon;
		/**
		 * 时间
		 */
		private TextBean time;
		/**
		 * 专栏 - 底部左侧
		 */
		private String bottomLeftTitle;
		/**
		 * 专栏 - 底部右侧
		 */
		private String bottomRightTitle;
		/**
		 * 标题上的标签
		 */
		private List<TextBean> titleTagList;
		/**
		 * The parser reads this with optInt, so it is 0 when the key is missing.
		 */
		private int cardType;
		private String contentId;

		public void setBottomLeftTitle(String bottomLeftTitle) {
			this.bottomLeftTitle = bottomLeftTitle;
		}

		public String getBottomLeftTitle() {
			return bottomLeftTitle;
		}

		public void setBottomRightTitle(String bottomRightTitle) {
			this.bottomRightTitle = bottomRightTitle;
		}

		public String getBottomRightTitle() {
			return bottomRightTitle;
		}

		public void setCornerMarkImg(String cornerMarkImg) {
			this.cornerMarkImg = cornerMarkImg;
		}

		public void setLiveVideoIcon(String liveVideoIcon) {
			this.liveVideoIcon = liveVideoIcon;
		}

		public void setLiveVideoTitle(String liveVideoTitle) {
			this.liveVideoTitle = liveVideoTitle;
		}

		public String getCornerMarkImg() {
			return cornerMarkImg;
		}

		public String getLiveVideoIcon() {
			return liveVideoIcon;
		}

		public String getLiveVideoTitle() {
			return liveVideoTitle;
		}

		public void setTime(TextBean time) {
			this.time = time;
		}

		public TextBean getTime() {
			return time;
		}

		public String getContentId() {
			return contentId;
		}

		public void setContentId(String contentId) {
			this.contentId = contentId;
		}

		public int getCardType() {
			return cardType;
		}

		public void setCardType(int cardType) {
			this.cardType = cardType;
		}

		public ImgLayoutBean getImgLayout() {
			return imgLayout;
		}

		public void setImgLayout(ImgLayoutBean imgLayout) {
			this.imgLayout = imgLayout;
		}

		public String getMainImg() {
			return mainImg;
		}

		public void setMainImg(String mainImg) {
			this.mainImg = mainImg;
		}

		public TextBean getTitle() {
			return title;
		}

		public void setTitle(TextBean title) {
			this.title = title;
		}

		public String getLookCount() {
			return lookCount;
		}

		public void setLookCount(String lookCount) {
			this.lookCount = lookCount;
		}

		public TextBean getNotLike() {
			return notLike;
		}

		public void setNotLike(TextBean notLike) {
			this.notLike = notLike;
		}

		public String getMediaDuration() {
			return mediaDuration;
		}

		public void setMediaDuration(String mediaDuration) {
			this.mediaDuration = mediaDuration;
		}

		/**
		 * Tag beans shown before the title. TemplateUtil's three-argument setTextInfo draws them
		 * as bordered image spans.
		 */
		public List<TextBean> getTitleTagList() {
			return titleTagList;
		}

		public void setTitleTagList(List<TextBean> titleTagList) {
			this.titleTagList = titleTagList;
		}

		/**
		 * Cover image dimensions. Each value is 0 when its key is missing from the JSON object.
		 */
		public static class ImgLayoutBean {

			private int width;
			private int height;

			public int getWidth() {
				return width;
			}

			public void setWidth(int width) {
				this.width = width;
			}

			public int getHeight() {
				return height;
			}

			public void setHeight(int height) {
				this.height = height;
			}
		}
	}
}
