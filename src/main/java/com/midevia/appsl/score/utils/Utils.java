package com.midevia.appsl.score.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: the stored login, ages and display text.
 */
public class Utils {

    /**
     * Keeps the login through SessionStore's keys, so later requests can read the token and ids.
     */
    public static void setLoggedInScore(Context context, String socialToken, String email, String facebookId, String userId, String token) {
        SessionStore.savePreferenceValue(context, SessionStore.KEY_SOCIAL_TOKEN, socialToken);
        SessionStore.savePreferenceValue(context, SessionStore.KEY_EMAIL, email);
        SessionStore.savePreferenceValue(context, SessionStore.KEY_FACEBOOK_ID, facebookId);
        SessionStore.savePreferenceValue(context, SessionStore.KEY_USER_ID, userId);
        SessionStore.savePreferenceValue(context, SessionStore.KEY_TOKEN, token);
    }

    /**
     * Clears the stored login. Returns true when there was one to clear.
     */
    public static boolean logOut(Context context) {
        boolean loggedIn = SessionStore.isPreferenceSet(context, SessionStore.KEY_TOKEN);
        SessionStore.clear(context);
        return loggedIn;
    }

    /**
     * Whole years from a MM/dd/yyyy birthday to today, or -2 when the date can't be read.
     */
    public static int calculateAge(String birthday) {
        Date date;
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
            format.setLenient(false);
            date = format.parse(birthday);
        } catch (ParseException e) {
            return -2;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    /**
     * The text with its first letter upper case and the rest lower case: "female" gives "Female".
     */
    public static String toCamelCase(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1).toLowerCase(Locale.US);
    }
}
