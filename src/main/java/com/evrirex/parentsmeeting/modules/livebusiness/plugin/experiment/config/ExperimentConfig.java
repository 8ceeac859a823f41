/*
 * Holds string constants for the experiment plugin; EXPERIMENT_EVENT_ID is the event id under
 * which every ExperimentLog method reports its records.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.experiment.config;

public class ExperimentConfig {
    public static final String EXPERIMENT_ACTION = "experiment_action";
    public static final String EXPERIMENT_EVENT_ID = "1V6_experiment together";
    public static final String SP_EXPERIMENT = "sp_live_experiment";

    public static final String H5_START_TAG = "experiment_h5_start_tag";
    public static final String H5_END_TAG = "experiment_h5_end_tag";

}
