/*
 * Gson-bound pair of preload resources: audio under the key aqiu_audio and a base resource under
 * baseRes, each null when the response omits its key.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

public class OrationPreloadRes {

    @SerializedName("aqiu_audio")
    private OrationAudioRes audioRes;
    @SerializedName("baseRes")
    private OrationBaseRes baseRes;

    public OrationAudioRes getAudioRes() {
        return audioRes;
    }

    public void setAudioRes(OrationAudioRes audioRes) {
        this.audioRes = audioRes;
    }

    public OrationBaseRes getBaseRes() {
        return baseRes;
    }

    public void setBaseRes(OrationBaseRes baseRes) {
        this.baseRes = baseRes;
    }
}
