/*
 * Event telling the personal center which parts changed, with one flag per area to refresh; the
 * constructor leaves msgCount null, so it must be assigned separately.
 */
package com.evrirex.parentsmeeting.share.business.personal;

/**
 * 个人中心信息变化
 */
public class UpdatePersonEvent {
    public boolean updateMsg = false;
    public boolean updateGold = false;
    public boolean updateAccount = false;
    public String msgCount;

    public UpdatePersonEvent(boolean updateMsg, boolean updateGold, boolean updateAccount) {
        this.updateMsg = updateMsg;
        this.updateGold = updateGold;
        this.updateAccount = updateAccount;
    }


}
