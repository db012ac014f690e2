package ru.syrevel.vulgarity.activities;

public interface IMainActivity {

    void switchSound(boolean on);

    void showLanguageChoice();

    void showMainMenu();

    void showQuestions();

    void showShareResults();

    void showDetailResults();

    /**
     * The argument is the chosen answer's index, not a point count.
     */
    void addPoints(int points);
}
