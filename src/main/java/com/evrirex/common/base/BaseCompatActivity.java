package com.evrirex.common.base;

/**
 * Base of the shell pages (home, search entry); everything comes from XesBaseActivity.
 */
public abstract class BaseCompatActivity extends XesBaseActivity {
}
