package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity;

/**
 * A debate state message of the group channel.
 */
public class DebateSyncEntity {
    /**
     * The synced body; null when the message had none.
     */
    public DebateSyncBody body;

    /**
     * A student's state sent to the group: type "1" ready, "2" praise (count), "3" label
     * (label), "4" shine progress (shiningDuration, shiningType), "5" total praise (totalCount).
     * Values arrive as text.
     */
    public static class DebateSyncBody {
        private String stuId;
        private String type;
        private String label;
        private String count;
        private String shiningDuration;
        private String shiningType;
        private String totalCount;

        public String getStuId() {
            return stuId;
        }

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getCount() {
            return count;
        }

        public String getShiningDuration() {
            return shiningDuration;
        }

        public String getShiningType() {
            return shiningType;
        }

        public String getTotalCount() {
            return totalCount;
        }
    }
}
