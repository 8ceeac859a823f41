/*
 * Carries every parameter of one share request (texts, target and image URLs, WeChat mini-program
 * settings, Douyin topics and files, statistics parameters and display flags) as a mutable bean
 * that can cross Android component boundaries either as a Parcelable or through Java
 * serialization. Callers fill it with setters and read it back with getters. Only url and
 * businessCardUrl are changed on the way in, by being passed through AppBaseInfo.uaCheck.
 * writeToParcel and the Parcel constructor form a pair that must list the same fields in the same
 * order with the same types, because the parcel stores no field names. Fields left out of that
 * pair come back at their declared defaults after unparceling.
 */
package com.evrirex.lib.share.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.evrirex.lib.framework.config.AppBaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享的内容实体类
 */
public class ShareEntity implements Parcelable, Serializable {

    /**
     * 抖音分享参数：话题列表
     */
    private List<String> douYinTopic = new ArrayList<>();
    /**
     * 抖音分享参数：文件列表
     */
    private List<String> douYinFiles = new ArrayList<>();
    /**
     * 分享的方式
     */
    private int shareType;
    /**
     * 分享渠道的排序
     */
    private List<Integer> sortShare = new ArrayList<>();
    /**
     * 外部id
     */
    private String externalId;
    /**
     * 渠道信息
     */
    private String buss;
    /**
     * 背景颜色
     */
    private String bgColor;
    /**
     * 分享的文字内容
     */
    private String shareTitle;
    /**
     * 业务类型
     */
    private String businessType;
    /**
     * 标题
     */
    private String title;
    /**
     * 文案
     */
    private String description;
    /**
     * 分享提示文字
     */
    private String tip;
    /**
     * 渠道秘钥
     */
    private String agentKey;
    /**
     * 菜单id,为了精确定位菜单项
     */
    private int shareScene = 528;
    /**
     * 业务id
     */
    private int businessId;
    /**
     * 跳转URL
     */
    private String url;
    /**
     * 图片地址
     */
    private String imgUrl;
    /**
     * 更新友盟统计时，用的参数
     */
    private HashMap<String, String> mapUmsParam;
    /**
     * 标题是否可见
     */
    private boolean titleVisibility;
    /**
     * 二维码分享：分享二维码在截屏时要连接的url地址
     */
    private String businessCardUrl;

    /**
     * 二维码分享：图片二维码跳转二维码图片
     */
    private String commImgUrl;

    /**
     * 保存图片的标题
     */
    private String saveImageTitle;
    /**
     * 图片分享时，图片的本地路径
     */
    private String imageLocalPath;
    /**
     * 是否一键分享
     */
    private boolean oneKeyShare;
    /**
     * 点击分享按钮,分享图片是否需要预览,默认需要
     */
    private int isNeedPreView = 1;
    /**
     * 点击分享按钮,分享图片是否为嵌入二维码的图片,默认不是
     */
    private boolean inlayFlag;
    /**
     * 分享参数
     */
    private String extraParam;
    /**
     * 微信分享小程序id
     */
    private String wxMiniId;
    /**
     * 微信分享小程序路径，只支持小程序路径
     */
    private String wxMiniPath;
    /**
     * 微信分享小程序图片缩放模式
     */
    private String imageScaleType = ImageView.ScaleType.CENTER_CROP.name();
    /**
     * 微信分享小程序类型 默认正式版
     */
    private int wxMiniProgramType;
    /**
     * 小程序页面显示的缩略图
     */
    private String wxMiniPageThumbImageUrl;
    /**
     * 默认图片
     */
    private int defaultThumbDrawableId = 0;
    /**
     * 图标地址
     */
    private String iconUrl;

    /**
     * Keeps the field initializers: empty lists, shareScene 528, preview flag 1, the CENTER_CROP
     * scale type and mini-program type 0.
     */
    public ShareEntity() {
    }

    /**
     * Rebuilds an entity written by writeToParcel by reading the fields back in exactly the write
     * order; a read of the wrong type or position shifts every later value. The values read here
     * replace the initializers, so shareScene and isNeedPreView take whatever the sender wrote.
     * douYinTopic, douYinFiles, sortShare, titleVisibility and commImgUrl are not in the parcel,
     * so they keep their initial values: empty lists, false and null.
     */
    protected ShareEntity(Parcel in) {
        shareType = in.readInt();
        title = in.readString();
        url = in.readString();
        description = in.readString();
        tip = in.readString();
        agentKey = in.readString();
        shareScene = in.readInt();
        businessId = in.readInt();
        // Each boolean travels as a single byte, and any nonzero byte reads as true, which matches
        // the 1 or 0 that writeToParcel emits.
        oneKeyShare = in.readByte() != 0;
        inlayFlag = in.readByte() != 0;
        imgUrl = in.readString();
        saveImageTitle = in.readString();
        imageLocalPath = in.readString();
        isNeedPreView = in.readInt();
        extraParam = in.readString();
        wxMiniId = in.readString();
        wxMiniPath = in.readString();
        wxMiniProgramType = in.readInt();
        wxMiniPageThumbImageUrl = in.readString();
        // The map was stored with writeSerializable, so it comes back as a Serializable and is
        // cast to HashMap without a type check on its keys or values.
        mapUmsParam = (HashMap<String, String>) in.readSerializable();
        businessCardUrl = in.readString();
        defaultThumbDrawableId = in.readInt();
        iconUrl = in.readString();
        imageScaleType = in.readString();
        externalId = in.readString();
        businessType = in.readString();
        bgColor = in.readString();
        buss = in.readString();
        shareTitle = in.readString();
    }

    public List<String> getDouYinTopic() {
        return douYinTopic;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show up
     * in the entity, and passing null replaces the empty default with null. The other list and map
     * setters behave the same way, and the getters hand out the live collections.
     */
    public void setDouYinTopic(List<String> douYinTopic) {
        this.douYinTopic = douYinTopic;
    }

    public List<String> getDouYinFiles() {
        return douYinFiles;
    }

    public void setDouYinFiles(List<String> douYinFiles) {
        this.douYinFiles = douYinFiles;
    }

    public List<Integer> getSortShare() {
        return sortShare;
    }

    public void setSortShare(List<Integer> sortShare) {
        this.sortShare = sortShare;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBuss() {
        return buss;
    }

    public void setBuss(String buss) {
        this.buss = buss;
    }

    public String getCommImgUrl() {
        return commImgUrl;
    }

    public void setCommImgUrl(String commImgUrl) {
        this.commImgUrl = commImgUrl;
    }

    public String getBusinessCardUrl() {
        return businessCardUrl;
    }

    /**
     * Stores whatever AppBaseInfo.uaCheck returns for the argument, so getBusinessCardUrl need not
     * return the value passed in.
     */
    public void setBusinessCardUrl(String url) {
        this.businessCardUrl = AppBaseInfo.uaCheck(url);
    }

    public boolean isTitleVisibility() {
        return titleVisibility;
    }

    public void setTitleVisibility(boolean titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The url also goes through AppBaseInfo.uaCheck before it is stored. The Parcel constructor
     * assigns the field directly, so an unparceled url is not passed through uaCheck a second
     * time.
     */
    public void setUrl(String url) {
        this.url = AppBaseInfo.uaCheck(url);
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getAgentKey() {
        return agentKey;
    }

    public void setAgentKey(String agentKey) {
        this.agentKey = agentKey;
    }

    public int getShareScene() {
        return shareScene;
    }

    public void setShareScene(int shareScene) {
        this.shareScene = shareScene;
    }

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public HashMap<String, String> getMapUmsParam() {
        return mapUmsParam;
    }

    public void setMapUmsParam(HashMap<String, String> mapUmsParam) {
        this.mapUmsParam = mapUmsParam;
    }

    public String getSaveImageTitle() {
        return saveImageTitle;
    }

    public void setSaveImageTitle(String saveImageTitle) {
        this.saveImageTitle = saveImageTitle;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public boolean isOneKeyShare() {
        return oneKeyShare;
    }

    public void setOneKeyShare(boolean oneKeyShare) {
        this.oneKeyShare = oneKeyShare;
    }

    public int getIsNeedPreView() {
        return isNeedPreView;
    }

    /**
     * Kept as an int rather than a boolean; the field starts at 1, which its comment ties to a
     * preview being needed.
     */
    public void setIsNeedPreView(int isNeedPreView) {
        this.isNeedPreView = isNeedPreView;
    }

    public boolean isInlayFlag() {
        return inlayFlag;
    }

    public void setInlayFlag(boolean inlayFlag) {
        this.inlayFlag = inlayFlag;
    }

    public String getWxMiniId() {
        return wxMiniId;
    }

    public void setWxMiniId(String wxMiniId) {
        this.wxMiniId = wxMiniId;
    }

    public String getWxMiniPath() {
        return wxMiniPath;
    }

    public void setWxMiniPath(String wxMiniPath) {
        this.wxMiniPath = wxMiniPath;
    }

    public String getImageScaleType() {
        return imageScaleType;
    }

    /**
     * Holds an enum constant's name string; for example, the default is
     * ImageView.ScaleType.CENTER_CROP.name(), which is CENTER_CROP. Turning it back with
     * ScaleType.valueOf would throw for any string that is not a constant name.
     */
    public void setImageScaleType(String imageScaleType) {
        this.imageScaleType = imageScaleType;
    }

    public int getWxMiniProgramType() {
        return wxMiniProgramType;
    }

    /**
     * The field's initial value 0 equals MiniProgramType.RELEASE.
     */
    public void setWxMiniProgramType(int wxMiniProgramType) {
        this.wxMiniProgramType = wxMiniProgramType;
    }

    public String getWxMiniPageThumbImageUrl() {
        return wxMiniPageThumbImageUrl;
    }

    public void setWxMiniPageThumbImageUrl(String wxMiniPageThumbImageUrl) {
        this.wxMiniPageThumbImageUrl = wxMiniPageThumbImageUrl;
    }

    public int getDefaultThumbDrawableId() {
        return defaultThumbDrawableId;
    }

    public void setDefaultThumbDrawableId(int defaultThumbDrawableId) {
        this.defaultThumbDrawableId = defaultThumbDrawableId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel ShareEntity objects and
     * arrays; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new ShareEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order defines the parcel layout and must match the Parcel constructor line for
        // line. A new field has to be added to both at the same position, with matching read and
        // write types.
        parcel.writeInt(shareType);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(description);
        parcel.writeString(tip);
        parcel.writeString(agentKey);
        parcel.writeInt(shareScene);
        parcel.writeInt(businessId);
        parcel.writeByte((byte) (oneKeyShare ? 1 : 0));
        parcel.writeByte((byte) (inlayFlag ? 1 : 0));
        parcel.writeString(imgUrl);
        parcel.writeString(saveImageTitle);
        parcel.writeString(imageLocalPath);
        parcel.writeInt(isNeedPreView);
        parcel.writeString(extraParam);
        parcel.writeString(wxMiniId);
        parcel.writeString(wxMiniPath);
        parcel.writeInt(wxMiniProgramType);
        parcel.writeString(wxMiniPageThumbImageUrl);
        // Unlike the other fields, the map goes through Java serialization instead of a typed
        // Parcel method.
        parcel.writeSerializable(mapUmsParam);
        parcel.writeString(businessCardUrl);
        parcel.writeInt(defaultThumbDrawableId);
        parcel.writeString(iconUrl);
        parcel.writeString(imageScaleType);
        parcel.writeString(externalId);
        parcel.writeString(businessType);
        parcel.writeString(bgColor);
        parcel.writeString(buss);
        parcel.writeString(shareTitle);
    }


    /**
     * Lists the values for wxMiniProgramType: 0 release, 1 test and 2 preview. As interface
     * constants they are implicitly public static final ints.
     */
    public interface MiniProgramType {
        int RELEASE = 0;
        int TEST = 1;
        int PREVIEW = 2;
    }
}
