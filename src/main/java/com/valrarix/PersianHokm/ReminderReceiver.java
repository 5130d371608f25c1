/*
 * On each broadcast, reads the stored "km" string from AppPrefs and does nothing when it is empty.
 * A 14-character value is compared character by character with two strings built from the app_name
 * resource. Matching the first does nothing. Matching the second enables ActivatedComponent,
 * unless the device id lookup reports DEVICE_ID_ERROR. Every other non-empty value, and that
 * error, schedules a repeating AlarmReceiver broadcast. Any exception ends the handler silently.
 */
package com.valrarix.PersianHokm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import co.sss.PersianHokm.R;

public class ReminderReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent) {
		try {
			AppPrefs preferences = new AppPrefs(context);
			String ky = preferences.getString("km", "");
			if (!ky.equals("")) {
				if (ky.length() != 14) {
					Intent myIntent = new Intent(context, AlarmReceiver.class);
					// setRepeating with an equal PendingIntent replaces any earlier alarm for it,
					// so repeated receipts don't stack alarms.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
					AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");

					long at = System.currentTimeMillis() + 300000L;
					long after = 300000L;
					// Type 0 is RTC, so the first trigger is wall-clock now plus 300000 ms (five
					// minutes), repeating at that interval.
					alarmManager.setRepeating(0, at, after, pendingIntent);
				} else {
					// the stored key is compared with two forms built from the app name
					String spaced = " " + context.getResources().getString(R.string.app_name).substring(0, 7) + " "
							+ context.getResources().getString(R.string.app_name).substring(8, 12).toUpperCase() + " ";
					boolean spacedMatch = true;
					// The result stays true only if all 14 positions match.
					for (int i = 0; i < 14; i++)
						spacedMatch = spacedMatch && ky.charAt(i) == spaced.charAt(i);
					if (!spacedMatch) {
						String marked = "\u00ff" + context.getResources().getString(R.string.app_name).substring(0, 7) + "\u00ff"
								+ context.getResources().getString(R.string.app_name).substring(8, 12) + "\u00ff";
						boolean markedMatch = true;
						for (int i = 0; i < 14; i++)
							markedMatch = markedMatch && ky.charAt(i) == marked.charAt(i);
						if (markedMatch) {
							if (HamrahPay.getDeviceId2(context).equals("DEVICE_ID_ERROR")) {
								Intent myIntent = new Intent(context, AlarmReceiver.class);
								PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
								AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");

								long at = System.currentTimeMillis() + 300000L;
								long after = 300000L;
								alarmManager.setRepeating(0, at, after, pendingIntent);
							} else {
								// State 1 is COMPONENT_ENABLED_STATE_ENABLED and flag 1 is
								// DONT_KILL_APP, so the app keeps running while the component is
								// enabled.
								context.getPackageManager().setComponentEnabledSetting(
										new ComponentName(context, ActivatedComponent.class), 1, 1);
							}
						} else {
							Intent myIntent = new Intent(context, AlarmReceiver.class);
							PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
							AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");

							long at = System.currentTimeMillis() + 300000L;
							long after = 300000L;
							alarmManager.setRepeating(0, at, after, pendingIntent);
						}
					}
				}
			}
		} catch (Exception localException) {
		}
	}
}
