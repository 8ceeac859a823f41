package com.evrirex.lib.monitor.xcrash;

/**
 * One stack line of a crash report as written.
 */
public class Original {

    private String sname;

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
