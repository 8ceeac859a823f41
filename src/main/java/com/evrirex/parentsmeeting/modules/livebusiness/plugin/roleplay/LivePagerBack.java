/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

public interface LivePagerBack {
}
