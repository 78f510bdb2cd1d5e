/*
 * Checks that each screen's first question has its true value on exactly one answer button. value
 * parses the text from Play.question and works out the answer, and correct finds the single button
 * showing it. answerRight taps that button on a fresh screen and checks the result and the score.
 * divisorIsNeverZero instead calls newQuestion directly many times on one screen of each kind.
 */
package com.evroria.mathtrainergame;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One round of each screen, as the host starts it: the true value stands on the right button. */
@RunWith(RobolectricTestRunner.class)
public class RoundsTest {

    /**
     * Group 1 is empty only for the root, as in √49, giving "", "√", "49"; the other kinds read
     * like 12÷4 or 3^4, and negatives or spaces never match.
     */
    private static final Pattern QUESTION = Pattern.compile("(\\d*)([-+*^\u00f7\u221a])(\\d+)");

    /** The question's true value, worked out from its text alone. */
    static int value(String question) {
        Matcher m = QUESTION.matcher(question);
        // Any text the pattern does not cover fails the test, with the question as the message.
        assertTrue(question, m.matches());
        int b = Integer.parseInt(m.group(3));
        if (m.group(2).equals("\u221a")) {
            int root = (int) Math.sqrt(b);
            // The radicand must be a perfect square: √50 gives root 7, and 49 is not 50, so the
            // test fails.
            assertEquals(question, b, root * root);
            return root;
        }
        int a = Integer.parseInt(m.group(1));
        switch (m.group(2)) {
            case "+": return a + b;
            case "-": return a - b;
            case "*": return a * b;
            // Division must come out even: 12÷4 returns 3, but 13÷4 fails.
            case "\u00f7": assertEquals(question, 0, a % b); return a / b;
            // Here the operator is ^, e.g. 3^4 gives 81.
            default: return (int) Math.pow(a, b);
        }
    }

    /** The one answer button that shows the question's true value. */
    static Button correct(Activity activity) {
        String value = Integer.toString(value(Play.question(activity)));
        Button found = null;
        for (int id : Play.BUTTONS) {
            Button button = activity.findViewById(id);
            if (button.getText().toString().equals(value)) {
                // A second button with the same value fails the test, so the button returned is
                // unambiguous.
                assertNull("two buttons show " + value, found);
                found = button;
            }
        }
        assertNotNull(Play.question(activity) + " has no button with " + value, found);
        return found;
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the true value of a new screen's first question and returns the question's kind. */
    private static String answerRight(String screen) throws Exception {
        Activity activity = Play.start(screen);
        // With $2, only the operator is kept: 12÷4 becomes ÷ and √49 becomes √.
        String kind = QUESTION.matcher(Play.question(activity)).replaceAll("$2");
        tap(correct(activity));
        assertEquals("Correct", Play.text(activity, R.id.resultTextView));
        // A new screen starts at score 0, so one right tap gives 1.
        assertEquals("1", Play.text(activity, R.id.scoreTextView));
        return kind;
    }

    @Test
    public void divisionRound() throws Exception {
        assertEquals("\u00f7", answerRight("activity_div"));
    }

    @Test
    public void exponentRound() throws Exception {
        assertEquals("^", answerRight("activity_exp"));
    }

    @Test
    public void mixRoundAsksAllSixKinds() throws Exception {
        Set<String> kinds = new HashSet<>();
        // This loop has no bound; it ends only once six distinct operators have come up across
        // fresh screens.
        while (kinds.size() < 6) {
            kinds.add(answerRight("activity_mix"));
        }
    }

    @Test
    public void divisorIsNeverZero() throws Exception {
        activity_div div = (activity_div) Play.start("activity_div");
        activity_mix mix = (activity_mix) Play.start("activity_mix");
        for (int i = 0; i < 3000; i++) {
            div.newQuestion();
            mix.newQuestion();
            // A question such as 12÷10 ends in 10, not ÷0, so only a zero divisor trips this
            // check.
            assertFalse(Play.question(div), Play.question(div).endsWith("\u00f70"));
            assertFalse(Play.question(mix), Play.question(mix).endsWith("\u00f70"));
        }
    }
}
