/*
 * Holds the group a divide-group message describes: a group id and its members, each with gender,
 * index, student id and an extra block of English name and icon URL. RolePlayDrive keeps the
 * latest one and passes it with each like it sends.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity;

import java.util.List;

/**
 * A role-play group as the divide-group message gives it: the group id and its members.
 */
public class RolePlayGroupsEntity {

    private int groupId;
    /**
     * Null until set; RolePlayDrive's starting instance, used before any divide-group message,
     * keeps it null.
     */
    private List<RolePlayGroupMemberEntity> rolePlayGroupMemberEntities;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<RolePlayGroupMemberEntity> getRolePlayGroupMemberEntities() {
        return rolePlayGroupMemberEntities;
    }

    public void setRolePlayGroupMemberEntities(List<RolePlayGroupMemberEntity> rolePlayGroupMemberEntities) {
        this.rolePlayGroupMemberEntities = rolePlayGroupMemberEntities;
    }

    public static class RolePlayGroupMemberEntity {
        private int gender;
        private int index;
        /**
         * Read through both getStuId and getNickName, which return the same value.
         */
        private String stuId;
        private ExtraEntity extra;

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public void setExtra(ExtraEntity extra) {
            this.extra = extra;
        }

        /** The name the member is reached by in the chat: the group message gives only its id. */
        public String getNickName() {
            return stuId;
        }

        public static class ExtraEntity {
            private String englishName;
            private String iconUrl;

            public void setEnglishName(String englishName) {
                this.englishName = englishName;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }
        }
    }
}
