/*
 * Checks SettingsActivity as opened from MainMenuActivity over a running GameActivity. OK must
 * write every control into AppPrefs and push the values into GameActivity's static fields and
 * label views, while cancel and back must undo music changes that were applied live. setUp starts
 * the game and discards its menu launch; each test then calls open() for a fresh menu and settings
 * screen, and resumes the menu where it needs what the menu does on return. The upgrade text's
 * Telegram link is checked for network and installation.
 */
package com.valrarix.PersianHokm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened from the main menu over a game. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    GameActivity game;
    ActivityController<MainMenuActivity> menu;

    @Before
    public void setUp() {
        // as on a device, a spinner reports its selection on the next layout, not inside setSelection
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        game = HokmTestSupport.startGame();
        shadowOf(game).getNextStartedActivity(); // the launcher's menu
    }

    @After
    public void tearDown() {
        // The property outlives the test, so it is removed for later classes.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The menu, paused under a settings screen that it opened. */
    SettingsActivity open() {
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
        // menuItems[2] is the entry that starts SettingsActivity; its intent is used to build the
        // screen.
        menu.get().menuItems[2].performClick();
        Intent i = shadowOf(menu.get()).getNextStartedActivity();
        // Pausing the menu mirrors it going under the settings screen; tests resume it later to
        // run its return handling, such as restarting music.
        menu.pause();
        SettingsActivity s = Robolectric.buildActivity(SettingsActivity.class, i).setup().get();
        HokmTestSupport.idle(100);
        return s;
    }

    @Test
    public void okSavesTheSettingsAndAppliesThemToTheGame() {
        SettingsActivity s = open();
        s.yourNameInput.setText("Nima");
        s.gameSpeedSeekBar.setProgress(400);
        s.dastSpeedSeekBar.setProgress(350);
        s.gameCountInput.setText("12");
        s.zirdahCheckBox.performClick();
        s.playerColorSpinner.setSelection(1);
        s.playerSpinner.setSelection(1);
        // The player-count spinner reports its selection only on the next layout, so idling is
        // needed before the name inputs become visible.
        HokmTestSupport.idle(100);
        assertEquals(View.VISIBLE, s.playerInput1.getVisibility());
        s.playerInput1.setText("Ali");
        s.playerInput2.setText("Reza");
        s.playerInput3.setText("Sara");
        s.volumeSeekBar.setProgress(40);
        s.sfxButton.performClick();
        // Each mute button disables its own volume bar.
        assertFalse(s.volumeSeekBar.isEnabled());
        s.musicVolumeSeekBar.setProgress(49);
        s.musicButton.performClick();
        assertFalse(s.musicVolumeSeekBar.isEnabled());
        s.okButton.performClick();
        assertTrue(s.isFinishing());

        AppPrefs p = new AppPrefs(game);
        assertEquals("Nima", p.getString("z", null));
        // The speed bars are not stored raw: progress 400 gives 100 and 350 gives 150.
        assertEquals(100, p.getInt("sd", -1));
        assertEquals(150, p.getInt("dd", -1));
        assertEquals(12, p.getInt("t", -1));
        // The checkbox starts ticked, so one click stores false.
        assertFalse(p.getBoolean("h", true));
        // Colour entry 1 stores Color.LTGRAY.
        assertEquals(Color.LTGRAY, p.getInt("tc", -1));
        assertEquals(1, p.getInt("n", -1));
        assertEquals("Ali", p.getString("y1", null));
        assertEquals("Reza", p.getString("r1", null));
        assertEquals("Sara", p.getString("r2", null));
        assertTrue(p.getBoolean("s", false));
        assertEquals(40, p.getInt("f", -1));
        assertTrue(p.getBoolean("ms", false));
        // Music volume is stored one above the bar's progress: 49 gives 50.
        assertEquals(50, p.getInt("mv", -1));

        // OK also updates the running game without a restart.
        assertEquals(100, GameActivity.moveDuration);
        assertEquals(150, GameActivity.dealDelay);
        assertEquals(12, GameActivity.matchLength);
        assertFalse(GameActivity.savedZirdahEnabled);
        assertEquals(1, GameActivity.savedPlayerMode);
        assertTrue(GameActivity.soundMuted);
        assertEquals(40, GameActivity.soundVolume);
        // Labels are filled as the player's own name in 0, r1 in 1, y1 in 2 and r2 in 3.
        assertEquals("Nima", GameActivity.labelViews[0].getText().toString());
        assertEquals("Reza", GameActivity.labelViews[1].getText().toString());
        assertEquals("Ali", GameActivity.labelViews[2].getText().toString());
        assertEquals("Sara", GameActivity.labelViews[3].getText().toString());
        for (int i = 0; i < 4; i++) assertEquals(Color.LTGRAY, GameActivity.labelViews[i].getCurrentTextColor());
        // Back on the menu, the stored music mute keeps the music stopped.
        menu.resume();
        assertFalse(GameActivity.music.isPlaying());
    }

    @Test
    public void emptyOrZeroMatchLengthIsStoredAsOne() {
        for (String typed : new String[] {"", "0"}) {
            // A non-default length set first shows the stored 1 is written, not left over.
            GameActivity.matchLength = 7;
            SettingsActivity s = open();
            s.gameCountInput.setText(typed);
            s.okButton.performClick();
            // The typed text is the failure message, naming which input broke.
            assertEquals(typed, 1, new AppPrefs(game).getInt("t", -1));
            assertEquals(1, GameActivity.matchLength);
        }
    }

    @Test
    public void cancelPutsTheMusicVolumeBack() {
        SettingsActivity s = open();
        s.musicVolumeSeekBar.setProgress(29);
        // The bar is applied while dragging: progress 29 becomes volume 30.
        assertEquals(30, GameActivity.musicVolume);
        assertTrue(GameActivity.music.isPlaying()); // the new volume is heard while dragging
        s.cancelButton.performClick();
        assertTrue(s.isFinishing());
        menu.resume();
        // Cancel restores the earlier volume of 100, which the player holds as 1.0, and writes
        // nothing under "mv".
        assertEquals(100, GameActivity.musicVolume);
        assertEquals(1f, shadowOf(GameActivity.music).getLeftVolume(), 0f);
        assertTrue(GameActivity.music.isPlaying());
        assertFalse(new AppPrefs(game).contains("mv"));
    }

    /** Cancel keeps the paused player, which the menu starts again (a released one throws on a device). */
    @Test
    public void cancelAfterMutingPlaysTheMusicAgain() {
        SettingsActivity s = open();
        s.musicButton.performClick();
        assertFalse(GameActivity.music.isPlaying());
        shadowOf(GameActivity.music).setInvalidStateBehavior(InvalidStateBehavior.EMULATE); // as a device
        s.cancelButton.performClick();
        menu.resume();
        // Cancel undid the mute, and the resumed menu started the same player again.
        assertFalse(GameActivity.musicMuted);
        assertTrue(GameActivity.music.isPlaying());
    }

    @Test
    public void backAfterUnmutingSilencesTheMusicAgain() {
        // Restarting the game with music muted in prefs leaves no player created.
        game.finish();
        new AppPrefs(game).edit().putBoolean("ms", true).commit();
        game = HokmTestSupport.startGame();
        assertNull(GameActivity.music);
        SettingsActivity s = open();
        s.musicButton.performClick();
        // Unmuting creates and starts a player.
        assertTrue(GameActivity.music.isPlaying());
        // Back acts as cancel: the mute returns and the resumed menu drops the player.
        s.onBackPressed();
        assertTrue(s.isFinishing());
        menu.resume();
        assertTrue(GameActivity.musicMuted);
        assertNull(GameActivity.music);
    }

    @Test
    public void upgradeTextOpensTelegramWhenOnlineAndInstalled() {
        SettingsActivity s = open();
        PackageInfo telegram = new PackageInfo();
        telegram.packageName = "org.telegram.messenger";
        // Installing a package with Telegram's name is enough for the package manager to report
        // it; the shadow's default network counts as online.
        shadowOf(s.getPackageManager()).installPackage(telegram);
        s.upgradeTextView.performClick();
        Intent link = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("org.telegram.messenger", link.getPackage());
        assertEquals("telegram.me", link.getData().getHost());
    }

    @Test
    public void upgradeTextSaysWhyItCannotOpenTelegram() {
        SettingsActivity s = open();
        ConnectivityManager cm = (ConnectivityManager) s.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connection message is shown even though Telegram is also
        // missing, so the network is checked first.
        shadowOf(cm).setActiveNetworkInfo(null);
        s.upgradeTextView.performClick();
        assertEquals("Check your internet connection and try again", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Online but without Telegram, a different toast and no activity started.
        s.upgradeTextView.performClick();
        assertEquals("Telegram not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
