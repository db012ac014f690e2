/*
 * Parses the questions asset once into two parallel lists, one per language, and serves questions
 * from the list that the current language code selects. getInstance builds the single instance on
 * first use, and setLanguage switches both getQuestion and getCount between the lists without
 * reloading. In each question list the first item holds the question text and the remaining items
 * hold answer text and points.
 */
package ru.syrevel.vulgarity.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import ru.syrevel.vulgarity.model.ListItem;

public class QuestionsManager {
    private ArrayList<ArrayList<ListItem>> questionsRussian = new ArrayList<ArrayList<ListItem>>();
    private ArrayList<ArrayList<ListItem>> questionsEnglish = new ArrayList<ArrayList<ListItem>>();
    /**
     * Defaults to 0, so the Russian list is served until setLanguage is called.
     */
    private int language;
    private static QuestionsManager instance;

    // Reads the questions asset: a "%russian%english" line starts a question,
    // following "@russian@english@points" lines are its answers.
    private QuestionsManager(Context context) {
        try {
            InputStream is = context.getAssets().open("questions.txt");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            ArrayList<ListItem> tempRussian = null;
            ArrayList<ListItem> tempEnglish = null;
            while ((line = reader.readLine()) != null) {
                // A new question header first flushes any question still being built.
                if (line.startsWith("%")) {
                    if (tempRussian != null) {
                        questionsRussian.add(tempRussian);
                        tempRussian = null;
                    }
                    if (tempEnglish != null) {
                        questionsEnglish.add(tempEnglish);
                        tempEnglish = null;
                    }
                    // Without a second '%' no question is started, so the answer lines that follow
                    // are skipped until the next valid header.
                    int index = line.indexOf("%", 1);
                    if (index != -1) {
                        tempRussian = new ArrayList<ListItem>();
                        tempRussian.add(new ListItem(line.substring(1, index), "", 0));
                        tempEnglish = new ArrayList<ListItem>();
                        tempEnglish.add(new ListItem(line.substring(index + 1), "", 0));
                    }
                } else if (line.startsWith("@")) {
                    if (tempRussian != null && tempEnglish != null) {
                        ArrayList<String> tmp = new ArrayList<String>();
                        int start = 1;
                        int end = 0;
                        // Splits on '@': for "@a@b@3" tmp becomes [a, b, 3], giving Russian answer
                        // a and English answer b, both worth 3 points.
                        while ((end = line.indexOf("@", start)) != -1) {
                            tmp.add(line.substring(start, end));
                            start = end + 1;
                        }
                        tmp.add(line.substring(start));
                        // Fields after the third are ignored; fewer than three fields or a
                        // non-numeric third field throws a runtime exception that the IOException
                        // handler does not catch.
                        tempRussian.add(new ListItem("", tmp.get(0), Integer.parseInt(tmp.get(2))));
                        tempEnglish.add(new ListItem("", tmp.get(1), Integer.parseInt(tmp.get(2))));
                    }
                } else {
                    // Any other line, such as a blank one, ends the current question.
                    if (tempRussian != null) {
                        questionsRussian.add(tempRussian);
                        tempRussian = null;
                    }
                    if (tempEnglish != null) {
                        questionsEnglish.add(tempEnglish);
                        tempEnglish = null;
                    }
                }
            }
            // Flushes the last question, since the file may end without a closing line.
            if (tempRussian != null) {
                questionsRussian.add(tempRussian);
            }
            if (tempEnglish != null) {
                questionsEnglish.add(tempEnglish);
            }
            reader.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first caller's context is used; later calls return the same instance.
     */
    public static QuestionsManager getInstance(Context context) {
        if (instance == null) {
            instance = new QuestionsManager(context);
        }

        return instance;
    }


    /**
     * Throws if index is outside 0 to getCount() - 1, and returns null for a language code other
     * than 0 or 1.
     */
    public ArrayList<ListItem> getQuestion(int index) {
        if (language == Constants.LANGUAGE_RUSSIAN && questionsRussian != null) return questionsRussian.get(index);
        else if (language == Constants.LANGUAGE_ENGLISH && questionsEnglish != null) return questionsEnglish.get(index);
        else return null;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    /**
     * Returns 0 for a language code other than 0 or 1.
     */
    public int getCount() {
        if (language == Constants.LANGUAGE_RUSSIAN && questionsRussian != null) return questionsRussian.size();
        else if (language == Constants.LANGUAGE_ENGLISH && questionsEnglish != null) return questionsEnglish.size();
        else return 0;
    }
}
