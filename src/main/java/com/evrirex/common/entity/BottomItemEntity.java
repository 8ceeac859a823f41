/*
 * A plain holder for one bottom tab item's settings, with accessors only and no logic. It covers
 * size, title, selected and unselected colours, and icons given as asset directories, resource ids
 * or a URL. It also carries an animated icon with its show and hide flags, and the jump target and
 * tracking data of an operation tab.
 */
package com.evrirex.common.entity;

public class BottomItemEntity {

	/**
	 * Matches the value 0 of the style field. Because style starts at 0, a new entity uses this
	 * icon-plus-title style.
	 */
	public static final int STYLE_ICON_TITLE = 0;

	/**
	 * 仅仅显示图标
	 */
	public static final int STYLE_ICON = 1;

	/**
	 * 本地TAB
	 */
	public static final int TYPE_LOCAL = 0;
	/**
	 * 运营TAB
	 */
	public static final int TYPE_OPERATION = 1;


	/**
	 * tab item key
	 */
	private int key = -1;
	/**
	 * 中部item宽
	 */
	private int width;
	/**
	 * 未选中时的icon
	 */
	private String unSelectedIcon;
	/**
	 * 选中时的icon
	 */
	private String selectedIcon;

	/**
	 * Reads a field declared further down. Java runs field initializers at construction whatever
	 * their textual position, so it still starts at -1.
	 */
	public int getOnlineErrSelected() {
		return onlineErrSelected;
	}

	/**
	 * Stores any int without checking it.
	 */
	public void setOnlineErrSelected(int onlineErrSelected) {
		this.onlineErrSelected = onlineErrSelected;
	}

	public int getOnlineErrUnSelected() {
		return onlineErrUnSelected;
	}

	public void setOnlineErrUnSelected(int onlineErrUnSelected) {
		this.onlineErrUnSelected = onlineErrUnSelected;
	}

	/**
	 * 在线答疑status 选中图标
	 */
	private int onlineErrSelected = -1;
	/**
	 * 在线答疑status未 选中图标
	 */
	private int onlineErrUnSelected = -1;
	public String getUnSelectedIcon() {
		return unSelectedIcon;
	}

	/**
	 * The selected and unselected icon strings are independent, so setting one leaves the other
	 * unchanged.
	 */
	public void setUnSelectedIcon(String unSelectedIcon) {
		this.unSelectedIcon = unSelectedIcon;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	/**
	 * 中部item高
	 */
	private int height;
	/**
	 * 中部item图标大小
	 */
	private int iconSize;
	/**
	 * item字大小
	 */
	private int titleSize;

	/**
	 * item显示字
	 */
	private String title;

	/**
	 * 选中样式icon目录
	 */
	private String checkedIconAssertDir;

	//上课时钟目录
	private String clockSectionIconAssertDir;
	private String clockUnSectionIconAssertDir;
	/**
	 * 未选中样式icon目录
	 */
	private String uncheckedIconAssertDir;

	/**
	 * 选中时icon资源id
	 */
	private int checkedIconResId = -1;
	/**
	 * 未选中时icon的资源id
	 */
	private int uncheckedIconResId = -1;

	/**
	 * 选中时字的颜色
	 */
	private int checkedTitleColor;
	/**
	 * 未选中时字的颜色
	 */
	private int uncheckedTitleColor;

	/**
	 * tab item class name
	 */
	private String fragmentClass;

	/**
	 * 选中时类似动画显示的目录
	 */
	private String infinityIconAssertDir;
	/**
	 * 是否显示动画
	 */
	private boolean showInfinityIcon;
	/**
	 * 是否在选中的时候隐藏动画
	 */
	private boolean hideInfinityIconWhenChecked;
	/**
	 * 类型；0，本地tab；1，运营tab
	 */
	private int type;
	/**
	 * 运营tab跳转scheme
	 */
	private String scheme;
	/**
	 * 运营tab图标url
	 */
	private String operationIconUrl;
	/**
	 * 风格样式,0-图标+文本,1-仅图片
	 */
	private int style;
	/**
	 * 运营tab埋点信息
	 */
	private Object buryInfo;
	/**
	 * 图标底部margin
	 */
	private int iconBottomMarginDp = -1;


	public int getIconSize() {
		return iconSize;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Width, height and icon size are stored as given, with no range check.
	 */
	public void setWidth(int width) {
		this.width = width;
	}


	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCheckedIconAssertDir() {
		return checkedIconAssertDir;
	}

	public void setCheckedIconAssertDir(String checkedIconAssertDir) {
		this.checkedIconAssertDir = checkedIconAssertDir;
	}

	public String getUncheckedIconAssertDir() {
		return uncheckedIconAssertDir;
	}

	public void setUncheckedIconAssertDir(String uncheckedIconAssertDir) {
		this.uncheckedIconAssertDir = uncheckedIconAssertDir;
	}

	public int getCheckedIconResId() {
		return checkedIconResId;
	}

	public void setCheckedIconResId(int checkedIconResId) {
		this.checkedIconResId = checkedIconResId;
	}

	public String getClockSectionIconAssertDir() {
		return clockSectionIconAssertDir;
	}

	public void setClockSectionIconAssertDir(String clockSectionIconAssertDir) {
		this.clockSectionIconAssertDir = clockSectionIconAssertDir;
	}

	public String getClockUnSectionIconAssertDir() {
		return clockUnSectionIconAssertDir;
	}

	public void setClockUnSectionIconAssertDir(String clockUnSectionIconAssertDir) {
		this.clockUnSectionIconAssertDir = clockUnSectionIconAssertDir;
	}

	public int getUncheckedIconResId() {
		return uncheckedIconResId;
	}

	public void setUncheckedIconResId(int uncheckedIconResId) {
		this.uncheckedIconResId = uncheckedIconResId;
	}

	public int getCheckedTitleColor() {
		return checkedTitleColor;
	}

	public void setCheckedTitleColor(int checkedTitleColor) {
		this.checkedTitleColor = checkedTitleColor;
	}

	public int getUncheckedTitleColor() {
		return uncheckedTitleColor;
	}

	public void setUncheckedTitleColor(int uncheckedTitleColor) {
		this.uncheckedTitleColor = uncheckedTitleColor;
	}

	public String getInfinityIconAssertDir() {
		return infinityIconAssertDir;
	}

	public void setInfinityIconAssertDir(String infinityIconAssertDir) {
		this.infinityIconAssertDir = infinityIconAssertDir;
	}

	public boolean isShowInfinityIcon() {
		return showInfinityIcon;
	}

	public void setShowInfinityIcon(boolean showInfinityIcon) {
		this.showInfinityIcon = showInfinityIcon;
	}

	public boolean isHideInfinityIconWhenChecked() {
		return hideInfinityIconWhenChecked;
	}

	public void setHideInfinityIconWhenChecked(boolean hideInfinityIconWhenChecked) {
		this.hideInfinityIconWhenChecked = hideInfinityIconWhenChecked;
	}

	public int getType() {
		return type;
	}

	/**
	 * Any int is accepted. Only 0 and 1 have named constants above.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public String getScheme() {
		return scheme;
	}

	public void setScheme(String scheme) {
		this.scheme = scheme;
	}

	public String getOperationIconUrl() {
		return operationIconUrl;
	}

	public void setOperationIconUrl(String operationIconUrl) {
		this.operationIconUrl = operationIconUrl;
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getStyle() {
		return style;
	}

	/**
	 * No check against STYLE_ICON_TITLE or STYLE_ICON; any int is stored.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	public Object getBuryInfo() {
		return buryInfo;
	}

	public void setBuryInfo(Object buryInfo) {
		this.buryInfo = buryInfo;
	}

	public String getFragmentClass() {
		return fragmentClass;
	}

	/**
	 * Kept as a plain class-name string; nothing here loads or checks the class.
	 */
	public void setFragmentClass(String fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	public int getIconBottomMarginDp() {
		return iconBottomMarginDp;
	}

	/**
	 * A negative value, including the initial -1, is stored as is.
	 */
	public void setIconBottomMarginDp(int iconBottomMarginDp) {
		this.iconBottomMarginDp = iconBottomMarginDp;
	}

}
