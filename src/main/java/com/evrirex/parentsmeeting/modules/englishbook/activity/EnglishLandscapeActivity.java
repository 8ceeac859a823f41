/*
 * Starts the landscape subclass of the reading activity with the given extras copied into its
 * intent; all reading behaviour is inherited.
 */
package com.evrirex.parentsmeeting.modules.englishbook.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class EnglishLandscapeActivity extends EnglishReadBookActivity {
    public static void startActivity(Context context, Bundle extras) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        intent.setClass(context, EnglishLandscapeActivity.class);
        context.startActivity(intent);
    }
}
