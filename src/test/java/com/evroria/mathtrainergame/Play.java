/*
 * Plays one screen in Robolectric from the terminal. start builds the activity by class name, and
 * the play loop advances the paused main looper by the wall time between input lines. It then
 * clicks the view the line maps to and prints a text snapshot put together by screen, question and
 * text. RoundsTest and RulesTest reuse start, text, question and BUTTONS, so those helpers carry
 * the other tests' view lookups too.
 */
package com.evroria.mathtrainergame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;

/**
 * The start: launches the screen named by the system property "screen" (activity_div, activity_exp
 * or activity_mix) as the host does and lets a person play it from the terminal. Each line read:
 * 0 to 3 taps that answer button, p taps the play-again button, q or the end of input ends. The
 * countdown follows the real time that passes between lines. Run through JUnitCore (README).
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    /**
     * The order matters: index i is the digit typed, the [i] printed and the order the other tests
     * walk the four answer buttons.
     */
    static final int[] BUTTONS = {R.id.button0, R.id.button1, R.id.button2, R.id.button3};

    static Activity start(String screen) throws ClassNotFoundException {
        // The name must be a class in this package that extends Activity; otherwise forName throws
        // ClassNotFoundException or asSubclass throws ClassCastException.
        Class<? extends Activity> activity = Class.forName(Play.class.getPackage().getName() + "." + screen)
                .asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the screen's countdown is running as
        // it would at launch.
        return Robolectric.buildActivity(activity).setup().get();
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass such as Button; any other view throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The question as text, with a raised exponent written after a caret: 3^4. */
    static String question(Activity activity) {
        CharSequence question = ((TextView) activity.findViewById(R.id.sumTextView)).getText();
        StringBuilder text = new StringBuilder(question);
        if (question instanceof Spanned) {
            Spanned spanned = (Spanned) question;
            // Each caret goes in at its span's start, e.g. "34" with the 4 raised has start 1 and
            // gives 3^4; plain text that is not Spanned gets no caret.
            for (SuperscriptSpan span : spanned.getSpans(0, question.length(), SuperscriptSpan.class)) {
                text.insert(spanned.getSpanStart(span), '^');
            }
        }
        return text.toString();
    }

    static String screen(Activity activity) {
        StringBuilder screen = new StringBuilder()
                .append(text(activity, R.id.timerTextView)).append("   ")
                .append(text(activity, R.id.levelTextView)).append("   Score: ")
                .append(text(activity, R.id.scoreTextView)).append("\n\n   ")
                .append(question(activity)).append("\n\n");
        for (int i = 0; i < BUTTONS.length; i++) {
            screen.append("[").append(i).append("] ").append(text(activity, BUTTONS[i])).append("   ");
        }
        // Only button0 is checked here, as RulesTest expects all four answers to be disabled
        // together once a round ends.
        if (!activity.findViewById(R.id.button0).isEnabled()) {
            screen.append("(disabled)");
        }
        screen.append("\n").append(text(activity, R.id.resultTextView).trim()).append("\n");
        if (activity.findViewById(R.id.playAgainButton).getVisibility() == View.VISIBLE) {
            screen.append("[p] ").append(text(activity, R.id.playAgainButton)).append("\n");
        }
        return screen.append("0-3 answer, p play again, q quit > ").toString();
    }

    @Test
    public void play() throws Exception {
        Activity activity = start(System.getProperty("screen", "activity_div"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        long last = System.nanoTime();
        // The empty first line makes the first pass print the screen before any input; readLine's
        // null at end of input or a q ends the loop.
        for (String line = ""; line != null && !line.trim().equals("q"); line = in.readLine()) {
            long now = System.nanoTime();
            // A player who waits 5 s between lines sees the timer fall by about 5 s; the first
            // pass idles for almost nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last));
            last = now;
            line = line.trim();
            // Any other input, such as 7 or an empty line, maps to null and only redraws.
            View view = line.equals("p") ? activity.findViewById(R.id.playAgainButton)
                    : line.matches("[0-3]") ? activity.findViewById(BUTTONS[Integer.parseInt(line)]) : null;
            // A person can tap only what is shown and enabled.
            if (view != null && view.getVisibility() == View.VISIBLE && view.isEnabled()) {
                view.performClick();
            }
            // Runs whatever the click posted, so the printout shows its effect.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.print("\n" + screen(activity));
        }
    }
}
