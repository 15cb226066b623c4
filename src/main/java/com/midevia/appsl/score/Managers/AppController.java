/*
 * Holds app-wide state in one shared object that is created on the first call to
 * sharedAppController: login flags, the Facebook and QuickBlox chat users, the device token, game
 * categories and phrases, and the last location. Callers read and write it through public fields
 * as well as through accessors. Logging out through setLoggedIn(false) also clears the Facebook
 * user and the categories, closes the active Facebook session and clears Player's user. Phrase
 * lookup picks a random title for a score, so the phrase lists must be loaded before it is called.
 */
package com.midevia.appsl.score.Managers;

import android.location.Location;

import com.midevia.appsl.score.model.GameCategory;
import com.midevia.appsl.score.model.Phrase;
import com.midevia.appsl.score.model.UserData;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Random;

public class AppController {

    public boolean isSplasLoad=false;
    public boolean isChatOpened=false;
    public int homeTabSelect=0;
    public boolean firstScreenShot;
    public boolean presentLoaded;
    private GraphUser currentFBUser;
    private boolean loggedIn;
    private boolean isLoggedOut;
    private QBUser qbUser;
    private String userRecipientChat;


    private String notifPending;

    public String getNotifPending() {
        return notifPending;
    }

    public void setNotifPending(String notifPending) {
        this.notifPending = notifPending;
    }

    private static final String CURRENT_FB_USER_KEY = "current_fb_user";
    private static final String LOGGED_IN_KEY = "logged_in";

    private UserData user;
    private String deviceToken;
    /**
     * Separate from deviceToken: saveDeviceToken and setDeviceToken write only the private field,
     * so a token stored through them is not readable here.
     */
    public String device_token;
    public ArrayList<Phrase> starGamePhrases;

    public ArrayList<GameCategory> gameCategories;
    public ArrayList<Phrase> gamePhrases;

    public Location location;
    public boolean firstTimeStar;


    private static AppController instance = null;
    protected AppController() {
        this.firstScreenShot=false;
        this.presentLoaded=false;
        this.loggedIn=false;
        this.isLoggedOut=false;
    }
    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppController sharedAppController() {
        if(instance==null){
            instance = new AppController();
        }
        return instance;
    }

    /**
     * Scans the loaded categories in order and returns the first one whose id equals categoryID.
     * Returns null when the list is unset or nothing matches.
     */
    public GameCategory categoryByID(String categoryID){
        if (gameCategories!=null){

            for (GameCategory category : gameCategories) {
                if (category.getId().equals(categoryID)){
                    return category;
                }
            }
        }

        return null;
    }

    /**
     * Chooses the star-game list or the normal list and collects the title of every phrase whose
     * score text equals the score written in decimal. It then returns one of those titles at
     * random. For score 3, a phrase with score "3" matches but one with "03" does not. At least
     * one match is required: with none, nextInt(0) throws IllegalArgumentException, and a null
     * list throws before that.
     */
    public String gamePhraseByScore(int score,boolean starGame){
        ArrayList<String> phrasesTitle=new ArrayList<String>();
        ArrayList<Phrase> phraseList;

        if (starGame){
            phraseList=starGamePhrases;
        }else {
            phraseList=gamePhrases;
        }

        for (Phrase phrase : phraseList) {
            if (phrase.getScore().equals(Integer.toString(score))){
                phrasesTitle.add(phrase.getTitle());
            }
        }

        Random r = new Random();
        int position = r.nextInt(phrasesTitle.size());

        return phrasesTitle.get(position);
    }

    public static String getLoggedInKey(){
        return LOGGED_IN_KEY;
    }
    public static String getCurrentFbUserKey(){
        return CURRENT_FB_USER_KEY;
    }

    public void saveDeviceToken(String token){
        this.deviceToken = token;
    }

    public UserData getUser() {
        return user;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public ArrayList<GameCategory> getGameCategories() {
        return gameCategories;
    }

    public void setGameCategories(ArrayList<GameCategory> gameCategories) {
        this.gameCategories = gameCategories;
    }

    public ArrayList<Phrase> getGamePhrases() {
        return gamePhrases;
    }

    public void setGamePhrases(ArrayList<Phrase> gamePhrases) {
        this.gamePhrases = gamePhrases;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Setting true only records the flag; only a logout has side effects.
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;

        if (!loggedIn){
            // On logout the Facebook user and the categories are cleared first. Then the active
            // Facebook session is closed and its token removed, and last the user in Player is
            // cleared. This resets the Facebook state here and the player's user together.
            this.setCurrentFBUser(null);
            this.setGameCategories(null);

            if (Session.getActiveSession() != null) {
                Session.getActiveSession().closeAndClearTokenInformation();
            }

            Player.sharedPlayer().clearUser();
        }
    }


    public GraphUser getCurrentFBUser() {
        return currentFBUser;
    }

    public void setCurrentFBUser(GraphUser currentFBUser) {
        this.currentFBUser = currentFBUser;
    }

    public boolean isLoggedOut() {
        return isLoggedOut;
    }

    public void setLoggedOut(boolean isLoggedOut) {
        this.isLoggedOut = isLoggedOut;
    }

    public QBUser getQbUser() {
        return qbUser;
    }

    public void setQbUser(QBUser qbUser) {
        this.qbUser = qbUser;
    }

    public String getUserRecipientChat() {
        return userRecipientChat;
    }

    public void setUserRecipientChat(String userRecipientChat) {
        this.userRecipientChat = userRecipientChat;
    }
}
