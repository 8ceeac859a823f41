package com.garrora.user.fusion.entity;

/**
 * Requests of the account SDK. Field names are the parameter names the account service takes.
 */
public class TalAccReq {

    /**
     * Sends a verification code by SMS. The colours style the SDK's check page.
     */
    public static class SendSmsCodeReq {
        public String phone_code;
        public String phone;
        /** What the code is for: "0" login, other values binding and checks. */
        public String type;
        public String normalBackgroundColorValue;
        public String refreshBackgroundColorValue;
        public String confirmBackgroundColorValue;

        public SendSmsCodeReq(String phoneCode, String phone, String type) {
            this.phone_code = phoneCode;
            this.phone = phone;
            this.type = type;
        }
    }

    /**
     * Login with phone number and SMS code.
     */
    public static class LoginByCodeReq {
        public String phone_code;
        public String phone;
        public String sms_code;

        public LoginByCodeReq(String phoneCode, String phone, String smsCode) {
            this.phone_code = phoneCode;
            this.phone = phone;
            this.sms_code = smsCode;
        }
    }

    /**
     * Login with account name (phone, account number) and password.
     */
    public static class LoginByPwdReq {
        public String username;
        public String password;

        public LoginByPwdReq(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /**
     * Checks a phone number with its SMS code, e.g. before binding it.
     */
    public static class CheckPhoneReq {
        public String phone;
        public String phoneCode;
        public String vCode;
        public String type;
    }

    /**
     * A new password for the account whose phone was checked (tag: the answer of that check).
     */
    public static class ResetPwdReq {
        public String phone;
        public String phoneCode;
        public String tag;
        public String password;
    }

    /**
     * Edits the account's profile; only the fields that are set are sent.
     */
    public static class EditUserInfoReq {
        public String nickname;
        public String realname;
        public String en_name;
        public String talName;
        public String sex;
        public String school_year;
        public String province;
        public String city;
        public String county;
        /** Version of the edit rules; 0 when unset. */
        public int version;
    }

    /**
     * Uploads a new avatar from a local image file.
     */
    public static class UploadAvatar {
        public String filePath;
        public int version;
    }

    /**
     * Switches the account between parent and student. On success the SDK puts the new token in
     * {@link #tal_token}.
     */
    public static class ChangeIdentityReq {
        public int identity;
        public String tal_token;

        public ChangeIdentityReq(int identity, String talToken) {
            this.identity = identity;
            this.tal_token = talToken;
        }
    }

    /**
     * Another app asks to log in with this app's account: its encrypted request and where to send
     * the user back.
     */
    public static class SendAuthReq {
        public String encryptedData;
        public String backAPPAction;
        public String backAPPUrl;
        public String backAPPContent;
    }
}
