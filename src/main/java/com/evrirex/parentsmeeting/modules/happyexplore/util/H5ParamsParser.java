/*
 * Fills fields marked with ParamKey on an Activity by reflection, taking values either from the
 * Intent's string extras or from a JSONObject. Each field's lookup key is the annotation's key, or
 * the field name when that key is empty. Only fields declared directly on the activity's runtime
 * class are scanned, and inherited fields are not.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.util;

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

public class H5ParamsParser {

	private static final String TAG = "H5ParamsParser";
	
	private final static Logger LOGGER = LoggerFactory.getLogger(TAG);
			
	public static void inject(Activity act) {
		if (act != null) {
			Class cls = act.getClass();
			Intent intent = act.getIntent();
			// getDeclaredFields includes private fields but not those of superclasses.
			Field[] fields = cls.getDeclaredFields();
			if (fields != null) {
				for (Field field : fields) {
					ParamKey selectField = field.getAnnotation(ParamKey.class);
					if (selectField != null) {
						String key = selectField.key();
						if (key == null || key.length() == 0) {
							key = field.getName();
						}
						
						Class clsz = field.getType();
						
						// A missing extra gives null, which is still written and replaces any
						// default the field held.
						String value = intent.getStringExtra(key);
						field.setAccessible(true);
						try {
							// For a field that is not a String, set throws
							// IllegalArgumentException; it is caught and printed, the field keeps
							// its value, and the loop goes on.
							field.set(act, value);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	public static void inject(Activity act, JSONObject argsObj) {
		if (act != null) {
			Class cls = act.getClass();
			Field[] fields = cls.getDeclaredFields();
			LOGGER.d("class name: " + cls.getCanonicalName());
			if (fields != null) {
				for (Field field : fields) {
					LOGGER.d("field name: " + field.getName());
					ParamKey selectField = field.getAnnotation(ParamKey.class);
					if (selectField != null) {
						LOGGER.d("The field(ParamKey) name: " + field.getName());
						String key = selectField.key();
						if (key.length() == 0) {
							key = field.getName();
						}
						LOGGER.d("The field(ParamKey) key: " + key);
						
						Class clsz = field.getType();
						LOGGER.d("The field(ParamKey) name: " + field.getName() + 
								" , code: " + clsz.getCanonicalName());

                        String value = "";
						if (argsObj != null) {
							// optString returns "" for a missing key and turns non-string values
							// such as numbers into text, so each marked field gets a non-null
							// String; if argsObj is null, each one gets "".
							value = argsObj.optString(key);
						}
						field.setAccessible(true);
						try {
							field.set(act, value);
							LOGGER.d("The field(ParamKey) name: " + field.getName() + 
									" , setValue");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	public class Factory {
		
		@ParamKey
		private int paramValue;
		
		void test() {
            Intent intent = new Intent();
            KeyForValue getValue = new KeyForValueByIntent(intent);
            
            class Model {
            }
            
            Gson gson = new Gson();
            String stmpStr = "";
            Model stmp = gson.fromJson(stmpStr, Model.class);
            
            try {
                String tmp = getValue.getValue("key", String.class, "1000");
            } catch (Exception e) {
                e.printStackTrace();
            }
		};
	}
	
	public class KeyForValueByIntent implements KeyForValue {

	    private Intent intent;
	    
	    public KeyForValueByIntent(Intent intent) {
            this.intent = intent;
        }
	    
        @Override
        public <T> T getValue(String key, Class<T> cla, String defaultValue) {
        	return (T) new Object();
        }
        
    }
	
	/**
	 * 根据key获取T类型值的接口
	 * @param <T>
	 */
	public interface KeyForValue {
		<T> T getValue(String key, Class<T> cla, String defaultValue);
	}

	/**
	 * 标记需要注入参数的字段，key为空时以字段名作为key
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(value=ElementType.FIELD)
	public @interface ParamKey {
		/**
		 * An empty key, the default, makes both inject methods fall back to the field name.
		 */
		String key() default "";
		
		String value() default "";
	}
	
}
