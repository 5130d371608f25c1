/*
 * Starts GameActivity under Robolectric and checks what its start does in one go. It expects 52
 * card views and 4 labels attached to rootLayout and the upgrade button shown. It also expects the
 * free key stored under "km" with a daily alarm to AlarmReceiver, music playing unless muted, and
 * the main menu started for result with request code 1. A stored key that is wrong is reset and
 * gets a 5-minute alarm instead.
 */
package com.valrarix.PersianHokm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import co.sss.PersianHokm.R;

/** The start job: GameActivity builds the table, checks the stored key and opens the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private String freeKey() {
        String name = context.getString(R.string.app_name);
        // Built from the app name as a space, its first 7 characters, a space, characters 8 to 11
        // in upper case and a space, 1 + 7 + 1 + 4 + 1 = 14 characters; an app name shorter than
        // 12 characters makes substring throw.
        return " " + name.substring(0, 7) + " " + name.substring(8, 12).toUpperCase() + " ";
    }

    /** Takes the one alarm scheduled, which must go to AlarmReceiver. */
    private ShadowAlarmManager.ScheduledAlarm takeOnlyAlarm() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm; getNextScheduledAlarm then removes it, so a later call in the same
        // test sees only new alarms.
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        return alarm;
    }

    @Test
    public void startBuildsTableAndOpensMainMenu() {
        GameActivity game = HokmTestSupport.startGame();

        assertEquals(52, GameActivity.cardViews.length);
        for (CardView card : GameActivity.cardViews) assertSame(GameActivity.rootLayout, card.getParent());
        assertEquals(4, GameActivity.labelViews.length);
        for (View label : GameActivity.labelViews) assertSame(GameActivity.rootLayout, label.getParent());
        assertEquals(context.getString(R.string.upgradeTofullVersion), game.upgradeButton.getText().toString());
        assertEquals(View.VISIBLE, game.upgradeButton.getVisibility());

        assertEquals(freeKey(), new AppPrefs(context).getString("km", null));
        // With the free key the alarm repeats every 24 × 3600000 = 86400000 ms, one day.
        assertEquals(24 * 3600000L, takeOnlyAlarm().interval);
        assertTrue(GameActivity.music.isPlaying());

        ShadowActivity.IntentForResult menu = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MainMenuActivity.class.getName(), menu.intent.getComponent().getClassName());
        assertEquals(1, menu.requestCode);
    }

    @Test
    public void mutedStartPlaysNoMusic() {
        new AppPrefs(context).edit().putBoolean("ms", true).commit();
        HokmTestSupport.startGame();
        // A muted start may leave no player at all, so null counts as silent.
        assertFalse(GameActivity.music != null && GameActivity.music.isPlaying());
    }

    /** A stored key that is neither the free nor the full one is put back; the alarm comes in 5 minutes. */
    @Test
    public void forgedKeyIsPutBackToFreeKey() {
        // The lower-case free key differs only in case, and it must be reset too.
        for (String forged : new String[] {"forged", freeKey().toLowerCase()}) {
            new AppPrefs(context).edit().putString("km", forged).commit();
            HokmTestSupport.startGame();
            assertEquals(forged, freeKey(), new AppPrefs(context).getString("km", null));
            // Each start here arms one alarm and takeOnlyAlarm removes it, so every round checks
            // only its own.
            assertEquals(forged, 5 * 60000L, takeOnlyAlarm().interval);
        }
    }
}
