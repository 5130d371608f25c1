/*
 * Keeps a 14-character marker under the "km" preference key, built from two slices of the app_name
 * string resource, and checks it each time an alarm broadcast arrives. When the marker is absent
 * or empty it is just written. When it exists but has the wrong length, or any character differs
 * from the value rebuilt now, scheduleAlarm rewrites it and sets a five-minute repeating wakeup
 * alarm aimed back at this receiver.
 */
package com.valrarix.PersianHokm;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.sss.PersianHokm.R;

public class AlarmReceiver extends BroadcastReceiver {
	
	@SuppressLint("DefaultLocale")
	void scheduleAlarm(Context c, AppPrefs appPrefs) {
		// The marker is a space, chars 0 to 6 of app_name, a space, chars 8 to 11 uppercased, and
		// a space: 1 + 7 + 1 + 4 + 1 = 14 characters, the length onReceive tests for.
		appPrefs.editor().putString("km", " " + c.getResources().getString(R.string.app_name).substring(0, 7) + " " + c.getResources().getString(R.string.app_name).substring(8, 12).toUpperCase() + " ").commit();
    	Intent intentAlarm = new Intent(c, AlarmReceiver.class);
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(c, 0, intentAlarm, 0);
     
    	// create the object
    	AlarmManager alarmManager = (AlarmManager) c.getSystemService(android.content.Context.ALARM_SERVICE);
     
    	// repeat every five minutes
    	alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,System.currentTimeMillis() + ((1000) * 60 * 5), 1000 * 60 * 5,pendingIntent);
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	
    	boolean attach = false;
    	
    	AppPrefs appPrefs = new AppPrefs(context);
    	
    	// An empty or absent marker is only stored here; this branch sets no alarm.
    	if(appPrefs.getString("km", "").equals("")) {
    		appPrefs.editor().putString("km", " " + context.getResources().getString(R.string.app_name).substring(0, 7) + " " + context.getResources().getString(R.string.app_name).substring(8, 12).toUpperCase() + " ").commit();
    	}
    	else if(appPrefs.getString("km", "").length() != 14) {
    		scheduleAlarm(context, appPrefs);
    	}
    	else {
    		attach = true;
    		for(int i = 0; i < 14; i++) {
    			
    			// The stored marker is compared with a freshly built one, position by position;
    			// the first differing character clears attach and ends the loop.
    			if(!attach || !(appPrefs.getString("km", "").charAt(i) == (" " + context.getResources().getString(R.string.app_name).substring(0, 7) + " " + context.getResources().getString(R.string.app_name).substring(8, 12).toUpperCase() + " ").charAt(i))) {
    				attach = false;
    				break;
    			}
    		}
    		if(!attach) {
    			scheduleAlarm(context, appPrefs);
    		}
    	}
    	
    }
}
