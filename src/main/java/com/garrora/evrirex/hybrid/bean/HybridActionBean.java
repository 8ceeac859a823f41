package com.garrora.evrirex.hybrid.bean;

/**
 * A change to the local packages: an update to a new package folder or a delete, with the
 * instruction that caused it. Kept until no page is open, then applied.
 */
public class HybridActionBean {

    /** "update" or "delete". */
    public String action;
    /** The folder of the new package, for an update. */
    public String folderName;
    public HybridReqBean reqBean;
}
