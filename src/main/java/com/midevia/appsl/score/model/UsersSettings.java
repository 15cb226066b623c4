/*
 * Jackson record of one username entry, bound through its accessors with unknown JSON keys
 * skipped.
 */
package com.midevia.appsl.score.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One of the player's usernames as /Settings lists it; isSelected marks the one in use.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsersSettings {

    private String username_id;
    private String username;
    /**
     * Jackson would name a boolean getter isSelected() as the property "selected"; annotating the
     * field, getter and setter with "isSelected" pins all three to the JSON key of that name, for
     * reading and writing.
     */
    @JsonProperty("isSelected")
    private boolean isSelected;

    public String getUsername_id() {
        return username_id;
    }

    public void setUsername_id(String username_id) {
        this.username_id = username_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @JsonProperty("isSelected")
    public boolean isSelected() {
        return isSelected;
    }

    @JsonProperty("isSelected")
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
