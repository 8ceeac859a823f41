package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.entity;

import java.util.List;

/**
 * The buff part of the sign-state reply (read with Gson from the reply's data): whether the sign-in brings
 * buff data (then the sign-in reward popup shows, else a toast) and the buff tasks the popup lists.
 */
public class EntityClassPkBuffEntity {
    private boolean haveBuffData;
    private List<BuffTask> buffTaskList;

    public boolean isHaveBuffData() {
        return haveBuffData;
    }

    public List<BuffTask> getBuffTaskList() {
        return buffTaskList;
    }

    /** One buff task row of the popup: the task and the buff it gives. */
    public static class BuffTask {
        private String taskName;
        private String buff;

        public String getTaskName() {
            return taskName;
        }

        public String getBuff() {
            return buff;
        }
    }
}
