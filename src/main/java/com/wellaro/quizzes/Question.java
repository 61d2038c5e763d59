/*
 * Holds a question's text and a mutable list of its answers, which ExamCreator fills in document
 * order. getRightAnswer scans that list from the front.
 */
package com.wellaro.quizzes;

import java.util.ArrayList;
import java.util.List;

/**
 * Una pregunta con sus respuestas, en el orden del examen.
 */
public class Question {
    private final String question;
    private final List<Answer> answers = new ArrayList<Answer>();

    public Question(String question) {
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns the live list, so adding to it changes this question.
     */
    public List<Answer> getAnswers() {
        return answers;
    }

    /**
     * La primera respuesta marcada como correcta, o null si ninguna lo esta.
     */
    public Answer getRightAnswer() {
        for (Answer answer : answers) {
            if (answer.isRight()) {
                return answer;
            }
        }
        return null;
    }
}
