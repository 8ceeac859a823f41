package com.evrirex.parentsmeeting.module.home;

/**
 * Marks an activity that only passes the user on toward home. When an install wake-up has been
 * handled while such an activity is in front, the activity is finished, so the opened target
 * (or the launch screen) is not left with a pass-through screen under it.
 */
public interface TransitionHome {
}
