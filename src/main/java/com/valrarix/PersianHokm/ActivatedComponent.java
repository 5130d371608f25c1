package com.valrarix.PersianHokm;

import android.app.Activity;

/**
 * A component that ReminderReceiver enables for the full-version key.
 */
public class ActivatedComponent extends Activity {
}
