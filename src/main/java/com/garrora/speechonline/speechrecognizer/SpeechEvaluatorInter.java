/*
 * Declares an evaluator contract: key/value parameters, start with a listener (may throw
 * IOException), feeding byte buffers with a length, stop, reSubmit and cancel.
 */
package com.garrora.speechonline.speechrecognizer;

import java.io.IOException;

public interface SpeechEvaluatorInter {

	void setParameter(String key, String value);

	void clearParameter();

	void start(EvaluatorOnlineListener listener) throws IOException;

	void stop();

	void reSubmit();

	void cancel();

	void transferData(byte[] data, int length);


}
