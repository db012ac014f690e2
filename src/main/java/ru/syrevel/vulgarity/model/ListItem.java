package ru.syrevel.vulgarity.model;

/**
 * One row of a question: the question row has a question text, an answer row has an answer text
 * and its points.
 */
public class ListItem {
    public String question;
    public String answer;
    public int points;

    public ListItem(String question, String answer, int points) {
        this.question = question;
        this.answer = answer;
        this.points = points;
    }
}
