/*
 * Keeps an exam's questions in the order they are added, along with one Score that lasts as long
 * as the exam. Callers change both through the references the getters return.
 */
package com.wellaro.quizzes;

import java.util.ArrayList;
import java.util.List;

/**
 * Las preguntas de un examen y su puntaje. getQuestions devuelve la lista viva.
 */
public class Exam {
    private final List<Question> questions = new ArrayList<Question>();
    private final Score score = new Score();

    public List<Question> getQuestions() {
        return questions;
    }

    public void addQuestion(Question question) {
        questions.add(question);
    }

    public Score getScore() {
        return score;
    }
}
