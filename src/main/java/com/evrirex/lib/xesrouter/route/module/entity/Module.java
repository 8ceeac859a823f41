package com.evrirex.lib.xesrouter.route.module.entity;

import java.io.Serializable;

/**
 * A page of the app that can be opened by name: a native module (type 0), a web page (1), an
 * outside app (4).
 */
public class Module implements Serializable {

    public String moduleName;
    public int moduleType;
    public String moduleId;
    public String title;
    public String version;
    public String mac;
    public String fileUrl;
}
