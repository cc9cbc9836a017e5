package com.solderex.irregularverbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher. Hands over to the main screen with the extras it was started with, such as the
 * EXTRA_VERB_ID of a tapped verb notification, and closes.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()));
        finish();
    }
}
