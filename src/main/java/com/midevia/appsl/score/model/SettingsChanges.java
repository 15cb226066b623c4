package com.midevia.appsl.score.model;

/**
 * Holds only the editable part of the user data, plus token and user_id. Some names differ from
 * Settings: game_invitations, game_messages and game_concierge stand where Settings has
 * settings_game_invitations, settings_new_message and settings_new_concierge. Copying between the
 * two classes needs an explicit mapping for these. Unlike Settings, this class is not
 * Serializable. Every field is a String and stays null until set, so a caller cannot tell
 * "unchanged" from "cleared to null".
 */
public class SettingsChanges {

	private String token;
    private String user_id , bio ,desires ,loves ,wants ,likes ,game_invitations ,game_messages ,game_concierge ,
                   sex_preference ,location_latitude ,location_longitude ,location_type ;

    /**
    *
    * @return
    * The token
    */
    public String getToken() {
    return token;
    }

    /**
    *
    * @param token
    * The token
    */
    public void setToken(String token) {
    this.token = token;
    }

    /**
    *
    * @return
    * The user_id
    */
    public String getUser_id() {
    return user_id;
    }

    /**
    *
    * @param user_id
    * The user_id
    */
    public void setUser_id(String user_id) {
    this.user_id = user_id;
    }

    /**
    *
    * @return
    * The bio
    */
    public String getBio() {
    return bio;
    }

    /**
    *
    * @param bio
    * The bio
    */
    public void setBio(String bio) {
    this.bio = bio;
    }

    /**
    *
    * @return
    * The desires
    */
    public String getDesires() {
    return desires;
    }

    /**
    *
    * @param desires
    * The desires
    */
    public void setDesires(String desires) {
    this.desires = desires;
    }

    /**
    *
    * @return
    * The loves
    */
    public String getLoves() {
    return loves;
    }

    /**
    *
    * @param loves
    * The loves
    */
    public void setLoves(String loves) {
    this.loves = loves;
    }

    /**
    *
    * @return
    * The wants
    */
    public String getWants() {
    return wants;
    }

    /**
    *
    * @param wants
    * The wants
    */
    public void setWants(String wants) {
    this.wants = wants;
    }

    /**
    *
    * @return
    * The likes
    */
    public String getLikes() {
    return likes;
    }

    /**
    *
    * @param likes
    * The likes
    */
    public void setLikes(String likes) {
    this.likes = likes;
    }

    /**
    *
    * @return
    * The game_invitations
    */
    public String getGame_invitations() {
    return game_invitations;
    }

    /**
    *
    * @param game_invitations
    * The game_invitations
    */
    public void setGame_invitations(String game_invitations) {
    this.game_invitations = game_invitations;
    }

    /**
    *
    * @return
    * The game_messages
    */
    public String getGame_messages() {
    return game_messages;
    }

    /**
    *
    * @param game_messages
    * The game_messages
    */
    public void setGame_messages(String game_messages) {
    this.game_messages = game_messages;
    }

    /**
    *
    * @return
    * The game_concierge
    */
    public String getGame_concierge() {
    return game_concierge;
    }

    /**
    *
    * @param game_concierge
    * The game_concierge
    */
    public void setGame_concierge(String game_concierge) {
    this.game_concierge = game_concierge;
    }

    /**
    *
    * @return
    * The sex_preference
    */
    public String getSex_preference() {
    return sex_preference;
    }

    /**
    *
    * @param sex_preference
    * The sex_preference
    */
    public void setSex_preference(String sex_preference) {
    this.sex_preference = sex_preference;
    }

    /**
    *
    * @return
    * The location_latitude
    */
    public String getLocation_latitude() {
    return location_latitude;
    }

    /**
    *
    * @param location_latitude
    * The location_latitude
    */
    public void setLocation_latitude(String location_latitude) {
    this.location_latitude = location_latitude;
    }

    /**
    *
    * @return
    * The location_longitude
    */
    public String getLocation_longitude() {
    return location_longitude;
    }

    /**
    *
    * @param location_longitude
    * The location_longitude
    */
    public void setLocation_longitude(String location_longitude) {
    this.location_longitude = location_longitude;
    }

    /**
    *
    * @return
    * The location_type
    */
    public String getLocation_type() {
    return location_type;
    }

    /**
    *
    * @param location_type
    * The location_type
    */
    public void setLocation_type(String location_type) {
    this.location_type = location_type;
    }
}
