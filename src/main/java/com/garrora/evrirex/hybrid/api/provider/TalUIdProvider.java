package com.garrora.evrirex.hybrid.api.provider;

/**
 * Gives the SDK the signed-in user's id when it needs it.
 */
public interface TalUIdProvider {

    String getUid();
}
