/*
 * A plain pair of counters that callers set directly, and nothing here keeps the two consistent.
 * toString renders them as correct over total, so 3 and 5 give "Score: 3/5".
 */
package com.wellaro.quizzes;

/**
 * Respuestas correctas sobre preguntas contestadas.
 */
public class Score {
    private int totalCorrect;
    private int totalQuestions;

    public int getTotalCorrect() {
        return totalCorrect;
    }

    public void setTotalCorrect(int totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    @Override
    public String toString() {
        return "Score: " + totalCorrect + "/" + totalQuestions;
    }
}
