/*
 * Runs a timed-feedback multiple-choice quiz in a full-screen activity whose single fragment holds
 * all quiz state. The fragment draws EXAM_SIZE questions at random, without repeats, from the exam
 * built by ExamCreator, then shows the first one. Each click grades the chosen button against
 * currentRightAnswer, plays a sound and bumps the score. It then either shows the next question
 * after a short pause or opens ResultsActivity with the score text. The score's answered-question
 * count doubles as the index of the question to show next.
 */
package com.wellaro.tesla;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.wellaro.quizzes.Answer;
import com.wellaro.quizzes.Exam;
import com.wellaro.quizzes.ExamCreator;
import com.wellaro.quizzes.Question;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class QuestionairesActivity extends ActionBarActivity {

    /**
     * Number of questions drawn per quiz; the loaded exam must hold at least this many, or the
     * draw loop reads from an empty list.
     */
    public  static int EXAM_SIZE = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionaires);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Only added on a fresh start; after recreation the fragment manager restores the existing
		// fragment, and adding here would stack a second quiz.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new PlaceholderFragment()).commit();
		}
	}


	public static class PlaceholderFragment extends Fragment implements OnClickListener{

        Exam exam = new Exam();
        /**
         * Pool allows up to five simultaneous streams on the music stream and lives as long as the
         * fragment instance, released in onDestroy.
         */
        SoundPool sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);


        TextView question;
        Button answer1, answer2, answer3, answer4;
        TextView scoreTextView;
        String currentRightAnswer;
        int _submitStatus;
        int soundWrong, soundRight, soundBomb;

		public PlaceholderFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_questionaires,
					container, false);

            //bajar el volumen al 1/3
            AudioManager audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
            // Integer division: a maximum of 15 gives a volume of 5; flags 0 change the music
            // volume without showing the volume UI.
            int volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 3;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);


            // Ads load unless the add_unit string resource equals "premium"; the ad view is looked
            // up in the activity's layout, because rootView is not attached yet.
            if(!this.getString(R.string.add_unit).contentEquals("premium")){
                //Mostrar anuncios
                AdView mAdView = (AdView) getActivity().findViewById(R.id.adView2);
                // Requests from the emulator and the listed device ids get test ads.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                        .addTestDevice("09D0E9B99B9EB7FC7B54F221C02121A5")
                        .addTestDevice("428914544C0A517")
                        .build();

                mAdView.loadAd(adRequest);
            }

            //Load soundSeries
            soundWrong = this.sp.load(getActivity().getApplicationContext(), R.raw.wrong, 1);
            // SoundPool loads asynchronously, so a play call made before a load finishes may be
            // silent; the returned ids are what play and unload take.
            soundRight = this.sp.load(getActivity().getApplicationContext(), R.raw.right, 1);
            soundBomb = this.sp.load(getActivity().getApplicationContext(), R.raw.bomb, 1);


			question = (TextView)rootView.findViewById(R.id.question);
            answer1 = (Button)rootView.findViewById(R.id.answer1);
            answer2 = (Button)rootView.findViewById(R.id.answer2);
            answer3 = (Button)rootView.findViewById(R.id.answer3);
            answer4 = (Button)rootView.findViewById(R.id.answer4);

            // All four buttons share this fragment's onClick, which tells them apart only by their
            // text.
            answer1.setOnClickListener(this);
            answer2.setOnClickListener(this);
            answer3.setOnClickListener(this);
            answer4.setOnClickListener(this);

            scoreTextView = (TextView)rootView.findViewById(R.id.score);

            ExamCreator examCreator = new ExamCreator();
            try {
                // On an IO or parse failure the catch blocks only print the trace, leaving exam
                // empty and the buttons with their layout text.
                Exam examFull =  examCreator.createExam(getActivity());

                //Fill the Exam
                for(int i = 0; i < EXAM_SIZE; i++){
                    //get a random question
                    int random = (int)(Math.random() * examFull.getQuestions().size()); //get a random
                    // Removing the drawn question keeps draws distinct and shrinks the range; with
                    // 30 questions and Math.random() 0.5 the index is 15, and the next draw picks
                    // from 29.
                    exam.addQuestion(examFull.getQuestions().get(random));
                    examFull.getQuestions().remove(random);
                }

                //set the first question
                question.setText(exam.getQuestions().get(0).getQuestion());
                // Each question must have at least four answers, shown in stored order.
                answer1.setText(exam.getQuestions().get(0).getAnswers().get(0).getAnswer());
                answer2.setText(exam.getQuestions().get(0).getAnswers().get(1).getAnswer());
                answer3.setText(exam.getQuestions().get(0).getAnswers().get(2).getAnswer());
                answer4.setText(exam.getQuestions().get(0).getAnswers().get(3).getAnswer());

                //Set the Right Answer
                currentRightAnswer = exam.getQuestions().get(0).getRightAnswer().getAnswer();

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

			return rootView;
		}

        @Override
        public void onDestroyView() {
            // Sounds are unloaded with the view, but the pool survives until onDestroy; a
            // recreated view loads them again into the same pool.
            super.onDestroyView();

            //Unload the sound effects.
            this.sp.unload(soundWrong);
            this.sp.unload(soundRight);
            this.sp.unload(soundBomb);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();

            //Release the sound pool, created with the fragment.
            this.sp.release();
        }

        /**
         * Grading compares button text, not button identity, so the first button whose text
         * matches the right answer is painted green.
         */
        @Override
        public void onClick(View v) {

            //Display the correct answer first
            if(answer1.getText().toString().equals(currentRightAnswer))
                answer1.setBackgroundColor(Color.GREEN);
            else if(answer2.getText().toString().equals(currentRightAnswer))
                answer2.setBackgroundColor(Color.GREEN);
            else if(answer3.getText().toString().equals(currentRightAnswer))
                answer3.setBackgroundColor(Color.GREEN);
            else if(answer4.getText().toString().equals(currentRightAnswer))
                answer4.setBackgroundColor(Color.GREEN);

            //increments the score with a correct answer.
            Button buttonCurrentAnswer = (Button)v;
            String currentAnswer = buttonCurrentAnswer.getText().toString();
            // A correct pick only adds to totalCorrect; a wrong pick turns that button red beside
            // the green one.
            if(currentAnswer.equals(currentRightAnswer)){
                this.sp.play(soundRight, 1, 1, 0, 0, 1);
                exam.getScore().setTotalCorrect(exam.getScore().getTotalCorrect() + 1);
            }else {
                this.sp.play(soundBomb, 1, 1, 0, 0, 1);
                //Incorrect answer display RED.
                buttonCurrentAnswer.setBackgroundColor(Color.RED);
            }

            //plus the questions counter
            exam.getScore().setTotalQuestions(exam.getScore().getTotalQuestions() + 1);

            /**
             *  Check if Complete the Exam
             */
            if(exam.getScore().getTotalQuestions() > exam.getQuestions().size() - 1 ){
                //End the exam
                //Here we need to call a new activity to display the results.
                 this.sp.play(soundRight, 1, 1, 0, 0, 1);

                // totalQuestions counts answers given; with 10 questions the tenth click raises it
                // to 10, which exceeds 9, so the quiz ends here.
                Intent intent = new Intent(getActivity(), ResultsActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, so Back from the results does
                // not return to the finished quiz.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Only the score's string form is passed, under the key "RESULTS".
                intent.putExtra("RESULTS", exam.getScore().toString());
                startActivity(intent);

            }else{
                //set the next question
                final Question q = exam.getQuestions().get(exam.getScore().getTotalQuestions());
                // Disabling the buttons during the pause stops a second click from grading the
                // same question and advancing the count twice.
                answer1.setEnabled(false);
                answer2.setEnabled(false);
                answer3.setEnabled(false);
                answer4.setEnabled(false);
                answer1.setTextColor(Color.BLACK);
                answer2.setTextColor(Color.BLACK);
                answer3.setTextColor(Color.BLACK);
                answer4.setTextColor(Color.BLACK);



                // Used purely as an 800 ms delay, which keeps the green and red feedback visible;
                // the ticks every 50 ms do nothing.
                new CountDownTimer(800,50) {
                    @Override
                    public void onTick( long arg0 ) {
                    }

                    @Override
                    public void onFinish() {

                        question.setText(q.getQuestion());
                        answer1.setText(q.getAnswers().get(0).getAnswer());
                        answer2.setText(q.getAnswers().get(1).getAnswer());
                        answer3.setText(q.getAnswers().get(2).getAnswer());
                        answer4.setText(q.getAnswers().get(3).getAnswer());


                        //Set the Right Answer
                        currentRightAnswer = q.getRightAnswer().getAnswer();
                        // Re-enabled only after currentRightAnswer holds the new question's
                        // answer, so the next click is graded against it.
                        answer1.setEnabled(true);
                        answer2.setEnabled(true);
                        answer3.setEnabled(true);
                        answer4.setEnabled(true);
                        // The score label is refreshed only here, so the last answer's score is
                        // never shown on this screen before the results open.
                        scoreTextView.setText(exam.getScore().toString());

                        // Resetting every background removes the green and red marks from the
                        // previous answer.
                        answer1.setBackgroundColor(Color.rgb(0,192,255));
                        answer2.setBackgroundColor(Color.rgb(0,192,255));
                        answer3.setBackgroundColor(Color.rgb(0,192,255));
                        answer4.setBackgroundColor(Color.rgb(0,192,255));

                    };
                }.start();
            }

        }
    }
}
