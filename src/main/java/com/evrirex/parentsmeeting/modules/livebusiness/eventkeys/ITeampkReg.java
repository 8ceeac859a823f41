/*
 * Team PK event keys for energy and actions, plus payload field names; pluginId and interactionId
 * hold the same strings as in IAchievementReg.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.eventkeys;

public interface ITeampkReg {
    String ENERGY_ADD = "energy_add";//能量增加事件键
    String ENERGY_DISPLAY = "energy_display";//能量展示事件键
    String TEAMPK_ACTION = "teampk_action";//团队pk事件键

    String pluginId = "pluginId";
    String interactionId = "interactionId";
    String energy = "energy";
    String totalEnergy = "totalEnergy";
    String newAddEnergy = "newAddEnergy";
}
