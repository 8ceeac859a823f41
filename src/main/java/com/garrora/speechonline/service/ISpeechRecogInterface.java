/*
 * Declares the recognizer contract: pick a language by an int, start with parameters and a
 * callback, stop, cancel, resubmit, and push raw audio bytes with a length.
 */
package com.garrora.speechonline.service;

import android.os.RemoteException;

import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;

public interface ISpeechRecogInterface {

    void initLanguage(int mixIntEnglish);

    void startRecog(SpeechOnlineParamEntity speechOnlineParam, IRecogCallback callback) throws RemoteException;

    void stop() throws RemoteException;

    void cancel() throws RemoteException;

    void reSubmit() throws RemoteException;

    void transferData(byte[] data, int dataLength);

}
