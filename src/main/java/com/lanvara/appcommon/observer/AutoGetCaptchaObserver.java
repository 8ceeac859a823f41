/*
 * Watches SMS content changes and pulls a verification code out of the newest unread inbox
 * message. It skips the message unless its _id is above the last one handled, and when the body
 * contains the keyword it hands the first regex match to the callback. Only the four-argument
 * constructor sets the fields onChange needs, so an instance built with the Handler-only
 * constructor returns immediately on every change.
 */
package com.lanvara.appcommon.observer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.Telephony;
import android.text.TextUtils;

import com.lanvara.appcommon.util.AppCommonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoGetCaptchaObserver extends ContentObserver {

    public final static String SMS_URI = "content://sms/";

    private Context mContext = null;
    private String keyword = null;
    private String regex = null;
    private AutoCaptchaCallback callback = null;

    /**
     * Starting at -1 lets the first unread message with any non-negative id pass; after that only
     * ids above the highest seen pass, so repeated notifications for one message fire the callback
     * once.
     */
    private int lastSmsId = -1;

    public AutoGetCaptchaObserver(Context context, String keyword,
                                  String regex, AutoCaptchaCallback callback) {
        // new Handler() binds to the constructing thread's Looper, so onChange is delivered on
        // that thread, and constructing on a thread without a Looper throws.
        super(new Handler());
        this.mContext = context;
        this.keyword = keyword;
        this.regex = regex;
        this.callback = callback;
    }

    public AutoGetCaptchaObserver(Handler handler) {
        super(handler);
    }

    public interface AutoCaptchaCallback {
        void onReturnCaptcha(String captcha);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (mContext == null || TextUtils.isEmpty(keyword)
                || TextUtils.isEmpty(regex) || callback == null) {
            return;
        }
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = mContext.getContentResolver();
            // Sorting by date descending and reading only the first row means just the most recent
            // unread message is examined on each change.
            cursor = contentResolver.query(Uri.parse("content://sms/inbox"),
                    new String[] {
                            "_id", "body", "read", "date", "address"
                    }, "read=?",
                    new String[] {
                            "0"
                    }, "date desc");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int lastId = cursor.getInt(cursor
                            .getColumnIndex(Telephony.Sms._ID));
                    if (lastSmsId < lastId) {
                        // The id is recorded before the keyword check, so a newer message without
                        // the keyword still moves lastSmsId forward.
                        lastSmsId = lastId;
                    } else {
                        return;
                    }
                    String smsBody = cursor.getString(cursor
                            .getColumnIndex(Telephony.Sms.BODY));
                    String senderNumber = cursor.getString(cursor
                            .getColumnIndex(Telephony.Sms.ADDRESS));
                    if (!TextUtils.isEmpty(smsBody) && smsBody.contains(keyword)) {
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(smsBody);
                        if (matcher.find()) {
                            // group() returns the whole match; for example the regex \d{6} on
                            // "code 482913 valid" yields "482913".
                            String code = matcher.group();
                            if (code != null) {
                                callback.onReturnCaptcha(code);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs after the early return for an already-seen id, so the
            // cursor reaches closeCursor on every path.
            AppCommonUtil.closeCursor(cursor);
        }
    }

}
