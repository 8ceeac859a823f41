/*
 * Formats playback times as text, checks the storage permission and prompts by toast when it is
 * missing, and warns by toast when the music stream is muted or quiet. Every method is static and
 * keeps no state; toasts and logs are the only side effects besides the permission query.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.activity.utils;

import android.content.Context;
import android.media.AudioManager;

import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;

public class EnglishMorReadUtils {

    /**
     * Takes milliseconds and returns "mm:ss". For example, 65000 ms is 65 s, which gives min 1 and
     * sec 5, so "01:05". Minutes are padded only below 10, so 6000000 ms gives "100:00".
     */
    public static String getFormatTime(long mills){
        long temp = mills / 1000;
        int min = (int) (temp / 60);
        String minStr = min+"";
        int sec = (int) (temp % 60);
        String secStr = sec+"";
        if (min < 10){
            minStr = "0"+min;
        }
        if (sec < 10){
            secStr = "0"+sec;
        }
        return minStr+":"+secStr;
    }

    /**
     * Unlike the other overload, this takes whole seconds and pads only the seconds. It places the
     * caller's unit labels after each part, so 125 with "m" and "s" gives "2m05s".
     */
    public static String getFormatTime(long temp,String minName,String secName){
        int min = (int) (temp / 60);
        String minStr = min+"";
        int sec = (int) (temp % 60);
        String secStr = sec+"";
        if (sec < 10){
            secStr = "0"+sec;
        }
        return minStr+minName+secStr+secName;
    }

    /**
     * Returns the answer of the check straight away. The callback only logs what the permission
     * flow reports later, so a grant made after the prompt does not change this return value.
     */
    public static boolean checkStoragePermission(Context context){
        PermissionCallback callback = new PermissionCallback() {
            public void onFinish() {
                EngMorReadConstant.logger.i("onFinish ");
            }

            public void onDeny(String permission, int position) {
                EngMorReadConstant.logger.i("onDeny = "+permission);
            }

            public void onGuarantee(String permission, int position) {
                EngMorReadConstant.logger.i("onGuarantee = "+permission);
            }
        };
        // 205: storage permission code
        boolean hasStoragePermission = XesPermission.checkPermission(context, callback, new int[]{205});
        if (hasStoragePermission){
            EngMorReadConstant.logger.i("have = " + hasStoragePermission);
        } else {
            XesToastUtils.showToast(context.getString(R.string.please_start_storage_permission));
            EngMorReadConstant.logger.i("have = " + hasStoragePermission);
        }
        return hasStoragePermission;
    }

    /**
     * Returns nothing. It reads the music stream level and shows the silence tip at 0, or the
     * volume tip below a third of the maximum. With a maximum of 15 the cutoff is 15 / 3 = 5, so 4
     * warns and 5 does not. The ringer mode is only logged.
     */
    public static void getVolume(String tag, Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();

        Loger.d(tag,"mAudioManager.getRingerMode() = " + ringerMode);

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//音乐音量的最大值
        int current  = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);//当前的音量值
        Loger.d(tag,"max : " + max + "current: " + current );
        if (current == 0) {
            XesToastUtils.showToast(context.getString(R.string.silence_tips));
        } else if (current < max / 3) {
            XesToastUtils.showToast(context.getString(R.string.vol_max_tips));
        }
    }


}
