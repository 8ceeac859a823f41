package com.evrirex.parentsmeeting.module.home;

import com.evrirex.common.base.XesBaseActivity;

/**
 * 空的Activity
 */

public class NativeActivity extends XesBaseActivity {
}
