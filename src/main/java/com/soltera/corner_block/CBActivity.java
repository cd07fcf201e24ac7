package com.soltera.corner_block;

import android.app.Activity;

/**
 * Base activity of the application's screens.
 */
public class CBActivity extends Activity {
}
