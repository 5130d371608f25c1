/*
 * Builds a full-screen settings screen entirely in code and keeps GameActivity's static fields as
 * the working copy of every setting. buildLayout creates each widget and fills it from those
 * statics. It sizes widgets as fractions of the screen, against a 480-wide, 640-tall reference,
 * and places them by absolute setX/setY before adding them to one content layout. onCreate then
 * wraps that content in a scroll view and adds the OK and cancel buttons on top. Music changes
 * play live through playMusic. restoreMusicState reverts them from the snapshot fields taken at
 * construction, and saveSettings writes the chosen values to preferences and back into the
 * statics.
 */
package com.valrarix.PersianHokm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import co.sss.PersianHokm.R;

import java.io.IOException;

/**
 * Activity whose settings live only in its widgets until saveSettings copies them out; leaving
 * with back discards them, apart from the music rollback done by restoreMusicState.
 */
public class SettingsActivity extends Activity
{
    /**
     * Scrolling viewport around contentLayout; the OK and cancel buttons sit outside it so they
     * stay fixed while the content scrolls.
     */
    ScrollView scrollView;

    TextView zirdahLabel;
    CheckBox zirdahCheckBox;

    EditText playerInput1;
    EditText playerInput2;
    EditText playerInput3;

    EditText gameCountInput;

    TextView yourNameLabel;
    EditText yourNameInput;

    Button themeButton;

    TextView dastSpeedLabel;
    SeekBar dastSpeedSeekBar;

    TextView gameSpeedLabel;
    SeekBar gameSpeedSeekBar;

    RelativeLayout rootLayout;
    RelativeLayout contentLayout;
    /**
     * Kept as a field so its height, which depends on the player mode, can be read or changed
     * after onCreate.
     */
    RelativeLayout.LayoutParams contentParams;

    TextView playerNamesLabel;
    Spinner playerColorSpinner;
    Spinner playerSpinner;

    TextView gameCountLabel;
    TextView textColorsLabel;
    TextView upgradeTextView;

    TextView yarLabel;
    TextView raghib1Label;
    TextView raghib2Label;

    ImageButton okButton;
    ImageButton cancelButton;

    SeekBar volumeSeekBar;
    ImageButton sfxButton;

    SeekBar musicVolumeSeekBar;
    ImageButton musicButton;

    SharedPreferences settingsPrefs;

    /**
     * Field initializers run once, when the activity is constructed. So these three values
     * snapshot the static audio state as it was when the screen opened. sfxMuted holds the
     * sound-muted flag: true means effects are off, and saveSettings writes it back to
     * GameActivity.soundMuted.
     */
    boolean sfxMuted = GameActivity.soundMuted;
    /**
     * Restored into GameActivity.musicMuted when the screen is left with back.
     */
    boolean savedMusicMuted = GameActivity.musicMuted;

    /**
     * Restored into GameActivity.musicVolume and used as a 0..1 player volume after dividing by
     * 100.
     */
    int savedVolume = GameActivity.musicVolume;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before content is set, so this
        // precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Widgets are created and positioned first; the sizing below only wraps the finished
        // content layout.
        buildLayout();
        // The scroll area ends 90/640 of the height above the bottom, exactly where the OK
        // button's top sits (70/640 button plus 20/640 margin); for a 1280-pixel-tall screen both
        // values are 1100.
        RelativeLayout.LayoutParams lytp = new RelativeLayout.LayoutParams(GameActivity.screenWidth, GameActivity.screenHeight - GameActivity.screenHeight * 90 / 640);
        // Only player mode 1 gets the full screen height; otherwise the content is 440/640 of the
        // height, which ends above the player-name row placed from 385/640 downwards.
        contentParams = new RelativeLayout.LayoutParams(GameActivity.screenWidth,
                (GameActivity.savedPlayerMode == 1) ? GameActivity.screenHeight : GameActivity.screenHeight - GameActivity.screenHeight * 200 / 640);
        contentLayout.setLayoutParams(contentParams);

        scrollView.setLayoutParams(lytp);

        scrollView.addView(contentLayout);

        rootLayout.addView(scrollView);

        setContentView(rootLayout);

        // Added after the scroll view, so these buttons draw above it and do not scroll with the
        // content.
        rootLayout.addView(okButton);
        rootLayout.addView(cancelButton);

        // View.setBackground exists only from API 16, hence the TargetApi annotation; older
        // devices use the deprecated setBackgroundDrawable.
        if(GameActivity.sdkVersion<16)
            rootLayout.setBackgroundDrawable(getResources().getDrawable(getResources().getIdentifier("drawable/settingbg","drawable",getPackageName())));
        else
            rootLayout.setBackground(getResources().getDrawable(getResources().getIdentifier("drawable/settingbg","drawable",getPackageName())));

        // Created last, so saveSettings can only run after onCreate has finished.
        settingsPrefs = new AppPrefs(this);
    }

    /**
     * Creates, fills and positions every widget. Sizes use screenHeight*n/640 or
     * screenWidth*n/480, and text sizes use pixels times scaleY. Several labels are measured early
     * so that their measured widths can place neighbouring controls before any layout pass runs.
     */
    void buildLayout() {
        contentLayout = new RelativeLayout(this);
        rootLayout = new RelativeLayout(this);

        scrollView = new ScrollView(this);

        gameCountInput = new EditText(this);
        gameCountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // For a 1280-pixel-tall screen this field is 100 by 120 pixels.
        RelativeLayout.LayoutParams lytp = new RelativeLayout.LayoutParams(GameActivity.screenHeight * 50 / 640, GameActivity.screenHeight * 60 / 640);
        gameCountInput.setLayoutParams(lytp);
        InputFilter[] fa = new InputFilter[1];
        // The number-only input plus a two-character limit keeps entries to at most 99;
        // saveSettings turns an empty entry or 0 into 1.
        fa[0] = new InputFilter.LengthFilter(2);
        gameCountInput.setFilters(fa);
        gameCountInput.setText(GameActivity.matchLength + "");
        gameCountInput.setTypeface(GameActivity.fontTypeface);
        gameCountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47 * GameActivity.scaleY);

        // One params object is shared by the music and sfx buttons, giving both the same 55/640 by
        // 45/640 size.
        lytp = new RelativeLayout.LayoutParams(GameActivity.screenHeight * 55 / 640, GameActivity.screenHeight * 45 / 640);

        musicButton = new ImageButton(this);
        musicButton.setBackgroundColor(Color.argb(60, 255, 255, 255));
        musicButton.setLayoutParams(lytp);
        // The muted or unmuted icon is chosen from GameActivity.musicMuted and scaled to a square
        // of 70*scaleY pixels.
        musicButton.setImageBitmap((GameActivity.musicMuted) ?
                        Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.musicn), (int) (70 * GameActivity.scaleY), (int) (70 * GameActivity.scaleY), true)
                        : Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.music), (int) (70 * GameActivity.scaleY), (int) (70 * GameActivity.scaleY), true)
        );
        musicButton.setOnClickListener(new MusicToggleListener(this));

        sfxButton = new ImageButton(this);
        sfxButton.setBackgroundColor(Color.argb(60, 255, 255, 255));
        sfxButton.setImageBitmap((sfxMuted)?
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sfxn) , (int)(70 * GameActivity.scaleY), (int)(70 * GameActivity.scaleY), true)
                : Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.sfx) , (int)(70 * GameActivity.scaleY), (int)(70 * GameActivity.scaleY), true)
        );
        sfxButton.setLayoutParams(lytp);
        sfxButton.setOnClickListener(new SfxToggleListener(this));

        okButton = new ImageButton(this);
        // OK and cancel share one square of 70/640 of the screen height.
        lytp = new RelativeLayout.LayoutParams(GameActivity.screenHeight * 70 / 640, GameActivity.screenHeight * 70 / 640);
        okButton.setLayoutParams(lytp);
        okButton.setImageResource(R.drawable.ok);
        okButton.setBackgroundColor(Color.argb(60, 255, 255, 255));
        okButton.setScaleType(ScaleType.CENTER_INSIDE);
        okButton.setOnClickListener(new ExitClickListener(this));

        cancelButton = new ImageButton(this);
        cancelButton.setLayoutParams(lytp);
        cancelButton.setImageResource(R.drawable.no);
        cancelButton.setBackgroundColor(Color.argb(60, 255, 255, 255));
        cancelButton.setScaleType(ScaleType.CENTER_CROP);
        cancelButton.setOnClickListener(new CloseClickListener(this));

        gameSpeedLabel = new TextView(this);
        gameSpeedLabel.setTextColor(Color.BLACK);
        gameSpeedLabel.setText(getResources().getString(R.string.gamespeed));
        gameSpeedLabel.setTypeface(GameActivity.fontTypeface);
        gameSpeedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 58);
        // Measured now because its measured width sets the x position and width of both speed bars
        // further down.
        gameSpeedLabel.measure(LayoutParams.WRAP_CONTENT, GameActivity.screenHeight * 50 / 640);

        dastSpeedLabel = new TextView(this);
        dastSpeedLabel.setTextColor(Color.BLACK);
        dastSpeedLabel.setText(getResources().getString(R.string.dastSpeed));
        dastSpeedLabel.setTypeface(GameActivity.fontTypeface);
        dastSpeedLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 50);
        dastSpeedLabel.measure(LayoutParams.WRAP_CONTENT, GameActivity.screenHeight * 50 / 640);

        themeButton = new Button(this);
        lytp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        themeButton.setLayoutParams(lytp);
        themeButton.setAllCaps(false);
        themeButton.setText(getResources().getString(R.string.theme));
        themeButton.setBackgroundColor(Color.argb(60, 255, 255, 255));
        themeButton.setOnClickListener(new OpenActivityListener(this));
        themeButton.setTypeface(GameActivity.fontTypeface);
        themeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 58);
        themeButton.setText(getResources().getString(R.string.theme));

        upgradeTextView = new TextView(this);
        upgradeTextView.setTextColor(Color.BLACK);
        upgradeTextView.setText(Html.fromHtml(getResources().getString(R.string.upgradeText)));
        upgradeTextView.setTypeface(GameActivity.fontTypeface);
        upgradeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 43);
        // Fills the row from the dast speed label's measured width to 10*scaleX short of the right
        // edge; its x is set to that same measured width below.
        lytp = new RelativeLayout.LayoutParams((int) (GameActivity.screenWidth - dastSpeedLabel.getMeasuredWidth() - 10 * GameActivity.scaleX), LayoutParams.WRAP_CONTENT);
        upgradeTextView.setLayoutParams(lytp);
        upgradeTextView.setOnClickListener(new TelegramClickListener(this));

        gameSpeedSeekBar = new SeekBar(this);
        // Width is W minus 40/480 W minus the label width. With x set to 20/480 W plus the label
        // width, the right edge lands 20/480 W from the screen edge; for W = 480 and a 100-pixel
        // label, x is 120, the width 340, and the edge 460.
        lytp = new RelativeLayout.LayoutParams(GameActivity.screenWidth - GameActivity.screenWidth * 40 / 480 - gameSpeedLabel.getMeasuredWidth(), LayoutParams.WRAP_CONTENT);
        gameSpeedSeekBar.setMax(500);
        // The bar is inverted: the saved value is 500 minus progress, so dragging right lowers
        // moveDuration. A moveDuration of 200 shows as progress 300, and SeekBar clamps values
        // outside 0..500.
        gameSpeedSeekBar.setProgress(500 - GameActivity.moveDuration);
        gameSpeedSeekBar.setLayoutParams(lytp);

        dastSpeedSeekBar = new SeekBar(this);
        dastSpeedSeekBar.setMax(500);
        // Same inversion as the game speed bar, applied to dealDelay.
        dastSpeedSeekBar.setProgress(500 - GameActivity.dealDelay);
        dastSpeedSeekBar.setLayoutParams(lytp);

        volumeSeekBar = new SeekBar(this);
        // Width leaves room for the 55/640 icon button and a margin to its left; both volume bars
        // share these params.
        lytp = new RelativeLayout.LayoutParams(GameActivity.screenWidth - GameActivity.screenHeight * 50 / 640 - GameActivity.screenHeight * 55 / 640, RelativeLayout.LayoutParams.MATCH_PARENT);
        volumeSeekBar.setLayoutParams(lytp);
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(GameActivity.soundVolume);
        // The bar is usable only while effects are on, that is while sfxMuted (the muted flag) is
        // false.
        volumeSeekBar.setEnabled((!sfxMuted));

        musicVolumeSeekBar = new SeekBar(this);
        musicVolumeSeekBar.setLayoutParams(lytp);
        // A range of 0..99 with the +1 offset below gives music volumes of 1..100, never 0.
        // Progress is set before the listener is attached, so filling the bar does not start
        // playback.
        musicVolumeSeekBar.setMax(99);
        musicVolumeSeekBar.setProgress(GameActivity.musicVolume - 1);
        musicVolumeSeekBar.setEnabled((!GameActivity.musicMuted));
        musicVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Runs on every change, whether or not it comes from the user. Each step rebuilds
                // the player at the new volume, then starts it, because playMusic does not.
                playMusic(progress + 1);
                GameActivity.music.start();
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        playerSpinner = new Spinner(this);
        // Both spinners share this 230 by 70 size, scaled by scaleY.
        lytp = new RelativeLayout.LayoutParams((int) (230 * GameActivity.scaleY), (int) (70 * GameActivity.scaleY));
        playerSpinner.setLayoutParams(lytp);

        DropDownSizeAdapter dropDownAdapter = new DropDownSizeAdapter(this, this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.playerlistenglish));
        playerSpinner.setAdapter(dropDownAdapter);

        playerSpinner.setOnItemSelectedListener(new PlayerSelectListener(this));
        // The spinner index is the stored player mode; saveSettings reads the selected item id
        // back as that mode.
        playerSpinner.setSelection(GameActivity.savedPlayerMode);

        playerColorSpinner = new Spinner(this);
        playerColorSpinner.setLayoutParams(lytp);
        SpinnerItemAdapter playerColorSpinnerAdapter = new SpinnerItemAdapter(this, this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.lblTextColors));
        playerColorSpinner.setAdapter(playerColorSpinnerAdapter);

        playerColorSpinner.setOnItemSelectedListener(new SpinnerSizeListener(this));
        // LTGRAY maps to index 1 and any other colour to 0. saveSettings maps 0 back to BLACK and
        // 1 to LTGRAY, so a colour outside these two is saved as black.
        playerColorSpinner.setSelection((GameActivity.labelTextColor == Color.LTGRAY) ? 1 : 0);

        yourNameInput = new EditText(this);
        yourNameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        yourNameInput.setTypeface(GameActivity.fontTypeface);
        lytp = new RelativeLayout.LayoutParams(GameActivity.screenWidth * 180 / 480, GameActivity.screenHeight * 60 / 640);
        yourNameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47 * GameActivity.scaleY);
        yourNameInput.setLayoutParams(lytp);
        // Prefilled from the on-screen label of the first seat rather than from preferences.
        yourNameInput.setText(GameActivity.labelViews[0].getText().toString());

        // The three role labels share one width of a third of the screen, so together they span
        // it.
        lytp = new RelativeLayout.LayoutParams(GameActivity.screenWidth / 3, GameActivity.screenHeight * 40 / 640);

        yarLabel = new TextView(this);
        yarLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * GameActivity.scaleY);
        yarLabel.setLayoutParams(lytp);
        yarLabel.setGravity(Gravity.CENTER);
        yarLabel.setTextColor(Color.BLACK);
        yarLabel.setText(getResources().getString(R.string.yar));
        yarLabel.setTypeface(GameActivity.fontTypeface);

        raghib1Label = new TextView(this);
        raghib1Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * GameActivity.scaleY);
        raghib1Label.setLayoutParams(lytp);
        raghib1Label.setGravity(Gravity.CENTER);
        raghib1Label.setTextColor(Color.BLACK);
        raghib1Label.setText(getResources().getString(R.string.raghib1));
        raghib1Label.setTypeface(GameActivity.fontTypeface);

        raghib2Label = new TextView(this);
        raghib2Label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * GameActivity.scaleY);
        raghib2Label.setLayoutParams(lytp);
        raghib2Label.setGravity(Gravity.CENTER);
        raghib2Label.setTextColor(Color.BLACK);
        raghib2Label.setText(getResources().getString(R.string.raghib2));
        raghib2Label.setTypeface(GameActivity.fontTypeface);

        // This 140/480-wide params object is the last one assigned, and its width is reused below
        // to spread the three name inputs.
        lytp = new RelativeLayout.LayoutParams(GameActivity.screenWidth * 140 / 480, GameActivity.screenHeight * 60 / 640);

        playerInput1 = new EditText(this);
        playerInput1.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * GameActivity.scaleY);
        playerInput1.setText(GameActivity.playerNames[0]);
        playerInput1.setGravity(Gravity.CENTER);
        playerInput1.setLayoutParams(lytp);
        playerInput1.setTypeface(GameActivity.fontTypeface);
        playerInput1.setTextColor(Color.BLACK);

        playerInput2 = new EditText(this);
        playerInput2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * GameActivity.scaleY);
        playerInput2.setText(GameActivity.playerNames[1]);
        playerInput2.setGravity(Gravity.CENTER);
        playerInput2.setLayoutParams(lytp);
        playerInput2.setTypeface(GameActivity.fontTypeface);
        playerInput2.setTextColor(Color.BLACK);

        playerInput3 = new EditText(this);
        playerInput3.setTextSize(TypedValue.COMPLEX_UNIT_PX, 43 * GameActivity.scaleY);
        playerInput3.setText(GameActivity.playerNames[2]);
        playerInput3.setGravity(Gravity.CENTER);
        playerInput3.setLayoutParams(lytp);
        playerInput3.setTypeface(GameActivity.fontTypeface);
        playerInput3.setTextColor(Color.BLACK);

        zirdahCheckBox = new CheckBox(this);
        zirdahCheckBox.setChecked(GameActivity.savedZirdahEnabled);

        textColorsLabel = new TextView(this);
        textColorsLabel.setText(getResources().getString(R.string.textColors));
        textColorsLabel.setTextColor(Color.BLACK);
        textColorsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 58);
        textColorsLabel.setTypeface(GameActivity.fontTypeface);
        textColorsLabel.measure(LayoutParams.WRAP_CONTENT, GameActivity.screenHeight * 50 / 640);

        yourNameLabel = new TextView(this);
        yourNameLabel.setTextColor(Color.BLACK);
        yourNameLabel.setText(getResources().getString(R.string.yourname));
        yourNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 58);
        yourNameLabel.setTypeface(GameActivity.fontTypeface);
        yourNameLabel.measure(LayoutParams.WRAP_CONTENT, GameActivity.screenHeight * 50 / 640);

        gameCountLabel = new TextView(this);
        gameCountLabel.setFocusableInTouchMode(true);
        gameCountLabel.setText(getResources().getString(R.string.gamecount));
        gameCountLabel.setTextColor(Color.BLACK);
        gameCountLabel.setX(GameActivity.screenWidth * 10 / 480);
        gameCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 58);
        gameCountLabel.setTypeface(GameActivity.fontTypeface);
        gameCountLabel.measure(LayoutParams.WRAP_CONTENT, GameActivity.screenHeight * 50 / 640);

        playerNamesLabel = new TextView(this);
        playerNamesLabel.setText(getResources().getString(R.string.playernames));
        playerNamesLabel.setTextColor(Color.BLACK);
        playerNamesLabel.setX(GameActivity.screenWidth * 10 / 480);
        playerNamesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 58);
        playerNamesLabel.setTypeface(GameActivity.fontTypeface);
        playerNamesLabel.measure(LayoutParams.WRAP_CONTENT, GameActivity.screenHeight * 50 / 640);

        zirdahLabel = new TextView(this);
        zirdahLabel.setTextColor(Color.BLACK);
        zirdahLabel.setText(getResources().getString(R.string.zirdah));
        zirdahLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 58);
        zirdahLabel.setTypeface(GameActivity.fontTypeface);
        zirdahLabel.measure(LayoutParams.WRAP_CONTENT, GameActivity.screenHeight * 50 / 640);

        // Calculate positions
        yourNameLabel.setY(10 * GameActivity.scaleY);
        // Each row sits 80*scaleY below the one above; the music and sfx rows take 100. With
        // scaleY 1 the rows fall at 10, 90, 170, 250, 330, 410, 490, 590 and 690.
        gameSpeedLabel.setY(yourNameLabel.getY() + 80 * GameActivity.scaleY);
        dastSpeedLabel.setY(gameSpeedLabel.getY() + 80 * GameActivity.scaleY);
        gameCountLabel.setY(dastSpeedLabel.getY() + 80 * GameActivity.scaleY);
        zirdahLabel.setY(gameCountLabel.getY() + 80 * GameActivity.scaleY);
        textColorsLabel.setY(zirdahLabel.getY() + 80 * GameActivity.scaleY);
        musicButton.setY(textColorsLabel.getY() + 80 * GameActivity.scaleY);
        sfxButton.setY(musicButton.getY() + 100 * GameActivity.scaleY);
        playerNamesLabel.setY(sfxButton.getY() + 100 * GameActivity.scaleY);

        dastSpeedLabel.setX(GameActivity.screenWidth * 10 / 480);
        // The player spinner's x defines the right-hand column; the four controls below copy it,
        // so it must be set before them.
        playerSpinner.setX(GameActivity.screenWidth * 20 / 480 + dastSpeedLabel.getMeasuredWidth());

        yourNameLabel.setX(GameActivity.screenWidth * 10 / 480);
        gameSpeedLabel.setX(GameActivity.screenWidth * 10 / 480);
        zirdahLabel.setX(GameActivity.screenWidth * 10 / 480);

        playerColorSpinner.setX(playerSpinner.getX());
        gameCountInput.setX(playerSpinner.getX());
        zirdahCheckBox.setX(playerSpinner.getX());
        yourNameInput.setX(playerSpinner.getX());

        // Raised by 10/640 of the height to line the taller input up with its label; the game
        // count input gets the same shift below.
        yourNameInput.setY(yourNameLabel.getY() - GameActivity.screenHeight * 10 / 640);

        gameSpeedSeekBar.setX(GameActivity.screenWidth * 20 / 480 + gameSpeedLabel.getMeasuredWidth());
        dastSpeedSeekBar.setX(GameActivity.screenWidth * 20 / 480 + gameSpeedLabel.getMeasuredWidth());

        // The role labels sit at a fixed 385/640 of the screen height, unlike the scaleY-based
        // rows above.
        yarLabel.setY((int) (385 * GameActivity.screenHeight / 640));
        raghib1Label.setY(yarLabel.getY());
        raghib2Label.setY(yarLabel.getY());

        playerInput1.setY(yarLabel.getY() + 30 * GameActivity.screenHeight / 640);
        playerInput2.setY(playerInput1.getY());
        playerInput3.setY(playerInput1.getY());

        // The right edge sits 30/480 W from the screen edge. For a 480 by 640 screen, x = 480 - 70
        // - 30 = 380 and y = 640 - 70 - 20 = 550.
        okButton.setX(GameActivity.screenWidth - GameActivity.screenHeight * 70 / 640 - GameActivity.screenWidth * 30 / 480);
        okButton.setY((int) (GameActivity.screenHeight - GameActivity.screenHeight * 70 / 640 - GameActivity.screenHeight * 20 / 640));

        // Placed left of OK with a 7/480 W gap; in the same 480 by 640 example, x = 380 - 70 - 7 =
        // 303.
        cancelButton.setX(okButton.getX() - GameActivity.screenHeight * 70 / 640 - GameActivity.screenWidth * 7 / 480.0F);
        cancelButton.setY(okButton.getY());

        yarLabel.setX(GameActivity.screenWidth / 3);
        // Gap g = (W - 3w)/4 with input width w. Input3 starts at g, input1 is centred, and input2
        // ends g from the right edge. For W = 480 and w = 140, g = 15 and the inputs start at 15,
        // 170 and 325.
        playerInput1.setX((GameActivity.screenWidth - lytp.width) / 2);
        // The labels occupy thirds from left to right as raghib2, yar, raghib1, so each sits above
        // input3, input1 and input2 respectively.
        raghib2Label.setX(0);
        playerInput3.setX((GameActivity.screenWidth - lytp.width * 3) / 4);
        playerInput2.setX(GameActivity.screenWidth - lytp.width - (GameActivity.screenWidth - lytp.width * 3) / 4);
        raghib1Label.setX(GameActivity.screenWidth / 3 * 2);

        themeButton.setX(GameActivity.screenWidth * 20 / 480);

        upgradeTextView.setX(dastSpeedLabel.getMeasuredWidth());

        musicButton.setX((int) (20 * GameActivity.screenHeight / 640));
        // The bar starts after the 55/640-wide button plus a 10/640 gap; for H = 640 the button is
        // at 20 and the bar at 85.
        musicVolumeSeekBar.setX(musicButton.getX() + 55 * GameActivity.screenHeight / 640 + 10 * GameActivity.screenHeight / 640);

        sfxButton.setX((int) (20 * GameActivity.screenHeight / 640));
        volumeSeekBar.setX(musicVolumeSeekBar.getX());

        // Both volume bars are offset 9/640 of the height below their button's top, to centre them
        // against the icon.
        musicVolumeSeekBar.setY(musicButton.getY() + 9 * GameActivity.screenHeight / 640);
        volumeSeekBar.setY(sfxButton.getY() + 9 * GameActivity.screenHeight / 640);

        // The spinners take the y of their label rows; their x was copied from the player spinner
        // earlier.
        playerSpinner.setY(playerNamesLabel.getY());
        playerColorSpinner.setY(textColorsLabel.getY());
        gameCountInput.setY(gameCountLabel.getY() - 10 * GameActivity.screenHeight / 640);
        gameSpeedSeekBar.setY(gameSpeedLabel.getY() + 6 * GameActivity.screenHeight / 640);
        dastSpeedSeekBar.setY(dastSpeedLabel.getY() + 6 * GameActivity.screenHeight / 640);
        zirdahCheckBox.setY(zirdahLabel.getY() + 10 * GameActivity.scaleY);

        // Children drawn later appear above earlier ones, so this order sets which overlapping
        // views draw on top.
        contentLayout.addView(yourNameLabel);
        contentLayout.addView(gameSpeedLabel);
        contentLayout.addView(dastSpeedLabel);
        contentLayout.addView(gameCountLabel);
        contentLayout.addView(playerNamesLabel);
        contentLayout.addView(zirdahLabel);
        contentLayout.addView(zirdahCheckBox);
        contentLayout.addView(gameSpeedSeekBar);
        contentLayout.addView(dastSpeedSeekBar);
        contentLayout.addView(playerSpinner);
        contentLayout.addView(yourNameInput);
        contentLayout.addView(themeButton);
        contentLayout.addView(upgradeTextView);

        contentLayout.addView(musicButton);
        contentLayout.addView(sfxButton);

        contentLayout.addView(gameCountInput);

        contentLayout.addView(yarLabel);
        contentLayout.addView(raghib1Label);
        contentLayout.addView(raghib2Label);

        contentLayout.addView(playerInput1);
        contentLayout.addView(playerInput2);
        contentLayout.addView(playerInput3);
        contentLayout.addView(playerColorSpinner);
        contentLayout.addView(musicVolumeSeekBar);
        contentLayout.addView(volumeSeekBar);
        contentLayout.addView(textColorsLabel);

    }

    @Override
    protected void onStop()
    {
        // Music is paused while the screen is not visible and resumed when it returns.
        GameActivity.pauseMusic();
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        GameActivity.resumeMusic();
        super.onResume();
    }

    /**
     * Called on every change of the music bar, so each drag step releases the old player and
     * builds a new one. The argument runs from 1 to 100 and becomes a player volume of
     * argument/100. For example, bar progress 49 gives 50 and a volume of 0.5. This method never
     * calls start; its callers do.
     */
    void playMusic(int progress){
        // Stored first so that saveSettings persists the last value set on the bar.
        GameActivity.musicVolume = progress;

        // The previous player is released so that only one player exists at a time.
        if (GameActivity.music != null)
            GameActivity.music.release();

        GameActivity.music = new MediaPlayer();

        AssetFileDescriptor afd = null;
        try {
            afd = getAssets().openFd("_1.ogg");

            GameActivity.music.setDataSource(afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength());
            // The descriptor can be closed once setDataSource has returned; prepare is
            // synchronous, so the player is ready after it.
            afd.close();
            GameActivity.music.prepare();
        } catch (IOException e) {
            // On an IO failure the trace is printed, and the method still sets volume and looping
            // on the new player.
            e.printStackTrace();
        }

        // Progress 1..100 becomes a volume of 0.01..1.0 on both channels.
        GameActivity.music.setVolume((float) progress / 100, (float) progress / 100);
        GameActivity.music.setLooping(true);
    }

    boolean isOnline(Context c) {
        // Returns true only when an active network exists and reports itself connected; no active
        // network gives a null info and false.
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * Undoes the live music changes made on this screen, based on the snapshot taken at
     * construction. savedMusicMuted holds the old muted flag. If music was muted on entry but is
     * now playing, the player is stopped, released and cleared. If it was playing on entry, the
     * volume goes back to the snapshot, and a player paused here plays again on resume.
     */
    void restoreMusicState()
    {
        // Music muted on entry: a player that was started here is stopped and dropped, leaving
        // GameActivity.music null as it was.
        if(savedMusicMuted)
        {
            if(!GameActivity.musicMuted)
            {
                GameActivity.music.stop();
                GameActivity.music.release();
                GameActivity.music = null;
            }
        }
        else GameActivity.music.setVolume((float) savedVolume / 100, (float) savedVolume / 100);
        GameActivity.musicVolume = savedVolume;
        GameActivity.musicMuted = savedMusicMuted;
    }

    @Override
    public void onBackPressed()
    {
        // Back discards the screen: only the music state is rolled back, and the other settings
        // stay as they were because nothing is saved.
        restoreMusicState();
        GameActivity.skipPause = true;
        System.gc();
        finish();
        super.onBackPressed();
    }

    /**
     * Each value is written with its own edit and synchronous commit, then mirrored into
     * GameActivity's statics, so the running game sees the new values without reloading
     * preferences.
     */
    void saveSettings(){

        settingsPrefs.edit().putInt("n", (int) playerSpinner.getSelectedItemId()).commit();
        settingsPrefs.edit().putString("z", yourNameInput.getText().toString()).commit();
        // Stored with the same inversion as moveDuration, 500 minus progress; for example,
        // progress 350 stores 150.
        settingsPrefs.edit().putInt("sd", 500 - gameSpeedSeekBar.getProgress()).commit();
        settingsPrefs.edit().putInt("dd", 500 - dastSpeedSeekBar.getProgress()).commit();
        settingsPrefs.edit().putBoolean("s", sfxMuted).commit();
        settingsPrefs.edit().putInt("f", volumeSeekBar.getProgress()).commit();
        // The music flag and volume come from GameActivity rather than from the widgets, because
        // this screen already changed them there while it was open.
        settingsPrefs.edit().putBoolean("ms", GameActivity.musicMuted).commit();
        settingsPrefs.edit().putInt("mv", GameActivity.musicVolume).commit();
        settingsPrefs.edit().putBoolean("h", zirdahCheckBox.isChecked()).commit();
        // An empty entry or one that parses to 0 becomes 1, and any other entry is used as is. For
        // example, "" and "00" give 1, while "7" gives 7. The input allows two digits at most.
        GameActivity.matchLength = (gameCountInput.getText().length()==0||Integer.parseInt(gameCountInput.getText().toString())==0) ? 1 : Integer.parseInt(gameCountInput.getText().toString());
        settingsPrefs.edit().putInt("t", GameActivity.matchLength).commit();
        // The keys follow the seat labels: input2 sits under raghib1, input3 under raghib2, and
        // input1 under yar.
        settingsPrefs.edit().putString("r1", playerInput2.getText().toString()).commit();
        settingsPrefs.edit().putString("r2", playerInput3.getText().toString()).commit();
        settingsPrefs.edit().putString("y1", playerInput1.getText().toString()).commit();
        settingsPrefs.edit().putInt("tc", (playerColorSpinner.getSelectedItemId() == 0) ? Color.BLACK : Color.LTGRAY).commit();

        // The statics are updated only after all preferences have been committed.
        GameActivity.savedZirdahEnabled = zirdahCheckBox.isChecked();
        GameActivity.soundVolume = volumeSeekBar.getProgress();
        GameActivity.soundMuted = sfxMuted;
        GameActivity.moveDuration = 500 - gameSpeedSeekBar.getProgress();
        GameActivity.dealDelay = 500 - dastSpeedSeekBar.getProgress();
        GameActivity.savedPlayerMode = (int) playerSpinner.getSelectedItemId();

        GameActivity.labelTextColor = (playerColorSpinner.getSelectedItemId() == 0) ? Color.BLACK : Color.LTGRAY;

        GameActivity.playerNames[0] = playerInput1.getText().toString();
        GameActivity.playerNames[1] = playerInput2.getText().toString();
        GameActivity.playerNames[2] = playerInput3.getText().toString();
        // All four seat labels take the new text colour, whatever the player mode.
        GameActivity.labelViews[0].setTextColor(GameActivity.labelTextColor);
        GameActivity.labelViews[1].setTextColor(GameActivity.labelTextColor);
        GameActivity.labelViews[2].setTextColor(GameActivity.labelTextColor);
        GameActivity.labelViews[3].setTextColor(GameActivity.labelTextColor);

        GameActivity.labelViews[0].setText(yourNameInput.getText().toString());

        // Only in mode 1 with no game running do the other three seats take the typed names: seat
        // 1 gets input2, seat 2 gets input1 and seat 3 gets input3, each at 50*scaleY.
        if(playerSpinner.getSelectedItemId() == 1 && !GameActivity.gameRunning)
        {
            GameActivity.labelViews[1].setText(playerInput2.getText().toString());
            GameActivity.labelViews[2].setText(playerInput1.getText().toString());
            GameActivity.labelViews[3].setText(playerInput3.getText().toString());

            GameActivity.labelViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * GameActivity.scaleY);
            GameActivity.labelViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * GameActivity.scaleY);
            GameActivity.labelViews[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, 50 * GameActivity.scaleY);
        }
    }
}
