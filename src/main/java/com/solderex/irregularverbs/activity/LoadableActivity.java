/*
 * Lets other code reach an activity's progress dialog without knowing its class.
 */
package com.solderex.irregularverbs.activity;

import android.app.ProgressDialog;

public interface LoadableActivity {

    ProgressDialog getProgressDialog();
}
