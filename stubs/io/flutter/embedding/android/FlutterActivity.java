package io.flutter.embedding.android;

import android.app.Activity;

/**
 * Stand-in for the Flutter engine's activity (the engine is not rebuilt here): a plain Activity.
 */
public class FlutterActivity extends Activity {
}
