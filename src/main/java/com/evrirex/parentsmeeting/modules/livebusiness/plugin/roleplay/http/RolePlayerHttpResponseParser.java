/*
 * Turns the role-play test JSON into a RolePlayerEntity. The roles are read first, into an ordered
 * list and into a map keyed by role name. Each dialogue line is then matched to one of those roles
 * by roleId and appended as a message. The roles must therefore be parsed before the dialogs, and
 * a line whose roleId matches no role is logged and dropped. parseRoleGroup returns an empty group
 * entity whatever JSON it receives.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayGroupsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the role-play answers: the test (roles and dialogue) and the divide-group message.
 */
public class RolePlayerHttpResponseParser {

    protected Logger logger = LoggerFactory.getLogger(getClass().getSimpleName());

    /** The group of a divide-group message; this base knows no group format. */
    public RolePlayGroupsEntity parseRoleGroup(String json) {
        return new RolePlayGroupsEntity();
    }

    /**
     * The test: {"testId","countDownSecond","roles":[{"roleId","roleName","stuId","nickName","headImg","ircNickName"}],
     * "dialogs":[{"roleId","readMsg","maxReadTime"}]}. The role whose stuId is the student's is his own; a role
     * without a student is read by the robot.
     */
    public RolePlayerEntity parseRolePlayTest(JSONObject data, String selfStuId) {
        RolePlayerEntity entity = new RolePlayerEntity();
        entity.setTestId(data.optString("testId"));
        // The countdown falls back to 180 seconds when the key is absent or is not a number.
        entity.setCountDownSecond(data.optLong("countDownSecond", 180));
        JSONArray roles = data.optJSONArray("roles");
        for (int i = 0; roles != null && i < roles.length(); i++) {
            JSONObject role = roles.optJSONObject(i);
            RolePlayerEntity.RolePlayerHead head = new RolePlayerEntity.RolePlayerHead();
            head.setRoleId(role.optInt("roleId"));
            head.setRoleName(role.optString("roleName"));
            head.setStuId(role.optString("stuId"));
            head.setNickName(role.optString("nickName"));
            head.setHeadImg(role.optString("headImg"));
            head.setIrcNickName(role.optString("ircNickName", null));
            // A null selfStuId marks no role as the student's own, so the whole test is then shown
            // as other roles.
            head.setSelfRole(selfStuId != null && selfStuId.equals(head.getStuId()));
            // optString yields an empty string for a missing key, so a role with no stuId, or an
            // empty one, is read by the robot.
            head.setRobot(head.getStuId().isEmpty());
            entity.getLstRoleInfo().add(head);
            // The map is keyed by roleName. If two roles share a name, only the later one stays in
            // the map, while both stay in the list.
            entity.getMapRoleHeadInfo().put(head.getRoleName(), head);
        }
        JSONArray dialogs = data.optJSONArray("dialogs");
        for (int i = 0; dialogs != null && i < dialogs.length(); i++) {
            JSONObject dialog = dialogs.optJSONObject(i);
            RolePlayerEntity.RolePlayerHead speaker = null;
            // The loop has no break, so when several roles share a roleId, the last of them in the
            // list becomes the speaker.
            for (RolePlayerEntity.RolePlayerHead head : entity.getLstRoleInfo()) {
                if (head.getRoleId() == dialog.optInt("roleId")) {
                    speaker = head;
                }
            }
            if (speaker == null) {
                logger.e("dialog " + i + " names no role");
                continue;
            }
            // The position is the size of the message list before the add, so numbering stays
            // dense over dropped lines. For example, if the second of three dialogs names no role,
            // the kept lines get positions 0 and 1. maxReadTime defaults to 5 seconds.
            entity.getLstRolePlayerMessage().add(new RolePlayerEntity.RolePlayerMessage(speaker,
                    dialog.optString("readMsg"), dialog.optInt("maxReadTime", 5), entity.getLstRolePlayerMessage().size()));
        }
        return entity;
    }
}
