package com.evrirex.common.resources;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

/**
 * Puts a ReplaceResources into a base context, so resources read from the context directly are
 * the app's Resources too.
 */
public class ResourcesHelper {

    private static final String CONTEXT_IMPL = "android.app.ContextImpl";

    public static void replaceContextRes(Context base) {
        if (base == null || !CONTEXT_IMPL.equals(base.getClass().getName())) {
            return;
        }
        try {
            Field field = base.getClass().getDeclaredField("mResources");
            field.setAccessible(true);
            Object resources = field.get(base);
            if (resources instanceof Resources && !(resources instanceof ReplaceResources)) {
                field.set(base, new ReplaceResources((Resources) resources));
            }
        } catch (ReflectiveOperationException e) {
            ResourcesPrinter.print("replaceContextRes:" + e);
        }
    }
}
