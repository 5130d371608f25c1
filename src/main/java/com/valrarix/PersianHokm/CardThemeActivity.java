/*
 * Lets the player pick and crop custom images for the card back, the table background and the four
 * label strips, and previews each one over a copy of the game's background. onCreate builds the
 * label strips, the three reset texts, the OK and cancel buttons and a centred card preview, all
 * seeded from GameActivity's current bitmaps. A picked image returns with request code 10, 11 or
 * 12. It is handed to an external crop activity that writes to a temp file under the "ph" folder.
 * The crop result (code 2) is decoded from that file and applied to the matching view, which
 * clears the matching reset flag. cleanupAndFinish removes all three temp files before closing.
 */
package com.valrarix.PersianHokm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.sss.PersianHokm.R;

import java.io.File;
import java.io.IOException;

public class CardThemeActivity extends Activity {

    int sdkVersion;
    RelativeLayout rootLayout;
    ImageButton okButton, cancelButton;
    ImageView[] labelImages;
    ImageView previewImage;
    /**
     * Which image the current crop is for: 10 is the card back, 11 the labels and 12 the
     * background. It also names the temp file, so case 2 of onActivityResult relies on it still
     * matching the last cropImage call.
     */
    int cropTarget;
    /**
     * Output file of the current crop; reassigned by cropImage and again by cleanupAndFinish.
     */
    File tempFile;
    TextView cardBackResetLabel, backgroundResetLabel, labelResetLabel;
    boolean savedSoundMuted = GameActivity.soundMuted;
    /**
     * Each flag is set to false whenever a new image of that kind is applied in onActivityResult;
     * all three start false in onCreate.
     */
    boolean backgroundReset, labelReset, cardBackReset;
    /**
     * One listener instance is shared by all four label images, so a tap on any strip is handled
     * the same way.
     */
    View.OnClickListener labelClickListener = new CardImageClickListener(this);

    public CardThemeActivity() {
        super();
        // Captured once so the background code can choose between setBackgroundDrawable and
        // setBackground.
        sdkVersion = Build.VERSION.SDK_INT;
    }

    private void cropImage( Uri imageCaptureUri , int aspectX, int aspectY ) {

        try {
            // Derives the target from the requested aspect. An X equal to the card width means
            // card back (10), one equal to the screen width means background (12), and anything
            // else means labels (11). For example, aspectX 100 on a 480-wide screen with a wider
            // card gives 11.
            cropTarget = (aspectX == (int)GameActivity.cardWidth)?10:((aspectX == GameActivity.screenWidth)?12:11);
            // Creates the folder first so createNewFile below has a parent; a false return from
            // mkdir, when the folder already exists, is ignored.
            tempFile = new File(Environment.getExternalStorageDirectory() + "/ph/");
            tempFile.mkdir();
            // The file name is the target plus "t", for example "10t", matching the three names
            // that cleanupAndFinish deletes.
            tempFile = new File(Environment.getExternalStorageDirectory() + "/ph/", cropTarget + "t");
            tempFile.createNewFile();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageCaptureUri, "image/*");

            intent.putExtra("crop", "true");
            // Label crops are left free-form, while card back and background crops are locked to
            // their target's proportions.
            if( cropTarget != 11 ){
                intent.putExtra("aspectX", aspectX);
                intent.putExtra("aspectY", aspectY);
            }
            intent.putExtra("scale", true);
            // Labels are cropped as PNG, which keeps transparency; the card back and background
            // are cropped as JPEG.
            intent.putExtra("outputFormat", ((cropTarget == 11)?"PNG":"JPEG"));
            intent.putExtra("output", Uri.fromFile(tempFile));

            // Request code 2 routes the cropped result to the second branch of onActivityResult.
            startActivityForResult(intent, 2);
        }
        catch (ActivityNotFoundException e) {

            // Reached when no activity handles the crop action; the user sees the message and
            // nothing else changes.
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
        catch( IOException e){

            // Raised by createNewFile; the crop is not started.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Deletes the crop outputs of all three targets whether or not they were created, so a later
     * visit never reads a stale image. It then sets GameActivity.skipPause before finishing.
     */
    final void cleanupAndFinish(){
        tempFile = new File(Environment.getExternalStorageDirectory(),
                "/ph/10t");
        tempFile.delete();
        tempFile = new File(Environment.getExternalStorageDirectory(),
                "/ph/12t");
        tempFile.delete();
        tempFile = new File(Environment.getExternalStorageDirectory(),
                "/ph/11t");
        tempFile.delete();
        GameActivity.skipPause = true;
        System.gc();
        finish();
    }

    void setupButtons(){

        // Sizes come from a reference layout scaled by GameActivity.scaleX and scaleY. The three
        // reset texts share one 300×80 box at x 30 and stack 90 units apart, at y 900, 990 and
        // 1080.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int)(300*GameActivity.scaleX),
                (int)(80*GameActivity.scaleY));
        cardBackResetLabel = new TextView(this);
        backgroundResetLabel = new TextView(this);
        labelResetLabel = new TextView(this);
        cardBackResetLabel.setLayoutParams(lp);
        labelResetLabel.setLayoutParams(lp);
        backgroundResetLabel.setLayoutParams(lp);
        cardBackResetLabel.setX(30*GameActivity.scaleX);
        labelResetLabel.setX(30*GameActivity.scaleX);
        backgroundResetLabel.setX(30*GameActivity.scaleX);
        cardBackResetLabel.setY(900 * GameActivity.scaleY);
        labelResetLabel.setY(990 * GameActivity.scaleY);
        backgroundResetLabel.setY(1080 * GameActivity.scaleY);
        cardBackResetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 29);
        labelResetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 29);
        backgroundResetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameActivity.scaleY * 29);
        cardBackResetLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        labelResetLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backgroundResetLabel.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cardBackResetLabel.setPaintFlags(cardBackResetLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        labelResetLabel.setPaintFlags(labelResetLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        backgroundResetLabel.setPaintFlags(backgroundResetLabel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        cardBackResetLabel.setText("CardBack Reset");
        labelResetLabel.setText("Label Reset");
        backgroundResetLabel.setText("Background Reset");
        cardBackResetLabel.setTextColor(Color.BLACK);
        labelResetLabel.setTextColor(Color.BLACK);
        backgroundResetLabel.setTextColor(Color.BLACK);
        cardBackResetLabel.setBackgroundColor(Color.argb(60,255,255,255));
        labelResetLabel.setBackgroundColor(Color.argb(60,255,255,255));
        backgroundResetLabel.setBackgroundColor(Color.argb(60, 255, 255, 255));
        cardBackResetLabel.setOnClickListener(new CardBackClickListener(this));
        labelResetLabel.setOnClickListener(new LabelClickListener(this));
        backgroundResetLabel.setOnClickListener(new BackgroundClickListener(this));

        // The OK and cancel buttons take both sides from scaleY, so they stay square even when the
        // X and Y scales differ.
        lp = new ViewGroup.LayoutParams((int)(140*GameActivity.scaleY), (int)(140*GameActivity.scaleY));
        okButton = new ImageButton(this);
        okButton.setLayoutParams(lp);
        okButton.setImageResource(R.drawable.ok);
        okButton.setBackgroundColor(Color.argb(60, 255, 255, 255));
        okButton.setScaleType(ScaleType.CENTER_CROP);
        // Pins OK to the bottom-right with margins of 30/480 of the width and 30/640 of the
        // height. On a 480×640 screen at scale 1 the box is 140, so x = 480−140−30 = 310 and y =
        // 640−140−30 = 470.
        okButton.setX( GameActivity.screenWidth - lp.width
                - GameActivity.screenWidth*30/480 );
        okButton.setY( GameActivity.screenHeight - lp.height
                - GameActivity.screenHeight*30/640 );

        cancelButton = new ImageButton(this);
        cancelButton.setLayoutParams(lp);
        cancelButton.setImageResource(R.drawable.no);
        cancelButton.setBackgroundColor(Color.argb(60, 255, 255, 255));
        cancelButton.setScaleType(ScaleType.CENTER_CROP);
        // Cancel sits just left of OK with a gap of 7/480 of the width; with the numbers above, x
        // = 310−140−7 = 163.
        cancelButton.setX( okButton.getX() - lp.width
                - GameActivity.screenWidth*7/480f );
        cancelButton.setY( okButton.getY() );

        rootLayout.addView(okButton);
        rootLayout.addView(cancelButton);
        rootLayout.addView(cardBackResetLabel);
        rootLayout.addView(labelResetLabel);
        rootLayout.addView(backgroundResetLabel);
    }

    /**
     * Places index 0 along the bottom and index 2 along the top, with 1 and 3 as rotated strips on
     * the right and left edges. Rotated views turn about their centre, so their x is shifted by
     * half the difference between width and height.
     */
    void setupLabels(){

        RelativeLayout.LayoutParams lp1  = new RelativeLayout.LayoutParams((int)(GameActivity.screenWidth-100*GameActivity.scaleY),
                (int) (50 * GameActivity.scaleY));
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int)(GameActivity.screenWidth-250*GameActivity.scaleY),
                (int) (50*GameActivity.scaleY));
        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams((int)(GameActivity.screenHeight/2.1f),
                (int)(50*GameActivity.scaleY));
        labelImages = new ImageView[4];
        for( int i=0; i<4; i++ ){
            labelImages[i] = new ImageView(this);
            labelImages[i].setOnClickListener(labelClickListener);
            labelImages[i].setScaleType(ScaleType.FIT_XY);
        }
        labelImages[0].setLayoutParams(lp1);
        labelImages[1].setLayoutParams(lp3);
        labelImages[2].setLayoutParams(lp2);
        labelImages[3].setLayoutParams(lp3);
        labelImages[0].setX((GameActivity.screenWidth-lp1.width)/2f);
        labelImages[0].setY(GameActivity.screenHeight-lp1.height);
        labelImages[1].setRotation(270f-360f);
        labelImages[1].setY(500*GameActivity.scaleY);
        // After rotation the strip's long side (W = lp3.width) runs vertically, so x = screenWidth
        // − W/2 − H/2 puts its visible right edge on the screen edge. With screenHeight 640 (W =
        // 304), H = 50 and width 480, x = 480 − 152 − 25 = 303.
        labelImages[1].setX(GameActivity.screenWidth-lp3.width / 2f-lp3.height / 2f);
        labelImages[2].setX((GameActivity.screenWidth-lp2.width)/2f);
        labelImages[2].setY(0f);
        labelImages[3].setRotation(90f);
        // x = −W/2 + H/2 moves the rotated box so its visible left edge sits at 0; with W 304 and
        // H 50 that is −127.
        labelImages[3].setX(-lp3.width / 2f+lp3.height / 2f);
        labelImages[3].setY(500 * GameActivity.scaleY);

        rootLayout.addView(labelImages[0]);
        rootLayout.addView(labelImages[1]);
        rootLayout.addView(labelImages[2]);
        rootLayout.addView(labelImages[3]);
    }

    @TargetApi(16)
    void applyBackground(){

        // Shows the game's current background behind the preview. setBackground needs API 16, so
        // older devices use the deprecated setter.
        if( sdkVersion < 16 ) {

            rootLayout.setBackgroundDrawable(GameActivity.rootLayout.getBackground());
        }
        else{

            rootLayout.setBackground(GameActivity.rootLayout.getBackground());
        }
    }

    @TargetApi(16)
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ){

        super.onActivityResult( requestCode, resultCode, data );
        Bitmap bTemp;
        BitmapFactory.Options options;
        switch(requestCode){

            // Codes 10 to 12 return a picked image. It is passed to cropImage with its target's
            // aspect: card size for 10, screen size for 12 and 100×100 for 11, which cropImage
            // maps back to the same target number.
            case 10:
            case 11:
            case 12:
                if( resultCode == RESULT_OK && data != null ) {
                    cropImage(data.getData(), (requestCode == 10)?((int)GameActivity.cardWidth):
                            ((requestCode==12)? GameActivity.screenWidth:100),
                            (requestCode == 10)?((int)GameActivity.cardHeight):
                            ((requestCode==12)? GameActivity.screenHeight:100));
                }
                break;

            // Crop result: the image is read from tempFile rather than from data, and data only
            // has to be non-null.
            case 2:
                if( data != null ) {
                    if( cropTarget == 10) {
                        // If the file can't be decoded yet, the code waits one second and tries
                        // once more; a second failure leaves every view unchanged.
                        bTemp = BitmapFactory.decodeFile(String.valueOf(tempFile));
                        if(bTemp == null){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ignored) {
                            }
                            bTemp = BitmapFactory.decodeFile(String.valueOf(tempFile));
                            if(bTemp == null)
                                break;
                        }
                        // Scaled to exactly the card size, then given rounded corners by
                        // GameActivity.roundBitmap before it is shown in the preview.
                        bTemp = Bitmap.createScaledBitmap(bTemp, (int) GameActivity.cardWidth, (int) GameActivity.cardHeight, true);
                        previewImage.setImageBitmap(GameActivity.roundBitmap(bTemp, 8, 1, Color.GRAY, this));
                        cardBackReset = false;
                    }
                    else if( cropTarget == 12 ){
                        bTemp = BitmapFactory.decodeFile(String.valueOf(tempFile));
                        if(bTemp == null){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                            }
                            bTemp = BitmapFactory.decodeFile(String.valueOf(tempFile));
                            if(bTemp == null)
                                break;
                        }
                        // Scaled to the full screen size and set directly as this layout's
                        // background.
                        bTemp = Bitmap.createScaledBitmap(bTemp, GameActivity.screenWidth, GameActivity.screenHeight, true);
                        if( sdkVersion < 16 ) {

                            rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bTemp));
                        }
                        else{

                            rootLayout.setBackground(new BitmapDrawable(getResources(), bTemp));
                        }
                        backgroundReset = false;
                    }
                    else {
                        options = new BitmapFactory.Options();
                        // ARGB_4444 keeps the alpha channel of the PNG label at half the memory of
                        // ARGB_8888.
                        options.inPreferredConfig = Bitmap.Config.ARGB_4444;

                        bTemp = BitmapFactory.decodeFile(String.valueOf(tempFile), options);
                        if(bTemp == null){
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException ignored) {
                            }
                            bTemp = BitmapFactory.decodeFile(String.valueOf(tempFile), options);
                            if(bTemp == null)
                                break;
                        }
                        // One bitmap, scaled to the bottom strip's laid-out size, fills all four
                        // strips; FIT_XY stretches it to the side strips' different sizes.
                        bTemp = Bitmap.createScaledBitmap(bTemp, labelImages[0].getWidth(), labelImages[0].getHeight(), true);
                        labelImages[0].setImageBitmap(bTemp);
                        labelImages[1].setImageBitmap(bTemp);
                        labelImages[2].setImageBitmap(bTemp);
                        labelImages[3].setImageBitmap(bTemp);
                        labelReset = false;
                    }
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        cleanupAndFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);
        // Labels are added before the buttons and the preview, so the later views draw above them
        // where they overlap.
        setupLabels();
        setupButtons();

        backgroundReset = labelReset = cardBackReset = false;

        previewImage = new ImageView(this);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams((int)(GameActivity.cardWidth), (int)(GameActivity.cardHeight));
        previewImage.setLayoutParams(lp2);
        // Centres the card-sized preview on the screen.
        previewImage.setX((GameActivity.screenWidth-GameActivity.cardWidth)/2);
        previewImage.setY((GameActivity.screenHeight-GameActivity.cardHeight)/2);
        rootLayout.addView(previewImage);
        previewImage.setImageBitmap(GameActivity.cardBackBitmap);

        // Each strip starts from the current background drawable of the matching game label.
        labelImages[0].setImageDrawable(GameActivity.labelViews[0].getBackground());
        labelImages[1].setImageDrawable(GameActivity.labelViews[1].getBackground());
        labelImages[2].setImageDrawable(GameActivity.labelViews[2].getBackground());
        labelImages[3].setImageDrawable(GameActivity.labelViews[3].getBackground());

        applyBackground();

        okButton.setOnClickListener(new SaveBoardClickListener(this));
        cancelButton.setOnClickListener(new ActionClickListener2(this));
        previewImage.setOnClickListener(new PreviewClickListener(this));
        rootLayout.setOnClickListener(new RootLayoutClickListener(this));
    }

    @Override
    protected void onResume(){

        // Music resumes here and pauses in onStop, so it plays only while this screen is visible.
        GameActivity.resumeMusic();
        super.onResume();
    }

    @Override
    protected void onStop() {
        GameActivity.pauseMusic();
        super.onStop();
    }
}
