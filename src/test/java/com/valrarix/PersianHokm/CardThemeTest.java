package com.valrarix.PersianHokm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The card theme screen: pick, reset, save or drop the card back, labels and table. */
@RunWith(RobolectricTestRunner.class)
public class CardThemeTest {

    @Before
    public void setUp() {
        // as on a device, a missing or broken image file decodes to null
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    static File ph(String name) {
        return new File(Environment.getExternalStorageDirectory() + "/ph/", name);
    }

    static void image(File f) throws IOException {
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    /** Where a (legacy-mode) bitmap was loaded from. */
    static String source(Drawable d) {
        return source(((BitmapDrawable) d).getBitmap());
    }

    static String source(Bitmap b) {
        return shadowOf(b).getDescription();
    }

    static CardThemeActivity open() {
        HokmTestSupport.startGame();
        CardThemeActivity t = Robolectric.buildActivity(CardThemeActivity.class).setup().get();
        HokmTestSupport.idle(100);
        return t;
    }

    /** Taps a slot, picks a picture from the gallery and lets the cropper write it. */
    static IntentForResult pick(CardThemeActivity t, View slot) throws IOException {
        slot.performClick();
        IntentForResult ask = shadowOf(t).getNextStartedActivityForResult();
        shadowOf(t).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        IntentForResult crop = shadowOf(t).getNextStartedActivityForResult();
        image(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()));
        shadowOf(t).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        return ask;
    }

    @Test
    public void tappingASlotAsksForAnImageAndShowsIt() throws IOException {
        CardThemeActivity t = open();
        View[] slots = {t.previewImage, t.labelImages[2], t.rootLayout};
        for (int i = 0; i < 3; i++) {
            IntentForResult ask = pick(t, slots[i]);
            assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
            assertEquals("image/*", ask.intent.getType());
            assertEquals(10 + i, ask.requestCode);
            assertTrue(ph((10 + i) + "t").exists());
        }
        assertTrue(source(t.previewImage.getDrawable()).contains("/ph/10t"));
        for (int i = 0; i < 4; i++) assertTrue(source(t.labelImages[i].getDrawable()).contains("/ph/11t"));
        assertTrue(source(t.rootLayout.getBackground()).contains("/ph/12t"));
    }

    @Test
    public void okMovesThePicturesIntoPlaceAndRepaintsTheGame() throws IOException {
        CardThemeActivity t = open();
        pick(t, t.previewImage);
        pick(t, t.labelImages[0]);
        pick(t, t.rootLayout);
        t.okButton.performClick();
        assertTrue(t.isFinishing());
        for (String slot : new String[] {"10", "11", "12"}) {
            assertTrue(slot, ph(slot).exists());
            assertFalse(slot, ph(slot + "t").exists());
        }
        assertTrue(source(GameActivity.cardBackBitmap).contains("/ph/10t"));
        assertSame(GameActivity.cardBackBitmap, ((BitmapDrawable) GameActivity.cardViews[0].getDrawable()).getBitmap());
        for (int i = 0; i < 4; i++) assertTrue(source(GameActivity.labelViews[i].getBackground()).contains("/ph/11t"));
        assertTrue(source(GameActivity.rootLayout.getBackground()).contains("/ph/12t"));
    }

    @Test
    public void resetPutsBackTheDefaults() throws IOException {
        for (String slot : new String[] {"10", "11", "12"}) image(ph(slot));
        CardThemeActivity t = open();
        assertTrue(source(GameActivity.cardBackBitmap).contains("/ph/10"));
        t.cardBackResetLabel.performClick();
        t.labelResetLabel.performClick();
        t.backgroundResetLabel.performClick();
        t.okButton.performClick();
        for (String slot : new String[] {"10", "11", "12"}) assertFalse(slot, ph(slot).exists());
        assertTrue(source(GameActivity.cardBackBitmap), source(GameActivity.cardBackBitmap).contains("drawable/cardback"));
        for (int i = 0; i < 4; i++) assertTrue(source(GameActivity.labelViews[i].getBackground()).contains("drawable/lbl"));
        assertTrue(source(GameActivity.rootLayout.getBackground()).contains("drawable/bg"));
    }

    @Test
    public void cancelDropsThePendingPictures() throws IOException {
        image(ph("10"));
        CardThemeActivity t = open();
        Bitmap back = GameActivity.cardBackBitmap;
        Drawable table = GameActivity.rootLayout.getBackground();
        pick(t, t.previewImage);
        pick(t, t.labelImages[0]);
        pick(t, t.rootLayout);
        t.cancelButton.performClick();
        assertTrue(t.isFinishing());
        for (String slot : new String[] {"10t", "11t", "12t"}) assertFalse(slot, ph(slot).exists());
        assertTrue(ph("10").exists());
        assertSame(back, GameActivity.cardBackBitmap);
        assertSame(table, GameActivity.rootLayout.getBackground());
    }
}
