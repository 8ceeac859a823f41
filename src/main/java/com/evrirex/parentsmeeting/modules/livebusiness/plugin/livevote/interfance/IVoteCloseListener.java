/*
 * One-method callback: close() takes no arguments and returns nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.interfance;

/**
 * 投票关闭回调
 */
public interface IVoteCloseListener {
    void close();
}
