package com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity;

import com.evrirex.lib.xesrouter.route.module.entity.Module;

import java.util.List;

/**
 * The modules the server describes to the router (name, version, where to load them).
 */
public class AppModuleInfo {

    public List<Module> modules;
}
