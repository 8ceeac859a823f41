/*
 * Holds a submission result as public fields, with the gold figures nested in a GoldBean that is
 * also Serializable so that it serializes with its parent.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.entity;

import java.io.Serializable;

public class SubmitSuccessEntity implements Serializable {

    public int status;
    public String msg;
    public String commit_id;
    public GoldBean gold;
    public int award;
    public int multidimensional;
    public int objective_status;

    public static class GoldBean implements Serializable {

        public int ontime_gold;
        /**
         * Typed as Object, so its runtime type depends on what was assigned, and readers must
         * check it before casting.
         */
        public Object total_times;
        public int total_gold;
    }
}
