/*
 * Declares a plain callback for results, speech start, volume and recorded PCM given as ints, and
 * any of these may throw RemoteException.
 */
package com.garrora.speechonline.service;

import android.os.RemoteException;

import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;

/**
 * 录音，识别的回调接口
 */
public interface IRecogCallback {

    void onResult(ResultOnlineEntity result) throws RemoteException;

    void onBeginOfSpeech() throws RemoteException;

    void onVolumeUpdate(int volume) throws RemoteException;

    void onRecordPCMData(int[] pcm, int len) throws RemoteException;

}
