/*
 * Records each AudioTrack and SoundPool handed to it, with a shared running index and an Exception
 * capturing the caller's stack, until the matching remove call drops it. The first add registers,
 * once, an activity lifecycle callback on the application from ContextManager. Each activity
 * destroy schedules a check 5500 ms later. If any entries remain at that point, it builds a map of
 * counts and JSON arrays of index, stack trace and state, and sends it through
 * UmsAgentManager.systemLog under EVENT_ID. All state is static and unsynchronized, and nothing is
 * ever sent for an activity while both maps are empty.
 */
package com.evrirex.common.audio;

import android.app.Activity;
import android.app.Application;
import android.media.AudioTrack;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.AppMainHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XesAudioTrackList {

    private static final String EVENT_ID = "audio_track_v4";
    static String TAG = "XesAudioTrackList";
    /**
     * Lists and maps are updated together by the add and remove methods; the maps alone feed the
     * report.
     */
    private static ArrayList<AudioTrack> audioTracks = new ArrayList<>();
    private static ArrayList<SoundPool> soundPools = new ArrayList<>();
    private static HashMap<AudioTrack, AudioEntity> audioExceptionHashMap = new HashMap<>();
    private static HashMap<SoundPool, AudioEntity> soundPoolExceptionHashMap = new HashMap<>();
    /**
     * One counter shared by both kinds and never decremented. Example: add track, then pool, then
     * track gives indexes 1, 2, 3; removing track 1 leaves times at 3.
     */
    private static int times = 0;
    private static long startTime = 0;
    /**
     * Guards only the lazy init inside the add methods; calling init directly registers another
     * callback without setting this.
     */
    private static boolean isInit = false;

    public static void addAudioTrack(AudioTrack audioTrack) {
        audioTracks.add(audioTrack);
        times =  times +1;
        AudioEntity audioEntity = new AudioEntity();
        audioEntity.setIndex(times);
        // The state is read once at registration and is not refreshed before reporting. Because
        // getState is called on the argument, a null track throws here.
        audioEntity.setState(audioTrack.getState());
        // Never thrown; it only captures where addAudioTrack was called so the report can show
        // that stack.
        audioEntity.setException(new Exception());
        audioExceptionHashMap.put(audioTrack, audioEntity);
        Log.e(TAG, "addAudioTrack:audioTracks=" + audioTracks.size() + ",isInit=" + isInit);
        if (!isInit) {
            isInit = true;
            startTime = System.currentTimeMillis();
            init(ContextManager.getApplication());
        }
    }
    /**
     * Unlike addAudioTrack, a null pool is ignored. The pool's entity never gets a state set.
     */
    public static void addSoundPool(SoundPool sound) {
        if(sound==null)
            return;
        soundPools.add(sound);
        times =  times +1;
        AudioEntity soundPoolEntity = new AudioEntity();
        soundPoolEntity.setIndex(times);
        soundPoolEntity.setException(new Exception());
        soundPoolExceptionHashMap.put(sound, soundPoolEntity);
        Log.e(TAG, "addSoundPool:soundPools=" + soundPools.size() + ",isInit=" + isInit);
        if (!isInit) {
            isInit = true;
            startTime = System.currentTimeMillis();
            init(ContextManager.getApplication());
        }
    }

    /**
     * Removes one matching element from the list and the map key. If the same track was added
     * twice, one copy stays in the list while the map no longer has it.
     */
    public static void removeAudioTrack(AudioTrack audioTrack) {
        audioTracks.remove(audioTrack);
        audioExceptionHashMap.remove(audioTrack);
        Log.e(TAG, "removeAudioTrack:audioTracks=" + audioTracks.size());
    }

    public static void removeSoundPool(SoundPool sound) {
        if(sound==null)
            return;
        soundPools.remove(sound);
        soundPoolExceptionHashMap.remove(sound);
        Log.e(TAG, "removeSoundPool:soundPools=" + soundPools.size());
    }

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                uploadLog(activity);
            }
        });
    }

    public static void uploadLog(Activity tmpActivity) {
        // Only the class is captured, so the delayed Runnable does not reference the destroyed
        // activity.
        final Class name = tmpActivity.getClass();
        // The maps are read when the Runnable runs, so removals made during the 5500 ms wait are
        // not reported.
        AppMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "uploadLog:exception=" + audioExceptionHashMap.size() + ","+soundPoolExceptionHashMap.size() +",name="+name);
                    // Reports when at least one track or pool is still registered.
                    if (!(audioExceptionHashMap.isEmpty()&&soundPoolExceptionHashMap.isEmpty())) {
                        if (AppConfig.DEBUG) {
                            XesToastUtils.showToast("audio异常 " + name);
                        }
                        Map<String, String> objectMap = new HashMap<>();
                        // Fills the counts and arrays first; logtype and name use different keys,
                        // so nothing is overwritten.
                        uploadLog(objectMap);
                        objectMap.put("logtype", "error");
                        objectMap.put("name", "" + name);
                        UmsAgentManager.systemLog(BaseApplication.getContext(), EVENT_ID, objectMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 5500);
    }

    /**
     * Example: one track with index 1 and no pools gives times "1", size1 "1", errarr_audio
     * holding one object with index 1 plus its stack trace and state, size2 "0", and no
     * errarr_sound.
     */
    public static void uploadLog(Map<String, String> objectMap) {
        objectMap.put("times", "" + times);
        objectMap.put("startTime", "" + startTime);
        objectMap.put("size1", "" + audioExceptionHashMap.size());
        Set<AudioTrack> keySet = audioExceptionHashMap.keySet();
         JSONArray jsonArray=new  JSONArray();
        for (AudioTrack key : keySet) {
            AudioEntity audioEntity = audioExceptionHashMap.get(key);
            if (audioEntity != null) {
                int index = audioEntity.getIndex();
                 JSONObject jsonObject=new  JSONObject();
                try {
                    jsonObject.put("index",index);
                    // Log.getStackTraceString turns the stored Exception into the stack text
                    // recorded when the entry was added.
                    jsonObject.put("exception","" + Log.getStackTraceString(audioEntity.getException()));
                    jsonObject.put("state","" + audioEntity.getState());
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // The array key is added only when at least one entry was serialized; size1 still reports
        // the map size.
        if (jsonArray.length() > 0) {
            objectMap.put("errarr_audio", jsonArray.toString());
        }
        objectMap.put("size2", "" + soundPoolExceptionHashMap.size());
        Set<SoundPool> keySet2 = soundPoolExceptionHashMap.keySet();
         JSONArray jsonArray2=new  JSONArray();
        for (SoundPool key : keySet2) {
            AudioEntity soundPoolEntity = soundPoolExceptionHashMap.get(key);
            if (soundPoolEntity != null) {
                int index = soundPoolEntity.getIndex();
                 JSONObject jsonObject=new  JSONObject();
                try {
                    jsonObject.put("index",index);
                    jsonObject.put("exception","" + Log.getStackTraceString(soundPoolEntity.getException()));
                    jsonObject.put("state","" + soundPoolEntity.getState());
                    jsonArray2.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // As with errarr_audio, an empty pool array leaves errarr_sound absent while size2 is
        // still set.
        if (jsonArray2.length() > 0) {
            objectMap.put("errarr_sound", jsonArray2.toString());
        }
    }
}
