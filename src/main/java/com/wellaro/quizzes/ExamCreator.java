/*
 * Builds an Exam by streaming the exam.xml asset through a pull parser. Each text element starts a
 * new Question, which is added to the exam at once. Each later answer element attaches to the most
 * recent question and counts as correct only when its right attribute is exactly "true", so a
 * missing attribute means false. The asset stream is closed whether parsing succeeds or throws.
 */
package com.wellaro.quizzes;

import android.app.Activity;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crea el examen completo desde assets/exam.xml: cada question tiene un text y sus answer; la
 * correcta lleva right="true".
 */
public class ExamCreator {

    public Exam createExam(Activity activity) throws IOException, XmlPullParserException {
        Exam exam = new Exam();
        InputStream stream = activity.getAssets().open("exam.xml");
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            Question question = null;
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() != XmlPullParser.START_TAG) continue;
                if (parser.getName().equals("text")) {
                    question = new Question(parser.nextText().trim());
                    exam.addQuestion(question);
                } else if (parser.getName().equals("answer") && question != null) {
                    boolean right = "true".equals(parser.getAttributeValue(null, "right"));
                    question.getAnswers().add(new Answer(parser.nextText().trim(), right));
                }
            }
        } finally {
            stream.close();
        }
        return exam;
    }
}
