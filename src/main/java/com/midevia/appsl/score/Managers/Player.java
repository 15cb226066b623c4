/*
 * Keeps the current player's user data and settings in one shared object that is created on the
 * first call to sharedPlayer. AppController clears the user here when the app logs out.
 */
package com.midevia.appsl.score.Managers;

import com.midevia.appsl.score.model.SettingsResult;
import com.midevia.appsl.score.model.UserData;

public class Player {

    public UserData user;
    public SettingsResult settingsResult;
    private static Player instance = null;
    protected Player() {

    }
    public static Player sharedPlayer() {
        if(instance==null){
            instance = new Player();
        }
        return instance;
    }

    public void clearUser(){
        user=null;
    }

    public void createNewUser(){
        if (user != null){
            this.clearUser();
        }
        user= new UserData();
    }

    /**
     * The null check tests the argument, not the stored user. Either way the stored user is
     * replaced by the argument, including null.
     */
    public void createNewUserWithUser(UserData user){
        if (user != null){
            this.clearUser();
        }
        this.user = user;
    }
}
