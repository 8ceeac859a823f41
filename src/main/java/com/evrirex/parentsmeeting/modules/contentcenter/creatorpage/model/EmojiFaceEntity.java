package com.evrirex.parentsmeeting.modules.contentcenter.creatorpage.model;

import java.io.Serializable;

public class EmojiFaceEntity implements Serializable {
    public int faceId;
    public String name;
    public String staticUrl;
    public String dynamicUrl;
}
