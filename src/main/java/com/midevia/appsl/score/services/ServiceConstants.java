/*
 * Holds relative endpoint paths and form-field names for RestService. Each path starts with "/"
 * because RestService joins it to the server root with no separator.
 */
package com.midevia.appsl.score.services;

public final class ServiceConstants {

    /**
     * doPostImage and doUpdateAvatarFB both use these keys, so changing one changes both requests.
     */
    public static final String PIC_NUMBER_PARAM = "picNumber";
    public static final String URL_PARAM = "url";
    public static final String EMAIL_PARAM = "email";
    public static final String USER_ID_PARAM = "user_id";

    public static final String MATCH_MAKER_URI = "/matchMaker";

    public static final String CREATE_GAME_URI = "/createGame";
    public static final String MY_SCORES_URI = "/myScores";
    public static final String SUBMIT_GAME_URI = "/submitGame";
    public static final String FINISH_GAME_URI = "/finishGame";
    public static final String VIEW_RESULT_URI = "/viewResult";
    public static final String GAME_ACTION_URI = "/gameAction";

    public static final String SIGN_UP_URI = "/SignupV2";
    public static final String UPD_AVATAR_URI = "/updateAvatar";
    public static final String SETTINGS_URI = "/Settings";
    public static final String UPD_SETTINGS_URI = "/updateSettings";
    /**
     * Shared by the multipart and plain avatar requests.
     */
    public static final String UPD_AVATAR_FB_URI = "/updateAvatarFB";
    public static final String REGISTER_URI = "/Register";
    public static final String CHECK_USER_NAME_URI = "/checkUsername";

}
