/*
 * Holds nothing but static final strings, so it serves only as a shared place for the key
 * spellings that callers use when reading or writing user fields.
 */
package com.midevia.appsl.score.utils;

/**
 * Parameter names used for user data exchanged with the server.
 *
 */
public final class Const {


    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String BIRTHDAY = "birthday";
    public static final String GENDER = "gender";
    public static final String EMAIL = "email";
    public static final String SOCIAL_TOKEN = "social_token";
    public static final String LOCATION_TYPE = "location_type";
    /**
     * The constant names end in LONGITUD and LATITUD, but their values spell out
     * location_longitude and location_latitude, so code should reference the constants rather than
     * retype the keys.
     */
    public static final String LOCATION_LONGITUD = "location_longitude";
    public static final String LOCATION_LATITUD = "location_latitude";

    public static final String USER_ID = "user_id";


    /**
     * Unlike the other values, this one is upper case and equals its constant name, so it does not
     * follow the snake_case pattern of the field keys.
     */
    public static final String EXTRA_DATA = "EXTRA_DATA";

    public static final String FACEBOOK_ID = "facebook_id";

    public static final String BIO = "bio";
    public static final String LIKES = "likes";
    public static final String DESIRES = "desires";
    public static final String WANTS = "wants";
    public static final String LOVES = "loves";
    public static final String GAME_INVITATIONS = "game_invitations";
    public static final String GAME_MESSAGES = "game_messages";
    public static final String GAME_CONCIERGE = "game_concierge";
    public static final String SEX_PREFERENCE = "sex_preference";
    public static final String USER_NAME = "user_name";

}
