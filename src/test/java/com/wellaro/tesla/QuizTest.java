/*
 * Robolectric tests of the quiz: one plays a whole exam reached from the home screen, the other
 * checks the question bank that ExamCreator builds. The play test reads the fragment's own fields
 * (its exam, question text, answer buttons and score text) to know each right answer. A click
 * colours the buttons and scores at once, while the next question and the score text appear only
 * after the main looper is advanced; after the tenth answer the quiz starts ResultsActivity, which
 * is built from that intent.
 */
package com.wellaro.tesla;

import static com.wellaro.tesla.HomeScreenTest.clickAndFollow;
import static com.wellaro.tesla.HomeScreenTest.home;
import static com.wellaro.tesla.HomeScreenTest.texts;
import static com.wellaro.tesla.HomeScreenTest.withText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.wellaro.quizzes.Answer;
import com.wellaro.quizzes.Exam;
import com.wellaro.quizzes.ExamCreator;
import com.wellaro.quizzes.Question;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Assumes the background is a plain ColorDrawable; any other background throws
     * ClassCastException here.
     */
    static int color(Button button) {
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    @Test
    public void tenQuestionsAreAnsweredScoredAndTheResultsShown() {
        MainActivity main = home();
        QuestionairesActivity quiz = clickAndFollow(main, withText(main, "Quiz"), QuestionairesActivity.class);
        QuestionairesActivity.PlaceholderFragment fragment = (QuestionairesActivity.PlaceholderFragment)
                quiz.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Ad", ((AdView) quiz.findViewById(R.id.adView2)).getText().toString());
        Button[] answers = {fragment.answer1, fragment.answer2, fragment.answer3, fragment.answer4};
        assertEquals(10, fragment.exam.getQuestions().size());

        for (int n = 0; n < 10; n++) {
            Question question = fragment.exam.getQuestions().get(n);
            assertEquals(question.getQuestion(), fragment.question.getText().toString());
            // The right button is found by matching its text to the right answer; wrong ends as
            // the last other button.
            Button right = null, wrong = null;
            for (int i = 0; i < 4; i++) {
                assertEquals(question.getAnswers().get(i).getAnswer(), answers[i].getText().toString());
                if (answers[i].getText().toString().equals(question.getRightAnswer().getAnswer())) right = answers[i];
                else wrong = answers[i];
            }
            // Even questions are answered right, odd ones wrong.
            (n % 2 == 0 ? right : wrong).performClick();
            assertEquals(Color.GREEN, color(right));
            if (n % 2 == 1) assertEquals(Color.RED, color(wrong));
            // Right answers come at n = 0, 2, 4, ..., so after answer n the count is n / 2 + 1:
            // after n = 3, two right.
            assertEquals(n / 2 + 1, fragment.exam.getScore().getTotalCorrect());
            // The tenth answer leads to the results screen instead of another question.
            if (n < 9) {
                assertFalse(right.isEnabled());
                // The next question is posted with a delay; running 800 ms of main-looper tasks
                // shows it and the score, e.g. "Score: 2/4" after n = 3.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
                assertEquals("Score: " + (n / 2 + 1) + "/" + (n + 1), fragment.scoreTextView.getText().toString());
            }
        }

        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("Score: 5/10", results.getStringExtra("RESULTS"));
        ResultsActivity screen = Robolectric.buildActivity(ResultsActivity.class, results).setup().get();
        assertTrue(texts(screen).contains("Score: 5/10"));
    }

    @Test
    public void examCreatorReadsEveryQuestionWithFourAnswersAndOneRight() throws Exception {
        // The activity is constructed but not created, serving only as the context ExamCreator
        // reads from.
        Exam exam = new ExamCreator().createExam(Robolectric.buildActivity(MainActivity.class).get());
        // The bank holds 12 questions, while a played exam has 10.
        assertEquals(12, exam.getQuestions().size());
        for (Question question : exam.getQuestions()) {
            assertEquals(4, question.getAnswers().size());
            int right = 0;
            for (Answer answer : question.getAnswers()) if (answer.isRight()) right++;
            // The question text is the failure message, naming any question without exactly one
            // right answer.
            assertEquals(question.getQuestion(), 1, right);
        }
        Question first = exam.getQuestions().get(0);
        assertEquals("What is the unit of electric resistance?", first.getQuestion());
        assertEquals("Ohm", first.getRightAnswer().getAnswer());
    }
}
