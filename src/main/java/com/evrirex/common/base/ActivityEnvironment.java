package com.evrirex.common.base;

import android.app.Activity;

/**
 * What a page offers to the parts (tabs, fragments) it hosts.
 */
public interface ActivityEnvironment {

    Activity getActivity();
}
