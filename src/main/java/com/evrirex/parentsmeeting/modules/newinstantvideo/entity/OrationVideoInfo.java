/*
 * Bundles the data shown with a played video: element switches, a score, share text, like data and
 * a list of report dimensions. Gson builds each nested object from its own key. The class is not
 * Serializable, unlike OrationVideo, so it cannot be passed on through Java serialization as it
 * stands.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrationVideoInfo {

    @SerializedName("element_switch")
    private OratorPlayElementSwitch elementSwitch;
    @SerializedName("score_info")
    private OrationScore score;
    @SerializedName("share_info")
    private OrationShareDesc shareDesc;
    /**
     * The key "thumbup_num" maps to a whole OratorVideoLike object, not to a number.
     */
    @SerializedName("thumbup_num")
    private OratorVideoLike videoLikeDesc;
    /**
     * "tipoff_dimension" is read as a plain list of strings; it is null when the key is absent.
     */
    @SerializedName("tipoff_dimension")
    private List<String> informDimension;

    public List<String> getInformDimension() {
        return informDimension;
    }

    public void setInformDimension(List<String> informDimension) {
        this.informDimension = informDimension;
    }

    public OratorVideoLike getVideoLikeDesc() {
        return videoLikeDesc;
    }

    public void setVideoLikeDesc(OratorVideoLike videoLikeDesc) {
        this.videoLikeDesc = videoLikeDesc;
    }

    public OrationShareDesc getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(OrationShareDesc shareDesc) {
        this.shareDesc = shareDesc;
    }

    public OrationScore getScore() {
        return score;
    }

    public void setScore(OrationScore score) {
        this.score = score;
    }

    public OratorPlayElementSwitch getElementSwitch() {
        return elementSwitch;
    }

    public void setElementSwitch(OratorPlayElementSwitch elementSwitch) {
        this.elementSwitch = elementSwitch;
    }

}
