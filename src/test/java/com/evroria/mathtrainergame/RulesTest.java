/*
 * Runs the same round rules on all three screens, with one parameterised instance per screen name
 * and a fresh activity before every test. The helpers pick a wrong button as any other than
 * correct and check the round-over state. They also tap play-again and check that the new round is
 * reset. Rounds are driven by taps and by advancing the main looper's clock, and the interstitial
 * field is read and replaced by reflection.
 */
package com.evroria.mathtrainergame;

import static android.os.Looper.getMainLooper;
import static com.evroria.mathtrainergame.RoundsTest.correct;
import static com.evroria.mathtrainergame.RoundsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The rules of a round, which each screen holds its own copy of. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class RulesTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> screens() {
        // The {0} in the name puts the screen name into each test's display name.
        return Arrays.asList(new Object[][] {{"activity_div"}, {"activity_exp"}, {"activity_mix"}});
    }

    private final String screen;
    private Activity activity;

    public RulesTest(String screen) {
        this.screen = screen;
    }

    @Before
    public void start() throws Exception {
        activity = Play.start(screen);
    }

    private String text(int id) {
        return Play.text(activity, id);
    }

    private View wrong() {
        // correct also asserts that the question parses and that exactly one button holds its
        // value.
        View correct = correct(activity);
        for (int id : Play.BUTTONS) {
            if (activity.findViewById(id) != correct) {
                return activity.findViewById(id);
            }
        }
        // This is reached only if no button differs from the correct one.
        throw new AssertionError();
    }

    private void assertRoundOver(String result, String playAgain) {
        assertEquals(result, text(R.id.resultTextView));
        for (int id : Play.BUTTONS) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.playAgainButton).getVisibility());
        assertEquals(playAgain, text(R.id.playAgainButton));
    }

    /** Taps play-again and checks that a new round runs at the given level. */
    private void assertPlayAgainStartsRound(String level) {
        tap(activity.findViewById(R.id.playAgainButton));
        assertEquals("Good Luck", text(R.id.resultTextView));
        assertEquals("0", text(R.id.scoreTextView));
        assertEquals(level, text(R.id.levelTextView));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.playAgainButton).getVisibility());
        // After 2 s the timer reads 29S, which shows the countdown restarted near 30 s and the
        // answers were enabled again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("29S", text(R.id.timerTextView));
        assertTrue(activity.findViewById(R.id.button0).isEnabled());
    }

    private boolean interstitialLoaded() {
        // This reads the private mInterstitialAd field by name, so renaming that field breaks this
        // test.
        return ReflectionHelpers.<InterstitialAd>getField(activity, "mInterstitialAd").isLoaded();
    }

    @Test
    public void threeWrongTapsLoseAndRetryRestoresLives() {
        tap(correct(activity));
        tap(wrong());
        // Each wrong tap costs one of three lives, and the third ends the round.
        assertTrue(text(R.id.resultTextView).endsWith("Wrong\nLife Remaining : 2"));
        tap(wrong());
        assertTrue(text(R.id.resultTextView).endsWith("Life Remaining : 1"));
        tap(wrong());
        assertRoundOver("You Lost", "Retry");

        // After Retry, a wrong tap leaves 2 lives, proving the lives were reset to three.
        assertPlayAgainStartsRound("Level - 1");
        tap(wrong());
        assertTrue(text(R.id.resultTextView).endsWith("Life Remaining : 2"));
    }

    @Test
    public void tenRightTapsWinTheLevel() {
        for (int i = 1; i <= 10; i++) {
            tap(correct(activity));
            // The score climbs by one on each right tap, and the tenth tap wins.
            assertEquals(Integer.toString(i), text(R.id.scoreTextView));
        }
        assertRoundOver("You Won", "Next Level");
        // Next Level raises the level from 1 to 2.
        assertPlayAgainStartsRound("Level - 2");
    }

    @Test
    public void countdownLosesAndRetryRunsWithOrWithoutALoadedInterstitial() {
        // 31 s passes the 30 s countdown, so the round ends lost without any tap.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertRoundOver("You Lost", "Retry");
        // The stub's loadAd marks the ad loaded at once, so one is ready when Retry is tapped.
        assertTrue(interstitialLoaded());
        assertPlayAgainStartsRound("Level - 1");
        // Shown, and the next one requested.
        assertTrue(interstitialLoaded());

        // One that has not loaded yet.
        ReflectionHelpers.setField(activity, "mInterstitialAd", new InterstitialAd(activity));
        // The 2 s idled inside assertPlayAgainStartsRound plus these 29 s make the same 31 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertRoundOver("You Lost", "Retry");
        assertPlayAgainStartsRound("Level - 1");
    }
}
