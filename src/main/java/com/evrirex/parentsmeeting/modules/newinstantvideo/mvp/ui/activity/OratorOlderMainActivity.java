package com.evrirex.parentsmeeting.modules.newinstantvideo.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The former speech task main page. Opening it opens the current main page
 * ({@link OratorMainActivity}) with the same parameters.
 */
public class OratorOlderMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OratorMainActivity.startActivity(this, getIntent().getStringExtra("ORATOR_JSON_ARGS_KEY"));
        finish();
    }
}
