package com.garrora.user.fusion.entity;

import java.util.List;

/**
 * Answers of the account service (the "data" of its reply). Field names are the service's keys.
 */
public class TalAccResp {

    /**
     * A plain answer: a text for the user, and for edits the profile's new modify time.
     */
    public static class StringResp {
        public String result;
        public long modify_time;
    }

    /**
     * A login: the one-time code the app trades with its own server, the account token, and a
     * notice when the login needs the user's attention first.
     */
    public static class TokenResp {
        public String code;
        public String tal_token;
        public NoticeBean notice;

        public static class NoticeBean {
            public int code;
            public String msg;

            public int getCode() {
                return code;
            }
        }
    }

    public static class CheckPhoneResp {
        /** Proof that the phone was checked, passed to the next request. */
        public String tag;
    }

    public static class ClassInfo {
        public String school;
    }

    /**
     * The account's security state: phone "0" when none is bound, password "1" when one is set.
     */
    public static class SafeInfoResp {
        public String phone;
        public String password;
    }

    public static class UploadAvatarResp {
        public String avatar_url;
    }

    /**
     * Whether the user allowed another app to log in with this account; auth_code goes back to
     * that app.
     */
    public static class AuthStatusResp {
        private int authorized;
        private String auth_code;

        public int getAuthorized() {
            return authorized;
        }

        public String getAuth_code() {
            return auth_code;
        }
    }

    /**
     * An identity switch: errcode 0 and the new mode and token, or an error; notice (code not 0)
     * when the switch needs the user's confirmation first.
     */
    public static class ChangeIdentityResp {
        private int errcode;
        private String errmsg;
        private int tal_mode;
        private String tal_token;
        private TokenResp.NoticeBean notice;

        public int getErrCode() {
            return errcode;
        }

        public String getErrorMessage() {
            return errmsg;
        }

        public int getTalMode() {
            return tal_mode;
        }

        public String getTalToken() {
            return tal_token;
        }

        public TokenResp.NoticeBean getNotice() {
            return notice;
        }
    }

    /**
     * Apps of the same account service that share this account, and whether to remind the user.
     */
    public static class AccountSharedInfoResp {
        public String message;
        public int shouldRemind;
        public List<ApplistBean> applist;

        public static class ApplistBean {
            public String icon;
            public String name;
        }
    }
}
