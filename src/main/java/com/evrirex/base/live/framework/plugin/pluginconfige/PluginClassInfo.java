/*
 * Value pair of a class name and a dispatch priority, compared by both fields.
 */
package com.evrirex.base.live.framework.plugin.pluginconfige;

import android.text.TextUtils;

import java.util.Objects;

public class PluginClassInfo {

    private String className;
    private int dispatchPriority;

    public PluginClassInfo(String className, int dispatchPriority) {
        this.className = className;
        this.dispatchPriority = dispatchPriority;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getDispatchPriority() {
        return dispatchPriority;
    }

    public void setDispatchPriority(int dispatchPriority) {
        this.dispatchPriority = dispatchPriority;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PluginClassInfo that = (PluginClassInfo) o;
        // TextUtils.equals treats two null names as equal, so null-named infos with the same
        // priority compare equal.
        return TextUtils.equals(that.getClassName(), getClassName()) && dispatchPriority == that.dispatchPriority;
    }

    @Override
    public int hashCode() {
        // Hashes the concatenated string. For example, "Foo" with priority 3 hashes "Foo3", so
        // equal objects give equal hashes.
        return Objects.hash(className + dispatchPriority);
    }
}
