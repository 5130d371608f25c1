/*
 * Runs a four-seat trick-taking card table inside one activity. It builds every view in code,
 * shuffles and deals 52 card views, lets seats 1 to 3 choose their cards by rule, and scores
 * tricks to seven and hands to a match target. Seats 0 and 2 form one team and seats 1 and 3 the
 * other; players[] holds each seat's real cards per suit, plus what that seat has worked out about
 * which suits the other seats no longer hold. Each visible step is a ViewPropertyAnimator whose
 * listener object, built with this activity, starts the next step, so play moves forward through
 * animation callbacks rather than loops. Helpers pass results back through the shared loopIndex
 * and scanIndex fields, and nearly every step first checks finished, so pending callbacks do
 * nothing once a game is torn down.
 */
package com.valrarix.PersianHokm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import co.sss.PersianHokm.R;

public class GameActivity extends Activity {
    /**
     * Static state lasts as long as the process, so these values carry over when the activity is
     * recreated; initViews and loadSettings overwrite most of them.
     */
    static boolean soundMuted = false;
    static int moveDuration = 0;
    static int dealDelay = 200;
    static boolean gameRunning = false;
    static int screenWidth = 360;
    static int screenHeight = 640;
    /**
     * One-shot flag read by pauseMusic: while it is set, the next stop leaves the music playing
     * and clears the flag.
     */
    static boolean skipPause = false;
    /**
     * Holds the 14-character value stored under the "km" preference; initViews and endRound
     * compare it with two strings built from the app name.
     */
    public static String savedPlayerName = "";
    static float cardWidth;
    static float cardHeight;
    /**
     * Every roundBitmap call shares this canvas and rebinds it to a fresh bitmap, so those calls
     * must run one at a time.
     */
    static Canvas drawCanvas = new Canvas();
    static MediaPlayer music;
    static Typeface fontTypeface;
    /**
     * Indexed by card index suit * 13 + offset, where offset 0 is the ace and offset r - 1 is rank
     * r, the same encoding cardIndexOf uses.
     */
    static CardView[] cardViews;
    static TextView[] labelViews;
    static int labelTextColor;
    static int matchLength;
    static int soundVolume;
    static int musicVolume;
    static boolean musicMuted;
    static int savedPlayerMode;
    static boolean savedZirdahEnabled;
    static String[] playerNames;
    static Bitmap scratchBitmap;
    static RelativeLayout rootLayout;
    static int strokeWidthPx;
    static int cornerRadiusPx;
    static PendingIntent alarmPendingIntent;
    static AlarmManager alarmManager;
    static Intent alarmIntent;
    static Bitmap cardBackBitmap;
    static float scaleX;
    static float scaleY;
    static int sdkVersion = Build.VERSION.SDK_INT;
    ImageView hokmZaminView;
    ImageView settingsButton;
    ImageView stopSign;
    ImageView crownView;
    ImageView trumpIcon;
    final int MAX_CARDS = 52;
    final int MAX_PLAYERS = 4;
    /**
     * Slots 0 to 3 of seatPositions are the seats and slot 4 is the table centre, which finishDeal
     * uses as the pile spot.
     */
    final int CENTER_POSITION = MAX_PLAYERS;
    /**
     * 0 to 3 once chosen; 4 marks the weak-opening case, which announceTrump routes to
     * showWeakHand.
     */
    int trumpSuit;
    /**
     * Rank (2 to 14) of the card that is winning the trick so far.
     */
    int leadRank;
    /**
     * The count the winning card carried when it was played; the strategy compares it with 12, 13
     * and 14 to judge how high that card stood among the cards still out.
     */
    int leadValue;
    /**
     * Seat whose card is winning the trick so far; isPartnerWinning compares against it.
     */
    int trickWinner;
    /**
     * loopIndex and scanIndex are shared scratch fields. findTopPlayedRank, findSafeSuitSeat,
     * findLowestCandidate, lowerBoundPlayed and others overwrite them, and some callers read them
     * afterwards as extra results, so reordering calls changes which card gets played.
     */
    int loopIndex;
    int scanIndex;
    int leadSuit;
    float spareX;
    float spareY;
    float spareZ;
    TextView messageView;
    Dialog messageDialog;
    RelativeLayout messageLayout;
    /**
     * First index into seatPositions and startPositions, one of four table orientations; rows 0
     * and 2 of seatPositions hold equal values, as do rows 1 and 3.
     */
    int rotationSide;
    int layoutSide;
    /**
     * Seat 0's card indices in on-screen order; gatherHandCards rebuilds the list and layoutHand
     * fans it out.
     */
    List<Integer> handCards;
    /**
     * Rows are piles and columns hold deck positions recorded by stackCards; the 3-by-5 size keeps
     * pileCount below 3 and spreadCount at 4 or less.
     */
    int[][] pileCardIndices;
    int pileStep;
    int pileCount;
    /**
     * Random offsets and turn drawn by animateDealt and kept in these fields rather than applied
     * to that animation.
     */
    int jitterX;
    int jitterY;
    int jitterRotation;
    /**
     * How many cards under deckPosition move together with it in stackCards, animateSweepOut and
     * animateTrickSweep; 0 moves a single card.
     */
    int spreadCount;
    /**
     * seatPositions[orientation][slot][0 for x, 1 for y] gives top-left targets in pixels.
     */
    float[][][] seatPositions;
    /**
     * startPositions[orientation] holds x, y and the rotation in degrees of the pile the deal
     * starts from.
     */
    float[][] startPositions;
    /**
     * A permutation of card indices; the deck position decides which seat receives the card, as
     * laid out in dealCards.
     */
    int[] deck;
    int humanCardRank;
    int humanCardSuit;
    AlphaAnimation fadeAnimation;
    int playerIndex;
    int soundPartabn;
    int soundBoridan;
    int soundWin;
    int soundLose;
    int soundDis;
    int soundDeal;
    SoundPool soundPool;
    int playedCardIndex;
    float spareFloatA;
    float spareFloatB;
    TextView opponentScoreView;
    Button upgradeButton;
    AppPrefs prefStore;
    int playerMode;
    boolean zirdahEnabled;
    int winTarget;
    TextView teamScoreView;
    /**
     * Cards of each suit already played; processTrickCard uses it to spot when one seat holds
     * every card of a suit that is still out.
     */
    int[] playedCounts = new int[MAX_PLAYERS];
    float labelOffsetX;
    /**
     * Seat that receives the first five cards and picks trump; when it is 0, dealCards leaves
     * trumpSuit untouched.
     */
    int dealerSeat;
    int teamSide;
    /**
     * Each seat's cards per suit in ascending rank with a parallel counts list, plus the knownVoid
     * flags and the wantedSuit signal that the strategy methods read.
     */
    HokmRound[] players;
    float rightX = 190f;
    float yOffset = -30f;
    float rotationAngle = 315f;
    boolean visible = true;
    int turnCount = 0;
    /**
     * Five icons loaded from drawable hokm0 to hokm4; the fifth is laid out only for a weak
     * opening hand.
     */
    ImageView[] trumpChoices = new ImageView[MAX_PLAYERS + 1];
    Bitmap[] cardBitmaps = new Bitmap[MAX_CARDS];
    float iconSize = 32.0f;
    float crownWidth = 64.0f;
    float crownHeight = 40.0f;
    /**
     * Starts true; endRound sets it false when play reaches seat 0.
     */
    boolean handLocked = true;
    /**
     * Set once a non-trump lead has been trumped, so any later trump must beat leadRank to take
     * the trick.
     */
    boolean trickTrumped = false;
    /**
     * Off-screen spots a quarter card beyond the right, top and left edges, where placeCardOnTable
     * puts a bot's card before it slides in.
     */
    float rightSlotX = 0f;
    float topSlotY = 0f;
    float leftSlotX = 0f;
    float topSlotX = 0f;
    float rightSlotY = 0f;
    float leftSlotY = 0f;
    /**
     * Seat whose turn it is, 0 to 3.
     */
    int turnSeat = 0;
    int humanMatchWins = 0;
    int humanTricks = 0;
    int opponentMatchWins = 0;
    int opponentTricks = 0;
    boolean animating = false;
    boolean revealed = false;
    private View.OnTouchListener cardTouchListener = new CardTouchListener(this);
    /**
     * Card index each seat played to the current trick, so endRound can retag all four cards.
     */
    int[] trickCardIndices = new int[MAX_PLAYERS];
    Random random = new Random();
    /**
     * Guard that makes every animation step return at once; startNewGame sets it before cancelling
     * animations, and onActivityResult sets it before finishing.
     */
    boolean finished = false;
    /**
     * Position in deck of the card being dealt or moved right now.
     */
    int deckPosition = 0;
    /**
     * Y of each of the 13 fan slots in 1280-high units; initViews scales them by scaleY.
     */
    int[] handY = new int[13];
    boolean trumpChoiceLocked = false;
    boolean resumeFlag = true;
    boolean menuOpen = false;
    /**
     * Set by the first back press; the runnable posted on it runs 2000 ms later.
     */
    boolean backPressedOnce = false;

    static void pauseMusic() {
        // Called from onStop: a set skipPause lets one stop pass without pausing and is then
        // cleared.
        if (skipPause) {
            skipPause = false;
        } else if (music != null && music.isPlaying()) {
            music.pause();
        }
    }

    static void resumeMusic() {
        // musicMuted is tested first, and loadSettings leaves music null only when it read
        // musicMuted as true, so the short-circuit keeps these calls off a null player in that
        // case.
        if (!musicMuted && musicVolume > 0 && !music.isPlaying()) {
            music.start();
        }
    }

    /**
     * Gathers every card dealt so far (deck positions 0 to deckPosition) into the table centre,
     * hides the cards beyond deckPosition + 1, and sends the card at deckPosition + 1 back to the
     * pile. All moves wait 1500 ms, and only that last card's listener carries the sequence on.
     */
    final void finishDeal() {
        if (!finished) {
            moveCrownToCenter();
            // Raised before the table widgets so it stays above the gathered cards but under the
            // labels.
            cardViews[deck[deckPosition + 1]].bringToFront();
            bringTableToFront();

            for (int loopIndex = 0; loopIndex <= deckPosition; loopIndex++) {
                // The rotation follows the orientation: side 0 upright, 1 at -90, 2 at 180 and 3
                // at 90 degrees. setListener(null) clears any listener an earlier animation left
                // on this view, because ViewPropertyAnimator keeps its listener and start delay
                // between animations.
                cardViews[deck[loopIndex]].animate().setDuration(dealDelay).setStartDelay(1500)
                        .x(seatPositions[layoutSide][CENTER_POSITION][0])
                        .y(seatPositions[layoutSide][CENTER_POSITION][1])
                        .rotation(layoutSide == 0 ? 0 : layoutSide == 1 ? -90 : layoutSide == 2 ? 180 : 90).setListener(null);
            }

            // Deck positions after deckPosition + 1 were never dealt and leave the screen.
            for (int loopIndex = deckPosition + 2; loopIndex < MAX_CARDS; loopIndex++) {
                cardViews[deck[loopIndex]].setVisibility(View.GONE);
            }

            cardViews[deck[deckPosition + 1]].animate().setDuration(dealDelay).setStartDelay(1500)
                    .x(startPositions[layoutSide][0])
                    .y(startPositions[layoutSide][1])
                    .rotation(startPositions[layoutSide][2])
                    .setListener(new CollectAnimListener(this));
        }
    }

    /**
     * Fans out the last four deck positions, 48 to 51, toward turnSeat's side with a little random
     * tilt; only the animation for position 50 carries a listener, so its callback fires once for
     * the whole group.
     */
    final void spreadBottomCards() {
        if (!finished) {
            for (int loopIndex = 48; loopIndex < 52; loopIndex++) {
                cardViews[deck[loopIndex]].bringToFront();
            }
            bringTableToFront();

            // Each card moves by dealY along its axis, and dealY shrinks by cardWidth / 8 per
            // card: with cardWidth 104 the four shifts are about 35, 22, 9 and -4 px before
            // jitter.
            float dealY = cardWidth / 3f;
            int delay = 10;
            for (int loopIndex = 51; loopIndex > 47; loopIndex--) {

                // random.nextInt needs a positive bound, so cardWidth * 0.1 must be at least 1 px,
                // which holds for any cardWidth of 10 or more; seats 1 and 3 spread along y
                // instead of x.
                ViewPropertyAnimator animator = cardViews[deck[loopIndex]].animate().setDuration(500).setStartDelay(0)
                        .rotation(startPositions[turnSeat][2] + 5 + (random.nextBoolean() ? 1 : -1) * random.nextInt(5))
                        .xBy((turnSeat == 0 ? (random.nextInt((int) (cardWidth * 0.1f)) + dealY) : turnSeat == 1 ? -cardHeight * 0.05f : turnSeat == 2 ? -dealY - random.nextInt((int) (cardWidth * 0.1f)) : (cardHeight * 0.05f)))
                        .yBy((turnSeat == 0 ? (cardHeight * 0.05f) : turnSeat == 1 ? (-dealY - random.nextInt((int) (cardWidth * 0.1f))) : turnSeat == 2 ? -cardHeight * 0.05f : random.nextInt((int) (cardWidth * 0.1f)) + dealY));
                if (loopIndex == 50) {
                    animator.setListener(new CardScatterListener(this));
                } else {
                    animator.setListener(null);
                }

                dealY -= cardWidth / 8f;
                delay -= 7;
            }
        }
    }

    /**
     * Records deck positions deckPosition down to deckPosition - spreadCount into row pileCount,
     * then tips those cards on their X and Y axes and drops them by 1.2 card widths. Only the top
     * card's listener continues, and pileCount moves on to the next row.
     */
    final void stackCards() {
        if (!finished) {

            for (int loopIndex = deckPosition; loopIndex >= deckPosition - spreadCount; loopIndex--) {
                // Column deckPosition - loopIndex puts the top card in column 0; with spreadCount
                // 4 the columns 0 to 4 fill.
                pileCardIndices[pileCount][deckPosition - loopIndex] = loopIndex;
                ViewPropertyAnimator animator = cardViews[deck[loopIndex]].animate().setDuration(500).setStartDelay(0)
                        .rotationX(90)
                        .rotationY(45)
                        .yBy(cardWidth * 1.2f);

                if (loopIndex == deckPosition) {
                    animator.setListener(new CardFlipListener2(this));
                } else {
                    animator.setListener(null);
                }
            }
            pileCount++;
        }
    }

    /**
     * Applies the same tip-and-drop to all cards of handCards, which must hold 13 entries; only
     * the 13th carries HandRevealListener, so the callback fires once for the batch.
     */
    final void handOutCards() {
        if (!finished) {
            ViewPropertyAnimator animator;
            for (int loopIndex = 0; loopIndex < 13; loopIndex++) {
                animator = cardViews[handCards.get(loopIndex)].animate().setDuration(500).setStartDelay(0)
                        .rotationX(90)
                        .rotationY(45)
                        .yBy(cardWidth * 1.2f);
                if (loopIndex == 12) {
                    animator.setListener(new HandRevealListener(this));
                } else {
                    animator.setListener(null);
                }
            }
        }
    }

    /**
     * Builds every widget in code and sizes it from the display: card size follows the screen
     * height, and positions follow a 360-by-640 or 720-by-1280 reference. rootLayout must already
     * exist, and createLabels has to run before loadSettings, applyFonts and the opponentScoreView
     * read below. It ends by checking the "km" preference and scheduling the repeating alarm.
     */
    @TargetApi(16)
    private void initViews() {

        gameRunning = false;
        fontTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(),
                "fonts/chiller.TTF");
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        // scaleX and scaleY map the 720-by-1280 reference onto the screen; a 1080-by-1920 display
        // gives 1.5 for both.
        scaleX = screenWidth / 720f;
        scaleY = screenHeight / 1280f;
        prefStore = new AppPrefs(getApplicationContext());
        // Card size scales with height only, so on a 640 px tall screen a card is about 103 by 150
        // px whatever the width.
        cardWidth = 103.3333333333333f * screenHeight / 640;
        cardHeight = 150f * screenHeight / 640;
        iconSize = screenHeight * iconSize / 640;
        // crownWidth and crownHeight are cut to whole pixels: 64 and 40 at 640 px of height become
        // 96 and 60 at 960.
        crownWidth = (int) (screenHeight * crownWidth / 640);
        crownHeight = (int) (screenHeight * crownHeight / 640);
        players = new HokmRound[MAX_PLAYERS];

        // One HokmRound per seat; seat 0 is the player holding the phone.
        players[0] = new HokmRound();
        players[1] = new HokmRound();
        players[2] = new HokmRound();
        players[3] = new HokmRound();

        upgradeButton = new Button(this);
        // 70 % of the width by 50 px per 640 of height.
        RelativeLayout.LayoutParams upgradeParams = new RelativeLayout.LayoutParams(screenWidth * 70 / 100, screenHeight * 50 / 640);
        upgradeButton.setLayoutParams(upgradeParams);
        upgradeButton.setAllCaps(false);
        upgradeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY * 40);
        // (screenWidth - width) / 2 is integer division, so an odd leftover loses half a pixel.
        upgradeButton.setX((screenWidth - upgradeParams.width) / 2);
        upgradeButton.setY(screenHeight * 340 / 640);
        rootLayout.addView(upgradeButton);
        upgradeButton.setOnClickListener(new PayButtonClickListener(this));


        deck = new int[MAX_CARDS];

        // A quarter card beyond each edge, so a bot card placed here starts out of sight.
        rightSlotX = screenWidth + 1 + cardWidth / 4f;
        rightSlotY = screenHeight * 175 / 640f;
        topSlotX = (screenWidth - cardWidth) / 2;
        topSlotY = -(cardHeight) - cardHeight / 4f - 1;
        leftSlotX = -(cardWidth) - cardWidth / 4f - 1;
        leftSlotY = rightSlotY;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (screenHeight * 256f / 640),
                (int) (screenHeight * 256f / 640));
        // Names for seats 1 to 3, filled from preferences by loadSettings.
        playerNames = new String[MAX_PLAYERS - 1];

        playerNames[0] = new String();

        playerNames[1] = new String();

        playerNames[2] = new String();

        stopSign = new ImageView(this);
        stopSign.setLayoutParams(layoutParams);
        rootLayout.addView(stopSign);
        // ImageView.setImageAlpha arrived in API 16; older systems use the int setAlpha, which
        // likewise changes only the image, so the sign starts invisible either way.
        if (sdkVersion < 16) {
            stopSign.setAlpha(0);
        } else {
            stopSign.setImageAlpha(0);
        }
        stopSign.setY(screenHeight * 256f / 640);
        stopSign.setX((screenWidth - screenHeight * 256f / 640) / 2);

        messageView = new TextView(this);

        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY * 50);
        messageView.setTypeface(fontTypeface);
        // Tapping the message text goes to DialogCancelListener.
        messageView.setOnClickListener(new DialogCancelListener(this));
        // createLabels builds the labels and score views that loadSettings and applyFonts write
        // to, so this order must hold.
        createLabels();
        loadSettings();
        applyFonts();
        messageLayout = new RelativeLayout(this);
        messageDialog = new Dialog(this);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(screenHeight * 310 / 640, screenHeight * 110 / 640);
        messageLayout.setLayoutParams(layoutParams2);
        // layoutParams2 is shared by messageLayout and messageView, so this margin applies to
        // both.
        layoutParams2.setMargins(screenWidth * 10 / 480, 0, screenWidth * 10 / 480, 0);
        messageView.setLayoutParams(layoutParams2);
        messageLayout.setBackgroundResource(R.drawable.message);
        messageLayout.addView(messageView);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        messageDialog.setContentView(messageLayout, layoutParams2);
        messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        messageDialog.getWindow().clearFlags(-2);
        layoutParams = new RelativeLayout.LayoutParams((int) (iconSize * 2.0f), (int) (iconSize * 2.0f));

        // Five icons, one per suit plus the weak-hand choice; each gets its array index as view id
        // and starts just off the left edge until layoutTrumpChoices slides it in.
        for (int loopIndex = 0; loopIndex < MAX_PLAYERS + 1; loopIndex++) {
            trumpChoices[loopIndex] = new ImageView(getApplicationContext());
            trumpChoices[loopIndex].setId(loopIndex);
            trumpChoices[loopIndex].setLayoutParams(layoutParams);
            trumpChoices[loopIndex].setX(-iconSize * 2.0f);
            trumpChoices[loopIndex].setY(screenHeight - screenHeight * 240 / 640);
            // Looked up by name, drawable/hokm0 to hokm4; announceTrump later copies the bitmap at
            // index trumpSuit.
            trumpChoices[loopIndex].setImageBitmap(((BitmapDrawable) getResources().getDrawable(getResources().getIdentifier("drawable/hokm" + loopIndex, "drawable", getPackageName()))).getBitmap());
            rootLayout.addView(trumpChoices[loopIndex]);
            trumpChoices[loopIndex].setOnClickListener(new PlayerClickListener(this));
        }

        // On a 360-by-640 screen the correction term is 0 and rightX stays 190; other shapes add
        // 1.2 times the gap between a width-scaled and a height-scaled 103 px.
        rightX = screenWidth * rightX / 360 + (screenWidth * 103f / 360 - screenHeight * 103f / 640) * 1.2f;
        // Reads opponentScoreView's x, which createLabels has already placed.
        labelOffsetX = opponentScoreView.getX() - (screenHeight * 49f / 640);
        yOffset = (screenHeight * yOffset / 640f);
        rotationAngle = (screenHeight * rotationAngle / 640f);
        setupSounds();
        playedCounts[3] = 0;
        playedCounts[2] = 0;
        playedCounts[1] = 0;
        playedCounts[0] = 0;
        handCards = new ArrayList();
        // Five slots per orientation: seats 0 to 3 and the centre.
        seatPositions = new float[4][MAX_PLAYERS + 1][2];
        startPositions = new float[4][3];
        // Orientation 0 puts seat 0 near the bottom, seat 2 at the top and seats 1 and 3 at the
        // right and left edges, with the centre between; orientation 2 repeats these values.
        seatPositions[0][0][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[0][0][1] = screenHeight - (cardHeight * 2);
        seatPositions[0][1][0] = screenWidth - (cardWidth * 1.0774193548387f);

        seatPositions[0][1][1] = (cardHeight * 1.1533333333333f);
        seatPositions[0][2][0] = (screenWidth - cardWidth) / 2f;

        seatPositions[0][2][1] = (cardHeight * 0.053333333333f);
        seatPositions[0][3][0] = (cardWidth * 0.0774193548387f);

        seatPositions[0][3][1] = (cardHeight * 1.1533333333333f);
        seatPositions[0][4][0] = (screenWidth - cardWidth) / 2f;

        seatPositions[0][4][1] = (cardHeight * 1.1533333333333f);
        seatPositions[2][0][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[2][0][1] = screenHeight - (cardHeight * 2);
        seatPositions[2][1][0] = screenWidth - (cardWidth * 1.0774193548387f);
        seatPositions[2][1][1] = (cardHeight * 1.1533333333333f);
        seatPositions[2][2][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[2][2][1] = (cardHeight * 0.053333333333f);
        seatPositions[2][3][0] = (cardWidth * 0.0774193548387f);
        seatPositions[2][3][1] = (cardHeight * 1.1533333333333f);
        seatPositions[2][4][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[2][4][1] = (cardHeight * 1.1533333333333f);
        // Orientations 1 and 3 are measured in card widths and share one set of values.
        seatPositions[1][0][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[1][0][1] = cardWidth * 3.2f;
        seatPositions[1][1][0] = screenWidth - (cardWidth - ((cardHeight - cardWidth) / 1.5f));
        seatPositions[1][1][1] = cardWidth * 2.0f;
        seatPositions[1][2][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[1][2][1] = (cardWidth * 0.8125f);
        seatPositions[1][3][0] = (cardHeight - cardWidth) / -1.5f;
        seatPositions[1][3][1] = cardWidth * 2.0f;
        seatPositions[1][4][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[1][4][1] = cardWidth * 2.0f;
        seatPositions[3][0][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[3][0][1] = cardWidth * 3.2f;
        seatPositions[3][1][0] = screenWidth - (cardWidth - ((cardHeight - cardWidth) / 1.5f));
        seatPositions[3][1][1] = cardWidth * 2.0f;
        seatPositions[3][2][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[3][2][1] = (cardWidth * 0.8125f);
        seatPositions[3][3][0] = (cardHeight - cardWidth) / -1.5f;
        seatPositions[3][3][1] = cardWidth * 2.0f;
        seatPositions[3][4][0] = (screenWidth - cardWidth) / 2f;
        seatPositions[3][4][1] = cardWidth * 2.0f;
        // Pile spot per orientation: x, y, then the rotation in degrees.
        startPositions[0][0] = (screenWidth - cardWidth) / 3.4f;
        startPositions[0][1] = screenHeight - cardHeight;
        startPositions[0][2] = -10;
        startPositions[1][0] = screenWidth - (cardWidth / 1.8f);
        startPositions[1][1] = cardHeight * 2.2f;
        startPositions[1][2] = -100;
        startPositions[2][0] = -cardWidth + screenWidth - (screenWidth - cardWidth) / 3.4f;
        startPositions[2][1] = 0;
        startPositions[2][2] = 170;
        startPositions[3][0] = (-cardWidth * 0.4f);
        startPositions[3][1] = cardHeight*0.5f;
        startPositions[3][2] = 80;
        // Three piles of up to five deck positions each, filled by stackCards.
        pileCardIndices = new int[3][5];
        cardViews = new CardView[MAX_CARDS];
        ViewGroup.LayoutParams layoutParams1;

        layoutParams1 = new ViewGroup.LayoutParams(Math.round(cardWidth), Math.round(cardHeight));
        // All 52 card views start hidden, share one size and one touch listener, and are added
        // above the widgets created earlier.
        for (int loopIndex = 0; loopIndex < MAX_CARDS; loopIndex += 1) {

            cardViews[loopIndex] = new CardView(this);

            cardViews[loopIndex].setVisibility(View.GONE);

            cardViews[loopIndex].setLayoutParams(layoutParams1);
            cardViews[loopIndex].setScaleType(ImageView.ScaleType.FIT_XY);
            cardViews[loopIndex].setOnTouchListener(cardTouchListener);
            rootLayout.addView(cardViews[loopIndex]);
        }

        // Fan curve for the 13 hand slots, lowest in the middle, in 1280-high units.
        handY[0] = 950;
        handY[1] = 931;
        handY[2] = 916;
        handY[3] = 905;
        handY[4] = 898;
        handY[5] = 895;
        handY[6] = 896;
        handY[7] = 902;
        handY[8] = 912;
        handY[9] = 926;
        handY[10] = 944;
        handY[11] = 967;
        handY[12] = 995;

        // handY is int, so *= scaleY truncates each product: 950 at scaleY 0.75 becomes 712.
        for (int loopIndex = 0; loopIndex < 13; loopIndex++) {
            handY[loopIndex] *= scaleY;
        }


        // The stored "km" key tells the free build from the upgraded one.
        savedPlayerName = prefStore.getString("km", "");
        // 14 characters: a space, the first seven characters of app_name, a space, characters 8 to
        // 11 in upper case, and a space; app_name needs at least 12 characters or substring
        // throws.
        String expectedKey = " " + getResources().getString(R.string.app_name).substring(0, 7) + " " + getResources().getString(R.string.app_name).substring(8, 12).toUpperCase() + " ";
        boolean foundMatch;

        // First run: store expectedKey and set a 24-hour repeating alarm.
        if (savedPlayerName.equals("")) {
            prefStore.edit().putString("km", expectedKey).commit();
            scheduleAlarm(24, 0);
            savedPlayerName = expectedKey;
        } else if (savedPlayerName.length() != 14) {
            // A value of the wrong length is replaced with expectedKey, and the alarm then repeats
            // every 5 minutes.
            prefStore.edit().putString("km", expectedKey).commit();
            savedPlayerName = expectedKey;
            scheduleAlarm(0, 5);
        } else {
            foundMatch = true;
            // foundMatch stays true only if all 14 characters match, the same result equals would
            // give.
            for (int loopIndex = 0; loopIndex < 14; loopIndex++) {
                if (foundMatch && savedPlayerName.charAt(loopIndex) == expectedKey.charAt(loopIndex)) {

                    foundMatch = true;
                } else {

                    foundMatch = false;
                }
            }

            // An intact expectedKey keeps the 24-hour alarm.
            if (foundMatch) {
                scheduleAlarm(24, 0);
            } else {
                // Second form: the same two pieces of app_name with a different separator
                // character and the second piece in its own case; a match hides the upgrade
                // button.
                foundMatch = true;
                for (int loopIndex = 0; loopIndex < 14; loopIndex++) {
                    if (foundMatch && savedPlayerName.charAt(loopIndex) == ("ÿ" + getResources().getString(R.string.app_name).substring(0, 7) + "ÿ" + getResources().getString(R.string.app_name).substring(8, 12) + "ÿ").charAt(loopIndex)) {

                        foundMatch = true;
                    } else {

                        foundMatch = false;
                    }
                }

                if (foundMatch) {
                    upgradeButton.setVisibility(View.GONE);
                } else {
                    // Any other 14-character value is reset to expectedKey with the 5-minute
                    // alarm.
                    savedPlayerName = expectedKey;
                    prefStore.edit().putString("km", savedPlayerName).commit();
                    scheduleAlarm(0, 5);
                }
            }
        }
    }

    /**
     * Returns a new ARGB_4444 copy of sourceBitmap clipped to a rounded rectangle and optionally
     * outlined. The white rounded shape is drawn first, SRC_IN then keeps source pixels only
     * inside that shape, and the stroke goes on top. Sizes are in dp, so cornerDp 8 on a density-2
     * screen gives a 16 px radius.
     */
    public static Bitmap roundBitmap(Bitmap sourceBitmap, float cornerDp, int strokeDp,
                                     int strokeColor, Context context) {
        // A new bitmap on every call, so earlier results are not overwritten even though the field
        // is shared.
        scratchBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        drawCanvas.setBitmap(scratchBitmap);
        strokeWidthPx = 0;

        if (strokeDp > 0) {
            strokeWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeDp,
                    context.getResources().getDisplayMetrics());
        }
        cornerRadiusPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDp,
                context.getResources().getDisplayMetrics());
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Clears to transparent so the corners outside the shape stay empty.
        drawCanvas.drawARGB(0, 0, 0, 0);
        drawCanvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, paint);
        // From here each source pixel is kept only where the white shape was drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawCanvas.drawBitmap(sourceBitmap, rect, rect, paint);
        // The outline uses the same rounded rect, so it follows the clipped edge.
        if (strokeDp > 0) {
            paint.setColor(strokeColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidthPx);
            drawCanvas.drawRoundRect(rectF, cornerRadiusPx, cornerRadiusPx, paint);
        }
        return scratchBitmap;
    }

    /**
     * Lifts cards start to end toward the viewer: scaled to 1.35, tilted toward turnSeat's side
     * and pushed 1.25 card widths sideways or 1.4 card heights up. A span of exactly 13 cards (end
     * - start == 12) reads deck positions from handIndices and so needs start 0; shorter spans use
     * deck positions directly.
     */
    final void highlightCards(int start, int end) {
        if (!finished) {

            // Deck positions 15-19, 32-35 and 48-51: the five, four and four cards that dealCards
            // gives to previousSeat(dealerSeat).
            final int[] handIndices = {15, 16, 17, 18, 19, 32, 33, 34, 35, 48, 49, 50, 51};

            boolean isFullHand = (end - start == 12);

            ViewPropertyAnimator animator;
            for (int loopIndex = start; loopIndex <= end; loopIndex += 1) {
                int deckIndex = isFullHand ? deck[handIndices[loopIndex]] : deck[loopIndex];
                animator = cardViews[deckIndex].animate().setDuration(500).setStartDelay(moveDuration)
                        .rotationBy(0)
                        .scaleX(1.35f).scaleY(1.35f)
                        .rotationX(turnSeat == 2 ? -50 : 0)
                        .rotationY(turnSeat == 1 ? -50 : (turnSeat == 3 ? 50 : 0))
                        .xBy(turnSeat == 1 ? (cardWidth * 1.25f) : turnSeat == 3 ? -(cardWidth * 1.25f) : 0)
                        .yBy(turnSeat == 2 ? -(cardHeight * 1.4f) : 0);
                animator.setListener(null);
            }
        }
    }

    /**
     * With trumpSuit 4 it hands off to showWeakHand; otherwise it starts the trump icon just
     * outside the dealer's edge and grows it to 1.5x while it slides to the middle at height 438
     * in 1280 units, over twice moveDuration.
     */
    void announceTrump() {
        if (!finished) {
            if (trumpSuit == 4) {
                showWeakHand();
            } else {

                float iconX = 0;
                float iconY = 0;
                // Start spots: seat 0 below the bottom edge, 2 above the top, 1 past the right and
                // 3 past the left.
                switch (dealerSeat) {
                    case 3:
                        iconY = scaleY * 438;
                        iconX = -iconSize;
                        break;
                    case 2:
                        iconY = -iconSize;
                        iconX = (screenWidth - iconSize) / 2;
                        break;
                    case 0:
                        iconY = screenHeight + iconSize;
                        iconX = (screenWidth - iconSize) / 2;
                        break;
                    case 1:
                        iconY = scaleY * 438;
                        iconX = screenWidth + iconSize;
                        break;
                }
                trumpIcon.setX(iconX);
                trumpIcon.setY(iconY);
                // Reuses the bitmap already decoded for the matching choice icon.
                trumpIcon.setImageBitmap(((BitmapDrawable) trumpChoices[trumpSuit].getDrawable()).getBitmap());
                bringCenterToFront();
                trumpIcon.animate().translationX(Math.round((screenWidth - iconSize) / 2)).translationY(scaleY * 438)
                        .setDuration(moveDuration * 2)
                        .scaleX(1.5f).scaleY(1.5f)
                        .setListener(new ShowNextListener(this));
            }
        }
    }

    /**
     * A zero-distance, zero-length animation on labelViews[0] serves only as a timer for
     * ResetBoardListener2. The wait is 1500 ms unless dealDelay * 6.5 + moveDuration + 700 exceeds
     * moveDuration * 2 + 3000, and then it is the excess plus 1700: with dealDelay 600 and
     * moveDuration 250 that is 4850 - 3500 + 1700 = 3050 ms.
     */
    void redeal() {
        if (!finished) {
            labelViews[0].animate().translationXBy(0).
                    setStartDelay((dealDelay * 6.5f + moveDuration + 700) <= moveDuration * 2 + 3000 ? 1500 :
                            (int) ((dealDelay * 6.5f + moveDuration + 700)) - (moveDuration * 2 + 3000) + 1700)
                    .setDuration(0)
                    .setListener(new ResetBoardListener2(this));
        }
    }

    /**
     * Raises the widgets near the dealer's edge above the cards, then the crown; dealer seat 0
     * raises only the crown.
     */
    void bringSeatToFront() {
        if (!finished) {
            if (dealerSeat == 1) {
                labelViews[1].bringToFront();
                opponentScoreView.bringToFront();
                teamScoreView.bringToFront();
                hokmZaminView.bringToFront();
            } else if (dealerSeat == 2) {
                labelViews[2].bringToFront();
                teamScoreView.bringToFront();
                hokmZaminView.bringToFront();
                settingsButton.bringToFront();
                labelViews[1].bringToFront();
                opponentScoreView.bringToFront();
                labelViews[3].bringToFront();
            } else if (dealerSeat == 3) {
                labelViews[3].bringToFront();
                settingsButton.bringToFront();
            }
            crownView.bringToFront();
        }
    }

    /**
     * Waits 1500 ms through the same zero-distance timer on labelViews[0], then
     * CollectCardsListener runs.
     */
    void showWeakHand() {
        if (!finished) {

            labelViews[0].animate().translationXBy(0).
                    setStartDelay(1500).setDuration(0).setListener(new CollectCardsListener(this));
        }
    }

    /**
     * Rebuilds handCards from seat 0's piles, trump first and then the other suits, each suit from
     * its highest rank down, and raises each card view in that order so later cards draw over
     * earlier ones. Uses the shared loopIndex and scanIndex fields.
     */
    void gatherHandCards() {
        if (!finished) {
            handCards.clear();
            int[] suitOrder = new int[MAX_PLAYERS];
            suitOrder[0] = trumpSuit;
            // When seat 0 holds trump and trump + 2 but not trump + 1, the other suits go +3, +2,
            // +1 instead of +1, +2, +3: with trump 1 the order becomes 1, 0, 3, 2.
            if (players[0].piles[trumpSuit].ranks.size() != 0 && players[0].piles[(trumpSuit + 1) % MAX_PLAYERS].ranks.size() == 0 && players[0].piles[(trumpSuit + 2) % MAX_PLAYERS].ranks.size() != 0) {
                suitOrder[1] = (trumpSuit + 3) % MAX_PLAYERS;
                suitOrder[2] = (trumpSuit + 2) % MAX_PLAYERS;
                suitOrder[3] = (trumpSuit + 1) % MAX_PLAYERS;
            } else {
                suitOrder[1] = (trumpSuit + 1) % MAX_PLAYERS;
                suitOrder[2] = (trumpSuit + 2) % MAX_PLAYERS;
                suitOrder[3] = (trumpSuit + 3) % MAX_PLAYERS;
            }

            for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex += 1) {
                for (scanIndex = players[0].piles[suitOrder[loopIndex]].ranks.size() - 1; scanIndex >= 0; scanIndex--) {
                    int cardRank;
                    // Piles store an ace as 14 while card indices put it at offset 0, so 14 is
                    // mapped to 1 before the subtraction: the ace of suit 2 gives index 26.
                    if ((int) players[0].piles[suitOrder[loopIndex]].ranks.get(scanIndex) == 14) {
                        cardRank = 1;
                    } else {
                        cardRank = (int) players[0].piles[suitOrder[loopIndex]].ranks.get(scanIndex);
                    }

                    handCards.add(suitOrder[loopIndex] * 13 + cardRank - 1);
                    cardViews[cardRank + suitOrder[loopIndex] * 13 - 1].bringToFront();
                }
            }
            bringTableToFront();
        }
    }

    /**
     * Creates the four seat name labels, the two score badges and the icon views and places them
     * around the edges; the labels for seats 1 and 3 are turned ±90 degrees.
     */
    void createLabels() {
        RelativeLayout.LayoutParams firstPlayerLP = new RelativeLayout.LayoutParams((int) (screenWidth - (scaleY * 100)), (int) (scaleY * 50));
        RelativeLayout.LayoutParams fourthPlayerLP = new RelativeLayout.LayoutParams((int) (screenWidth - (scaleY * 250)), (int) (scaleY * 50));
        RelativeLayout.LayoutParams secondAndThirdPlayerLP = new RelativeLayout.LayoutParams((int) (screenHeight / 2.1f), (int) (scaleY * 50));

        labelViews = new TextView[MAX_PLAYERS];

        int loopIndex = 0;
        while (loopIndex < MAX_PLAYERS) {

            labelViews[loopIndex] = new TextView(this);
            labelViews[loopIndex].setGravity(Gravity.CENTER);
            labelViews[loopIndex].setTextColor(labelTextColor);

            loopIndex++;
        }

        labelViews[0].setLayoutParams(firstPlayerLP);
        labelViews[1].setLayoutParams(secondAndThirdPlayerLP);
        labelViews[2].setLayoutParams(fourthPlayerLP);
        labelViews[3].setLayoutParams(secondAndThirdPlayerLP);

        labelViews[0].setX((screenWidth - firstPlayerLP.width) / 2.0f);
        labelViews[0].setY(screenHeight - firstPlayerLP.height);
        labelViews[1].setRotation(-90f);
        labelViews[1].setY((scaleY * 500));
        // Rotation turns about the view centre, so a label w wide and h high spans x + w/2 - h/2
        // to x + w/2 + h/2 once turned; this x puts its right edge on the screen edge.
        labelViews[1].setX(screenWidth - (secondAndThirdPlayerLP.width / 2.0f) - (secondAndThirdPlayerLP.height / 2.0f));

        labelViews[2].setX((screenWidth - fourthPlayerLP.width) / 2.0f);
        labelViews[2].setY(0);

        labelViews[3].setRotation(90f);
        // The mirror case: the turned label's left edge, x + w/2 - h/2, lands on 0.
        labelViews[3].setX(-(secondAndThirdPlayerLP.width / 2.0f) + (secondAndThirdPlayerLP.height / 2.0f));
        labelViews[3].setY((scaleY * 500));
        rootLayout.addView(labelViews[0]);
        rootLayout.addView(labelViews[1]);
        rootLayout.addView(labelViews[2]);
        rootLayout.addView(labelViews[3]);
        RelativeLayout.LayoutParams animCardLP = new RelativeLayout.LayoutParams((int) iconSize, (int) iconSize);
        RelativeLayout.LayoutParams crownLP = new RelativeLayout.LayoutParams((int) crownWidth, (int) crownHeight);
        RelativeLayout.LayoutParams zaminLP = new RelativeLayout.LayoutParams((int) (scaleY * 120), (int) (scaleY * 120));
        RelativeLayout.LayoutParams settingsLP = new RelativeLayout.LayoutParams((int) (scaleY * 120), (int) (scaleY * 120));

        hokmZaminView = new ImageView(this);
        hokmZaminView.setScaleType(ImageView.ScaleType.FIT_XY);
        hokmZaminView.setLayoutParams(zaminLP);
        hokmZaminView.setX(screenWidth * 420 / 480 + (screenWidth * 60 / 480 - screenHeight * 60 / 640));
        hokmZaminView.setY(screenHeight * 3 / 640);
        rootLayout.addView(hokmZaminView);

        settingsButton = new ImageView(this);
        settingsButton.setLayoutParams(settingsLP);
        settingsButton.setPadding((int) (scaleY * 10), (int) (scaleY * 10), (int) (scaleY * 30), (int) (scaleY * 30));
        settingsButton.setX(0);
        settingsButton.setY(0);
        rootLayout.addView(settingsButton);

        trumpIcon = new ImageView(getApplicationContext());
        trumpIcon.setLayoutParams(animCardLP);
        rootLayout.addView(trumpIcon);

        crownView = new ImageView(getApplicationContext());
        crownView.setLayoutParams(crownLP);
        rootLayout.addView(crownView);
        crownView.setImageResource(R.drawable.taj0);
        // Parked far off-screen; the view has no layout rules and sits at the layout origin, so
        // this setX and the later translationX animations address the same offset.
        crownView.setX(-10000);

        opponentScoreView = new TextView(this);
        teamScoreView = new TextView(this);
        teamScoreView.setGravity(Gravity.CENTER);
        opponentScoreView.setGravity(Gravity.CENTER);
        teamScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY * 42);
        opponentScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY * 42);

        RelativeLayout.LayoutParams scoreLP = new RelativeLayout.LayoutParams((int) (scaleY * 96), (int) (scaleY * 96));
        teamScoreView.setLayoutParams(scoreLP);
        opponentScoreView.setLayoutParams(scoreLP);
        teamScoreView.setBackgroundResource(R.drawable.dast);
        opponentScoreView.setBackgroundResource(R.drawable.dast);
        teamScoreView.setTextColor(Color.BLACK);
        opponentScoreView.setTextColor(Color.BLACK);
        teamScoreView.setX(screenWidth * 350 / 480 + (screenWidth * 48 / 480 - screenHeight * 48 / 640));
        teamScoreView.setY(0);
        opponentScoreView.setX(screenWidth - scoreLP.width);
        opponentScoreView.setY(scaleY * 230);
        opponentScoreView.bringToFront();
        rootLayout.addView(teamScoreView);
        rootLayout.addView(opponentScoreView);
    }

    /**
     * Reads every saved option. The music player is created, prepared and started only when music
     * is not muted, else music stays null. The per-game fields playerMode, winTarget and
     * zirdahEnabled get the same values as their saved copies, which startNewGame restores from.
     */
    void loadSettings() {
        musicMuted = prefStore.getBoolean("ms", false);
        labelTextColor = prefStore.getInt("tc", Color.BLACK);
        musicVolume = prefStore.getInt("mv", 100);
        if (!musicMuted) {
            music = new MediaPlayer();
            try {
                // The asset is opened by descriptor with offset and length so setDataSource reads
                // just that entry from the packaged assets; afd may be closed once the data source
                // is set.
                AssetFileDescriptor afd = getAssets().openFd("_1.ogg");
                music.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                music.prepare();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            // Volume 0 to 100 maps to 0.0 to 1.0, so the default 100 plays at full level.
            music.setVolume((float) musicVolume / 100, (float) musicVolume / 100);

            music.setLooping(true);
            music.start();
        } else {
            music = null;
        }

        soundMuted = prefStore.getBoolean("s", false);
        soundVolume = prefStore.getInt("f", 100);
        // Defaults: 250 ms for card moves and deal steps, a match of 7 hands, zirdah on.
        moveDuration = prefStore.getInt("sd", 250);
        dealDelay = prefStore.getInt("dd", 250);
        savedPlayerMode = playerMode = prefStore.getInt("n", 0);
        matchLength = winTarget = prefStore.getInt("t", 7);
        zirdahEnabled = savedZirdahEnabled = prefStore.getBoolean("h", true);
        labelViews[0].setText(prefStore.getString("z", "You"));
        labelViews[0].setTextColor(labelTextColor);
        labelViews[1].setTextColor(labelTextColor);
        labelViews[2].setTextColor(labelTextColor);
        labelViews[3].setTextColor(labelTextColor);

        playerNames[0] = prefStore.getString("y1", "");
        playerNames[1] = prefStore.getString("r1", "");
        playerNames[2] = prefStore.getString("r2", "");
    }

    void applyFonts() {
        // Needs upgradeButton and the views from createLabels; only labelViews[0] gets its text
        // size here, the others in setPlayerNames.
        upgradeButton.setText(getResources().getString(R.string.upgradeTofullVersion));
        teamScoreView.setPadding(0, (screenHeight * 6) / 640, 0, 0);
        opponentScoreView.setPadding(0, (screenHeight * 6) / 640, 0, 0);
        teamScoreView.setTypeface(fontTypeface, Typeface.BOLD);
        opponentScoreView.setTypeface(fontTypeface, Typeface.BOLD);
        labelViews[0].setTypeface(fontTypeface);
        labelViews[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY * 50);
        labelViews[1].setTypeface(fontTypeface);

        labelViews[2].setTypeface(fontTypeface);

        labelViews[3].setTypeface(fontTypeface);
    }

    /**
     * Mode 0 gives seats 1 to 3 three different random names from the playerartist array; mode 1
     * uses the stored names, with playerNames[0] on seat 2 at the top and the other two on the
     * sides.
     */
    void setPlayerNames() {
        switch (playerMode) {
            case 0:

                int[] selectedIndices = new int[MAX_PLAYERS - 1];

                String[] aiPlayerNames = getResources().getStringArray(R.array.playerartist);
                Random rnd = new Random();

                selectedIndices[2] = -1;
                selectedIndices[1] = -1;
                selectedIndices[0] = -1;
                // Picks three different names, stepping past ones already taken.
                for (loopIndex = 0; loopIndex < MAX_PLAYERS - 1; loopIndex++) {
                    scanIndex = rnd.nextInt(aiPlayerNames.length);
                    // After a repeat the index steps forward and wraps: with 5 names and 2 and 3
                    // taken, a draw of 2 moves on to 3 and then 4. The array needs at least three
                    // entries for the loop to find a free one.
                    while (scanIndex == selectedIndices[0] || scanIndex == selectedIndices[1] || scanIndex == selectedIndices[2]) {
                        if (++scanIndex == aiPlayerNames.length) {
                            scanIndex = 0;
                        }
                    }
                    selectedIndices[loopIndex] = scanIndex;
                }

                labelViews[1].setText(aiPlayerNames[selectedIndices[0]]);
                labelViews[2].setText(aiPlayerNames[selectedIndices[1]]);
                labelViews[3].setText(aiPlayerNames[selectedIndices[2]]);

                break;
            case 1:
                labelViews[1].setText(playerNames[1]);
                labelViews[2].setText(playerNames[0]);
                labelViews[3].setText(playerNames[2]);
                break;
        }
        labelViews[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY * 50);
        labelViews[2].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY * 50);
        labelViews[3].setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleY * 50);
    }

    /**
     * Raises the card just played, then the table widgets over it; labelViews[0] keeps its place.
     */
    void bringPlayedToFront() {
        cardViews[playedCardIndex].bringToFront();
        labelViews[1].bringToFront();
        labelViews[2].bringToFront();
        labelViews[3].bringToFront();
        teamScoreView.bringToFront();
        opponentScoreView.bringToFront();
        crownView.bringToFront();
        hokmZaminView.bringToFront();
        trumpIcon.bringToFront();
        settingsButton.bringToFront();
    }

    /**
     * Raises seat 0's cards in handCards order, then every widget over them.
     */
    void bringCardsToFront() {
        for (int loopIndex = 0; loopIndex < handCards.size(); loopIndex++) {
            cardViews[handCards.get(loopIndex)].bringToFront();
        }
        labelViews[0].bringToFront();
        labelViews[1].bringToFront();
        labelViews[2].bringToFront();
        labelViews[3].bringToFront();
        teamScoreView.bringToFront();
        opponentScoreView.bringToFront();
        crownView.bringToFront();
        hokmZaminView.bringToFront();
        trumpIcon.bringToFront();
        settingsButton.bringToFront();
    }

    /**
     * Called after card raises so names, scores, crown and icons stay above the cards.
     */
    void bringTableToFront() {
        labelViews[0].bringToFront();
        labelViews[1].bringToFront();
        labelViews[2].bringToFront();
        labelViews[3].bringToFront();
        teamScoreView.bringToFront();
        opponentScoreView.bringToFront();
        crownView.bringToFront();
        hokmZaminView.bringToFront();
        trumpIcon.bringToFront();
        settingsButton.bringToFront();
    }

    /**
     * The trump icon goes up first so the labels and crown still draw over it while it flies in.
     */
    void bringCenterToFront() {
        trumpIcon.bringToFront();
        labelViews[0].bringToFront();
        labelViews[1].bringToFront();
        labelViews[2].bringToFront();
        labelViews[3].bringToFront();
        teamScoreView.bringToFront();
        opponentScoreView.bringToFront();
        crownView.bringToFront();
    }

    /**
     * Decodes card faces and widget images and installs the backgrounds. Files named 10, 11 and 12
     * in a ph folder on external storage replace the card back, the label background and the table
     * background when they decode; otherwise the bundled drawables are used.
     */
    @TargetApi(16)
    void loadBitmaps() {
        for (int loopIndex = 0; loopIndex < MAX_CARDS; loopIndex++) {
            // Card index i uses drawable _i+1, so index 0 (ace of suit 0) is _1; each face gets an
            // 8 dp corner and a 1 dp light-grey edge.
            cardBitmaps[loopIndex] = roundBitmap(
                    ((BitmapDrawable) getResources().getDrawable(
                            getResources().getIdentifier("drawable/_" + (loopIndex + 1), "drawable",
                                    getPackageName()))).getBitmap(),
                    8, 1, Color.LTGRAY, this);
        }

        BitmapFactory.Options imageOptions = new BitmapFactory.Options();
        // ARGB_4444 uses half the memory of ARGB_8888 and still keeps alpha for the icons.
        imageOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
        hokmZaminView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hokmzamine, imageOptions));
        settingsButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.setting, imageOptions));
        stopSign.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.stop, imageOptions));

        String customBackPath = new File(Environment.getExternalStorageDirectory() + "/ph/", "10")
                + "";
        // decodeFile returns null when the file is missing or cannot be decoded, which selects the
        // bundled back.
        Bitmap customBackBitmap = BitmapFactory.decodeFile(customBackPath);
        if (customBackBitmap != null) {
            // A custom back is scaled to card size before rounding, so the 8 dp corner sits on a
            // card-sized image.
            cardBackBitmap = roundBitmap(
                    Bitmap.createScaledBitmap(customBackBitmap, (int) cardWidth, (int) cardHeight, true),
                    8, 1, Color.GRAY, this);
        } else {
            cardBackBitmap = roundBitmap(
                    BitmapFactory.decodeResource(getResources(), R.drawable.cardback),
                    8, 1, Color.GRAY, this);
        }

        String customLabelPath = new File(Environment.getExternalStorageDirectory() + "/ph/", "11")
                + "";

        Bitmap labelBackground;

        Bitmap customLabelBitmap = BitmapFactory.decodeFile(customLabelPath, imageOptions);
        if (customLabelBitmap != null) {
            labelBackground = Bitmap.createScaledBitmap(customLabelBitmap, (int) (screenWidth - (scaleY * 100)), (int) (scaleY * 50), true);
        } else {
            labelBackground = BitmapFactory.decodeResource(getResources(), R.drawable.lbl, imageOptions);
        }

        // setBackground arrived in API 16; older systems use setBackgroundDrawable. Each label
        // gets its own BitmapDrawable around the shared bitmap.
        if (sdkVersion < 16) {
            labelViews[0].setBackgroundDrawable(new BitmapDrawable(getResources(), labelBackground));
            labelViews[2].setBackgroundDrawable(new BitmapDrawable(getResources(), labelBackground));
            labelViews[1].setBackgroundDrawable(new BitmapDrawable(getResources(), labelBackground));
            labelViews[3].setBackgroundDrawable(new BitmapDrawable(getResources(), labelBackground));

        } else {
            labelViews[0].setBackground(new BitmapDrawable(getResources(), labelBackground));
            labelViews[2].setBackground(new BitmapDrawable(getResources(), labelBackground));
            labelViews[1].setBackground(new BitmapDrawable(getResources(), labelBackground));
            labelViews[3].setBackground(new BitmapDrawable(getResources(), labelBackground));
        }

        // imageOptions is reused: RGB_565 applies only to the table background, which needs no
        // alpha, and the switch has to come after the label decode above.
        imageOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        String customTablePath = new File(Environment.getExternalStorageDirectory() + "/ph/", "12")
                + "";

        Bitmap tableBackground;

        Bitmap customTableBitmap = BitmapFactory.decodeFile(customTablePath, imageOptions);
        if (customTableBitmap == null) {
            tableBackground = BitmapFactory.decodeResource(getResources(), R.drawable.bg, imageOptions);
        } else {
            tableBackground = Bitmap.createScaledBitmap(customTableBitmap, screenWidth, screenHeight, true);
        }

        if (sdkVersion < 16) {
            rootLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), tableBackground));

        } else {
            rootLayout.setBackground(new BitmapDrawable(getResources(), tableBackground));
        }
    }

    void openStartScreen() {
        // menuOpen blocks a second launch until onActivityResult with request code 1 clears it.
        if (!menuOpen) {
            menuOpen = true;
            startActivityForResult(new Intent(this, MainMenuActivity.class), 1);
        }
    }

    /**
     * Among non-trump suits where player holds the ace, keeps those that neither opponent can ruff
     * and returns the longest, ties going to the higher suit number, or -1. Keys are
     * countKey(length) + suit, so with "31" and "52" the sort leaves "52" last and suit 2 is
     * returned.
     */
    int findLeadingSuit(int player) {
        List<String> topAceSuits = new ArrayList();
        int aceCount;
        for (int loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
            if (loopIndex != trumpSuit && players[player].piles[loopIndex].ranks.size() != 0 &&
                    (int) players[player].piles[loopIndex].ranks.get(players[player].piles[loopIndex].ranks.size() - 1) == 14) {
                aceCount = 0;

                // knownVoid[1] describes the seat after player and knownVoid[2] the seat before;
                // that seat counts as able to ruff only when it is known to be out of this suit
                // and not known to be out of trump.
                if (!players[player].knownVoid[1][loopIndex] || players[player].knownVoid[1][trumpSuit]) {
                    aceCount++;
                }
                if (!players[player].knownVoid[2][loopIndex] || players[player].knownVoid[2][trumpSuit]) {
                    aceCount++;
                }
                if (aceCount == 2) {
                    topAceSuits.add(countKey(players[player].piles[loopIndex].ranks.size()) +
                            loopIndex);
                }
            }
        }
        Collections.sort(topAceSuits);
        return topAceSuits.size() == 0 ? -1 : Integer.parseInt("" + topAceSuits.get(topAceSuits.size() - 1).charAt(1));
    }

    /**
     * Rank 14 (the ace) maps to offset 0 and rank r otherwise to r - 1: rank 10 of suit 3 is 9 +
     * 39 = 48.
     */
    int cardIndexOf(int suit, int rank) {
        return (rank == 14 ? 0 : rank - 1) + suit * 13;
    }

    /**
     * Ranks are ascending, so the first one above exclusiveMin is the cheapest card that beats it;
     * -1 when none does. Overwrites the shared loopIndex.
     */
    int nextHigherPlayed(int player, int suit, int exclusiveMin) {
        for (loopIndex = 0; loopIndex < players[player].piles[suit].ranks.size(); loopIndex++) {

            if ((int) players[player].piles[suit].ranks.get(loopIndex) > exclusiveMin) {
                return (int) players[player].piles[suit].ranks.get(loopIndex);
            }
        }
        return -1;
    }

    /**
     * Playback speeds up as moves get faster: rate = 1 + (500 - moveDuration) * 0.002, so 250 ms
     * gives 1.5 and 500 ms gives 1.0; SoundPool accepts 0.5 to 2.0, and moveDuration 0 to 750
     * stays inside that.
     */
    void playBoridanSound() {

        soundPool.play(soundBoridan, soundVolume / 100f, soundVolume / 100f, 1, 0, 1.0f + (500 - moveDuration) * 0.0020f);
    }

    /**
     * Inverse of cardIndexOf: localId is the offset plus one, and 1 (the ace) becomes 14. Index 26
     * gives suit 2, rank 14; index 27 gives suit 2, rank 2.
     */
    void setCardRankSuit(int cardIndex, CardView cardView) {
        int suitId = cardIndex / 13;
        int localId = (cardIndex - (suitId * 13 + -1));
        int rankValue = localId == 1 ? 14 : localId;
        cardView.suit = suitId;
        cardView.rank = rankValue;
    }

    /**
     * Fades the stop sign out over 500 ms, shrinks the lifted card back to normal size, runs
     * FlagClearListener after an 800 ms zero-distance animation on labelViews[1], and fans the
     * hand out again.
     */
    void returnCardToHand(View view) {
        if (!finished) {
            revealed = false;
            fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
            fadeAnimation.setDuration(500);
            fadeAnimation.setStartTime(0);
            fadeAnimation.setAnimationListener(new FadeOutListener(this));
            stopSign.startAnimation(fadeAnimation);

            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500).setStartDelay(0).setListener(null);
            labelViews[1].animate().translationXBy(0).
                    setStartDelay(0).setDuration(800).setListener(new FlagClearListener(this));
            layoutHand();
        }
    }

    /**
     * Rotating a view already at 0 to 0 changes nothing; the duration only sets when
     * AnimatorCancelListener runs.
     */
    void showMessage(String msg, int duration) {
        messageView.setText(msg);
        messageDialog.show();
        messageView.animate().rotation(0).setDuration(duration).setListener(new AnimatorCancelListener(this));
    }

    /**
     * Fading in takes 1000 ms and fading out 500 ms; both badges move together.
     */
    void setScoreVisible(boolean visible) {

        opponentScoreView.
                animate().
                setStartDelay(0)
                .setDuration(visible ? 1000 : 500)
                .alpha(visible ? 1.0f : 0.0f)
                .setListener(null);

        teamScoreView.
                animate().
                setStartDelay(0)
                .setDuration(visible ? 1000 : 500)
                .alpha(!visible ? 0.0f : 1.0f)
                .setListener(null);
    }

    /**
     * Builds the same list of ace suits as findLeadingSuit and leaves the longest one's suit (or
     * -1) in scanIndex for playFallback. It then walks from the shortest suit up and returns the
     * first whose ace is alone or whose next card is one rank or more than three ranks below it. A
     * with K returns (14 - 13 = 1), A with 9 returns (5 > 3), A with Q does not (2).
     */
    int findLowestCandidate(int player) {
        List<String> topCardSuits = new ArrayList();
        int seatCount;
        for (int loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
            if (loopIndex != trumpSuit && players[player].piles[loopIndex].ranks.size() != 0 &&
                    (int) players[player].piles[loopIndex].ranks.get(players[player].piles[loopIndex].ranks.size() - 1) == 14) {
                seatCount = 0;

                if (!players[player].knownVoid[1][loopIndex] || players[player].knownVoid[1][trumpSuit]) {
                    seatCount++;
                }
                if (!players[player].knownVoid[2][loopIndex] || players[player].knownVoid[2][trumpSuit]) {
                    seatCount++;
                }
                if (seatCount == 2) {
                    topCardSuits.add(countKey(players[player].piles[loopIndex].ranks.size()) +
                            loopIndex);
                }
            }
        }
        Collections.sort(topCardSuits);
        scanIndex = topCardSuits.size() == 0 ? -1 : Integer.parseInt("" + topCardSuits.get(topCardSuits.size() - 1).charAt(1));
        for (loopIndex = 0; loopIndex < topCardSuits.size(); loopIndex++) {
            int candidateSuit = Integer.parseInt("" + topCardSuits.get(loopIndex).charAt(1));
            // A key starting with '1' means a lone ace, and the || stops before the size - 2 read
            // that a one-card suit could not make.
            if (topCardSuits.get(loopIndex).charAt(0) == '1' || (int) players[player].piles[candidateSuit].ranks.get(players[player].piles[candidateSuit].ranks.size() - 1) - (int) players[player].piles[candidateSuit].ranks.get(players[player].piles[candidateSuit].ranks.size() - 2) > 3 ||
                    (int) players[player].piles[candidateSuit].ranks.get(players[player].piles[candidateSuit].ranks.size() - 1) - (int) players[player].piles[candidateSuit].ranks.get(players[player].piles[candidateSuit].ranks.size() - 2) == 1) {
                return candidateSuit;
            }
        }
        return -1;
    }

    /**
     * Returns the lowest card of the suit above rankThreshold, or the lowest card overall when
     * none is higher. With ranks 3, 8, 11, 13 and threshold 10 the walk stops at 8 and returns 11;
     * with threshold 14 it returns 3. Overwrites loopIndex.
     */
    int lowerBoundPlayed(int player, int suit, int rankThreshold) {
        loopIndex = players[player].piles[suit].ranks.size() - 1;

        if (players[player].piles[suit].ranks.size() == 1 || (int) players[player].piles[suit].ranks.get(loopIndex) < rankThreshold) {
            return (int) players[player].piles[suit].ranks.get(0);
        } else {
            for (loopIndex--; loopIndex >= 0; loopIndex--) {
                if ((int) players[player].piles[suit].ranks.get(loopIndex) < rankThreshold) {
                    return (int) players[player].piles[suit].ranks.get(loopIndex + 1);
                }
            }
            return (int) players[player].piles[suit].ranks.get(0);
        }
    }

    /**
     * Slides the crown to the middle at full size; the move is instant while both trick counts are
     * 0 and takes twice moveDuration after that.
     */
    void moveCrownToCenter() {
        if (!finished) {
            crownView.bringToFront();
            crownView.animate().translationX((screenWidth - crownWidth) / 2).translationY((screenHeight * 210) / 640f)
                    .scaleX(1.0f).scaleY(1.0f).rotation(0f)
                    .setStartDelay(0).setDuration(humanTricks != 0 || opponentTricks != 0 ? moveDuration * 2 : 0).setListener(new EndTurnListener(this));
        }
    }

    /**
     * Records that player is out of suit in the other three seats' views: the partner's
     * knownVoid[0], the next seat's knownVoid[2] and the previous seat's knownVoid[1]. For any
     * seat, index 0 therefore describes its partner, 1 the seat after it and 2 the seat before it.
     */
    void markVoid(int player, int suit) {
        players[partnerSeat(player)].knownVoid[0][suit] = true;
        players[nextSeat(player)].knownVoid[2][suit] = true;
        players[previousSeat(player)].knownVoid[1][suit] = true;
    }

    /**
     * Raises one view, then the widgets back over it.
     */
    void bringViewToFront(View view) {
        view.bringToFront();
        labelViews[0].bringToFront();
        labelViews[1].bringToFront();
        labelViews[2].bringToFront();
        labelViews[3].bringToFront();
        teamScoreView.bringToFront();
        opponentScoreView.bringToFront();
        crownView.bringToFront();
        hokmZaminView.bringToFront();
        trumpIcon.bringToFront();
        settingsButton.bringToFront();
    }

    /**
     * Fills the four hands from deck in blocks: positions 0-4, 20-23 and 36-39 go to dealerSeat,
     * the next 5 + 4 + 4 to the seat after it, then to its partner, and 15-19, 32-35 and 48-51 to
     * the seat before. For a bot dealer, trump is chosen after its first five cards; with zirdah
     * on and isHandWeak returning 1, trumpSuit becomes 4 and dealing stops there.
     */
    void dealCards() {
        if (!finished) {
            for (int loopIndex1 = 0; loopIndex1 < MAX_CARDS; loopIndex1 += 1) {
                // At position 5 exactly the dealer's first five cards are in its hand.
                if (loopIndex1 == 5 && dealerSeat != 0) {
                    if (!(zirdahEnabled && isHandWeak() == 1)) {
                        trumpSuit = players[dealerSeat].findStrongestSuit();
                    } else {
                        trumpSuit = 4;
                        return;
                    }
                }

                if (loopIndex1 >= 0 && loopIndex1 <= 4 || loopIndex1 >= 20 && loopIndex1 <= 23 || loopIndex1 >= 36 && loopIndex1 <= 39) {
                    players[dealerSeat].addCard(deck[loopIndex1]);
                } else if (loopIndex1 >= 5 && loopIndex1 <= 9 || loopIndex1 >= 24 && loopIndex1 <= 27 || loopIndex1 >= 40 && loopIndex1 <= 43) {
                    players[nextSeat(dealerSeat)].addCard(deck[loopIndex1]);
                } else if (loopIndex1 >= 10 && loopIndex1 <= 14 || loopIndex1 >= 28 && loopIndex1 <= 31 || loopIndex1 >= 44 && loopIndex1 <= 47) {
                    players[partnerSeat(dealerSeat)].addCard(deck[loopIndex1]);
                } else {
                    players[previousSeat(dealerSeat)].addCard(deck[loopIndex1]);
                }
            }
        }
    }

    /**
     * Puts a bot's card at its seat's off-screen slot, face up, at 1.5 size and unrotated, ready
     * for playCardAnimated to slide it in; seat 0's card keeps its place.
     */
    void placeCardOnTable(int cardIndex) {
        if (!finished) {

            switch (turnSeat) {
                case 1:
                    cardViews[cardIndex].setX(rightSlotX);
                    cardViews[cardIndex].setY(rightSlotY);
                    break;
                case 2:
                    cardViews[cardIndex].setX(topSlotX);
                    cardViews[cardIndex].setY(topSlotY);
                    break;
                case 3:
                    cardViews[cardIndex].setX(leftSlotX);
                    cardViews[cardIndex].setY(leftSlotY);
                    break;
            }

            cardViews[cardIndex].setScaleX(1.5f);
            cardViews[cardIndex].setScaleY(1.5f);
            cardViews[cardIndex].setRotation(0.0f);
            cardViews[cardIndex].setRotationX(0.0f);
            cardViews[cardIndex].setRotationY(0.0f);
            cardViews[cardIndex].setVisibility(View.VISIBLE);
            cardViews[cardIndex].type = CardZone.darHalTaghsimRoo;
        }
    }

    /**
     * Updates all bookkeeping for one played card before it is animated: every seat's counts, the
     * current seat's pile, the trick state, the knownVoid guesses, the wantedSuit signals and
     * playedCounts. It must run once per card, since it increments counts and playedCounts.
     */
    void processTrickCard(int suit, int rank) {
        if (!finished) {

            int rankValue;
            int playedValue = 0;

            // Updates every player's view of the suit and takes the played card out of the current player's hand.
            for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {

                // Ranks are ascending, so lower cards come first and each one's parallel count
                // gains 1: when a king is played, a held queen whose count was 12 now reads 13.
                for (scanIndex = 0; scanIndex < players[loopIndex].piles[suit].ranks.size(); scanIndex++) {
                    rankValue = (int) players[loopIndex].piles[suit].ranks.get(scanIndex);
                    if (rankValue < rank) {
                        players[loopIndex].piles[suit].counts.set(scanIndex, (int) players[loopIndex].piles[suit].counts.get(scanIndex) + 1);
                    } else if (rankValue <= rank) {
                        // Equality is met only in the pile that held the played card, the current
                        // seat's; its count becomes playedValue and the card leaves both lists.
                        playedValue = (int) players[turnSeat].piles[suit].counts.get(scanIndex);
                        players[turnSeat].piles[suit].counts.remove(scanIndex);
                        players[turnSeat].piles[suit].ranks.remove(scanIndex);
                        break;
                    } else {
                        break;
                    }
                }
            }
            // The first card of the trick sets the lead and resets trickTrumped.
            if (turnCount == 0) {

                leadSuit = suit;
                leadRank = rank;
                leadValue = playedValue;
                trickTrumped = false;
                trickWinner = turnSeat;
            } else {
                // Trump was led.
                if (leadSuit == trumpSuit) {

                    // Playing on a trump lead clears this seat's wish for trump, except for the
                    // third card of the trick while the partner's card is winning with count 14.
                    if (players[turnSeat].wantedSuit == trumpSuit && (turnCount != 2 || (turnCount == 2 && (!isPartnerWinning(turnSeat) ||
                            leadValue != 14)))) {
                        players[turnSeat].wantedSuit = -1;
                    }

                    if (suit == trumpSuit) {

                        if (rank > leadRank) {
                            leadRank = rank;
                            leadValue = playedValue;
                            trickWinner = turnSeat;
                        } else if (leadValue >= 12 && leadValue == playedValue) {
                            // playedValue already includes the +1 the winning card gave it, so
                            // equal values mean the two cards were adjacent among those still out;
                            // when the winner counted 12 or more, the seat is marked out of trump.
                            markVoid(turnSeat, trumpSuit);
                        }
                    } else {

                        // Not following a trump lead marks the seat out of trump. A discard
                        // counting 13 or more also marks the discarded suit out, while a lower
                        // discard in a suit the partner holds and neither of the partner's
                        // opponents can ruff becomes this seat's wantedSuit.
                        markVoid(turnSeat, trumpSuit);
                        if (playedValue >= 13) {
                            markVoid(turnSeat, suit);
                        } else if (players[partnerSeat(turnSeat)].piles[suit].ranks.size() > 0 &&
                                (!players[partnerSeat(turnSeat)].knownVoid[1][suit] || players[partnerSeat(turnSeat)].knownVoid[1][trumpSuit]) &&
                                (!players[partnerSeat(turnSeat)].knownVoid[2][suit] || players[partnerSeat(turnSeat)].knownVoid[2][trumpSuit])) {

                            players[turnSeat].wantedSuit = suit;
                        }
                    }
                } else if (trickTrumped) {

                    // The lead was already trumped: a further trump shows the lead suit is gone,
                    // and a trump that fails to overtrump marks every non-trump suit out for this
                    // seat.
                    if (suit == trumpSuit) {
                        markVoid(turnSeat, leadSuit);
                        if (rank > leadRank) {
                            leadRank = rank;
                            leadValue = playedValue;
                            trickWinner = turnSeat;
                        } else {
                            loopIndex = 0;
                            while (loopIndex < MAX_PLAYERS) {
                                if (loopIndex != trumpSuit) {
                                    markVoid(turnSeat, loopIndex);
                                }
                                loopIndex++;
                            }
                        }
                    } else {

                        // Playing anything on the lead clears a signal for that suit.
                        if (players[turnSeat].wantedSuit == leadSuit) {
                            players[turnSeat].wantedSuit = -1;
                        }

                        if (suit == leadSuit) {

                            // Following with count 13 or 14 under a trump also marks the lead suit
                            // out.
                            if (playedValue > 12) {
                                markVoid(turnSeat, leadSuit);
                            }
                        } else {

                            // Discarding marks the lead suit out; not trumping while the partner
                            // loses to a card counting below 10 also marks trump out. The
                            // wantedSuit test below adds one case to the trump-lead version: the
                            // partner not known to be out of trump.
                            markVoid(turnSeat, leadSuit);
                            if (!isPartnerWinning(turnSeat) && leadValue < 10) {
                                markVoid(turnSeat, trumpSuit);
                            }
                            if (playedValue >= 13) {
                                markVoid(turnSeat, suit);
                            } else if (players[partnerSeat(turnSeat)].piles[suit].ranks.size() > 0 &&
                                    ((!players[partnerSeat(turnSeat)].knownVoid[1][suit] || players[partnerSeat(turnSeat)].knownVoid[1][trumpSuit]) &&
                                            (!players[partnerSeat(turnSeat)].knownVoid[2][suit] || players[partnerSeat(turnSeat)].knownVoid[2][trumpSuit]) ||
                                            !players[partnerSeat(turnSeat)].knownVoid[0][trumpSuit])) {
                                players[turnSeat].wantedSuit = suit;
                            }
                        }
                    }
                } else if (suit == trumpSuit) {
                    // The first trump on a non-trump lead takes the trick and marks the lead suit
                    // out.
                    trickTrumped = true;
                    leadRank = rank;
                    leadValue = playedValue;
                    trickWinner = turnSeat;

                    markVoid(turnSeat, leadSuit);
                } else {

                    if (players[turnSeat].wantedSuit == leadSuit) {
                        players[turnSeat].wantedSuit = -1;
                    }

                    // Plain follow: a higher card takes over; a card just under a winner counting
                    // 13 or 14 (difference 0 or 1), or equal to a winner counting 12, marks the
                    // lead suit out.
                    if (suit == leadSuit) {

                        if (rank > leadRank) {
                            leadRank = rank;
                            leadValue = playedValue;
                            trickWinner = turnSeat;
                        } else if ((leadValue >= 13 && leadValue - playedValue <= 1) || (leadValue == 12 && leadValue - playedValue == 0)) {
                            markVoid(turnSeat, leadSuit);
                        }
                    } else {

                        markVoid(turnSeat, leadSuit);
                        // A discard also marks trump out when the partner is losing and this is
                        // the third or fourth card.
                        if (!isPartnerWinning(turnSeat) && turnCount > 1) {
                            markVoid(turnSeat, trumpSuit);
                        }
                        if (playedValue >= 13) {
                            markVoid(turnSeat, suit);
                        } else if (players[partnerSeat(turnSeat)].piles[suit].ranks.size() > 0 &&
                                ((!players[partnerSeat(turnSeat)].knownVoid[1][suit] || players[partnerSeat(turnSeat)].knownVoid[1][trumpSuit]) &&
                                        (!players[partnerSeat(turnSeat)].knownVoid[2][suit] || players[partnerSeat(turnSeat)].knownVoid[2][trumpSuit]) ||
                                        !players[partnerSeat(turnSeat)].knownVoid[0][trumpSuit])) {
                            players[turnSeat].wantedSuit = suit;
                        }
                    }

                }
            }
            // After the fourth card of an untrumped trick, the leader is nextSeat(turnSeat) and
            // its partner is previousSeat(turnSeat). If the leader did not win, its partner still
            // holds the lead suit and the partner's wantedSuit is not already that suit, the
            // leader's wantedSuit becomes the lead suit; on a trump lead only when the partner won
            // and the leader's opponents have no tricks yet.
            if (turnCount == 3 && !trickTrumped) {
                loopIndex = nextSeat(turnSeat);
                if (loopIndex != trickWinner && leadSuit != players[previousSeat(turnSeat)].wantedSuit &&
                        players[partnerSeat(loopIndex)].piles[leadSuit].ranks.size() > 0) {
                    if (leadSuit != trumpSuit || (leadSuit == trumpSuit && trickWinner == partnerSeat(loopIndex) && ((loopIndex == 0 || loopIndex == 2) && opponentTricks == 0 || (loopIndex == 1 || loopIndex == 3) && humanTricks == 0))) {
                        players[loopIndex].wantedSuit = leadSuit;
                    }
                }
            }

            // Counted after the pile updates above, so the check below includes this card.
            playedCounts[suit]++;

            for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                if (turnSeat != loopIndex) {
                    scanIndex = 0;
                    if (players[loopIndex].knownVoid[0][suit]) {
                        scanIndex++;
                    }
                    if (players[loopIndex].knownVoid[2][suit]) {
                        scanIndex++;
                    }
                    if (players[loopIndex].knownVoid[1][suit]) {
                        scanIndex++;
                    }

                    // When the cards played plus this seat's own cards of the suit make 13, no one
                    // else holds any: with 9 played and 4 held, all three others are marked out.
                    if (playedCounts[suit] + players[loopIndex].piles[suit].ranks.size() == 13) {
                        players[loopIndex].knownVoid[0][suit] = players[loopIndex].knownVoid[1][suit] = players[loopIndex].knownVoid[2][suit] = true;
                    }
                }
            }
        }
    }

    /**
     * Two seats on, so 0 pairs with 2 and 1 with 3.
     */
    int partnerSeat(int currentSeat) {
        return nextSeat(nextSeat(currentSeat));
    }

    /**
     * Each position i swaps with a random position from 0 to i. loopIndex and scanIndex serve as
     * scratch, so nothing may be kept in them across this call.
     */
    void shuffleDeck() {
        for (loopIndex = 0; loopIndex < MAX_CARDS; loopIndex++) {
            int swapIndex = random.nextInt(loopIndex + 1);
            scanIndex = deck[loopIndex];
            deck[loopIndex] = deck[swapIndex];
            deck[swapIndex] = scanIndex;
        }
    }

    /**
     * The one path every bot card takes: bookkeeping first, then the card is placed at its seat's
     * edge and animated to a random spot on the table, waiting moveDuration and moving for
     * moveDuration; CardPlayListener receives the suit and rank.
     */
    void playCardAnimated(int suit, int rank) {
        if (!finished) {
            processTrickCard(suit, rank);

            float targetX;
            float targetY;
            // tilt ends in -9 to 9: draws 0 to 9 stay, 10 to 19 become 0 to -9 (15 gives -5).
            float tilt = random.nextInt(20);
            if (tilt > 9) {
                tilt = -tilt + 10;
            }

            // Card views have no layout rules and sit at the origin, so these translations are
            // absolute positions; on a 360 px wide screen seat 1 lands at x 170 to 189.
            switch (turnSeat) {
                case 1:
                    targetX = random.nextInt((int) (screenWidth * 20f / 360)) + screenWidth * 170f / 360;
                    targetY = screenHeight * 70f / 640 + random.nextInt((int) (screenHeight * 150f / 640));
                    break;
                case 0:
                default:
                    targetX = 0;
                    targetY = 0;
                    break;
                case 2:
                    targetX = random.nextInt((int) (screenWidth * 150f / 360)) + screenWidth * 50f / 360;
                    targetY = screenHeight * 50f / 640 + random.nextInt((int) (screenHeight * 50f / 640));
                    break;
                case 3:
                    targetX = random.nextInt((int) (screenWidth * 20f / 360)) + screenWidth * 50f / 360;
                    targetY = screenHeight * 70f / 640 + random.nextInt((int) (screenHeight * 150f / 640));
                    break;
            }
            playedCardIndex = cardIndexOf(suit, rank);
            bringPlayedToFront();

            placeCardOnTable(playedCardIndex);
            // The face goes on before the move starts.
            cardViews[playedCardIndex].setImageBitmap(cardBitmaps[playedCardIndex]);
            // Kept so endRound can retag all four cards of the trick.
            trickCardIndices[turnSeat] = playedCardIndex;

            cardViews[playedCardIndex].animate().translationX(targetX).translationY(targetY).rotation(tilt).
                    scaleX(1.0f).scaleY(1.0f).
                    setDuration(moveDuration).setStartDelay(moveDuration).setListener(new CardPlayListener(this, suit, rank));
        }
    }

    /**
     * Wraps 3 back to 0.
     */
    int nextSeat(int currentSeat) {
        return (currentSeat + 1 == MAX_PLAYERS) ? 0 : currentSeat + 1;
    }

    /**
     * Returns the top rank of the suit when its count is 14, which the strategy treats as the
     * highest card still out; otherwise -1, also for an empty suit. Leaves the same value in
     * loopIndex, which playForTeam and playLastCard rely on.
     */
    int findTopPlayedRank(int player, int suit) {
        int topRank = -1;
        loopIndex = players[player].piles[suit].counts.size();
        if (loopIndex == 0) {

            loopIndex = -1;
        } else {
            loopIndex = ((int) players[player].piles[suit].counts.get(loopIndex - 1) ==
                    14 ? ((int) players[player].piles[suit].ranks.get(loopIndex - 1)) : -1);
            topRank = loopIndex;
        }
        return topRank;
    }

    /**
     * Shrinks the crown to half size and parks it at the dealer's edge, turned 90 degrees for the
     * side seats; it waits and then moves for twice moveDuration each.
     */
    void moveCrownByTeam() {
        if (!finished) {
            float targetRot = 0f;
            float targetX;
            float targetY;
            switch (dealerSeat) {
                case 0:
                    targetX = screenWidth * crownWidth / 360 - screenHeight * crownWidth / 640 + screenWidth * 22f / 360;
                    targetY = scaleY * 1215;
                    break;
                case 2:
                    targetX = 120 * scaleX;
                    targetY = scaleY * -16;
                    break;
                case 3:
                    targetX = -40 * scaleX;
                    targetY = scaleY * 230;
                    targetRot = 90f;
                    break;
                case 1:
                    targetX = screenWidth - (90 * scaleY);
                    targetY = scaleY * 330;

                    targetRot = -90f;
                    break;
                default:
                    targetX = 0;
                    targetY = 0;
                    break;
            }

            crownView.animate().translationX(targetX).translationY(targetY)
                    .scaleX(0.5f).scaleY(0.5f).rotation(targetRot)
                    .setStartDelay(moveDuration * 2).setDuration(moveDuration * 2).setListener(null);
        }
    }

    /**
     * Wraps 0 back to 3.
     */
    int previousSeat(int currentSeat) {
        return (currentSeat - 1 == -1) ? MAX_PLAYERS - 1 : currentSeat - 1;
    }

    /**
     * True when the current seat's top trump counts 14; the trump pile must not be empty.
     */
    boolean lastCardIsAce() {
        return (int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].counts.size() - 1) == 14;
    }

    /**
     * Walks down the current seat's counts from the top while each is one below the one above it,
     * then returns whether the bottom of that run is above leadVal + 1. Counts 5, 12, 13, 14 with
     * leadVal 10: the run ends at 12, and 12 > 11 gives true.
     */
    boolean hasGapAbove(int suit, int leadVal) {
        int currentRank = (int) players[turnSeat].piles[suit].counts.get(players[turnSeat].piles[suit].ranks.size() - 1);
        if (players[turnSeat].piles[suit].counts.size() == 1) {
            return currentRank > leadVal + 1;
        }
        for (int loopIndex = players[turnSeat].piles[suit].ranks.size() - 2; loopIndex >= 0; loopIndex--) {
            if (currentRank != (int) players[turnSeat].piles[suit].counts.get(loopIndex) + 1) {
                return currentRank > leadVal + 1;
            }
            currentRank = (int) players[turnSeat].piles[suit].counts.get(loopIndex);
        }
        return currentRank > leadVal + 1;
    }

    /**
     * Finds where the ranks pass maxRank, then returns the middle card of those above it: ranks 2,
     * 5, 9, 11, 14 with maxRank 8 start at index 2 and pick index 3, rank 11. At least one card
     * must exceed maxRank. Overwrites loopIndex.
     */
    int middleCard(int suit, int maxRank) {
        for (loopIndex = 0; loopIndex < players[turnSeat].piles[suit].ranks.size(); loopIndex++) {

            if ((int) players[turnSeat].piles[suit].ranks.get(loopIndex) > maxRank) {
                break;
            }
        }

        return (int) players[turnSeat].piles[suit].ranks.get(
                (players[turnSeat].piles[suit].ranks.size() - loopIndex) / 2 + loopIndex);
    }

    // One character per count, so that "count + suit" entries sort by count.
    String countKey(int value) {
        String name;
        // Digits sort before letters, so a count of 9 ("9") sorts before 10 ("a"), as the count
        // order needs.
        if (value < 10) {
            name = "" + value;
        } else {
            switch (value) {
                case 10:
                    name = "a";
                    break;
                case 11:
                    name = "b";
                    break;
                case 12:
                    name = "c";
                    break;
                case 13:
                    name = "d";
                    break;
                default:
                    name = "Hokm";
            }
        }
        return name;
    }

    /**
     * API 21 and up builds the pool with game-usage attributes; older systems use the old
     * constructor on the music stream. Both allow five sounds at once, and each load returns the
     * id that play takes later.
     */
    @TargetApi(21)
    void setupSounds() {
        if (sdkVersion >= 21) {
            AudioAttributes soundAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
            soundPool = new SoundPool.Builder().setAudioAttributes(soundAttributes).setMaxStreams(5).build();
        } else {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }

        soundPartabn = soundPool.load(this, R.raw.partabn, 1);

        soundBoridan = soundPool.load(this, R.raw.boridan405, 1);

        soundWin = soundPool.load(this, R.raw.win, 1);

        soundLose = soundPool.load(this, R.raw.lose, 1);
        soundDis = soundPool.load(this, R.raw.dis, 1);

        soundDeal = soundPool.load(this, R.raw.d1, 1);
    }

    /**
     * Looks for a non-trump suit to lead low that neither opponent can ruff: first the shortest
     * whose top count is 13, then the shortest of three or more cards whose top count is 12.
     * Returns that suit and leaves its lowest rank in scanIndex, which playForTeam plays; -1 when
     * neither exists.
     */
    int findSafeSuitSeat(int player) {
        int singleAceSuit = -1;
        int shortestSingle = 20;
        int topRankSuit = -1;
        int shortestTopRank = 20;
        for (int loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {

            if (loopIndex != trumpSuit && players[player].piles[loopIndex].counts.size() != 0) {
                if ((int) players[player].piles[loopIndex].counts.get(players[player].piles[loopIndex].counts.size() - 1) == 13) {
                    if ((!players[player].knownVoid[1][loopIndex] || players[player].knownVoid[1][trumpSuit]) &&
                            (!players[player].knownVoid[2][loopIndex] || players[player].knownVoid[2][trumpSuit])) {
                        if (shortestSingle > players[player].piles[loopIndex].ranks.size()) {
                            shortestSingle = players[player].piles[loopIndex].ranks.size();
                            topRankSuit = loopIndex;
                        }
                    }
                }
                if (players[player].piles[loopIndex].counts.size() >= 3 &&
                        (int) players[player].piles[loopIndex].counts.get(players[player].piles[loopIndex].counts.size() - 1) == 12) {
                    if ((!players[player].knownVoid[1][loopIndex] || players[player].knownVoid[1][trumpSuit]) &&
                            (!players[player].knownVoid[2][loopIndex] || players[player].knownVoid[2][trumpSuit])) {
                        if (shortestTopRank > players[player].piles[loopIndex].ranks.size()) {
                            shortestTopRank = players[player].piles[loopIndex].ranks.size();
                            singleAceSuit = loopIndex;
                        }
                    }
                }
            }
        }
        if (topRankSuit != -1) {
            scanIndex = (int) players[player].piles[topRankSuit].ranks.get(0);
            singleAceSuit = topRankSuit;
        } else if (singleAceSuit != -1) {
            scanIndex = (int) players[player].piles[singleAceSuit].ranks.get(0);
        } else {
            singleAceSuit = -1;
        }
        return singleAceSuit;
    }

    /**
     * 20 is a marker above any rank meaning the top card beats leadVal; otherwise the lowest card
     * comes back to be played. Callers test for 20 or compare the result with leadRank.
     */
    int highestOfSuit(int suit, int leadVal) {
        return (int) players[turnSeat].piles[suit].ranks.get(players[turnSeat].piles[suit].ranks.size() - 1) > leadVal ? 20 : (int) players[turnSeat].piles[suit].ranks.get(0);
    }

    /**
     * Moves to the next seat, counts the card, and lets endRound decide whether the trick is over,
     * seat 0 must play, or a bot plays.
     */
    void advanceTurn() {
        if (!finished) {

            turnSeat++;
            if (turnSeat == MAX_PLAYERS) {
                turnSeat = 0;
            }
            turnCount++;
            endRound();
        }
    }

    /**
     * Non-trump suits whose top card counts 14 without being an ace, so every higher card has
     * fallen, and that neither opponent can ruff; returns the shortest, ties going to the lower
     * suit, or -1.
     */
    int findSureWinner(int player) {
        List<String> guaranteedWinners = new ArrayList();
        for (int loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
            if (loopIndex != trumpSuit) {
                if (players[player].piles[loopIndex].counts.size() != 0 &&
                        (int) players[player].piles[loopIndex].counts.get(players[player].piles[loopIndex].counts.size() - 1) == 14 &&
                        (int) players[player].piles[loopIndex].ranks.get(players[player].piles[loopIndex].ranks.size() - 1) != 14 &&
                        (!players[player].knownVoid[1][loopIndex] || players[player].knownVoid[1][trumpSuit]) &&
                        (!players[player].knownVoid[2][loopIndex] || players[player].knownVoid[2][trumpSuit])) {
                    guaranteedWinners.add(countKey(players[player].piles[loopIndex].ranks.size()) +
                            loopIndex);
                }
            }
        }
        Collections.sort(guaranteedWinners);
        return guaranteedWinners.size() != 0 ? Integer.parseInt("" + guaranteedWinners.get(0).charAt(1)) : -1;
    }

    /**
     * On the hand's first trick (both trick counts 0) it tries findOtherWithOneCard first and
     * plays the lowest card of the suit it returns; in every other case playDefaultCard decides.
     */
    void chooseCard() {
        if (!finished) {
            if (humanTricks == 0 && opponentTricks == 0) {

                int singleCardSuit = players[turnSeat].findOtherWithOneCard(trumpSuit);
                if (singleCardSuit != -1) {
                    playCardAnimated(singleCardSuit, (int) players[turnSeat].piles[singleCardSuit].ranks.get(0));
                } else {
                    playDefaultCard();
                }
            } else {
                playDefaultCard();
            }
        }
    }

    /**
     * Sets a repeating RTC_WAKEUP broadcast to AlarmReceiver, first after one interval and then
     * every interval, where the interval is hours * 60 + minutes minutes: (24, 0) gives 86,400,000
     * ms and (0, 5) gives 300,000 ms. The same intent and request code 0 yield the same
     * PendingIntent, so each call replaces the earlier alarm.
     */
    void scheduleAlarm(int durationHours, int intervalMinutes) {
        alarmIntent = new Intent(this, AlarmReceiver.class);
        alarmPendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() +
                (durationHours * 60 + intervalMinutes) * 60000, (durationHours * 60 + intervalMinutes) * 60000, alarmPendingIntent);
    }

    /**
     * Offset plus one without the ace mapping of setCardRankSuit: index 26 gives 1, index 27 gives
     * 2.
     */
    int cardRankFromIndex(int cardIndex) {
        return cardIndex - (((cardIndex / 13) * 13 - 1));
    }

    /**
     * While the partner is not known to be out of trump, leads a suit from findSafeSuit (one the
     * partner is out of), using lastCardIfAce's rank when it is not -1 and the lowest card
     * otherwise. With no such suit, or a partner out of trump, playFallback decides.
     */
    void playDefaultCard() {
        if (!finished) {
            if (!players[turnSeat].knownVoid[0][trumpSuit]) {
                loopIndex = findSafeSuit();
                if (loopIndex == -1) {
                    playFallback();
                } else {
                    scanIndex = players[turnSeat].lastCardIfAce(loopIndex);
                    if (scanIndex != -1) {
                        playCardAnimated(loopIndex, scanIndex);
                    } else {
                        playCardAnimated(loopIndex, (int) players[turnSeat].piles[loopIndex].ranks.get(0));
                    }
                }
            } else {
                playFallback();
            }
        }
    }

    /**
     * Tries in order: the ace of findLowestCandidate's suit; once either side has 5 tricks, the
     * ace of the longest suit findLowestCandidate left in scanIndex; then playForTeam.
     */
    void playFallback() {
        if (!finished) {
            int safeSuit = findLowestCandidate(turnSeat);
            if (safeSuit != -1) {
                playCardAnimated(safeSuit, (int) players[turnSeat].piles[safeSuit].ranks.get(players[turnSeat].piles[safeSuit].ranks.size() - 1));
            } else if (scanIndex != -1 && (humanTricks >= 5 || opponentTricks >= 5)) {
                playCardAnimated(scanIndex, (int) players[turnSeat].piles[scanIndex].ranks.get(players[turnSeat].piles[scanIndex].ranks.size() - 1));
            } else {
                playForTeam();
            }
        }
    }

    /**
     * Picks a discard or a low lead. When every card left is trump (tricks taken plus trumps held
     * equals 13) it plays the lowest trump; otherwise it scores the non-trump suits and plays the
     * lowest card of the chosen one.
     */
    void playLowestSafe(int player) {
        if (!finished) {
            if (humanTricks + opponentTricks + players[player].piles[trumpSuit].ranks.size() ==
                    13) {
                playCardAnimated(trumpSuit, (int) players[player].piles[trumpSuit].ranks.get(0));
            } else {
                List<String> safeSuits = new ArrayList();
                int maxPenalty = 0;
                for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                    // A suit is skipped only when no opponent can ruff it, the partner is out of
                    // it but may still hold trump, and this seat has two cards of it or fewer.
                    if (loopIndex != trumpSuit && (players[player].knownVoid[1][loopIndex] && !players[player].knownVoid[1][trumpSuit] ||
                            players[player].knownVoid[2][loopIndex] && !players[player].knownVoid[2][trumpSuit] ||
                            !players[player].knownVoid[0][loopIndex] || players[player].knownVoid[0][trumpSuit] ||
                            players[player].piles[loopIndex].ranks.size() > 2)) {

                        // topRank is the index of the top card, not a rank.
                        int topRank = players[player].piles[loopIndex].ranks.size() - 1;
                        scanIndex = topRank;
                        for (; scanIndex >= 0; scanIndex--) {
                            // Adds the number of cards held above this one to its count, so a top
                            // run reads 14 all the way down: counts 12, 13, 14 give 14 at each
                            // step.
                            int streakLength = (int) players[player].piles[loopIndex].counts.get(scanIndex) + topRank - scanIndex;

                            // A card of rank 10 or more with streak 12 or more keeps the walk
                            // going; the first other card ends it and records how many cards were
                            // passed, so the suit whose first low card sits nearest the top sorts
                            // first.
                            if (streakLength >= 12 && (int) players[player].piles[loopIndex].ranks.get(scanIndex) >= 10) {
                                // maxPenalty keeps the largest 14 - streakLength seen; once it
                                // exceeds this card's index the suit is recorded at this depth,
                                // and when they are equal the suit is dropped.
                                if (maxPenalty < 14 - streakLength) {
                                    maxPenalty = 14 - streakLength;
                                }
                                if (maxPenalty > topRank - (topRank - scanIndex)) {
                                    safeSuits.add(countKey(topRank - scanIndex + 1) + loopIndex);
                                    break;
                                } else if (maxPenalty == topRank - (topRank - scanIndex)) {
                                    break;
                                }
                            } else {

                                safeSuits.add(countKey(topRank - scanIndex + 1) + loopIndex);
                                break;
                            }
                        }
                    }
                }
                // Nothing scored: a suit qualifies unless it is a singleton of rank 12 or more
                // counting 14, a doubleton whose higher card is rank 12 or more counting 13, or a
                // singleton the partner is out of while it may hold trump; a suit an opponent can
                // ruff qualifies anyway. The longest is used.
                if (safeSuits.size() == 0) {
                    for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                        if (loopIndex != trumpSuit && players[player].piles[loopIndex].ranks.size() != 0 &&
                                ((players[player].piles[loopIndex].ranks.size() != 1 || (int) players[player].piles[loopIndex].counts.get(0) != 14 || (int) players[player].piles[loopIndex].ranks.get(0) <= 11) &&
                                        (players[player].piles[loopIndex].ranks.size() != 2 || (int) players[player].piles[loopIndex].counts.get(1) != 13 || (int) players[player].piles[loopIndex].ranks.get(1) <= 11) &&
                                        (!players[player].knownVoid[0][loopIndex] || players[player].knownVoid[0][trumpSuit] || players[player].piles[loopIndex].ranks.size() != 1) ||
                                        (players[player].knownVoid[1][loopIndex] && !players[player].knownVoid[1][trumpSuit]) ||
                                        (players[player].knownVoid[2][loopIndex] && !players[player].knownVoid[2][trumpSuit]))) {

                            safeSuits.add(countKey(players[player].piles[loopIndex].ranks.size()) + loopIndex);
                        }
                    }
                    // Last resort: the longest non-trump suit of any kind.
                    if (safeSuits.size() == 0) {
                        for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                            if (loopIndex != trumpSuit && players[player].piles[loopIndex].ranks.size() != 0) {

                                safeSuits.add(countKey(players[player].piles[loopIndex].ranks.size()) + loopIndex);
                            }
                        }
                        Collections.sort(safeSuits);
                        playCardAnimated(Integer.parseInt("" + safeSuits.get(safeSuits.size() - 1).charAt(1)),
                                (int) players[player].piles[Integer.parseInt("" + safeSuits.get(safeSuits.size() - 1).charAt(1))].ranks.get(0));
                    } else {
                        Collections.sort(safeSuits);
                        playCardAnimated(Integer.parseInt("" + safeSuits.get(safeSuits.size() - 1).charAt(1)),
                                (int) players[player].piles[Integer.parseInt("" + safeSuits.get(safeSuits.size() - 1).charAt(1))].ranks.get(0));
                    }
                } else {

                    // Ascending sort: the first key is the suit with the fewest cards walked.
                    Collections.sort(safeSuits);
                    playCardAnimated(Integer.parseInt("" + safeSuits.get(0).charAt(1)), (int) players[player].piles[Integer.parseInt("" + safeSuits.get(0).charAt(1))].ranks.get(0));
                }
            }
        }
    }

    /**
     * Lead order: a sure winner's top card; then the partner's wantedSuit when usable; then
     * findSafeSuitSeat's low card; then, once a side has 5 tricks, the top trump if it is the
     * highest still out; otherwise playLeadCard.
     */
    void playForTeam() {
        if (!finished) {
            loopIndex = findSureWinner(turnSeat);
            if (loopIndex != -1) {
                playCardAnimated(loopIndex, (int) players[turnSeat].piles[loopIndex].ranks.get(players[turnSeat].piles[loopIndex].ranks.size() - 1));
            } else {
                loopIndex = players[partnerSeat(turnSeat)].wantedSuit;

                // The signal is unusable when unset, trump, empty in this hand, or ruffable by an
                // opponent.
                if (loopIndex == -1 || loopIndex == trumpSuit || players[turnSeat].piles[loopIndex].ranks.size() == 0 || (players[turnSeat].knownVoid[1][loopIndex] && !players[turnSeat].knownVoid[1][trumpSuit]) ||
                        (players[turnSeat].knownVoid[2][loopIndex] && !players[turnSeat].knownVoid[2][trumpSuit])) {
                    loopIndex = findSafeSuitSeat(turnSeat);
                    if (loopIndex == -1) {

                        if ((humanTricks >= 5 || opponentTricks >= 5) && players[turnSeat].piles[trumpSuit].ranks.size() != 0) {
                            // findTopPlayedRank also stores the top trump in loopIndex, which the
                            // next line plays.
                            if (findTopPlayedRank(turnSeat, trumpSuit) != -1) {
                                playCardAnimated(trumpSuit, loopIndex);
                            } else {
                                playLeadCard();
                            }
                        } else {
                            playLeadCard();
                        }
                    } else {

                        // scanIndex holds that suit's lowest rank, set by findSafeSuitSeat.
                        playCardAnimated(loopIndex, scanIndex);
                    }
                } else {

                    // In the signalled suit, leads the top card when it counts 14, else the
                    // lowest.
                    if ((int) players[turnSeat].piles[loopIndex].counts.get(players[turnSeat].piles[loopIndex].ranks.size() - 1) == 14) {
                        playCardAnimated(loopIndex, (int) players[turnSeat].piles[loopIndex].ranks.get(players[turnSeat].piles[loopIndex].counts.size() - 1));
                    } else {
                        playCardAnimated(loopIndex, (int) players[turnSeat].piles[loopIndex].ranks.get(0));
                    }
                }
            }
        }
    }

    boolean isPartnerWinning(int player) {
        return partnerSeat(player) == trickWinner;
    }

    /**
     * Lead choice in stages: any non-trump ace; a lone king, a queen with at most one other card
     * or a jack with at most two, led low; the shortest suit no opponent can ruff or the partner
     * can ruff, led from the top; then suits the partner or all others are out of, a top, low or
     * middle trump, and finally playLowestSafe.
     */
    void playLeadCard() {
        if (!finished) {
            for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {

                if (players[turnSeat].piles[loopIndex].ranks.size() != 0 && loopIndex != trumpSuit && (int) players[turnSeat].piles[loopIndex].ranks.get(players[turnSeat].piles[loopIndex].ranks.size() - 1) == 14) {
                    playCardAnimated(loopIndex, 14);
                    return;
                }
            }
            for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                if (players[turnSeat].piles[loopIndex].ranks.size() != 0 && loopIndex != trumpSuit && ((int) players[turnSeat].piles[loopIndex].ranks.get(players[turnSeat].piles[loopIndex].ranks.size() - 1) == 13 && players[turnSeat].piles[loopIndex].ranks.size() == 1 ||
                        (int) players[turnSeat].piles[loopIndex].ranks.get(players[turnSeat].piles[loopIndex].ranks.size() - 1) == 12 && players[turnSeat].piles[loopIndex].ranks.size() <= 2 ||
                        ((int) players[turnSeat].piles[loopIndex].ranks.get(players[turnSeat].piles[loopIndex].ranks.size() - 1) == 11 && players[turnSeat].piles[loopIndex].ranks.size() <= 3))) {
                    playCardAnimated(loopIndex, (int) players[turnSeat].piles[loopIndex].ranks.get(0));
                    return;
                }
            }
            List<String> safeLeads = new ArrayList();
            for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                if (players[turnSeat].piles[loopIndex].ranks.size() != 0 && loopIndex != trumpSuit && ((!players[turnSeat].knownVoid[1][loopIndex] || players[turnSeat].knownVoid[1][trumpSuit]) && (!players[turnSeat].knownVoid[2][loopIndex] || players[turnSeat].knownVoid[2][trumpSuit]) ||
                        (!players[partnerSeat(turnSeat)].knownVoid[0][trumpSuit] && players[partnerSeat(turnSeat)].knownVoid[0][loopIndex])))

                {
                    safeLeads.add(countKey(players[turnSeat].piles[loopIndex].ranks.size()) + loopIndex);

                }
            }
            if (safeLeads.size() == 0) {
                // Only while this seat's opponents have fewer than 6 tricks.
                if ((turnSeat == 0 || turnSeat == 2) && opponentTricks < 6 || (turnSeat == 1 || turnSeat == 3) && humanTricks < 6) {
                    for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                        if (loopIndex != trumpSuit && players[turnSeat].piles[loopIndex].ranks.size() != 0 && !players[turnSeat].knownVoid[0][loopIndex] &&
                                (!players[turnSeat].knownVoid[1][loopIndex] || players[turnSeat].knownVoid[1][trumpSuit]) &&
                                (!players[turnSeat].knownVoid[2][loopIndex] || players[turnSeat].knownVoid[2][trumpSuit])) {
                            playCardAnimated(loopIndex, (int) players[turnSeat].piles[loopIndex].ranks.get(0));
                            return;
                        }
                    }
                }
                // The partner may still hold trump: suits all three others are out of come first,
                // then suits the partner is out of.
                if (!players[partnerSeat(turnSeat)].knownVoid[0][trumpSuit]) {
                    for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                        if (loopIndex != trumpSuit && players[turnSeat].piles[loopIndex].ranks.size() != 0 && players[turnSeat].knownVoid[0][loopIndex] &&
                                players[turnSeat].knownVoid[1][loopIndex] &&
                                players[turnSeat].knownVoid[2][loopIndex]) {
                            playCardAnimated(loopIndex, (int) players[turnSeat].piles[loopIndex].ranks.get(0));
                            return;
                        }
                    }
                    for (loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                        if (loopIndex != trumpSuit && players[turnSeat].piles[loopIndex].ranks.size() != 0 && players[turnSeat].knownVoid[0][loopIndex]) {
                            playCardAnimated(loopIndex, (int) players[turnSeat].piles[loopIndex].ranks.get(0));
                            return;
                        }
                    }
                    if (players[turnSeat].piles[trumpSuit].ranks.size() > 0) {
                        if ((int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) == 14) {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                            return;
                        }
                        // Own team's tricks plus trumps held above 7 leads the lowest trump: 4
                        // tricks and 4 trumps make 8.
                        if ((turnSeat == 0 || turnSeat == 2 ? humanTricks : opponentTricks) + players[turnSeat].piles[trumpSuit].ranks.size() > 7) {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                            return;
                        }
                        playLowestSafe(turnSeat);
                    } else {
                        playLowestSafe(turnSeat);
                    }
                } else {
                    // The partner is known out of trump: same order, but a middle trump replaces
                    // the lowest one.
                    if (players[turnSeat].piles[trumpSuit].ranks.size() > 0) {
                        if ((int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) == 14) {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].counts.size() - 1));
                            return;
                        }
                        if ((turnSeat == 0 || turnSeat == 2 ? humanTricks : opponentTricks) + players[turnSeat].piles[trumpSuit].ranks.size() > 7) {

                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].counts.size() / 2));
                            return;
                        }
                        playLowestSafe(turnSeat);
                    } else {
                        playLowestSafe(turnSeat);
                    }
                }
            } else {
                // The shortest entry of safeLeads is led from its top card.
                Collections.sort(safeLeads);
                playCardAnimated(Integer.parseInt("" + safeLeads.get(0).charAt(1)), (int) players[turnSeat].piles[Integer.parseInt("" + safeLeads.get(0).charAt(1))].ranks.get(players[turnSeat].piles[Integer.parseInt("" + safeLeads.get(0).charAt(1))].ranks.size() - 1));
            }
        }
    }

    /**
     * Finds a non-trump suit this seat holds and its partner is out of. On the first pass it is
     * taken when the partner has signalled trump and this team's opponents have no tricks, or when
     * neither opponent can ruff it; on the second pass it is enough that the seat before cannot
     * ruff. -1 if none.
     */
    int findSafeSuit() {
        for (int loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
            if (loopIndex != trumpSuit && players[turnSeat].piles[loopIndex].ranks.size() > 0 && players[turnSeat].knownVoid[0][loopIndex]) {
                if (players[partnerSeat(turnSeat)].wantedSuit == trumpSuit && (((turnSeat == 0 || turnSeat == 2) && opponentTricks == 0 ||
                        (turnSeat == 1 || turnSeat == 3) && humanTricks == 0))) {
                    return loopIndex;
                } else if ((!players[turnSeat].knownVoid[1][loopIndex] || players[turnSeat].knownVoid[1][trumpSuit]) &&
                        (!players[turnSeat].knownVoid[2][loopIndex] || players[turnSeat].knownVoid[2][trumpSuit])) {
                    return loopIndex;
                }
            }
        }
        for (int loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
            if (loopIndex != trumpSuit && players[turnSeat].piles[loopIndex].ranks.size() > 0 && players[turnSeat].knownVoid[0][loopIndex]) {
                if (!players[turnSeat].knownVoid[2][loopIndex] || players[turnSeat].knownVoid[2][trumpSuit]) {
                    return loopIndex;
                }
            }
        }
        return -1;
    }

    /**
     * Trump choice when out of the lead suit: the lowest trump if the next seat is not known out
     * of the lead suit or is known out of trump; otherwise the top trump when it counts 14, a
     * middle trump while both sides have fewer than 4 tricks, else the top trump. Writes loopIndex
     * through findTopPlayedRank.
     */
    void playLastCard() {
        if (!finished) {
            boolean canBeatOpponent = players[turnSeat].knownVoid[1][leadSuit];
            if (!canBeatOpponent) {

                playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
            } else {
                if (players[turnSeat].knownVoid[1][trumpSuit]) {

                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                } else if ((loopIndex = findTopPlayedRank(turnSeat, trumpSuit)) != -1) {
                    playCardAnimated(trumpSuit, loopIndex);
                } else if (humanTricks < 4 && opponentTricks < 4) {
                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() / 2));
                } else {
                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the menu from openStartScreen: the "exit" extra sets finished and
        // closes the activity, and "start" begins a new game.
        if (requestCode == 1) {
            menuOpen = false;
            if (data != null) {
                if (data.getExtras().getBoolean("exit")) {
                    finished = true;
                    finish();
                } else if (data.getExtras().getBoolean("start")) {
                    startNewGame();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press moves the task to the back instead of finishing the activity.
        if (backPressedOnce) {
            moveTaskToBack(true);
        } else {
            backPressedOnce = true;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.pressagaintominimize), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new UnlockRunnable(this), 2000);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // rootLayout must exist before initViews adds to it, and initViews creates the views that
        // loadBitmaps fills and the settings button that gets its listener here.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        rootLayout = new RelativeLayout(this);
        setContentView(rootLayout);
        initViews();
        loadBitmaps();
        settingsButton.setOnClickListener(new ActionClickListener(this));

        // The deck starts as 0 to 51 in order; shuffleDeck permutes it in place each round.
        for (loopIndex = 0; loopIndex < MAX_CARDS; loopIndex += 1) {
            deck[loopIndex] = loopIndex;
        }

        openStartScreen();
    }

    @Override
    protected void onDestroy() {

        // The player is null when music was muted at startup, hence the check.
        if (music != null) music.release();
        soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // With visible false, endRound skips the win and lose sounds.
        visible = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (resumeFlag) {
        }
        resumeMusic();
        visible = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Music pauses on stop rather than on pause.
        pauseMusic();
        super.onStop();
    }

    /**
     * Discards through playLowestSafe instead of trumping when the lowest trump still counts 8 or
     * more, fewer trumps are held than two thirds of the tricks left, and neither side has 5
     * tricks; otherwise it ruffs with the lowest trump. With 10 tricks left, 20 / 3 is 6, so 4
     * trumps discard and 6 ruff.
     */
    void playBigCard() {
        if (!finished) {

            if ((int) players[turnSeat].piles[trumpSuit].counts.get(0) >= 8 &&
                    (13 - humanTricks - opponentTricks) * 2 / 3 > players[turnSeat].piles[trumpSuit].ranks.size() &&
                    humanTricks < 5 && opponentTricks < 5) {
                playLowestSafe(turnSeat);
            } else {
                playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
            }
        }
    }

    /**
     * Called by advanceTurn. After the fourth card it scores the trick, the hand and perhaps the
     * match; otherwise it unlocks seat 0 or has the next bot play at once.
     */
    void endRound() {
        if (!finished) {
            if (turnCount == 4) {

                for (int loopIndex = 0; loopIndex < MAX_PLAYERS; loopIndex++) {
                    // All four trick cards are retagged as table cards.
                    cardViews[trickCardIndices[loopIndex]].type = CardZone.darHalTaghsimRoo;
                }

                // Seats 0 and 2 score into humanTricks.
                if (trickWinner == 0 || trickWinner == 2) {
                    humanTricks++;
                } else {
                    opponentTricks++;
                }
                // Seven tricks end the hand: 1 point, 2 when the other side took none, and 3 for a
                // 7-0 when teamSide is 1 or 3 (for seats 0 and 2) or 0 or 2 (for seats 1 and 3).
                // Seats 0 and 2 winning 7-0 with teamSide 1 earn 3.
                if (humanTricks == 7 || opponentTricks == 7) {
                    if (humanTricks == 7) {
                        humanMatchWins++;
                        if (opponentTricks == 0) {
                            humanMatchWins++;
                            if (teamSide == 1 || teamSide == 3) {
                                humanMatchWins++;
                            }
                        }
                        teamScoreView.setText("" + humanMatchWins);
                    } else if (opponentTricks == 7) {
                        opponentMatchWins++;
                        if (humanTricks == 0) {
                            opponentMatchWins++;
                            if (teamSide == 0 || teamSide == 2) {
                                opponentMatchWins++;
                            }
                        }
                        opponentScoreView.setText("" + opponentMatchWins);
                    }
                    boolean isPaid = true;
                    // Re-reads "km" only while the upgrade button is hidden; isPaid stays true
                    // unless the value equals the second form from initViews, and a missing,
                    // wrong-length or unknown value is reset with the 5-minute alarm.
                    if (upgradeButton.getVisibility() == View.GONE) {
                        String expectedKey = " " + getResources().getString(R.string.app_name).substring(0, 7) + " " + getResources().getString(R.string.app_name).substring(8, 12).toUpperCase() + " ";
                        savedPlayerName = prefStore.getString("km", "");

                        if (savedPlayerName.equals("") || savedPlayerName.length() != 14) {
                            savedPlayerName = expectedKey;
                            prefStore.edit().putString("km", savedPlayerName).commit();
                            scheduleAlarm(0, 5);
                            isPaid = true;
                        } else if (savedPlayerName.equals(expectedKey)) {
                            isPaid = true;
                        } else if (savedPlayerName.equals("ÿ" + getResources().getString(R.string.app_name).substring(0, 7) + "ÿ" + getResources().getString(R.string.app_name).substring(8, 12) + "ÿ")) {
                            isPaid = false;
                        } else {
                            savedPlayerName = expectedKey;
                            prefStore.edit().putString("km", savedPlayerName).commit();
                            scheduleAlarm(0, 5);
                            isPaid = true;
                        }
                    }
                    // The match goes on while both scores are below winTarget, except that a seven
                    // by seats 1 and 3 ends it while isPaid is true.
                    if (humanMatchWins < winTarget && opponentMatchWins < winTarget && (opponentTricks != 7 || isPaid == false)) {

                        labelViews[0].animate().setStartDelay(moveDuration).setDuration(0).translationXBy(0).setListener(new CardCollectListener(this));
                    } else {
                        // In that ending, with the upgrade button showing, the score of seats 1
                        // and 3 is set past winTarget.
                        if (opponentTricks == 7 && upgradeButton.getVisibility() == View.VISIBLE) {
                            opponentMatchWins = winTarget + 1;
                        }
                        gameRunning = false;
                        // "a" is raised to 1 if still 0; startNewGame adds 1 to it per game.
                        if (prefStore.getLong("a", 0) == 0) {
                            prefStore.edit().putLong("a", 1).commit();
                        }
                        // "bo" or "lo" grows by one per finished match, and the matching sound
                        // plays only when sound is on and the activity is visible.
                        if (humanMatchWins >= winTarget) {
                            prefStore.edit().putLong("bo", prefStore.getLong("bo", 0) + 1).commit();
                            if (!soundMuted && visible) {
                                soundPool.play(soundWin, soundVolume / 100f, soundVolume / 100f, 1, 0, 1.0f);
                            }
                        } else {
                            prefStore.edit().putLong("lo", prefStore.getLong("lo", 0) + 1).commit();
                            if (!soundMuted && visible) {
                                soundPool.play(soundLose, soundVolume / 100f, soundVolume / 100f, 1, 0, 1.0f);
                            }
                        }
                        labelViews[0].animate().setStartDelay(0).setDuration(500).translationXBy(0).setListener(new CardCollectListener(this));
                    }
                } else {
                    // advanceTurn already moved past the fourth player; this steps back to it
                    // before CardGatherListener runs after moveDuration.
                    turnSeat--;
                    if (turnSeat == -1) {
                        turnSeat = MAX_PLAYERS - 1;
                    }
                    labelViews[0].animate().setDuration(moveDuration).setStartDelay(0).translationXBy(0).setListener(new CardGatherListener(this));
                }
            } else if (turnSeat == 0) {
                // Seat 0's hand stays locked only while it still holds all 13 cards and is the
                // dealer.
                if (handCards.size() < 13 || dealerSeat != 0) {
                    handLocked = false;
                }
            } else {
                playTurn();
            }
        }
    }

    /**
     * Stops everything first: finished is set before the cancels so any callback run during them
     * finds the guard. Flags, alpha and scores are then reset and the per-game options reloaded
     * from their saved copies; "a" grows by one, names are chosen, and ResetBoardListener runs
     * after a 500 ms zero-distance animation.
     */
    @TargetApi(16)
    void startNewGame() {
        finished = true;
        handLocked = true;
        labelViews[0].animate().cancel();
        for (int loopIndex1 = 0; loopIndex1 < MAX_CARDS; loopIndex1++) {
            cardViews[loopIndex1].animate().cancel();
        }
        for (int loopIndex = 0; loopIndex < 5; loopIndex++) {
            trumpChoices[loopIndex].animate().cancel();
        }
        trumpIcon.animate().cancel();

        stopSign.animate().cancel();
        crownView.animate().cancel();
        revealed = false;
        animating = false;
        if (sdkVersion < 16) {
            stopSign.setAlpha(0);
        } else {
            stopSign.setImageAlpha(0);
        }
        setScoreVisible(false);
        playerMode = savedPlayerMode;
        winTarget = matchLength;
        zirdahEnabled = savedZirdahEnabled;

        prefStore.edit().putLong("a", prefStore.getLong("a", 0) + 1).commit();
        gameRunning = true;
        teamScoreView.setText("0");
        opponentScoreView.setText("0");
        setPlayerNames();
        System.gc();
        labelViews[0].animate().setDuration(0).translationXBy(0).setStartDelay(500).setListener(new ResetBoardListener(this));
    }

    /**
     * Sends the card at deckPosition toward its seat's spot, edge-on (turned 90 degrees on one
     * axis) at 1.25 size, with DealStartListener. Its target is
     * seatPositions[rotationSide][rotationSide] plus a fixed offset picked by layoutSide and
     * turnSeat.
     */
    void animateDealt() {
        if (!finished) {
            boolean randomCheck;
            // Each jitter is up to scale * 20 px either way: at scaleX 0.5 the bound is 10, giving
            // -9 to 9 px.
            jitterX = (random.nextBoolean() ? 1 : -1) * random.nextInt((int) (scaleX * 20));
            jitterY = (random.nextBoolean() ? 1 : -1) * random.nextInt((int) (scaleY * 20));
            randomCheck = random.nextBoolean();
            jitterRotation = (rotationSide == 0 ? 0 : rotationSide == 1 ? -90 : rotationSide == 2 ? 180 : 90) + (randomCheck ? 1 : -1) * random.nextInt(10);
            jitterX += seatPositions[rotationSide][turnSeat][0];
            jitterY += seatPositions[rotationSide][turnSeat][1];
            cardViews[deck[deckPosition]].animate().setDuration(dealDelay).setStartDelay(0).scaleX(1.25f).scaleY(1.25f).rotationBy(10)
                    .rotationX(rotationSide == 0 ? -90 : rotationSide == 2 ? 90 : 0)
                    .rotationY(rotationSide == 1 ? 90 : rotationSide == 3 ? -90 : 0)
                    .x((layoutSide == 0 ? (turnSeat == 1 ? (cardWidth * 0.5f) : turnSeat == 3 ? -(cardWidth * 0.5f) : 0) : layoutSide == 1 ? (turnSeat == 0 || turnSeat == 2 ? -(cardHeight * 0.2f) : (turnSeat == 3 ? -(cardHeight * 0.4f) : -(cardHeight * 0.1f))) : layoutSide == 2 ? (turnSeat == 1 ? (cardWidth * 0.5f) : turnSeat == 3 ? -(cardWidth * 0.5f) : 0) : (turnSeat == 0 || turnSeat == 2 ? (cardHeight * 0.4f) : turnSeat == 1 ? (cardHeight * 0.75f) : 0))
                            + seatPositions[rotationSide][rotationSide][0])
                    .y((layoutSide == 0 ? (turnSeat == 2 ? (-cardHeight * 0.2f) : (turnSeat == 3 ? (-cardHeight * 0.1f) : (turnSeat == 1 ? (-cardHeight * 0.1f) : 0))) : layoutSide == 1 ? (turnSeat == 0 ? (cardWidth * 0.4f) : (turnSeat == 2 ? (-cardWidth * 0.4f) : 0)) : (layoutSide == 2 ? (turnSeat == 0 ? (cardHeight * 0.75f) : (turnSeat == 3 || turnSeat == 1 ? (cardHeight * 0.4f) : 0)) : (turnSeat == 0 ? (cardWidth * 0.4f) : (turnSeat == 2 ? (-cardWidth * 0.4f) : 0))))
                            + seatPositions[rotationSide][rotationSide][1])
                    .setListener(new DealStartListener(this));
        }
    }

    /**
     * Starts a new hand: shuffles and deals in the model, then stacks all 52 views at the pile for
     * layoutSide. Walking from 51 down with bringToFront leaves deck[0], the first card to move,
     * on top. Counters reset before animateSweepOut begins the visible deal.
     */
    void resetRound() {
        if (!finished) {
            shuffleDeck();
            dealCards();
            deckPosition = 0;
            for (int loopIndex = 51; loopIndex >= 0; loopIndex -= 1) {
                cardViews[deck[loopIndex]].setX(startPositions[layoutSide][0]);
                cardViews[deck[loopIndex]].setY(startPositions[layoutSide][1]);
                cardViews[deck[loopIndex]].setRotation(startPositions[layoutSide][2]);
                cardViews[deck[loopIndex]].setRotationY(0.0f);
                cardViews[deck[loopIndex]].setRotationX(0.0f);
                cardViews[deck[loopIndex]].bringToFront();
                cardViews[deck[loopIndex]].setScaleY(1.0f);
                cardViews[deck[loopIndex]].setScaleX(1.0f);
                cardViews[deck[loopIndex]].type = CardZone.other;
                cardViews[deck[loopIndex]].setVisibility(View.VISIBLE);
            }
            bringTableToFront();
            pileStep = 0;
            pileCount = 0;
            spreadCount = 0;
            animateSweepOut();
        }
    }

    /**
     * Slides the top card at deckPosition and the spreadCount cards under it off the pile in the
     * layoutSide direction, in half of dealDelay; only the top card gets random extra offset and
     * spin and carries CardFlipListener.
     */
    void animateSweepOut() {
        if (!finished) {
            // deckPosition + 1 exists only below 51; it is raised first so the moving card ends up
            // over it.
            if (deckPosition < 51) {
                cardViews[deck[deckPosition + 1]].bringToFront();
            }
            cardViews[deck[deckPosition]].bringToFront();
            bringTableToFront();

            for (int loopIndex = deckPosition; loopIndex >= deckPosition - spreadCount; loopIndex--) {
                cardViews[deck[loopIndex]].animate().setDuration(dealDelay / 2).setStartDelay(0)
                        .xBy(layoutSide == 0 ? (deckPosition == loopIndex ? random.nextInt((int) (cardWidth / 15f)) + cardWidth * 1.3f : cardWidth * 1.1f) : layoutSide == 1 ? ((deckPosition == loopIndex ? random.nextInt((int) (cardWidth / 10f)) : 0) + cardHeight * 0.08f) : layoutSide == 2 ? deckPosition == loopIndex ? -(cardWidth * 1.5f) : -(cardWidth * 1.2f) : ((deckPosition == loopIndex ? random.nextInt((int) (cardWidth / 10f)) : 0) + -cardHeight * 0.08f))
                        .yBy(layoutSide == 0 ? ((deckPosition == loopIndex ? random.nextInt((int) (cardWidth / 10f)) : 0) + -cardHeight * 0.2f) : layoutSide == 1 ? (deckPosition == loopIndex ? -random.nextInt((int) (cardWidth / 15f)) + -cardWidth * 1.1f : -cardWidth * 0.9f) : layoutSide == 2 ? ((deckPosition == loopIndex ? -random.nextInt((int) (cardWidth / 10f)) : 0) + cardHeight * 0.2f) : deckPosition == loopIndex ? random.nextInt((int) (cardWidth / 15f)) + cardWidth * 1.1f : cardWidth * 0.9f)
                        .rotationBy(deckPosition == loopIndex ? (random.nextInt(10) + 5) : 0)
                        .rotationY(layoutSide == 0 ? -25 : 0)
                        .rotationX(layoutSide == 1 ? -25 : 0)
                        .setListener(deckPosition == loopIndex ? new CardFlipListener(this) : null);
            }
        }
    }

    /**
     * Moves the current group to its seat's spot, scaled 1.1 when layoutSide is that seat, 1.4 for
     * its partner and 1.3 otherwise, with a slight tilt. The last four deck positions move in 300
     * ms and the rest in dealDelay; PostDealListener rides on the first card animated.
     */
    void animateTrickSweep() {
        if (!finished) {

            for (int loopIndex1 = deckPosition; loopIndex1 >= deckPosition - spreadCount; loopIndex1 -= 1) {

                // Raises the group bottom-up while the loop runs top-down: with deckPosition 9 and
                // spreadCount 4, positions 5 to 9 are raised in that order.
                cardViews[deck[(deckPosition - spreadCount) + (deckPosition - loopIndex1)]].bringToFront();
                bringTableToFront();
                cardViews[deck[loopIndex1]].animate().setDuration(loopIndex1 > 47 ? 300 : dealDelay).setStartDelay(0)
                        .scaleX(layoutSide == turnSeat ? 1.1f : layoutSide == partnerSeat(turnSeat) ? 1.4f : 1.3f)
                        .scaleY(layoutSide == turnSeat ? 1.1f : layoutSide == partnerSeat(turnSeat) ? 1.4f : 1.3f)
                        .rotationX(layoutSide == 0 ? -10 : layoutSide == 2 ? 10 : 0)
                        .rotationY(layoutSide == 1 ? 20 : layoutSide == 3 ? -20 : 0)
                        .xBy(layoutSide == 0 ? (turnSeat == 1 ? -(cardWidth * 0.5f) : turnSeat == 3 ? -(cardWidth * 1.5f) : deckPosition == 51 ? cardWidth : -cardWidth) :
                                layoutSide == 1 ? (turnSeat == 3 ? -cardHeight : (turnSeat == 0 || turnSeat == 2 ? -(cardHeight * 0.75f) : -(cardHeight * 0.5f))) :
                                        layoutSide == 2 ? deckPosition == 51 ? -(cardWidth * 0.7f) : turnSeat == 1 ? (cardWidth * 1.5f) : turnSeat == 0 || turnSeat == 2 ? cardWidth : (cardWidth * 0.25f) :
                                                turnSeat == 1 ? (cardHeight) : turnSeat == 0 || turnSeat == 2 ? (cardHeight * 0.75f) : (cardHeight * 0.1f))
                        .yBy(layoutSide == 0 ? (turnSeat == 2 ? -cardHeight : turnSeat == 3 || turnSeat == 1 ? -(cardHeight * 0.75f) : -(cardHeight * 0.5f)) :
                                layoutSide == 1 ? (turnSeat == 0 ? cardWidth * 0.5f : (turnSeat == 2 ? -(cardWidth * 0.5f) :
                                        (turnSeat == 1 && deckPosition == 51 ? -(cardWidth * 1.1f) : 0))) :
                                        layoutSide == 2 ? (turnSeat == 0 ? (cardHeight * 0.65f) : turnSeat == 1 || turnSeat == 3 ? (cardHeight * 0.37f) : -(cardHeight * 0.1f)) :
                                                turnSeat == 0 ? (cardWidth * 0.5f) : turnSeat == 2 ? -(cardWidth * 0.7f) : ((turnSeat == 3 && deckPosition == 51) ? (cardWidth * 1.1f) : 0))
                        .setListener(loopIndex1 == deckPosition ? new PostDealListener(this) : null);
            }
        }
    }

    /**
     * Fans seat 0's cards along the 13-slot handY curve and centres a smaller hand: startIndex =
     * (n % 2 + 12 - n) / 2 skips slots at both ends, so 13 cards use slots 0-12, 10 use 1-10 and 7
     * use 3-9. Each slot is 45 scaled px further right and 5 degrees more turned, starting from
     * -30 at slot 0.
     */
    void layoutHand() {
        float targetX;

        float offsetY;

        if (!finished) {
            int cardCount = handCards.size();
            int startIndex = (cardCount % 2 + 12 - cardCount) / 2;
            // Smaller hands also sit 10 scaled px lower per skipped slot.
            offsetY = 10 * startIndex * scaleY;
            targetX = ((cardCount % 2 == 1 ? 60 : 80) + (40 * startIndex)) * scaleY;
            boolean b;
            if (screenHeight / screenWidth == 16 / 9f) {
                b = false;
            } else {
                b = true;
            }
            // Adds half the width beyond a 9:16 area: 1080 by 1920 adds 0, while 1200 by 1920 adds
            // 60.
            targetX += (b ? (screenWidth - screenHeight * 720f / 1280) / 2 : 0);
            int loopIndex = startIndex;
            int rotation = -30 + startIndex * 5;
            while (loopIndex < cardCount % 2 + 12 - startIndex) {
                ViewPropertyAnimator animator = cardViews[handCards.get(loopIndex - startIndex)].animate()
                        .setDuration(500).setStartDelay(0).x(targetX)
                        .y(handY[loopIndex] + offsetY)
                        .rotation(rotation).rotationX(0).rotationY(0);
                if (loopIndex == startIndex) {
                    // Only the first card carries TrickCompleteListener.
                    animator.setListener(new TrickCompleteListener(this));
                } else {
                    animator.setListener(null);
                }
                loopIndex += 1;
                targetX += 45 * scaleY;
                rotation += 5;
            }
        }
    }

    /**
     * Bot card choice by position in the trick: turnCount 0 leads, 1 plays second, 2 third and 3
     * last. Each branch ends in playCardAnimated, directly or through a helper.
     */
    void playTurn() {
        if (!finished) {
            switch (turnCount) {
                case 0:
                    // The partner signalled trump and this team's opponents have no tricks: lead a
                    // long suit's ace, else the top trump if it counts 14, else the lowest trump.
                    if (players[partnerSeat(turnSeat)].wantedSuit == trumpSuit && ((turnSeat == 0 || turnSeat == 2) && opponentTricks == 0 ||
                            (turnSeat == 1 || turnSeat == 3) && humanTricks == 0)) {
                        loopIndex = findLeadingSuit(turnSeat);
                        if (loopIndex != -1) {
                            playCardAnimated(loopIndex, 14);
                        } else if (players[turnSeat].piles[trumpSuit].ranks.size() == 0) {
                            playDefaultCard();
                        } else if (lastCardIsAce()) {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                        } else {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                        }

                    } else if (players[turnSeat].piles[trumpSuit].ranks.size() <= 0 ||
                            (int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].counts.size() - 1) != 14) {
                        // With no trump, or a top trump that is not the highest still out, the
                        // lead goes to chooseCard.
                        chooseCard();
                    } else {
                        // Either team having 5 or more tricks leads the top trump.
                        if ((turnSeat == 0 || turnSeat == 2 ? opponentTricks >= 5 : humanTricks >= 5) || (turnSeat == 1 || turnSeat == 3 ? humanTricks >= 5 : opponentTricks >= 5)) {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                        } else {
                            // Counts the unbroken run of top trumps held.
                            for (loopIndex = players[turnSeat].piles[trumpSuit].ranks.size() - 1, scanIndex = 0; loopIndex >= 0 &&
                                    (int) players[turnSeat].piles[trumpSuit].counts.get(loopIndex) == 14 - scanIndex; --loopIndex, ++scanIndex) {
                            }
                            // With counts 12, 13, 14 at the top the run is 3; 4 team tricks plus 3
                            // reaches 7, so the top trump is led.
                            if ((turnSeat == 0 || turnSeat == 2 ? humanTricks : opponentTricks) + scanIndex >= 7) {
                                playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                            } else {
                                chooseCard();
                            }
                        }
                    }
                    break;
                case 1:
                    // Second to a trump lead: no trump means a discard; a trump that cannot beat
                    // leadRank gives the lowest one; one that can goes first to findTopPlayedRank,
                    // then lowerBoundPlayed or middleCard depending on what the next seat and the
                    // partner are known to lack.
                    if (leadSuit == trumpSuit) {
                        if (players[turnSeat].piles[trumpSuit].ranks.size() == 0) {
                            playLowestSafe(turnSeat);
                        } else if ((loopIndex = highestOfSuit(leadSuit, leadRank)) != 20) {
                            playCardAnimated(leadSuit, loopIndex);
                        } else if ((loopIndex = findTopPlayedRank(turnSeat, trumpSuit)) != -1) {
                            if (!players[turnSeat].knownVoid[1][trumpSuit] || (turnSeat == 0 || turnSeat == 2) && humanTricks == 6 ||
                                    (turnSeat == 1 || turnSeat == 3) && opponentTricks == 6) {
                                playCardAnimated(trumpSuit, loopIndex);
                            } else {
                                playCardAnimated(trumpSuit, lowerBoundPlayed(turnSeat, trumpSuit, leadRank));
                            }
                        } else if (players[turnSeat].knownVoid[1][trumpSuit]) {
                            playCardAnimated(trumpSuit, lowerBoundPlayed(turnSeat, trumpSuit, leadRank));
                        } else if (players[turnSeat].knownVoid[0][trumpSuit]) {
                            playCardAnimated(trumpSuit, middleCard(trumpSuit, leadRank));
                        } else {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                        }
                    } else if (players[turnSeat].piles[leadSuit].ranks.size() <= 0) {
                        // Second hand out of the lead suit: discard with no trumps, ruff with a
                        // top trump when the team has 6 tricks, otherwise choose by what the
                        // partner and next seat are known to lack.
                        if (players[turnSeat].piles[trumpSuit].ranks.size() == 0) {
                            playLowestSafe(turnSeat);
                        } else if ((turnSeat == 0 || turnSeat == 2 ? humanTricks == 6 : opponentTricks == 6) &&
                                (int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) == 14) {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].counts.size() - 1));
                        } else {
                            // Partner out of the lead suit and of trump, or not out of the lead
                            // suit at all, goes to playLastCard; partner out of the lead suit with
                            // the next seat unable to ruff goes to playBigCard; the case with the
                            // next seat able to ruff is worked out below.
                            if (players[turnSeat].knownVoid[0][leadSuit]) {
                                if (players[turnSeat].knownVoid[0][trumpSuit]) {

                                    playLastCard();
                                } else if (players[turnSeat].knownVoid[1][leadSuit]) {
                                    if (players[turnSeat].knownVoid[1][trumpSuit]) {

                                        playBigCard();
                                    } else {
                                        if ((int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) == 14 && (turnSeat == 0 || turnSeat == 2 ? opponentTricks : humanTricks) >= 5) {

                                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                                        } else if ((humanTricks > 4 || opponentTricks > 4) && (int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) > 10 && players[turnSeat].piles[trumpSuit].counts.size() > 1) {

                                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                                        } else {
                                            // All cards left are trumps when trumps held plus
                                            // tricks played make 13.
                                            if (players[turnSeat].piles[trumpSuit].ranks.size() + humanTricks + opponentTricks == 13) {
                                                if (humanTricks > 4 || opponentTricks > 4) {
                                                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                                                } else {

                                                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() / 2));
                                                }
                                            } else if ((13 - humanTricks - opponentTricks) * 2 / 3 <= players[turnSeat].piles[trumpSuit].ranks.size()) {

                                                // Enough trumps for two thirds of the remaining
                                                // tricks plays a middle trump; fewer means a
                                                // discard.
                                                playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() / 2));
                                            } else {

                                                playLowestSafe(turnSeat);
                                            }
                                        }
                                    }
                                } else {

                                    playBigCard();
                                }
                            } else {

                                playLastCard();
                            }
                        }
                    } else if (players[turnSeat].piles[leadSuit].ranks.size() == 1) {
                        // A single card of the lead suit must be played.
                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                    } else if ((int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 1) > leadRank) {
                        // Can beat the lead. Next seat may follow: the top card if it counts 14,
                        // the lowest if the partner may follow, else a high card chosen by counts.
                        // Next seat out but able to ruff: the lowest unless the partner is out of
                        // both suits. Next seat unable to ruff: the cheapest winner.
                        if (!players[turnSeat].knownVoid[1][leadSuit]) {

                            if ((loopIndex = findTopPlayedRank(turnSeat, leadSuit)) != -1) {
                                playCardAnimated(leadSuit, loopIndex);
                            } else if (!players[turnSeat].knownVoid[0][leadSuit]) {
                                playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                            } else {
                                // Top card counting 13 and ranked above 10: play the second card
                                // when it counts 11 or more and beats leadRank, else the top.
                                if ((int) players[turnSeat].piles[leadSuit].counts.get(players[turnSeat].piles[leadSuit].ranks.size() - 1) == 13 &&
                                        (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].counts.size() - 1) > 10) {
                                    if ((int) players[turnSeat].piles[leadSuit].counts.get(players[turnSeat].piles[leadSuit].ranks.size() - 2) >= 11 &&
                                            (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].counts.size() - 2) > leadRank) {
                                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 2));
                                    } else {
                                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 1));
                                    }
                                } else {
                                    playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 1));
                                }
                            }
                        } else if (!players[turnSeat].knownVoid[1][trumpSuit]) {

                            if (!players[turnSeat].knownVoid[0][leadSuit]) {
                                playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                            } else if (!players[turnSeat].knownVoid[0][trumpSuit]) {
                                playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                            } else {
                                playCardAnimated(leadSuit, lowerBoundPlayed(turnSeat, leadSuit, leadRank));
                            }
                        } else {

                            playCardAnimated(leadSuit, lowerBoundPlayed(turnSeat, leadSuit, leadRank));
                        }
                    } else {

                        // Nothing beats the lead, so the lowest card goes.
                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                    }
                    break;
                case 2:
                    // Third to a trump lead.
                    if (leadSuit == trumpSuit) {
                        if (players[turnSeat].piles[trumpSuit].ranks.size() == 0) {
                            playLowestSafe(turnSeat);
                        } else if ((turnSeat == 0 || turnSeat == 2 ? humanTricks == 6 : opponentTricks == 6) &&
                                (int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) == 14 &&
                                (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) > leadRank) {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].counts.size() - 1));
                        } else if ((loopIndex = (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1)) > leadRank) {

                            // Partner winning: while the last seat may still hold trump, play the
                            // top trump when hasGapAbove holds and the lowest otherwise; else the
                            // lowest.
                            if (isPartnerWinning(turnSeat)) {
                                if (!players[turnSeat].knownVoid[1][trumpSuit]) {

                                    if (hasGapAbove(trumpSuit, leadValue)) {

                                        playCardAnimated(trumpSuit, loopIndex);
                                    } else {
                                        playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                                    }
                                } else {
                                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                                }
                            } else if (players[turnSeat].knownVoid[1][trumpSuit]) {
                                // Opponent winning and the last seat out of trump: the cheapest
                                // winner is enough; otherwise the top trump.
                                playCardAnimated(trumpSuit, lowerBoundPlayed(turnSeat, trumpSuit, leadRank));
                            } else {

                                playCardAnimated(trumpSuit, loopIndex);
                            }
                        } else {

                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                        }
                    } else if ((leadSuit == trumpSuit || leadSuit != trumpSuit) && players[turnSeat].piles[leadSuit].ranks.size() <= 0) {
                        // Third hand out of the lead suit.
                        if (players[turnSeat].piles[trumpSuit].ranks.size() == 0) {
                            playLowestSafe(turnSeat);
                        } else if ((turnSeat == 0 || turnSeat == 2 ? humanTricks == 6 : opponentTricks == 6) &&
                                (int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) == 14 &&
                                (!trickTrumped || (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) > leadRank)) {
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].counts.size() - 1));
                        } else if (trickTrumped) {
                            // Already trumped: overruff with the cheapest winner unless the last
                            // seat is out of the lead suit and may still ruff, then the top trump
                            // when it counts 14, else a middle one; with nothing higher, discard.
                            if ((int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1) > leadRank) {
                                if (!players[turnSeat].knownVoid[1][leadSuit]) {
                                    playCardAnimated(trumpSuit, lowerBoundPlayed(turnSeat, trumpSuit, leadRank));
                                } else if (players[turnSeat].knownVoid[1][trumpSuit]) {
                                    playCardAnimated(trumpSuit, lowerBoundPlayed(turnSeat, trumpSuit, leadRank));
                                } else if ((int) players[turnSeat].piles[trumpSuit].counts.get(players[turnSeat].piles[trumpSuit].counts.size() - 1) == 14) {
                                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                                } else {
                                    playCardAnimated(trumpSuit, middleCard(trumpSuit, leadRank));
                                }
                            } else {
                                playLowestSafe(turnSeat);
                            }
                        } else if (isPartnerWinning(turnSeat)) {
                            // Partner's card counts 14: ruff with a middle trump only when its
                            // rank is below 11 and the last seat may hold trump, or when the last
                            // seat is out of the lead suit and may ruff (the top trump once a side
                            // has 4 tricks); else discard.
                            if (leadValue == 14) {
                                if (!players[turnSeat].knownVoid[1][leadSuit]) {
                                    if (leadRank < 11 && !players[turnSeat].knownVoid[1][trumpSuit]) {
                                        playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() / 2));
                                    } else {
                                        playLowestSafe(turnSeat);
                                    }
                                } else if (!players[turnSeat].knownVoid[1][trumpSuit]) {
                                    if (humanTricks < 4 && opponentTricks < 4) {
                                        playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() / 2));
                                    } else {
                                        playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                                    }
                                } else {
                                    playLowestSafe(turnSeat);
                                }
                            } else if (!players[turnSeat].knownVoid[1][leadSuit]) {

                                // Partner's card counts below 14 and the last seat may follow: the
                                // lowest trump.
                                playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                            } else if (players[turnSeat].knownVoid[1][trumpSuit]) {

                                playLowestSafe(turnSeat);
                            } else {
                                if (humanTricks < 4 && opponentTricks < 4) {

                                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() / 2));
                                } else {

                                    playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                                }
                            }
                        } else if (!players[turnSeat].knownVoid[1][leadSuit]) {

                            // Opponent winning and untrumped: the lowest trump ruffs when the last
                            // seat may follow or is out of trump; otherwise a middle trump early
                            // and the top trump once a side has 4 tricks.
                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                        } else if (players[turnSeat].knownVoid[1][trumpSuit]) {

                            playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                        } else {
                            if (humanTricks < 4 && opponentTricks < 4) {

                                playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() / 2));
                            } else {

                                playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(players[turnSeat].piles[trumpSuit].ranks.size() - 1));
                            }
                        }
                    } else if (players[turnSeat].piles[leadSuit].ranks.size() == 1) {
                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                    } else if (isPartnerWinning(turnSeat)) {
                        // Partner winning: highestOfSuit gives the lowest card when nothing beats
                        // leadRank.
                        loopIndex = highestOfSuit(leadSuit, leadRank);
                        if (loopIndex != 20) {
                            playCardAnimated(leadSuit, loopIndex);
                        } else if (players[turnSeat].knownVoid[1][leadSuit]) {

                            playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                        } else if (hasGapAbove(leadSuit, leadValue)) {
                            // hasGapAbove: play the top card when it counts 14; with a top
                            // counting 13, play the lowest when the second card's count is just
                            // above the winner's, the second card otherwise, or the top when the
                            // second counts below 11.
                            if ((scanIndex = (int) players[turnSeat].piles[leadSuit].counts.get(players[turnSeat].piles[leadSuit].counts.size() - 1)) == 14) {
                                playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].counts.size() - 1));
                            } else if (scanIndex == 13) {
                                if ((int) players[turnSeat].piles[leadSuit].counts.get(players[turnSeat].piles[leadSuit].counts.size() - 2) >= 11) {
                                    if ((int) players[turnSeat].piles[leadSuit].counts.get(players[turnSeat].piles[leadSuit].counts.size() - 2) == leadValue + 1) {
                                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                                    } else {
                                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 2));
                                    }
                                } else {
                                    playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 1));
                                }
                            } else {
                                playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 1));
                            }
                        } else {
                            playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                        }
                    } else if (trickTrumped) {
                        // Lead already trumped: follow with the lowest.
                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                    } else if ((loopIndex = highestOfSuit(leadSuit, leadRank)) > leadRank) {
                        // Can beat: take with a top card counting 14, or with the second card when
                        // the top counts 13 and the second counts 11 or more and beats, else the
                        // top; when the last seat is out of the suit, the cheapest winner.
                        if (!players[turnSeat].knownVoid[1][leadSuit]) {

                            if ((scanIndex = (int) players[turnSeat].piles[leadSuit].counts.get(players[turnSeat].piles[leadSuit].counts.size() - 1)) == 14) {
                                playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 1));
                            } else if (scanIndex == 13) {
                                if ((int) players[turnSeat].piles[leadSuit].counts.get(players[turnSeat].piles[leadSuit].counts.size() - 2) >= 11 &&
                                        (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 2) > leadRank) {
                                    playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 2));
                                } else {
                                    playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 1));
                                }
                            } else {
                                playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(players[turnSeat].piles[leadSuit].ranks.size() - 1));
                            }
                        } else {

                            playCardAnimated(leadSuit, lowerBoundPlayed(turnSeat, leadSuit, leadRank));
                        }
                    } else {

                        playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                    }
                    break;
                case 3:
                    // Last to play: follow low when the partner is winning or the trick is
                    // trumped, else with the cheapest winner; when out of the lead suit, discard
                    // if the partner is winning or no trump is held, ruff low on an untrumped
                    // trick, and overruff with the cheapest higher trump or discard.
                    if (leadSuit == trumpSuit) {
                        if (players[turnSeat].piles[trumpSuit].ranks.size() > 0) {
                            if (isPartnerWinning(turnSeat)) {
                                playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                            } else {
                                playCardAnimated(trumpSuit, lowerBoundPlayed(turnSeat, trumpSuit, leadRank));
                            }
                        } else {
                            playLowestSafe(turnSeat);
                        }
                    } else if (players[turnSeat].piles[leadSuit].ranks.size() > 0) {
                        if (trickTrumped) {
                            playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                        } else if (isPartnerWinning(turnSeat)) {
                            playCardAnimated(leadSuit, (int) players[turnSeat].piles[leadSuit].ranks.get(0));
                        } else {
                            playCardAnimated(leadSuit, lowerBoundPlayed(turnSeat, leadSuit, leadRank));
                        }
                    } else if (isPartnerWinning(turnSeat)) {
                        // The partner already has the trick, so nothing is spent on it.
                        playLowestSafe(turnSeat);
                    } else if (players[turnSeat].piles[trumpSuit].ranks.size() == 0) {
                        playLowestSafe(turnSeat);
                    } else if (!trickTrumped) {
                        playCardAnimated(trumpSuit, (int) players[turnSeat].piles[trumpSuit].ranks.get(0));
                    } else {

                        if ((loopIndex = nextHigherPlayed(turnSeat, trumpSuit, leadRank)) != -1) {
                            playCardAnimated(trumpSuit, loopIndex);
                        } else {
                            playLowestSafe(turnSeat);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Looks at deck positions 0 to 4, which dealCards gives to dealerSeat. Returns 0 as soon as a
     * card has offset 9 or more in its suit (rank 10 to king under cardIndexOf) or offset 0, which
     * becomes 14 (the ace); also 0 when teamSide is not 0 and four or more of the five share a
     * suit; else 1. Index 22 is offset 9 of suit 1 and returns 0.
     */
    int isHandWeak() {
        int[] suitCount = new int[4];

        for (int loopIndex = 0; loopIndex < 5; loopIndex++) {
            suitCount[deck[loopIndex] / 13]++;
            int cardRank = deck[loopIndex] % 13;
            if (cardRank == 0) {
                cardRank = 14;
            }
            if (cardRank >= 9) {
                return 0;
            }
        }
        if (teamSide != 0) {
            for (int loopIndex = 0; loopIndex < 4; loopIndex++) {
                if (suitCount[loopIndex] > 3) {
                    return 0;
                }
            }
        }
        return 1;
    }

    void layoutTrumpChoices() {
        if (!finished) {
            // A fifth choice is added when zirdah is on and the first five cards are weak.
            int weakHand = zirdahEnabled ? isHandWeak() : 0;
            int choiceCount = MAX_PLAYERS + weakHand;
            // Centres the row: with screenWidth 360, screenHeight 640 and iconSize 32, four 64 px
            // icons and three 10 px gaps need 286 px, so startX is 37.
            float startX = (screenWidth - choiceCount * iconSize * 2.0f - (choiceCount - 1) * (screenHeight * 10 / 640f)) / 2;
            for (int loopIndex = 0; loopIndex < choiceCount; loopIndex++) {
                trumpChoices[loopIndex].bringToFront();
                trumpChoices[loopIndex].animate()
                        .translationX(startX + loopIndex * (iconSize * 2.0f + (screenHeight * 10 / 640f)))
                        .setDuration(moveDuration * 2).setListener(null);
            }
        }
    }
}
