package com.valrarix.PersianHokm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import co.sss.PersianHokm.R;

/** The main menu and the in-game menu button and back key. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    GameActivity game;
    IntentForResult menuRequest;

    @Before
    public void setUp() {
        game = HokmTestSupport.startGame();
        menuRequest = shadowOf(game).getNextStartedActivityForResult(); // the launcher opens the menu
    }

    /** Opens the menu as the game asked for it. */
    MainMenuActivity menu() {
        return Robolectric.buildActivity(MainMenuActivity.class, menuRequest.intent).setup().get();
    }

    /** The menu closes; its result goes back to the game. */
    void handBack(MainMenuActivity menu) {
        assertTrue(menu.isFinishing());
        shadowOf(game).receiveResult(menuRequest.intent, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    void startMatch() {
        MainMenuActivity menu = menu();
        game.random = new Random(3);
        menu.menuItems[1].performClick();
        handBack(menu);
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void newGameStartsAMatch() {
        assertEquals(1, menuRequest.requestCode);
        startMatch();
        assertTrue(GameActivity.gameRunning);
        assertEquals("0", game.teamScoreView.getText().toString());
        assertEquals("0", game.opponentScoreView.getText().toString());
        assertEquals(1, new AppPrefs(game).getLong("a", 0));
        HokmTestSupport.idle(20000);
        int inHand = 0;
        for (CardView c : GameActivity.cardViews) if (c.type == CardZone.dast) inHand++;
        assertTrue("cards dealt to the player: " + inHand, inHand >= 5);
    }

    @Test
    public void continueReturnsToARunningGameOnly() {
        MainMenuActivity menu = menu();
        assertEquals(Color.GRAY, menu.menuItems[0].getCurrentTextColor());
        menu.menuItems[0].performClick();
        assertFalse(menu.isFinishing());
        menu.finish();
        handBack(menu);

        startMatch();
        game.settingsButton.performClick();
        menuRequest = shadowOf(game).getNextStartedActivityForResult();
        menu = menu();
        assertEquals(Color.DKGRAY, menu.menuItems[0].getCurrentTextColor());
        menu.menuItems[0].performClick();
        handBack(menu);
        assertTrue(GameActivity.gameRunning);
        assertFalse(game.isFinishing());
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        MainMenuActivity menu = menu();
        menu.menuItems[2].performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scoreShowsTheStoredStats() {
        new AppPrefs(game).edit().putLong("a", 9).putLong("bo", 4).putLong("lo", 3).commit();
        menu().menuItems[3].performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        List<String> shown = texts(d.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(game.getString(R.string.playcount) + " 9"));
        assertTrue(shown.contains(game.getString(R.string.bord) + " 4"));
        assertTrue(shown.contains(game.getString(R.string.bakht) + " 3"));
        assertTrue(shown.contains(game.getString(R.string.behamkhorde) + " 2"));
    }

    /** During a match the running game is neither counted nor reset away. */
    @Test
    public void scoreResetZeroesTheStats() {
        new AppPrefs(game).edit().putLong("a", 9).putLong("bo", 4).putLong("lo", 3).commit();
        startMatch(); // a = 10, one of them running
        game.settingsButton.performClick();
        menuRequest = shadowOf(game).getNextStartedActivityForResult();
        menu().menuItems[3].performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View content = d.getWindow().getDecorView();
        assertTrue(texts(content).contains(game.getString(R.string.playcount) + " 9"));

        find(content, Button.class).performClick();
        List<String> shown = texts(content);
        assertTrue(shown.toString(), shown.contains(game.getString(R.string.playcount) + " 0"));
        assertTrue(shown.contains(game.getString(R.string.bord) + " 0"));
        assertTrue(shown.contains(game.getString(R.string.bakht) + " 0"));
        assertTrue(shown.contains(game.getString(R.string.behamkhorde) + " 0"));
        AppPrefs prefs = new AppPrefs(game);
        assertEquals(1, prefs.getLong("a", -1));
        assertEquals(0, prefs.getLong("bo", -1));
        assertEquals(0, prefs.getLong("lo", -1));
    }

    @Test
    public void aboutShowsTheAboutDialogUntilTapped() {
        menu().menuItems[5].performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        View content = d.getWindow().getDecorView();
        assertTrue(texts(content).contains(game.getString(R.string.aboutappname)));
        find(content, TextView.class).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void exitEndsTheGame() {
        MainMenuActivity menu = menu();
        menu.menuItems[4].performClick();
        handBack(menu);
        assertTrue(game.isFinishing());
    }

    /** Once: a hint, forgotten after 2 s; twice in time: the game ends. In a match back just returns. */
    @Test
    public void backTwiceEndsTheGame() {
        MainMenuActivity menu = menu();
        menu.onBackPressed();
        assertEquals(game.getString(R.string.pressagaintoexit), ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isFinishing());
        HokmTestSupport.idle(2100);
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        handBack(menu);
        assertTrue(game.isFinishing());
    }

    @Test
    public void backInAMatchReturnsToIt() {
        startMatch();
        game.settingsButton.performClick();
        menuRequest = shadowOf(game).getNextStartedActivityForResult();
        MainMenuActivity menu = menu();
        menu.onBackPressed();
        handBack(menu);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(menu).getResultCode());
        assertFalse(game.isFinishing());
        assertTrue(GameActivity.gameRunning);
    }

    /** The top-left button opens the menu, but not a second one over it. */
    @Test
    public void gameButtonOpensTheMenu() {
        game.settingsButton.performClick();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        MainMenuActivity menu = menu();
        menu.finish();
        handBack(menu);

        game.settingsButton.performClick();
        IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(MainMenuActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(1, opened.requestCode);
    }

    @Test
    public void backTwiceInTheGameMinimizes() {
        game.onBackPressed();
        assertEquals(game.getString(R.string.pressagaintominimize), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(game).isTaskMovedToBack());
        game.onBackPressed();
        assertTrue(shadowOf(game).isTaskMovedToBack());
        assertFalse(game.isFinishing());
    }
}
