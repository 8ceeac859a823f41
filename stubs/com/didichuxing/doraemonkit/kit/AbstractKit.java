/*
 * Stand-in for DoraemonKit (com.didichuxing.doraemonkit): one tool of the debug panel, with its
 * name and icon resources and its category.
 */
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public abstract class AbstractKit {

    public abstract int getName();

    public abstract int getIcon();

    public abstract int getCategory();

    public abstract void onClick(Context context);

    public abstract void onAppInit(Context context);
}
