/*
 * Wraps one java_websocket client connection and forwards its open, message, close and error
 * events to a single callback supplied by the caller. connect must be called first. It stores the
 * callback, closes any earlier client, builds a new one, adds a TLS socket for wss URLs and starts
 * connecting without blocking. sendMsg, close and isOpen then act on that client. Sends and closes
 * on a client that is not open are reported through onError instead of throwing.
 */
package com.garrora.speechonline.speechrecognizer;

import android.text.TextUtils;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketASR {

	static String TAG = "WebSocketASR";

	private static final int CONNECTING_TIME_OUT = 15*1000; // 连接超时时间
	private WebSocketClient mWebSocketClient;
	private RealWebSocketCallBack mCallBack;

	public void connect(final String wsUrl, RealWebSocketCallBack callBack) {
		// A null callback or an empty URL makes the call a silent no-op, so no event will arrive.
		if(callBack == null || TextUtils.isEmpty(wsUrl))return;
		mCallBack = callBack;
		try {
			// The old client is closed first. If its onClose fires later, it goes to the new
			// callback, because the anonymous client reads the mCallBack field when each event
			// happens.
			if(mWebSocketClient!=null)
				mWebSocketClient.close();
			mWebSocketClient = new WebSocketClient(new URI(wsUrl), new Draft_6455(), null, CONNECTING_TIME_OUT) {
				@Override
				public void onOpen(ServerHandshake handshake) {
					mCallBack.onOpen();
				}

				@Override
				public void onMessage(String message) {
					mCallBack.onMessage(message);
				}

				@Override
				public void onMessage(ByteBuffer bytes) {
					mCallBack.onMessage(getString(bytes));
				}

				@Override
				public void onClose(int code, String reason, boolean remote) {
					if(mCallBack != null){
						mCallBack.onClose(code, reason, remote);
					}
				}

				@Override
				public void onError(Exception ex) {
					ex.printStackTrace();
					if(mCallBack != null){
						mCallBack.onError(ex);
					}
				}
			};

			if (wsUrl.startsWith("wss")) {
				SSLContext sslContext = null;
				try {
					sslContext = SSLContext.getInstance("TLS");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
				if(sslContext!= null) {
					try {
						// default trust managers verify the server certificate chain
						sslContext.init(null, null, new SecureRandom());
					} catch (KeyManagementException e) {
						e.printStackTrace();
					}
					SSLSocketFactory factory = sslContext.getSocketFactory();
					// Giving the client a socket from the TLS factory makes the handshake run over
					// TLS.
					mWebSocketClient.setSocket(factory.createSocket());
				}
			}

			mWebSocketClient.connect();
		} catch (Exception e) {
			mCallBack.onError(e);
		}
	}

	private static String getString(ByteBuffer buffer) {
		try {
			// Decodes a read-only view so the received buffer's position is left unchanged.
			// Malformed UTF-8 makes this return the literal "error", which onMessage then delivers
			// as text.
			return Charset.forName("UTF-8").newDecoder().decode(buffer.asReadOnlyBuffer()).toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
	}

	public void sendMsg(byte[] data){
		if(mWebSocketClient != null && mWebSocketClient.isOpen()){
			mWebSocketClient.send(data);
		}else{
			mCallBack.onError(new RuntimeException("WebSocket is not open by send byte data"));
		}
	}

	public void sendMsg(String strData){
		if(mWebSocketClient != null && mWebSocketClient.isOpen()){
			mWebSocketClient.send(strData);
		}else{
			mCallBack.onError(new RuntimeException("WebSocket is not open by send str msg："+strData));
		}
	}

	public void close(){
		// Closing a client that is not open still closes it, but also reports onError. A caller
		// closing after a dropped connection therefore gets an error event.
		if(mWebSocketClient != null && mWebSocketClient.isOpen()){
			mWebSocketClient.close();
		}else{
			if(mWebSocketClient != null)
				mWebSocketClient.close();
			mCallBack.onError(new RuntimeException("WebSocket is not open by close"));
		}
	}

	public boolean isOpen(){
		return (mWebSocketClient != null && mWebSocketClient.isOpen());
	}

	public interface RealWebSocketCallBack {
		void onOpen();
		void onMessage(String message);
		void onClose(int code, String reason, boolean remote);
		void onError(Exception ex);
	}
}
