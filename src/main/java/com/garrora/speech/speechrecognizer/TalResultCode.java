package com.garrora.speech.speechrecognizer;

/**
 * Result codes of the assessment SDK. The socket's codes are mapped onto them: 10000 (a result
 * while speaking) to {@link #PARTIAL}, 20000 (the final result) to {@link #SUCCESS}; other codes
 * are errors and stay as they are.
 */
public class TalResultCode {

    /** The final result. */
    public static final int SUCCESS = 0;
    /** A result while the user still speaks. */
    public static final int PARTIAL = 1001;
    /** No result yet. */
    public static final int NO_RESULT = 1003;
    public static final int NETWORK_FAIL = 1140;
    public static final int SOCKET_CLOSED = 1141;
    public static final int SUB_PACKAGE_TIMEOUT = 1142;

    private static final int ONLINE_RESULT = 10000;
    private static final int ONLINE_FINISH = 20000;

    public static int getResultCode(int onlineCode) {
        switch (onlineCode) {
            case ONLINE_RESULT:
                return PARTIAL;
            case ONLINE_FINISH:
                return SUCCESS;
            default:
                return onlineCode;
        }
    }

    /** Whether the code carries a usable final result. */
    public static boolean isResultAble(int code) {
        return code == SUCCESS;
    }

    public static String getMsg(int code) {
        switch (code) {
            case SUCCESS:
                return "success";
            case PARTIAL:
                return "partial result";
            case NO_RESULT:
                return "no result";
            case NETWORK_FAIL:
                return "network fail";
            case SOCKET_CLOSED:
                return "connection closed";
            case SUB_PACKAGE_TIMEOUT:
                return "sub pck timeout";
            default:
                return "assess failed: " + code;
        }
    }
}
