package ru.syrevel.vulgarity.activities;

public interface IMainActivity {

    void switchSound(boolean on);

    void showLanguageChoice();

    void showMainMenu();

    void showQuestions();

    void showShareResults();

    void showDetailResults();

    /**
     * Adds the points of the current question's answer at answerIndex and moves to the next
     * question.
     */
    void addPoints(int answerIndex);
}
