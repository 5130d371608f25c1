/*
 * Drives the paid upgrade under Robolectric against a local BillingServer. A tap on the game's
 * upgrade button sends a pay request and opens HamrahPay.PayActivity, whose web view loads the pay
 * page. Pressing back there asks the server to verify, and the flow ends in either a toast or a
 * hidden button with a new key under "km". The app's payment calls follow the "pay.server" system
 * property, so setUp points it at a fresh server and some tests switch it to a dead port to fail
 * one step. The last tests call AlarmReceiver and the boot broadcast directly and check how they
 * restore a bad key, arm alarms and enable ActivatedComponent.
 */
package com.valrarix.PersianHokm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import billing.BillingServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** The upgrade button's purchase through the billing stand-in, and the receivers guarding the key. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * A readable device id for the TelephonyManager shadow; tests that must get past the upgrade
     * button's id check set it before clicking.
     */
    static final String IMEI = "358240051111110";
    /**
     * Start of the toast text expected when the payment server cannot be reached; tests match it
     * with startsWith, so any text after it is not checked.
     */
    static final String NO_NETWORK = "\u0627\u0631\u062a\u0628\u0627\u0637 \u0634\u0645\u0627 \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a";
    BillingServer server;
    /**
     * JUnit makes a new instance per test, so these are taken afresh from each test's application:
     * prefs reads what the app stored, alarms lists what it scheduled.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final AppPrefs prefs = new AppPrefs(app);
    final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    @Before
    public void setUp() throws Exception {
        // A new server per test, on a free port, so pay codes and recorded requests never carry
        // over; the property must be set before any upgrade tap reads it.
        server = new BillingServer().start();
        System.setProperty("pay.server", server.url());
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide, so the address is cleared to keep a stopped server out
        // of later test classes.
        System.clearProperty("pay.server");
        server.stop();
    }

    /** Starts the game and takes the main menu it opens, leaving the table with the upgrade button. */
    static GameActivity startGame() {
        GameActivity game = HokmTestSupport.startGame();
        // The game opens the main menu for result as soon as it starts.
        assertEquals(MainMenuActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The same launch also sits in the plain started-activity queue; popping it lets
        // openPayPage's getNextStartedActivity see only what the upgrade button starts.
        shadowOf(game).getNextStartedActivity();
        return game;
    }

    void setDeviceId(String id) {
        // A null id makes the shadow report no device id.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(id);
    }

    /** Lets Volley's network thread answer and its result reach the main looper. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Checks before each wait so a condition already true returns at once; 100 rounds of 50 ms
        // give the network about 5 seconds. Idling after each sleep runs the response callbacks
        // posted to the main looper.
        for (int i = 0; i < 100; i++) {
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("timed out");
    }

    /** Taps the upgrade button and opens the payment page it starts. */
    ActivityController<HamrahPay.PayActivity> openPayPage(GameActivity game) throws Exception {
        game.upgradeButton.performClick();
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // keep the intent it pops; popping again would lose it.
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(HamrahPay.PayActivity.class.getName(), started[0].getComponent().getClassName());
        // setup() takes the activity through create, start and resume, which loads the page into
        // its web view.
        ActivityController<HamrahPay.PayActivity> pay = Robolectric.buildActivity(HamrahPay.PayActivity.class, started[0]).setup();
        // The loaded URL ends in the pay code the server issued for this tap, showing the code
        // from the pay-request reply reached the page.
        assertEquals(server.url() + "/cart/app/pay_v2/" + server.lastPayCode(),
                shadowOf(pay.get().webView).getLastLoadedUrl());
        return pay;
    }

    /** Leaves the payment page with back, which verifies; waits for the verdict's toast or key. */
    void leave(ActivityController<HamrahPay.PayActivity> pay, GameActivity game) throws Exception {
        // shownToastCount only grows, so the count before leaving is what a new verdict toast is
        // measured against.
        int toasts = ShadowToast.shownToastCount();
        pay.get().onBackPressed();
        assertTrue(pay.get().isFinishing());
        // Finishing alone does not run the rest of the lifecycle here, so the controller drives it
        // to destroy.
        pay.pause().stop().destroy();
        // An unpaid or failed verdict shows a toast and a paid one hides the upgrade button, so
        // either ends the wait.
        await(() -> ShadowToast.shownToastCount() > toasts || game.upgradeButton.getVisibility() == View.GONE);
    }

    /** Buys through the stand-in, the test marking the pay code paid. */
    void buy(GameActivity game) throws Exception {
        ActivityController<HamrahPay.PayActivity> pay = openPayPage(game);
        // Verification only succeeds for a code marked paid with the sku it was issued for, so the
        // mark must fall between opening the page, which creates the code, and leaving it.
        server.markPaid(server.lastPayCode());
        leave(pay, game);
    }

    @Test
    public void upgradeWithoutReadableDeviceIdOnlyShowsToast() throws Exception {
        GameActivity game = startGame();
        // no IMEI (Wi-Fi MAC 02:00:00:00:00:00 has ':'), then an IMEI of one repeated digit
        for (String id : new String[] {null, "000000000000000"}) {
            setDeviceId(id);
            game.upgradeButton.performClick();
            // Each refused id gets its toast at once, with no network round trip.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("can't purchase"));
        }
        // A short wait and idle give any stray pay request time to reach the server before the
        // empty request log proves none was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requests().isEmpty());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void upgradeLeftUnpaidShowsServerMessageAndKeepsButton() throws Exception {
        setDeviceId(IMEI);
        GameActivity game = startGame();
        String freeKey = prefs.getString("km", "");
        ActivityController<HamrahPay.PayActivity> pay = openPayPage(game);
        leave(pay, game);
        // The server's NOT_PAID message is shown as the toast text unchanged.
        assertEquals("The payment was not completed.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, game.upgradeButton.getVisibility());
        assertEquals(freeKey, prefs.getString("km", ""));
        // The one alarm armed at start is left in place.
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void upgradePaidStoresKeyHidesButtonAndCancelsAlarm() throws Exception {
        setDeviceId(IMEI);
        GameActivity game = startGame();
        String freeKey = prefs.getString("km", "");
        // Start with the free key arms one alarm; a successful purchase cancels it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        buy(game);
        assertEquals(View.GONE, game.upgradeButton.getVisibility());
        String fullKey = prefs.getString("km", "");
        assertNotEquals(freeKey, fullKey);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // A second start with the full key keeps the button hidden, leaves the key as is and arms
        // nothing.
        GameActivity again = startGame();
        assertEquals(View.GONE, again.upgradeButton.getVisibility());
        assertEquals(fullKey, prefs.getString("km", ""));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void upgradeWithoutServerShowsNoNetwork() throws Exception {
        setDeviceId(IMEI);
        // Starting and stopping a server yields the address of a port with nothing listening, so
        // requests to it fail to connect.
        BillingServer gone = new BillingServer().start();
        String deadUrl = gone.url();
        gone.stop();
        GameActivity game = startGame();
        // the pay request fails
        System.setProperty("pay.server", deadUrl);
        game.upgradeButton.performClick();
        await(() -> ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NO_NETWORK));
        assertNull(shadowOf(game).getNextStartedActivity());
        // the verification on leaving the page fails
        System.setProperty("pay.server", server.url());
        // The page is opened through the live server, then the property is switched so only the
        // verification on back fails.
        ActivityController<HamrahPay.PayActivity> pay = openPayPage(game);
        System.setProperty("pay.server", deadUrl);
        leave(pay, game);
        // Exactly one toast for each failed step.
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(NO_NETWORK));
        assertEquals(View.VISIBLE, game.upgradeButton.getVisibility());
    }

    @Test
    public void alarmPutsForgedOrMalformedKeyBackToFreeKeyAndReArms() {
        // The receiver is called directly; no alarm actually fires.
        AlarmReceiver receiver = new AlarmReceiver();
        Intent alarm = new Intent(app, AlarmReceiver.class);
        // The first call, with no key stored, writes the free key of 14 characters and arms no
        // alarm.
        receiver.onReceive(app, alarm);
        String freeKey = prefs.getString("km", "");
        assertEquals(14, freeKey.length());
        assertNull(alarms.peekNextScheduledAlarm());
        // Two bad keys, the free key with its first character replaced and a short string; each is
        // put back to the free key.
        for (String bad : new String[] {"x" + freeKey.substring(1), "abc"}) {
            prefs.editor().putString("km", bad).commit();
            receiver.onReceive(app, alarm);
            assertEquals(freeKey, prefs.getString("km", ""));
            // getNextScheduledAlarm removes the alarm it returns, so the null peek after it shows
            // exactly one was armed, repeating every 5 × 60000 = 300000 ms.
            ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
            assertEquals(5 * 60000, next.interval);
            assertNull(alarms.peekNextScheduledAlarm());
        }
        // With the free key restored, a further call arms nothing.
        receiver.onReceive(app, alarm);
        assertNull(alarms.peekNextScheduledAlarm());
    }

    void boot() {
        // The broadcast is delivered on the main looper, so it is idled before any check.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootReArmsAlarmForForgedKey() {
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));
        String freeKey = prefs.getString("km", "");
        // A boot with the free key arms nothing.
        boot();
        assertNull(alarms.peekNextScheduledAlarm());
        for (String bad : new String[] {"x" + freeKey.substring(1), "abc"}) {
            prefs.editor().putString("km", bad).commit();
            boot();
            // Each boot with a bad key arms the 5-minute alarm, popped here so the next round
            // starts with none.
            assertEquals(5 * 60000, alarms.getNextScheduledAlarm().interval);
        }
    }

    @Test
    public void bootEnablesActivatedComponentForFullKeyOnDeviceWithId() throws Exception {
        setDeviceId(IMEI);
        buy(startGame());
        PackageManager pm = app.getPackageManager();
        ComponentName activated = new ComponentName(app, ActivatedComponent.class);
        // Without a device id, boot with the bought key arms an alarm and leaves
        // ActivatedComponent not enabled.
        setDeviceId(null);
        boot();
        assertNotNull(alarms.getNextScheduledAlarm());
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(activated));
        // With the id back, boot arms nothing and enables ActivatedComponent.
        setDeviceId(IMEI);
        boot();
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(activated));
    }
}
