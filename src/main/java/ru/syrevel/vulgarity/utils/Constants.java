/*
 * Shared fragment tags, preference keys and integer codes; LANGUAGE_RUSSIAN (0) and
 * LANGUAGE_ENGLISH (1) choose which question list QuestionsManager serves.
 */
package ru.syrevel.vulgarity.utils;

public class Constants {
    public final static String TAG_MAIN_MENU_FRAGMENT = "MainMenuFragment";
    public final static String TAG_LANGUAGE_FRAGMENT = "LanguageFragment";
    public final static String TAG_QUESTIONS_FRAGMENT = "QuestionsFragment";
    public final static String TAG_DETAIL_RESULTS_FRAGMENT = "DetailResultsFragment";
    public final static String TAG_SHARE_RESULTS_FRAGMENT = "ShareResultsFragment";
    /**
     * File name that PreferencesHelper opens in private mode.
     */
    public final static String PREFERENCES_NAME = "prefs";
    public final static String FIRST_KEY = "first";
    public final static String KEY_SOUND = "sound";
    public final static String KEY_INDEX = "index";
    public final static String KEY_LANGUAGE = "language";
    public final static String KEY_POINTS = "points";
    public final static int LANGUAGE_RUSSIAN = 0;
    public final static int LANGUAGE_ENGLISH = 1;
    /**
     * Holds the same string as FIRST_KEY, so both names address one stored entry.
     */
    public final static String CHECK_KEY = "first";
    public final static int CHECK_BOOL = 1;
    public final static int LANGUAGE_BOOL = 58;
}
