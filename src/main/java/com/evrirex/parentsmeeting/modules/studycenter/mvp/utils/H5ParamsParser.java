/*
 * Copies string values into an Activity's fields that carry the ParamKey annotation, taking them
 * from either the launching Intent's string extras or a JSONObject. Each inject overload uses
 * reflection to walk the fields declared by the Activity's runtime class. It finds a lookup key
 * from the annotation's key attribute, or falls back to the field name, and then writes the value
 * after setAccessible. Fields declared only in a superclass are not visited, because
 * getDeclaredFields returns just the class's own fields.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * H5提供的参数解析类并注入到Activity
 *
 */

public class H5ParamsParser {

    private static final String TAG = "H5ParamsParser";

    private static final Logger LOGGER = LoggerFactory.getLogger(TAG);

    /**
     * Marks a field for injection; inject reads the key attribute, and an empty key means the
     * field name is used.
     */
    @Target({ElementType.FIELD})
    @Retention(RetentionPolicy.RUNTIME)
    public @interface ParamKey {
        String value() default "";
        String key() default "";
    }

    /**
     *  input 从 bundle 取值
     *
     */
    public interface KeyForValue{
        /**
         * get condition value.
         * @param key
         * @param type value class type
         * @param <T>
         * @return
         */
        <T> T getValue(String key, Class<T> type, String defaultValue);
    }

    public class KeyForValueByIntent implements KeyForValue{
        private Intent intent;

        public KeyForValueByIntent(Intent intent){
            this.intent = intent;
        }

        @Override
        public <T> T getValue(String key, Class<T> type, String defaultValue) {
            return (T) new Object();
        }
    }

    public class Factory{
        @ParamKey
        private int paramValue;
        void test(){
            Intent intent = new Intent();
            KeyForValue asImpl = new KeyForValueByIntent(intent);
            
            Gson gson = new Gson();
            class Test{}

            Test test = gson.fromJson("", Test.class);
            try {
                String result = asImpl.getValue("key", String.class, "1000");
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
    }

    /**
     *
     * parse some annotation and then inject value to Activity
     * @param activity
     */
    public static void inject(Activity activity){
        // A null Activity is ignored, so callers need no check of their own.
        if(null == activity){
            return;
        }

        Class<?> clazz = activity.getClass();
        Intent intent = activity.getIntent();

        Field[] fields = clazz.getDeclaredFields();
        if(null == fields)
        	return;
        
        for (Field field : fields) {
        	ParamKey paramKey = field.getAnnotation(ParamKey.class);
        	if(null != paramKey){
        		
        		String key = paramKey.key();
        		// An empty key, which is the annotation default, makes the field name the extra
        		// name; for example, @ParamKey on a field courseId reads the extra "courseId".
        		if(null == key || key.length() == 0){
            		key = field.getName();
            	}
        		
        		field.getType();
        		// getStringExtra returns null when the extra is absent, so the field is then set
        		// to null.
        		String value = intent.getStringExtra(key);
        		
        		/**
        		 * try to set field'value for it.
        		 */
        		field.setAccessible(true);
        		try {
					// set stores a String, so a field of another type, or a primitive given null,
					// makes set throw; the exception is caught and printed, and the loop goes on
					// with the remaining fields.
					field.set(activity, value);
				} catch (Exception e) {
					e.printStackTrace();
				}	
            }
		}
    }

    /**
     * Walks the fields the same way as the Intent overload, but takes values from a JSON object
     * and logs each step.
     */
    public static void inject(Activity activity, JSONObject data){
        if(null == activity){
            return;
        }

        Class<?> clazz = activity.getClass();

        Field[] fields = clazz.getDeclaredFields();

        LOGGER.d("class name: " + clazz.getCanonicalName());

        if(null == fields)
            return;
        
        for (Field field : fields) {
        	
        	LOGGER.d("field name: " + field.getName());
        	
        	ParamKey paramKey = field.getAnnotation(ParamKey.class);
        	if(null != paramKey){

        		LOGGER.d("The field(ParamKey) name: " + field.getName());

        		String key = paramKey.key();
        		// No null check is needed here because annotation attributes are never null.
        		if(key.length() == 0){
            		key = field.getName();
            	}
        		
        		LOGGER.d("The field(ParamKey) key: " + key);
        		
        		Class<?> type = field.getType();
        		LOGGER.d("The field(ParamKey) name: " + field.getName() + " , code: " + type.getCanonicalName());
        		
        		// With null data, the field is overwritten with an empty string rather than left
        		// unchanged.
        		String value = "";
        		if(null != data){
        			// optString returns an empty string for a missing key and turns numbers or
        			// booleans into text; for example, {"grade":3} gives "3".
        			value = data.optString(key);
        		}
        		        		
        		/**
        		 * try to set field'value for it.
        		 */
        		field.setAccessible(true);
        		try {
					field.set(activity, value);
					// This log runs only after a successful set, so a failed assignment shows up
					// only in the printed stack trace.
					LOGGER.d("The field(ParamKey) name: " + field.getName() + " , setValue");
				} catch (Exception e) {
					e.printStackTrace();
				}	
            }
		}
    }
}
