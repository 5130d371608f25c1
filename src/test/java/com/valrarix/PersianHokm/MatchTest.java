package com.valrarix.PersianHokm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A match of Hokm as the player sees it: hakem, trump, deal, play, tricks, hands and the end. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    // Shuffles (with game and deal speed 50) that give: seat 2 as hakem, seat 0 as hakem, seat 1
    // as hakem, seat 0 with a weak hand, seat 3 with a weak hand.
    static final long HAKEM_2 = 2, HAKEM_0 = 8, HAKEM_1 = 1, WEAK_0 = 41, WEAK_3 = 100;

    SharedPreferences prefs;
    Intent menu;

    @Before
    public void fastGame() {
        prefs = new AppPrefs(RuntimeEnvironment.getApplication());
        prefs.edit().clear().putInt("dd", 50).putInt("sd", 50).commit();
    }

    /** Starts the game and taps "new game" in the menu, with a fixed shuffle. */
    GameActivity begin(long seed) {
        GameActivity game = HokmTestSupport.startGame();
        menu = shadowOf(game).getNextStartedActivityForResult().intent;
        game.random = new Random(seed);
        shadowOf(game).receiveResult(menu, Activity.RESULT_OK, new Intent().putExtra("start", true));
        return game;
    }

    static boolean humansTurn(GameActivity game) {
        return !game.handLocked && game.turnSeat == 0 && game.turnCount < 4 && !game.animating;
    }

    static boolean legal(GameActivity game, CardView card) {
        return card.type == CardZone.dast && (game.turnCount == 0 || card.suit == game.leadSuit
                || game.players[0].piles[game.leadSuit].ranks.size() == 0);
    }

    /** The human drags the first card of the hand that may be played onto the table. */
    static void playACard(GameActivity game) {
        for (int index : game.handCards) {
            if (legal(game, GameActivity.cardViews[index])) {
                HokmTestSupport.drag(GameActivity.cardViews[index], 300, 300);
                return;
            }
        }
    }

    static int rank(int card) {
        return card % 13 == 0 ? 14 : card % 13 + 1;
    }

    /** The seat whose card takes the trick: the highest trump, else the highest of the led suit. */
    static int winnerOf(int[] cards, int ledSuit, int trump) {
        int best = -1;
        for (int seat = 0; seat < 4; seat++) {
            int suit = cards[seat] / 13;
            if (suit != trump && suit != ledSuit) continue;
            if (best == -1) { best = seat; continue; }
            int bestSuit = cards[best] / 13;
            if (suit == trump && bestSuit != trump || suit == bestSuit && rank(cards[seat]) > rank(cards[best])) best = seat;
        }
        return best;
    }

    @Test
    public void aMatchIsPlayedToItsEndAndCounted() {
        GameActivity game = begin(HAKEM_2);
        int winner = -1, ours = 0, theirs = 0, checked = 0;
        for (int step = 0; step < 500 && GameActivity.gameRunning; step++) {
            HokmTestSupport.idle(100);
            if (winner != -1 && humansTurn(game)) {
                // The trick went to its winner's team, and the winner leads the next one.
                if (game.humanTricks + game.opponentTricks > 0) {
                    assertEquals(winner % 2 == 0 ? ours + 1 : ours, game.humanTricks);
                    assertEquals(winner % 2 == 0 ? theirs : theirs + 1, game.opponentTricks);
                    assertEquals((4 - winner) % 4, game.turnCount);
                    checked++;
                }
                winner = -1;
            }
            if (game.dealerSeat == 0 && game.trumpChoices[0].getTranslationX() > 0 && !game.trumpChoiceLocked) {
                game.trumpChoices[0].performClick();
            } else if (humansTurn(game)) {
                if (game.handCards.size() == 13) assertEquals(handDealt(game), new java.util.TreeSet<>(game.handCards));
                for (int index : game.handCards) {
                    if (game.turnCount == 3 && legal(game, GameActivity.cardViews[index])) {
                        int[] cards = game.trickCardIndices.clone();
                        cards[0] = index;
                        winner = winnerOf(cards, game.leadSuit, game.trumpSuit);
                        ours = game.humanTricks;
                        theirs = game.opponentTricks;
                        break;
                    }
                }
                playACard(game);
            }
        }
        assertFalse(GameActivity.gameRunning);
        assertTrue(checked > 0);
        boolean won = game.humanMatchWins >= 7;
        assertEquals(won ? 1 : 0, prefs.getLong("bo", 0));
        assertEquals(won ? 0 : 1, prefs.getLong("lo", 0));
        assertEquals("" + game.humanMatchWins, game.teamScoreView.getText().toString());
        HokmTestSupport.idle(1000);
        assertEquals(MainMenuActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /** The human's cards as the deal gives them: five, then four, then four, from the hakem on. */
    static java.util.Set<Integer> handDealt(GameActivity game) {
        int after = (4 - game.dealerSeat) % 4;
        java.util.Set<Integer> hand = new java.util.TreeSet<>();
        for (int i = 0; i < 5; i++) hand.add(game.deck[after * 5 + i]);
        for (int i = 0; i < 4; i++) hand.add(game.deck[20 + after * 4 + i]);
        for (int i = 0; i < 4; i++) hand.add(game.deck[36 + after * 4 + i]);
        return hand;
    }

    @Test
    public void theHakemIsTheSeatDealtTheFirstAce() {
        // The match's first shuffle, and the seat that gets the second card (the first goes to the
        // middle of the table).
        Random random = new Random(HAKEM_2);
        int[] deck = new int[52];
        for (int i = 0; i < 52; i++) deck[i] = i;
        for (int i = 0; i < 52; i++) {
            int j = random.nextInt(i + 1), card = deck[i];
            deck[i] = deck[j];
            deck[j] = card;
        }
        int seat = random.nextInt(4), i = 1;
        while (deck[i] % 13 != 0) i++;
        GameActivity game = begin(HAKEM_2);
        HokmTestSupport.idle(5000);
        assertEquals((seat + i - 1) % 4, game.dealerSeat);
    }

    @Test
    public void theHumanHakemTapsATrumpSuit() {
        GameActivity game = begin(HAKEM_0);
        HokmTestSupport.idle(5000);
        assertEquals(5, game.handCards.size());
        for (int suit = 0; suit < 4; suit++) assertTrue(game.trumpChoices[suit].getTranslationX() > 0);
        assertTrue(game.trumpChoices[4].getX() < 0);
        game.trumpChoices[2].performClick();
        HokmTestSupport.idle(5000);
        assertEquals(2, game.trumpSuit);
        assertEquals(((BitmapDrawable) game.trumpChoices[2].getDrawable()).getBitmap(),
                ((BitmapDrawable) game.trumpIcon.getDrawable()).getBitmap());
        assertEquals(13, game.handCards.size());
    }

    @Test
    public void aComputerHakemTakesItsStrongestSuit() {
        GameActivity game = begin(HAKEM_2);
        HokmTestSupport.idle(8000);
        int[] strength = new int[4];
        for (int i = 0; i < 5; i++) strength[game.deck[i] / 13] += rank(game.deck[i]);
        for (int suit = 0; suit < 4; suit++) assertTrue(strength[game.trumpSuit] >= strength[suit]);
        assertEquals(13, game.handCards.size());
    }

    @Test
    public void aWeakHandIsDealtAgain() {
        // The human hakem taps the fifth icon.
        GameActivity game = begin(WEAK_0);
        HokmTestSupport.idle(5000);
        assertTrue(game.trumpChoices[4].getTranslationX() > 0);
        int[] weak = java.util.Arrays.copyOf(game.deck, 5);
        for (int card : weak) assertTrue(rank(card) < 10);
        game.trumpChoices[4].performClick();
        HokmTestSupport.idle(8000);
        assertNotEquals(java.util.Arrays.toString(weak), java.util.Arrays.toString(java.util.Arrays.copyOf(game.deck, 5)));
        assertEquals(5, game.handCards.size());
        // A computer hakem with a weak hand has the cards shuffled and dealt once more.
        game = begin(WEAK_3);
        int[] shuffles = new int[1];
        game.random = new Random(WEAK_3) {
            @Override
            public int nextInt(int bound) {
                if (bound == 52) shuffles[0]++;
                return super.nextInt(bound);
            }
        };
        game.startNewGame();
        HokmTestSupport.idle(10000);
        assertEquals(3, game.dealerSeat);
        assertEquals(3, shuffles[0]);
        assertTrue(game.trumpSuit < 4);
        assertEquals(13, game.handCards.size());
    }

    @Test
    public void anOffSuitCardIsRefusedWhileTheLedSuitIsHeld() {
        GameActivity game = begin(HAKEM_2);
        CardView offSuit = null;
        for (int step = 0; step < 20000 && offSuit == null; step++) {
            HokmTestSupport.idle(10);
            if (!humansTurn(game)) continue;
            for (int index : game.handCards) {
                CardView card = GameActivity.cardViews[index];
                if (game.turnCount > 0 && card.suit != game.leadSuit && game.players[0].piles[game.leadSuit].ranks.size() > 0) offSuit = card;
            }
            if (offSuit == null) playACard(game);
        }
        assertNotNull(offSuit);
        int held = game.handCards.size();
        float handY = offSuit.getY();
        HokmTestSupport.touch(offSuit, MotionEvent.ACTION_DOWN, 5, 5);
        HokmTestSupport.touch(offSuit, MotionEvent.ACTION_MOVE, 300, 300);
        HokmTestSupport.touch(offSuit, MotionEvent.ACTION_MOVE, 300, 300);
        assertEquals(255, game.stopSign.getImageAlpha());
        HokmTestSupport.touch(offSuit, MotionEvent.ACTION_UP, 300, 300);
        HokmTestSupport.idle(600);
        assertEquals(CardZone.dast, offSuit.type);
        assertEquals(held, game.handCards.size());
        assertEquals(handY, offSuit.getY(), 1f);
        assertEquals(0, game.stopSign.getImageAlpha());

        playACard(game);
        assertEquals(held - 1, game.handCards.size());
    }

    /** Ends the hand in play as if the last trick had just gone to the given seat. */
    static void lastTrickTo(GameActivity game, int seat, int humanTricks, int opponentTricks) {
        game.finished = false;
        game.humanTricks = humanTricks;
        game.opponentTricks = opponentTricks;
        game.trickWinner = seat;
        game.turnCount = 4;
        game.endRound();
    }

    @Test
    public void aHandOfSevenTricksScoresOneTwoOrThreePoints() {
        GameActivity game = begin(HAKEM_2);
        HokmTestSupport.idle(8000);
        lastTrickTo(game, 0, 6, 3);
        assertEquals("1", game.teamScoreView.getText().toString());
        game.finished = true;
        game.humanMatchWins = 0;
        game.teamSide = 2;
        lastTrickTo(game, 2, 6, 0);
        assertEquals("2", game.teamScoreView.getText().toString());
        game.finished = true;
        game.humanMatchWins = 0;
        game.teamSide = 1;
        lastTrickTo(game, 0, 6, 0);
        assertEquals("3", game.teamScoreView.getText().toString());
    }

    @Test
    public void theNextHandKeepsOrPassesTheHakem() {
        // The hakem's team took the hand: seat 2 keeps the deal.
        GameActivity game = begin(HAKEM_2);
        HokmTestSupport.idle(8000);
        lastTrickTo(game, 0, 6, 2);
        HokmTestSupport.idle(10000);
        assertEquals(2, game.dealerSeat);
        assertEquals("1", game.teamScoreView.getText().toString());
        assertEquals(0, game.humanTricks + game.opponentTricks);
        assertEquals(13, game.handCards.size());
        assertTrue(GameActivity.gameRunning);

        // The other team took it: the deal passes from seat 1 to seat 2.
        game = begin(HAKEM_1);
        HokmTestSupport.idle(8000);
        lastTrickTo(game, 2, 6, 5);
        HokmTestSupport.idle(10000);
        assertEquals(2, game.dealerSeat);
        assertEquals(13, game.handCards.size());
    }

    @Test
    public void theFreeVersionEndsTheMatchWhenTheOtherTeamTakesAHand() {
        GameActivity game = begin(HAKEM_2);
        HokmTestSupport.idle(8000);
        lastTrickTo(game, 1, 0, 6);
        assertFalse(GameActivity.gameRunning);
        assertEquals(1, prefs.getLong("lo", 0));
        HokmTestSupport.idle(1000);
        assertNotNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void theMatchEndsAtItsChosenLength() {
        prefs.edit().putInt("t", 2).commit();
        GameActivity game = begin(HAKEM_2);
        HokmTestSupport.idle(8000);
        lastTrickTo(game, 0, 6, 1);
        assertTrue(GameActivity.gameRunning);
        HokmTestSupport.idle(10000);
        lastTrickTo(game, 0, 6, 1);
        assertFalse(GameActivity.gameRunning);
        assertEquals(1, prefs.getLong("bo", 0));
        HokmTestSupport.idle(1000);
        assertNotNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
