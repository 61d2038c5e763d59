/*
 * Holds one answer's text and whether it is the correct one. Both are set in the constructor and
 * are only read afterwards.
 */
package com.wellaro.quizzes;

/**
 * Una respuesta de una pregunta; right marca la correcta.
 */
public class Answer {
    private final String answer;
    private final boolean right;

    public Answer(String answer, boolean right) {
        this.answer = answer;
        this.right = right;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isRight() {
        return right;
    }
}
