/*
 * Runs a timed quiz that mixes addition, subtraction, multiplication, exact division, powers and
 * square roots. Each newQuestion draws a kind at random, fills the shared answer list with one
 * correct value and several wrong ones, and records the correct slot. chooseAnswer checks a tap
 * against that slot and ends the round at ten points or zero lives, while timer bounds each round
 * to 31 seconds. playAgain reads the end-of-round label to start a new level or a retry. onCreate
 * must bind the views before calling timer() and newQuestion(), which write to them.
 */
package com.evroria.mathtrainergame;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Random;

public class activity_mix extends AppCompatActivity {

    Button button0;
    Button button1;
    Button button2;
    Button button3;
    Button playAgainButton;
    TextView sumTextView;
    TextView resultTextView;
    TextView scoreTextView;
    TextView timerTextView;
    TextView levelTextView;
    int score = 0;
    int level = 1;
    /**
     * Lives left this round, starting at 3; each miss takes one, and 0 ends the round.
     */
    int livesRemaining = 3;
    /**
     * Index 0 to 3 of the correct button, set by whichever case newQuestion runs.
     */
    int locationOfCorrectAnswer;
    /**
     * Answers in button order; each case adds five values, and the buttons show only the first
     * four.
     */
    ArrayList<Integer> answer = new ArrayList<>();
    boolean answerIsCorrect;
    CountDownTimer countDownTimer;
    boolean isCounterRunning;
    /**
     * Question kind from 1 to 6, which selects the switch case in newQuestion. No value outside
     * that range can be drawn, so the answer list is always filled before the buttons read it.
     */
    int problemType;
    com.google.android.gms.ads.AdView mAdView;
    InterstitialAd mInterstitialAd;

    /**
     * Starts a new 31-second countdown with one-second ticks and stores it in countDownTimer, so
     * chooseAnswer and onDestroy can cancel it.
     */
    public void timer() {

        countDownTimer = new CountDownTimer(31000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                isCounterRunning = true;
                // Integer division drops the partial second: with 12700 ms left, the display shows
                // 12S.
                timerTextView.setText((millisUntilFinished / 1000) + "S");

                // Enabling the buttons on each tick reopens them after the last round's end
                // disabled them.
                button0.setEnabled(true);
                button1.setEnabled(true);
                button2.setEnabled(true);
                button3.setEnabled(true);
            }

            // Running out of time ends the round like losing the last life: the buttons are turned
            // off and Retry is shown.
            @Override
            public void onFinish() {
                isCounterRunning = false;
                resultTextView.setText("You Lost");
                button0.setEnabled(false);
                button1.setEnabled(false);
                button2.setEnabled(false);
                button3.setEnabled(false);
                playAgainButton.setText("Retry");
                playAgainButton.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Every case follows one pattern: draw the operands, show the question, pick the correct slot,
     * then add the right value there and redrawn wrong values everywhere else.
     */
    public void newQuestion() {

        answer.clear();
        Random rand = new Random();
        problemType = rand.nextInt(6) + 1;

        switch (problemType) {

            case 1:
                // Addends run from 0 to 100, so the sum runs from 0 to 200, the same range that
                // wrong answers are drawn from.
                int firstNumber_addition = rand.nextInt(101);
                int secondNumber_addition = rand.nextInt(101);

                sumTextView.setText(Integer.toString(firstNumber_addition) + "+" + Integer.toString(secondNumber_addition));
                locationOfCorrectAnswer = rand.nextInt(4);

                for (int i = 0; i <= 4; i++) {

                    if (locationOfCorrectAnswer == i) {

                        answer.add(firstNumber_addition + secondNumber_addition);
                    } else {
                        // Wrong sums are redrawn only while they equal the right sum, so two wrong
                        // buttons may match each other.
                        int wrongAnswer = rand.nextInt(201);

                        while (wrongAnswer == firstNumber_addition + secondNumber_addition) {

                            wrongAnswer = rand.nextInt(201);
                        }

                        answer.add(wrongAnswer);
                    }
                }
                break;

            case 2:
                //for generating answer within range.
                int firstNumber_subtraction = rand.nextInt(101);
                int secondNumber_subtraction = rand.nextInt(101);

                // The first number is redrawn until it is at least the second, which keeps the
                // difference in 0 to 100. For example, 40 minus 60 would be redrawn, and a second
                // number of 100 needs a first of exactly 100.
                while (firstNumber_subtraction < secondNumber_subtraction) {
                    firstNumber_subtraction = rand.nextInt(101);
                }

                sumTextView.setText(Integer.toString(firstNumber_subtraction) + "-" + Integer.toString(secondNumber_subtraction));
                locationOfCorrectAnswer = rand.nextInt(4);

                for (int i = 0; i <= 4; i++) {//for putting values in ArrayList

                    if (locationOfCorrectAnswer == i) {//for putting original values in Array List

                        answer.add(firstNumber_subtraction - secondNumber_subtraction);
                    } else {//for putting fake values in Array List
                        // Wrong differences share the 0 to 100 range of the real difference and
                        // are redrawn only on a match.
                        int wrongAnswer = rand.nextInt(101);

                        while (wrongAnswer == firstNumber_subtraction - secondNumber_subtraction) {//for making sure same answer doesn't repeat

                            wrongAnswer = rand.nextInt(101);
                        }

                        answer.add(wrongAnswer);
                    }
                }
                break;

            case 3:
                // Factors from 0 to 30 give products from 0 to 900, matching the 0 to 900 draw
                // used for wrong answers.
                int firstNumber_multiplication = rand.nextInt(31);
                int secondNumber_multiplication = rand.nextInt(31);

                sumTextView.setText(Integer.toString(firstNumber_multiplication) + "*" + Integer.toString(secondNumber_multiplication));
                locationOfCorrectAnswer = rand.nextInt(4);

                for (int i = 0; i <= 4; i++) {

                    if (locationOfCorrectAnswer == i) {

                        answer.add(firstNumber_multiplication * secondNumber_multiplication);
                    } else {
                        int wrongAnswer = rand.nextInt(901);

                        while (wrongAnswer == firstNumber_multiplication * secondNumber_multiplication) {

                            wrongAnswer = rand.nextInt(901);
                        }

                        answer.add(wrongAnswer);
                    }
                }
                break;

            case 4:
                // The divisor is 1 to 50, never 0, and the quotient 0 to 50.
                int firstNumber_division = rand.nextInt(50) + 1;
                int secondNumber_division = rand.nextInt(51);

                // Shows the product over the divisor so the division is exact: 9 and 6 show 54
                // over 9 and expect 6.
                sumTextView.setText(Integer.toString(firstNumber_division * secondNumber_division) + "\u00f7" + Integer.toString(firstNumber_division));
                locationOfCorrectAnswer = rand.nextInt(4);

                for (int i = 0; i <= 4; i++) {

                    if (locationOfCorrectAnswer == i) {

                        answer.add(secondNumber_division);
                    } else {
                        // Wrong quotients come from 0 to 80 and are redrawn only while they equal
                        // the true quotient.
                        int wrongAnswer = rand.nextInt(81);

                        while (wrongAnswer == secondNumber_division) {

                            wrongAnswer = rand.nextInt(81);
                        }

                        answer.add(wrongAnswer);
                    }
                }
                break;

            case 5:
                // Base from 0 to 19 and exponent from 0 to 4; for example, 2 and 3 ask for 8.
                int firstNumber_exponent = rand.nextInt(20);
                int secondNumber_exponent = rand.nextInt(5);
                String question = Integer.toString(firstNumber_exponent)+"<sup>"+Integer.toString(secondNumber_exponent)+"</sup>";
                // fromHtml renders the sup tags, which raises the exponent after the base.
                sumTextView.setText(Html.fromHtml(question));
                locationOfCorrectAnswer = rand.nextInt(4);
                // The cast from Math.pow's double is exact for every case here, up to 19 to the
                // 4th (130321); 0 to the 0th yields 1.
                int correctAnswer = (int)Math.pow(firstNumber_exponent,secondNumber_exponent);

                for (int i = 0; i <= 4; i++) {

                    if (locationOfCorrectAnswer == i) {

                        answer.add(correctAnswer);
                    } else {
                        // Wrong values fall in 0 to 1999, so a power above that never collides and
                        // the redraw loop is skipped.
                        int wrongAnswer = rand.nextInt(2000);

                        while (wrongAnswer == correctAnswer) {

                            wrongAnswer = rand.nextInt(2000);
                        }

                        answer.add(wrongAnswer);
                    }
                }
                break;

            case 6:
                // The root runs from 0 to 50, and its square is shown so the answer is whole: 12
                // shows 144 and expects 12.
                int firstNumber_squareroot = rand.nextInt(51);

                sumTextView.setText("\u221a"+Integer.toString(firstNumber_squareroot*firstNumber_squareroot));
                locationOfCorrectAnswer = rand.nextInt(4);

                for (int i = 0; i <= 4; i++) {

                    if (locationOfCorrectAnswer == i) {

                        answer.add(firstNumber_squareroot);
                    } else {
                        // Wrong roots are drawn from 0 to 100, a wider range than the 0 to 50
                        // range of true roots.
                        int wrongAnswer = rand.nextInt(101);

                        while (wrongAnswer == firstNumber_squareroot) {

                            wrongAnswer = rand.nextInt(101);
                        }
                        answer.add(wrongAnswer);
                    }
                }
                break;
        }
        // Only indexes 0 to 3 are shown; the fifth value built by each case stays in the list,
        // unseen.
        button0.setText(Integer.toString(answer.get(0)));
        button1.setText(Integer.toString(answer.get(1)));
        button2.setText(Integer.toString(answer.get(2)));
        button3.setText(Integer.toString(answer.get(3)));
    }

    /**
     * The tapped view's tag, read as text, must equal the correct index; tag "3" scores only when
     * locationOfCorrectAnswer is 3.
     */
    public void chooseAnswer(View view) {

        if (Integer.toString(locationOfCorrectAnswer).equals(view.getTag().toString())) {

            score++;
            resultTextView.setText("Correct");
            answerIsCorrect = true;
            scoreTextView.setText(Integer.toString(score));
        } else {

            livesRemaining--;
            resultTextView.setText("          Wrong\nLife Remaining : " + livesRemaining);
            answerIsCorrect = false;

            // When the last life is lost, cancelling the timer stops onFinish from firing later,
            // and the disabled buttons wait for playAgain.
            if (livesRemaining == 0) {

                countDownTimer.cancel();
                button0.setEnabled(false);
                button1.setEnabled(false);
                button2.setEnabled(false);
                button3.setEnabled(false);
                resultTextView.setText("You Lost");
                playAgainButton.setText("Retry");
                playAgainButton.setVisibility(View.VISIBLE);
            }
        }
        // Ten correct taps win: the timer stops, the buttons are disabled, and level goes up
        // before playAgain displays it.
        if (score == 10) {

            resultTextView.setText("You Won");
            playAgainButton.setText("Next Level");
            playAgainButton.setVisibility(View.VISIBLE);
            countDownTimer.cancel();
            isCounterRunning = false;
            button0.setEnabled(false);
            button1.setEnabled(false);
            button2.setEnabled(false);
            button3.setEnabled(false);
            level++;
        }
        // Runs whatever the outcome, so an ended round still shows a fresh question on its
        // disabled buttons.
        newQuestion();
    }

    /**
     * Reads the button label set when the round ended. Next Level and Retry both zero the score,
     * restore three lives, restart the timer and question, and show level, which carries over
     * unchanged on a retry.
     */
    public void playAgain(View view) {

        if(playAgainButton.getText().equals("Next Level")){

            score = 0;
            livesRemaining = 3;
            scoreTextView.setText("0");
            playAgainButton.setVisibility(View.INVISIBLE);
            resultTextView.setText("Good Luck");
            timer();
            newQuestion();
            levelTextView.setText("Level - "+level);
        }

        else if(playAgainButton.getText().equals("Retry")){

            // A retry shows the interstitial only when one is ready; without one, the same reset
            // runs directly.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
                // A shown interstitial is spent, so the next one is requested at once.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                score = 0;
                livesRemaining = 3;
                scoreTextView.setText("0");
                playAgainButton.setVisibility(View.INVISIBLE);
                resultTextView.setText("Good Luck");
                timer();
                newQuestion();
                levelTextView.setText("Level - "+level);
            }
            else {

                score = 0;
                livesRemaining = 3;
                scoreTextView.setText("0");
                playAgainButton.setVisibility(View.INVISIBLE);
                resultTextView.setText("Good Luck");
                timer();
                newQuestion();
                levelTextView.setText("Level - "+level);
            }
        }
    }

    /**
     * Begins ad loading for the banner and for the interstitial used on retry, binds every view,
     * then starts the first round with the replay button hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mix);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        button0 = findViewById(R.id.button0);
        button1 = findViewById(R.id.button1);
        button2 = findViewById(R.id.button2);
        button3 = findViewById(R.id.button3);
        playAgainButton = findViewById(R.id.playAgainButton);
        timerTextView = findViewById(R.id.timerTextView);
        levelTextView = findViewById(R.id.levelTextView);
        sumTextView = findViewById(R.id.sumTextView);
        resultTextView = findViewById(R.id.resultTextView);
        scoreTextView = findViewById(R.id.scoreTextView);

        timer();
        newQuestion();
        playAgainButton.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The countdown would otherwise tick on and hold the closed screen's views.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
