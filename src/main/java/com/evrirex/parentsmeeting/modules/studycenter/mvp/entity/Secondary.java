package com.evrirex.parentsmeeting.modules.studycenter.mvp.entity;

/**
 * A secondary entry in the plan list head (study materials, teacher notes and the like): its
 * name, icon, task code, status ("7" means not open yet, with toastMsg as the reason), the data
 * passed to the task, a prompt line, the action it starts and its tracking parameters.
 */
public class Secondary {
    private String code;
    private String name;
    private String appIcon;
    private String status;
    private String toastMsg;
    private String dataInfo;
    private Prompt prompt;
    private Action action;
    private LogParam logParam;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getStatus() {
        return status;
    }

    public String getToastMsg() {
        return toastMsg;
    }

    public String getDataInfo() {
        return dataInfo;
    }

    public Prompt getPrompt() {
        return prompt;
    }

    public Action getAction() {
        return action;
    }

    public LogParam getLogParam() {
        return logParam;
    }

    /**
     * Tracking parameters sent with the show and click events of the entry.
     */
    public static class LogParam {
        private String study_task;

        public String getStudy_task() {
            return study_task;
        }
    }
}
