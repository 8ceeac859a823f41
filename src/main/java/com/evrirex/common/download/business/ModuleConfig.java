package com.evrirex.common.download.business;

/**
 * The resource modules the live classes depend on, and the code packages that need them before a
 * page of theirs opens (the module is the package's last segment).
 */
public class ModuleConfig {

    /**
     * Intent extra (String[]): modules a page needs, instead of the ones its package names.
     */
    public static final String DEPEND_MODULES = "depend_modules";

    private static final String MODULES_PACKAGE = "com.evrirex.parentsmeeting.modules.";

    private static final String[] PROJECTS = {"livepublic", "livebasics", "livebusiness"};

    private static final String[] PACKAGES = {
            MODULES_PACKAGE + "livebusiness",
            MODULES_PACKAGE + "liverecord",
            MODULES_PACKAGE + "livebasics"
    };

    /**
     * The resource modules the download service keeps current.
     */
    public static String[] getAllProjects() {
        return PROJECTS.clone();
    }

    public static String[] getAllPackages() {
        return PACKAGES.clone();
    }
}
