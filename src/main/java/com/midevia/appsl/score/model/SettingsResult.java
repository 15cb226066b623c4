/*
 * Jackson binds the /Settings JSON into this object through its setters, skipping any keys the
 * class has no property for.
 */
package com.midevia.appsl.score.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

/**
 * The answer of /Settings: the error flag, the player's settings and the player's usernames.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SettingsResult {

    /**
     * Stays false when the JSON has no "error" key.
     */
    private boolean error;
    /**
     * Putting ignoreUnknown on the property makes Jackson skip unknown keys inside the nested
     * settings object as well, not only at this object's top level.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    private Settings settings;
    private ArrayList<UsersSettings> users;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public ArrayList<UsersSettings> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UsersSettings> users) {
        this.users = users;
    }
}
