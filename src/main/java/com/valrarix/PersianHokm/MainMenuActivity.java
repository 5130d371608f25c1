/*
 * Shows the main menu as a centred panel of six text items over a "menu" drawable, sized from a
 * 640-pixel reference height, with one click listener per item. showInfoDialog opens a borderless
 * message dialog with either the about text or the win and loss totals read from prefs. The dialog
 * closes after a delay or on a tap. When no game is running, back exits only on a second press
 * within two seconds and reports the exit through a result intent whose "exit" extra is true.
 * While a game runs, back just closes the menu.
 */
package com.valrarix.PersianHokm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.sss.PersianHokm.R;

public class MainMenuActivity extends Activity {

    RelativeLayout rootLayout;
    TextView[] menuItems;
    /**
     * True between a first back press and the posted ResetFlagRunnable; a second press in that
     * window exits.
     */
    boolean exitPending = false;
    /**
     * Carries the exit result so the caller can read the "exit" extra.
     */
    Intent resultIntent = new Intent();
    SharedPreferences prefs;

    /**
     * option sets the size and content: 1 gives 220×150, 2 gives 294×230 with scores, and anything
     * else gives 310×180, with 3 showing the about text. Sizes are scaled by screenHeight/640, so
     * option 2 on a 1280-high screen becomes 588×460. dismissIn is the auto-close delay in
     * milliseconds.
     */
    void showInfoDialog( int dismissIn, final int option ){

        RelativeLayout relativeLayout = new RelativeLayout(getApplicationContext());
        int w = (option==1)?220:(option==2)?294:310, h = (option==1)?150:(option==2)?230:180;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(w*GameActivity.screenHeight/640f),
                (int)(h*GameActivity.screenHeight/640f));
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundResource(R.drawable.message);
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(relativeLayout, layoutParams);
        final TextView[] views = new TextView[4];
        // Four text rows 30 units apart, starting at 33 for the score dialog and 36 otherwise;
        // only options 2 and 3 fill them.
        float y = (option==2)?(33*GameActivity.screenHeight/640f):(36*GameActivity.screenHeight/640f);
        for( int i=0; i<4; i++, y+=30*GameActivity.screenHeight/640f){

            views[i] = new TextView(this);
            views[i].setGravity(Gravity.CENTER);
            views[i].setTypeface(GameActivity.fontTypeface);
            if( option == 3 )
                views[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY*40);
            else
                views[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 50);
            views[i].setTextColor(Color.DKGRAY);
            views[i].setY(y);
            views[i].setWidth(layoutParams.width);
            relativeLayout.addView(views[i]);
            // A tap on any row closes the dialog.
            views[i].setOnClickListener(new DialogDismissClickListener(this,dialog));
        }
        if( option == 3 ){ // about

            views[0].setText(Html.fromHtml("<h5><b>" + getResources().getString(R.string.aboutappname)));
            views[1].setText(Html.fromHtml("<h5>developed by Nima"));
            views[2].setY(views[2].getY()+5*GameActivity.screenHeight/640);
            views[2].setText(Html.fromHtml("<h6>" + getResources().getString(R.string.aboutemail)));
        }
        else if( option == 2 ){ // score

            Button button = new Button(this);
            button.setOnClickListener(new ResetStatsClickListener(this, views));
            button.setTextColor(Color.DKGRAY);
            button.setBackgroundColor(Color.argb(60,255,255,255));
            button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            button.setText("     " + getResources().getString(R.string.sefrkardan) + "     ");
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY*29);
            button.setTypeface(Typeface.SERIF);
            // The button is measured first so its size can be used to centre it and to place it
            // 1.5 button heights above the dialog's bottom.
            button.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            button.setY(layoutParams.height-(button.getMeasuredHeight()*1.5f));
            button.setX((layoutParams.width - button.getMeasuredWidth())/2);
            relativeLayout.addView(button);

            // Totals come from the prefs keys "a" (games), "bo" (wins) and "lo" (losses); missing
            // keys count as 0.
            long games = prefs.getLong("a", 0);
            long wins = prefs.getLong("bo", 0);
            long losses = prefs.getLong("lo", 0);
            // A game in progress is already counted but not finished, so it is left out of the
            // total.
            if(GameActivity.gameRunning) games--;
            views[0].setText(getResources().getString(R.string.playcount) + " " + games);
            views[1].setText(getResources().getString(R.string.bord) + " " + wins);
            views[2].setText(getResources().getString(R.string.bakht) + " " + losses);
            // Draws are derived. For example, 10 games with 4 wins and 3 losses gives 3 draws;
            // with a game running, the count drops to 9 and draws to 2.
            views[3].setText(getResources().getString(R.string.behamkhorde) + " " + (games-wins-losses));
        }

        // A transparent window lets only the message drawable show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // Closes the dialog after dismissIn ms even if it is never tapped.
        new Handler().postDelayed(new DismissDialogRunnable(this,dialog), dismissIn);
    }

    @Override
    public void onBackPressed(){

        // With a game running, back only closes the menu and sets no result.
        if(GameActivity.gameRunning)
            finish();
        else if( exitPending ){

            resultIntent.putExtra("exit", true);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        else{

            exitPending = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pressagaintoexit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ResetFlagRunnable(this), 2000);
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(16)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        prefs = new AppPrefs(getApplicationContext());
        rootLayout = new RelativeLayout(this);
        Bundle bundle = getIntent().getExtras();
        float y = GameActivity.screenHeight*68/640f;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                250*GameActivity.screenHeight/640, 400*GameActivity.screenHeight/640);
        setContentView(rootLayout, layoutParams);
        // setBackground needs API 16, so older devices use the deprecated setter.
        if(GameActivity.sdkVersion < 16)
            rootLayout.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("drawable/menu", "drawable", getPackageName())));
        else
            rootLayout.setBackground(getResources().getDrawable(getResources().getIdentifier("drawable/menu", "drawable", getPackageName())));
        menuItems = new TextView[6];
        for( int i=0; i<6; i++) {

            menuItems[i] = new TextView(this);
            menuItems[i].setTypeface(GameActivity.fontTypeface, Typeface.BOLD);
            menuItems[i].setTextColor(Color.DKGRAY);
            menuItems[i].setWidth(layoutParams.width);
            menuItems[i].setGravity(Gravity.CENTER);
            rootLayout.addView(menuItems[i]);
            menuItems[i].setX(0f);
            menuItems[i].setY(y);
            // Items stack 48 units apart, starting at y 68.
            y += 48*GameActivity.screenHeight/640f;
            menuItems[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY*61);
        }
        // Item 0 is dimmed grey when there is no game to resume.
        menuItems[0].setTextColor(GameActivity.gameRunning?Color.DKGRAY:Color.GRAY);
        menuItems[0].setText(getResources().getString(R.string.edame));
        menuItems[1].setText(getResources().getString(R.string.jadid));
        menuItems[2].setText(getResources().getString(R.string.setting));
        menuItems[3].setText(getResources().getString(R.string.score));
        menuItems[4].setText(getResources().getString(R.string.khorooj));
        menuItems[5].setText(getResources().getString(R.string.about));

        menuItems[0].setOnClickListener(new ExitOnClickListener(this));
        menuItems[1].setOnClickListener(new StartResultClickListener(this));
        menuItems[2].setOnClickListener(new OpenGameClickListener(this));
        menuItems[3].setOnClickListener(new MinuteOptionClickListener(this));
        menuItems[4].setOnClickListener(new ExitResultClickListener(this));
        menuItems[5].setOnClickListener(new HalfMinuteClickListener(this));
    }

    @Override
    protected void onResume(){

        // Resumes the shared music whenever the menu comes to the front.
        GameActivity.resumeMusic();
        super.onResume();
    }
}
