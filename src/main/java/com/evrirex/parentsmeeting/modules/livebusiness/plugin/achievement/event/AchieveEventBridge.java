/*
 * Static helpers that turn achievement values into PluginEventData messages and post them on the
 * plugin bus under DATA_BUS_KEY_ACHIEVE. Each message is obtained with the caller's class as
 * holder and an action name from IAchievementEvent, then filled with int or string fields keyed by
 * that interface's names. The gold-fly helpers send either a dedicated fly message or a generic
 * update message, depending on modelHonor. No state is kept between calls.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;

import static com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.IAchievementEvent.*;

/**
 * 学力事件
 */

public class AchieveEventBridge {

    /**
     * Sends the whole entity as one ACHIEVE_DATA message, but without effect level or update type.
     * achievementEntity must not be null, because its getters are called directly.
     */
    public static void achieveData(Class holder, AchievementEntity achievementEntity) {
        PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_DATA);
        pluginEventData.putInt(ACHIEVE_GOlD, achievementEntity.getGold());
        pluginEventData.putInt(ACHIEVE_ENERGY, achievementEntity.getEnergy());
        pluginEventData.putInt(ACHIEVE_CARD, achievementEntity.getCardNum());
        pluginEventData.putInt(ACHIEVE_GOLD_ADD, achievementEntity.getAddGold());
        pluginEventData.putInt(ACHIEVE_CARD_ADD, achievementEntity.getAddCard());
        pluginEventData.putInt(ACHIEVE_RIGHT_LABEL, achievementEntity.getRightLabel());
        // Uses the lowercase contiRights key rather than an ACHIEVE_ prefixed one, so receivers of
        // this action read "contiRights".
        pluginEventData.putInt(contiRights, achievementEntity.getContiRights());
        // Medal strings come only from element 0; with a null or empty array, receivers find no
        // medal keys at all.
        if (achievementEntity.getMedals() != null && achievementEntity.getMedals().length > 0) {
            pluginEventData.putString(ACHIEVE_MEDAL_URL, achievementEntity.getMedals()[0].getMedalUrl());
            pluginEventData.putString(ACHIEVE_MEDAL_WITHOUTURL, achievementEntity.getMedals()[0].getMedalWithoutUrl());
            pluginEventData.putString(ACHIEVE_MEDAL_ICON, achievementEntity.getMedals()[0].getMedalIcon());
        }
        PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
    }

    /**
     * Sends only the gold total; the action name and the field key are the same constant.
     */
    public static void achieveGold(Class holder, int goldNum) {
        PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_GOlD);
        pluginEventData.putInt(ACHIEVE_GOlD, goldNum);
        PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
    }

    public static void achieveEnergy(Class holder, int energy) {
        PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_ENERGY);
        pluginEventData.putInt(ACHIEVE_ENERGY, energy);
        PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
    }

    /**
     * Sends only the width value, again under a key that equals the action name.
     */
    public static void achieveWidth(Class holder, int goldWidth) {
        PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_WIDTH);
        pluginEventData.putInt(ACHIEVE_WIDTH, goldWidth);
        PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
    }

    /**
     * When modelHonor is true, posts an ACHIEVE_GOLD_FLY message with the plugin id and gold
     * count. Otherwise it wraps the gold in a fresh entity and sends ACHIEVE_UPDATE. Example:
     * goldNum 5 with modelHonor false posts updateType 0, goldNum 5, cardNum 0, and -1 for
     * effectLevel, contiRights and rightLabel.
     */
    public static void achieveGoldFly(Class holder, int pluginId, int goldNum, boolean modelHonor) {
        if (modelHonor) {
            PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_GOLD_FLY);
            pluginEventData.putInt(IAchievementEvent.pluginId, pluginId);
            pluginEventData.putInt(IAchievementEvent.goldNum, goldNum);
            PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
        } else {
            AchievementEntity achievementEntity = new AchievementEntity();
            achievementEntity.setGold(goldNum);
            achieveUpdate(holder, pluginId, achievementEntity);
        }
    }

    /**
     * Same choice as the four-argument form, adding the bounds x, y, w, h under the "mygold" keys.
     * Only the fly branch sends the bounds; the update branch drops them.
     */
    public static void achieveGoldFly(Class holder, int pluginId, int goldNum, int x, int y, int w, int h, boolean modelHonor) {
        if (modelHonor) {
            PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_GOLD_FLY);
            pluginEventData.putInt(IAchievementEvent.pluginId, pluginId);
            pluginEventData.putInt(IAchievementEvent.goldNum, goldNum);
            pluginEventData.putInt("mygoldx", x);
            pluginEventData.putInt("mygoldy", y);
            pluginEventData.putInt("mygoldw", w);
            pluginEventData.putInt("mygoldh", h);
            PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
        } else {
            AchievementEntity achievementEntity = new AchievementEntity();
            achievementEntity.setGold(goldNum);
            achieveUpdate(holder, pluginId, achievementEntity);
        }
    }

    /**
     * Always sends a fly message. It reuses the "mygold" keys for the card's bounds, so receivers
     * read the same keys for gold and cards.
     */
    public static void achieveCardFly(Class holder, int pluginId, int cardNum, int x, int y, int w, int h) {
        PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_CARD_FLY);
        pluginEventData.putInt(IAchievementEvent.pluginId, pluginId);
        pluginEventData.putInt(IAchievementEvent.cardNum, cardNum);
        pluginEventData.putInt("mygoldx", x);
        pluginEventData.putInt("mygoldy", y);
        pluginEventData.putInt("mygoldw", w);
        pluginEventData.putInt("mygoldh", h);
        PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
    }

    /**
     * Unlike achieveData, this carries update type and effect level, but no energy, increments or
     * medals.
     */
    public static void achieveUpdate(Class holder, int pluginId, AchievementEntity achievementEntity) {
        PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_UPDATE);
        pluginEventData.putInt(IAchievementEvent.pluginId, pluginId);
        pluginEventData.putInt(updateType, achievementEntity.getUpdateType());
        pluginEventData.putInt(goldNum, achievementEntity.getGold());
        pluginEventData.putInt(cardNum, achievementEntity.getCardNum());
        pluginEventData.putInt(effectLevel, achievementEntity.getEffectLevel());
        pluginEventData.putInt(contiRights, achievementEntity.getContiRights());
        pluginEventData.putInt(rightLabel, achievementEntity.getRightLabel());
        PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
    }

    /**
     * 更新经验
     *
     * @param holder
     * @param pluginId
     * @param newAddEnergy
     */
    public static void onEnergyFlyAdd(Class holder, int pluginId, int newAddEnergy) {
        //飞经验事件
        PluginEventData pluginEventData = PluginEventData.obtainData(holder, ACHIEVE_ENERGY_FLY);
        // "newAddEnergy" is a literal key not defined in IAchievementEvent, so receivers must use
        // this exact string.
        pluginEventData.putInt("newAddEnergy", newAddEnergy);
        pluginEventData.putInt(IAchievementEvent.pluginId, pluginId);
        PluginEventBus.onEvent(DATA_BUS_KEY_ACHIEVE, pluginEventData);
    }
}
