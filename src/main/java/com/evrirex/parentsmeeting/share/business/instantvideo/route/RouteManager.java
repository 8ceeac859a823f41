/*
 * Opens screens either through ARouter, by route path or URI, or through a plain Intent to an
 * Activity class. A Builder made by one of the build methods collects extras in a single Bundle,
 * plus flags, transition animations and activity options. A navigation call then takes the routed
 * way when a non-empty path or URI is set, and otherwise starts the class directly. init must have
 * run with the Application before any routed navigation. Fragment-based calls first check that the
 * fragment is attached and has an activity, and return quietly if it does not.
 */
package com.evrirex.parentsmeeting.share.business.instantvideo.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;

public class RouteManager {
    /**
     * Routed builders depend on ARouter having been set up here first.
     */
    public static void init(Application application){
        ARouter.init(application);
    }
    @Deprecated
    public static void inject(Context activity) {
        ARouter.getInstance().inject(activity);
    }
    /**
     * Each build overload sets only one target on a fresh Builder, so the routed-or-native choice
     * depends only on the overload used and whether its value is empty. For example, build("") has
     * no route and no class, so every navigation call on it does nothing.
     */
    public static Builder build(String path) {
        return new Builder(path);
    }

    public static Builder build(Class<?> cls) {
        return new Builder(cls);
    }

    public static Builder build(Uri uri) {
        return new Builder(uri);
    }
    public static class Builder {

        private String path;
        private Uri uri;
        private Class<?> cls;
        /**
         * Starts empty so the with* putters never need a null check; with(Bundle) can swap in
         * another bundle.
         */
        private Bundle bundle = new Bundle();
        /**
         * -1 means unset: no flags are applied, and the native Context path adds
         * FLAG_ACTIVITY_NEW_TASK instead when the context is not an Activity.
         */
        private int flags = -1;
        /**
         * Zero for both enterAnim and exitAnim means no custom transition is applied.
         */
        private int enterAnim;
        private int exitAnim;
        /**
         * Looked up again on every withObject call.
         */
        private SerializationService serializationService;
        private ActivityOptionsCompat compat;

        public Builder(Uri uri) {
            this.uri = uri;
        }

        public Builder(Class<?> cls) {
            this.cls = cls;
        }

        public Builder(String path) {
            this.path = path;
        }

        /**
         * True when a non-empty path or a non-empty URI string is set, checked in that order; a
         * class-only builder, or one built from an empty path, returns false and takes the native
         * Intent way.
         */
        private boolean useRouter(){
            if (!TextUtils.isEmpty(path)) {
                return true;
            } else if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                return true;
            } else if (cls != null) {
                return false;
            }
            return false;
        }

        /**
         * The path wins over the URI. Returns null when neither is set, but callers reach it only
         * after useRouter and isRouterParamsLegal passed, so there it is non-null. Transition,
         * options and flags are copied only when they differ from their unset values.
         */
        private Postcard createPostcard(){
            Postcard postcard = null;
            if (!TextUtils.isEmpty(path)) {
                postcard = ARouter.getInstance().build(path);
            } else if (uri != null && !TextUtils.isEmpty(uri.toString())) {
                postcard = ARouter.getInstance().build(uri);
            }

            if (bundle != null && postcard != null) {
                postcard.with(bundle);
            }
            if ((enterAnim != 0 || exitAnim != 0)&&postcard != null) {
                postcard.withTransition(enterAnim, exitAnim);
            }
            if (compat != null&&postcard != null) {
                // Activity options bundles exist only from API 16, so older devices start without
                // them.
                if (Build.VERSION.SDK_INT >= 16) {
                    postcard.withOptionsCompat(compat);
                }
            }
            if (-1 != flags&&postcard != null) {
                postcard.withFlags(flags);
            }
            return postcard;
        }

        /**
         * Replaces the whole extras bundle, dropping values put before; a null argument is
         * ignored. Later with* calls write into the passed bundle object itself.
         */
        public Builder with(Bundle bundle) {
            if (null != bundle) {
                this.bundle = bundle;
            }
            return this;
        }
        /**
         * Overwrites earlier flags rather than combining with them; passing -1 resets them to
         * unset.
         */
        public Builder withFlags(int flags) {
            this.flags = flags;
            return this;
        }
        public int getFlags() {
            return flags;
        }

        /**
         * Stores the value as a JSON string under the key through ARouter's SerializationService.
         * If no such service is registered, the value is silently left out, and the receiver must
         * parse the string back.
         */
        public Builder withObject(String key, Object value) {
            serializationService = ARouter.getInstance().navigation(SerializationService.class);
            if (null != serializationService) {
                bundle.putString(key, serializationService.object2Json(value));
            }
            return this;
        }

        /**
         * These putters write straight into the current bundle; putting the same key twice keeps
         * the last value.
         */
        public Builder withString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder withBoolean(String key, boolean value) {
            bundle.putBoolean(key, value);
            return this;
        }

        public Builder withShort(String key, short value) {
            bundle.putShort(key, value);
            return this;
        }

        public Builder withInt(String key, int value) {
            bundle.putInt(key, value);
            return this;
        }

        public Builder withLong(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        public Builder withDouble(String key, double value) {
            bundle.putDouble(key, value);
            return this;
        }

        public Builder withByte(String key, byte value) {
            bundle.putByte(key, value);
            return this;
        }

        public Builder withChar(String key, char value) {
            bundle.putChar(key, value);
            return this;
        }

        public Builder withFloat(String key, float value) {
            bundle.putFloat(key, value);
            return this;
        }

        public Builder withCharSequence(String key, CharSequence value) {
            bundle.putCharSequence(key, value);
            return this;
        }

        public Builder withParcelable(String key, Parcelable value) {
            bundle.putParcelable(key, value);
            return this;
        }

        public Builder withParcelableArray(String key, Parcelable value[]) {
            bundle.putParcelableArray(key, value);
            return this;
        }

        public Builder withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
            bundle.putParcelableArrayList(key, value);
            return this;
        }

        public Builder withSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
            bundle.putSparseParcelableArray(key, value);
            return this;
        }

        public Builder withIntegerArrayList(String key, ArrayList<Integer> value) {
            bundle.putIntegerArrayList(key, value);
            return this;
        }

        public Builder withStringArrayList(String key, ArrayList<String> value) {
            bundle.putStringArrayList(key, value);
            return this;
        }

        public Builder withCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
            bundle.putCharSequenceArrayList(key, value);
            return this;
        }

        public Builder withSerializable(String key, Serializable value) {
            bundle.putSerializable(key, value);
            return this;
        }

        public Builder withByteArray(String key, byte[] value) {
            bundle.putByteArray(key, value);
            return this;
        }

        public Builder withShortArray(String key, short[] value) {
            bundle.putShortArray(key, value);
            return this;
        }

        public Builder withCharArray(String key, char[] value) {
            bundle.putCharArray(key, value);
            return this;
        }

        public Builder withFloatArray(String key, float[] value) {
            bundle.putFloatArray(key, value);
            return this;
        }

        public Builder withCharSequenceArray(String key, CharSequence[] value) {
            bundle.putCharSequenceArray(key, value);
            return this;
        }

        /**
         * Nests the value under a key, unlike with(Bundle), which replaces all extras.
         */
        public Builder withBundle(String key, Bundle value) {
            this.bundle.putBundle(key, value);
            return this;
        }

        /**
         * Routed starts hand the pair to the postcard; native starts apply it with
         * overridePendingTransition after the start call. 0 and 0 skip it.
         */
        public Builder withTransition(int enterAnim, int exitAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            return this;
        }

        public Builder withOptionsCompat(ActivityOptionsCompat compat) {
            // A null argument keeps any options set earlier.
            if (null != compat) {
                this.compat = compat;
            }
            return this;
        }

        public void navigation(Fragment fragment) {
            this.navigation(fragment, (NavigationCallback) null);
        }

        /**
         * Navigates from the fragment's activity as a plain Context, so the route callback still
         * fires, but the fragment gets no result and the routed return value is dropped.
         */
        public void navigation(Fragment fragment, NavigationCallback callback) {
            if(fragment==null||fragment.getActivity()==null||!fragment.isAdded()){
                return;
            }
            navigation(fragment.getActivity(), callback);

        }

        public void navigation(Fragment fragment, int requestCode) {
            // Always takes the class target with a plain Intent, ignoring any path or URI; a
            // negative requestCode starts the activity without waiting for a result.
            nativeFragmentStartActivity(fragment,requestCode);
        }

        private void nativeFragmentStartActivity(Fragment fragment, int requestCode) {
            if(fragment==null||fragment.getActivity()==null||!fragment.isAdded()){
                return;
            }
            // A builder made from a path or URI starts nothing here.
            if(cls==null){
                return;
            }
            Activity mContext = null;
            if(fragment.getActivity()!=null&&fragment.isAdded()){
                mContext = fragment.getActivity();
            }else {
                return;
            }
            Intent intent = new Intent(mContext, cls);
            intent.putExtras(bundle);
            if (-1 != flags) {
                intent.setFlags(flags);
            }
            Bundle options = null;
            if (compat != null) {
                options = compat.toBundle();
            }
            if (requestCode >= 0) {  // Need start for result
                fragment.startActivityForResult(intent, requestCode, options);
            } else {
                fragment.startActivity(intent, options);
            }

            // Must follow the start call so the override applies to this transition.
            if (0 != enterAnim || 0 != exitAnim) {
                fragment.getActivity().overridePendingTransition(enterAnim, exitAnim);
            }
        }
        public Object navigation(Context context) {

            return navigation(context, (NavigationCallback) null);
        }
        /**
         * Routed starts pass -1 as the request code, so no result is awaited, and return whatever
         * ARouter's navigation returns. Native starts and a null context return null. For example,
         * build(SomeActivity.class).navigation(ctx) starts the activity and returns null.
         */
        public Object navigation(Context context, NavigationCallback callback) {
            if(useRouter()){
                if(!isRouterParamsLegal(context)){
                    return null;
                }
                // Non-null here because useRouter and isRouterParamsLegal have both confirmed a
                // path or URI.
                Postcard postcard = createPostcard();
                return ARouter.getInstance().navigation(context,postcard,-1,callback);
            }else {
                nativeStartActivity(context);
            }
            return null;

        }

        public void navigation(Activity activity, int requestCode) {
            navigation(activity, requestCode, (NavigationCallback) null);
        }

        /**
         * On the routed way the postcard carries the request code, so ARouter starts for a result
         * from this activity. On the native way, a requestCode of 0 or more starts for a result,
         * and a negative one starts plainly.
         */
        public void navigation(Activity activity, int requestCode, NavigationCallback callback) {
            if(useRouter()){
                if(!isRouterParamsLegal(activity)){
                    return;
                }
                Postcard postcard = createPostcard();
                if (null != postcard) {
                    postcard.navigation(activity, requestCode, callback);
                }
            }else {
                nativeStartActivity(activity,requestCode);
            }

        }

        /**
         * Repeats the target test of useRouter and also requires a non-null context. When false,
         * navigation returns without invoking the callback.
         */
        private boolean isRouterParamsLegal(Context context) {
            if (context != null) {
                if ((!TextUtils.isEmpty(path)) || (uri != null && !TextUtils.isEmpty(uri.toString()))) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
        private void nativeStartActivity(Context context){
            nativeStartActivity(context,-1);
        }

        /**
         * Returns quietly on a null context or when no class is set, so a path or URI builder
         * never starts anything here.
         */
        private void nativeStartActivity(Context mContext, int requestCode){
            if(mContext==null){
                return;
            }
            if(cls==null){
                return;
            }
            Intent intent = new Intent(mContext, cls);
            // An explicit flags value replaces all flags, so a non-Activity context with flags set
            // gets no NEW_TASK added.
            if (-1 != flags) {
                intent.setFlags(flags);
            } else if (!(mContext instanceof Activity)) {  // Non activity context needs the new task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtras(bundle);
            Bundle options = null;
            if (compat != null) {
                options = compat.toBundle();
            }
            if (requestCode >= 0) {  // Need start for result
                // The cast holds because a requestCode of 0 or more only arrives through
                // navigation(Activity, int); the Context path always passes -1.
                ActivityCompat.startActivityForResult((Activity) mContext, intent, requestCode, options);
            } else {
                ActivityCompat.startActivity(mContext, intent, options);
            }

            // A transition can only be overridden on an Activity, so from other contexts it is
            // skipped.
            if ((0 != enterAnim || 0 != exitAnim) && mContext instanceof Activity) {
                ((Activity) mContext).overridePendingTransition(enterAnim, exitAnim);
            }
        }

    }
}
