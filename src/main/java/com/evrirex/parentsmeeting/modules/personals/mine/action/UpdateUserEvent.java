package com.evrirex.parentsmeeting.modules.personals.mine.action;

/**
 * Posted on the EventBus when the user's profile changed, so the personal page redraws the user
 * card. message is the userInfoOpt the card gets: 0 also clears the badges, 1 keeps them.
 */
public class UpdateUserEvent {
    private int message;

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }
}
