/*
 * Describes one reward read by Gson: a type code, a name, a URL and an optional nested
 * certificate.
 */
package com.evrirex.parentsmeeting.modules.newinstantvideo.entity;

import com.google.gson.annotations.SerializedName;

public class OrationReword {

    /**
     * Named codes for rewordType: 0 for a face prop, 1 for a theme prop and 2 for a certification.
     * They are static but not final.
     */
    public static int REWORD_TYPE_THEME_PROP = 1;
    public static int REWORD_TYPE_CERTIFICATION = 2;
    public static int REWORD_TYPE_FACE_PROP = 0;

    @SerializedName("reword_type")
    private int rewordType;
    @SerializedName("reword_name")
    private String rewordName;
    @SerializedName("reword_url")
    private String rewordUrl;
    /**
     * Filled from the certificate key, and null whenever the response leaves that key out.
     */
    @SerializedName("certificate")
    private OrationCertification certification;

    public int getRewordType() {
        return rewordType;
    }

    public void setRewordType(int rewordType) {
        this.rewordType = rewordType;
    }

    public String getRewordName() {
        return rewordName;
    }

    public void setRewordName(String rewordName) {
        this.rewordName = rewordName;
    }

    public String getRewordUrl() {
        return rewordUrl;
    }

    public void setRewordUrl(String rewordUrl) {
        this.rewordUrl = rewordUrl;
    }

    public OrationCertification getCertification() {
        return certification;
    }

    public void setCertification(OrationCertification certification) {
        this.certification = certification;
    }
}
