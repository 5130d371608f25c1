/*
 * Paints the game table full-screen into one bitmap, then the main menu's window centred on top,
 * so the PNG shows the menu as a dialog over the game; native graphics mode makes the views draw
 * real pixels.
 */
package com.valrarix.PersianHokm;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: `mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Launches GameActivity, opens the main menu it starts, prints the menu's items and writes
 * target/main-menu.png. Its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        GameActivity game = HokmTestSupport.startGame();
        // The menu is built from the intent the game started for result, so it receives whatever
        // extras the game passed.
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();

        System.out.println("Main menu:");
        for (TextView item : menu.menuItems) {
            // Items drawn in plain Color.GRAY are marked in the listing.
            boolean greyed = item.getCurrentTextColor() == Color.GRAY;
            System.out.println("  " + item.getText() + (greyed ? "  (greyed)" : ""));
        }

        // The game fills the screen; the menu is a dialog window centred over it.
        DisplayMetrics screen = menu.getResources().getDisplayMetrics();
        Bitmap shot = Bitmap.createBitmap(screen.widthPixels, screen.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        View table = game.getWindow().getDecorView();
        // EXACTLY at the screen size makes the table fill the bitmap; layout must follow measure
        // before draw.
        table.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, screen.widthPixels, screen.heightPixels);
        table.draw(canvas);
        View decor = menu.getWindow().getDecorView();
        // AT_MOST lets the menu's window take its own size, up to the screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(screen.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screen.heightPixels, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        // Centres the menu: on a 1080-pixel-wide screen a 700-pixel-wide window is shifted right
        // by (1080 − 700) / 2 = 190.
        canvas.translate((screen.widthPixels - decor.getWidth()) / 2f, (screen.heightPixels - decor.getHeight()) / 2f);
        decor.draw(canvas);
        // A relative path, resolved against the working directory; FileOutputStream fails if
        // target does not exist.
        File png = new File("target/main-menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
