/*
 * Holds one user's account, profile, location and notification-setting values as strings, along
 * with two flags and a list of star categories. Each field has a getter and setter, and no setter
 * validates or converts anything. Coordinates, the birth date and the setting toggles all stay as
 * raw text. getQuickBloxUserName derives a chat user name from the email. toUsers copies a subset
 * of fields into a new Users object and renames location_text to location_name on the way.
 */
package com.midevia.appsl.score.model;

import java.util.ArrayList;

public class UserData {

    /**
     * This field is separate from user_id. toUsers copies user_id, not id, into the Users object.
     * Users.toUserData and UserMap.toUserData fill this field instead of user_id.
     */
    private String id;
    private String device_token;
    private String username;
    private String email;
    private String name;
    private String gender;
    private String sex_preference;
    private String profile_image;
    private String profile_image_blur;
    private String profile_image2;
    private String profile_image3;
    private String profile_image4;
    private String facebook_id;
    private String social_token_secret;
    private String social_token;
    private String app_token;
    /**
     * The birth date is kept as received text. Nothing here parses it, and no conversion copies it
     * into Users.
     */
    private String dob;
    private String location_updated;
    /**
     * Latitude and longitude are strings, so any numeric use needs parsing by the caller. All
     * three conversions between these models copy them unchanged.
     */
    private String location_latitude;
    private String location_longitude;
    /**
     * toUsers copies this into Users as location_name. The conversions from Users and UserMap
     * never set it, so a UserData built by them has this field null.
     */
    private String location_text;
    private String location_type;
    private String bio;
    private String desires;
    private String likes;
    private String loves;
    private String wants;
    private String device;
    /**
     * Visibility and notification settings are stored as text with no fixed set of values enforced
     * here. No conversion copies them.
     */
    private String pin_visible;
    private String setting_game_invitations;
    private String setting_new_message;
    private String setting_new_concierge;
    private String concierge_radius;
    private String quickblox_id;
    private String user_id;
    /**
     * This is separate from app_token and social_token. No conversion carries it, and toString
     * leaves it out.
     */
    private String token;
    /**
     * This flag is false until set. All three conversions between the models carry it across.
     */
    private boolean hasPlayed;
    /**
     * The accessors follow the boolean bean pattern isStar()/setStar(). The value is false by
     * default.
     */
    private boolean  isStar;

    public ArrayList<StarCategories> getStarCategories() {
        return starCategories;
    }

    public void setStarCategories(ArrayList<StarCategories> starCategories) {
        this.starCategories = starCategories;
    }

    /**
     * Declared after its accessors, this list starts null. The setter stores the caller's list
     * reference itself, so after toUsers the UserData and the Users objects hold the same list
     * object. Adding to or removing from it through either object shows up in both.
     */
    private ArrayList<StarCategories> starCategories;

    // QuickBlox user names cannot contain '@', so the '@' of the e-mail is replaced with '-'
    public String getQuickBloxUserName() {
        char[] myNameChars = email.toCharArray();
        int atIndex = email.indexOf('@');
        myNameChars[atIndex] = '-';
        // toCharArray returned a copy, so the stored email string is unchanged and a new string is
        // built from the edited array.
        return String.valueOf(myNameChars);
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getQuickblox_id() {
        return quickblox_id;
    }

    public void setQuickblox_id(String quickblox_id) {
        this.quickblox_id = quickblox_id;
    }

    public String getConcierge_radius() {
        return concierge_radius;
    }

    public void setConcierge_radius(String concierge_radius) {
        this.concierge_radius = concierge_radius;
    }

    public String getSetting_new_concierge() {
        return setting_new_concierge;
    }

    public void setSetting_new_concierge(String setting_new_concierge) {
        this.setting_new_concierge = setting_new_concierge;
    }

    public String getSetting_new_message() {
        return setting_new_message;
    }

    public void setSetting_new_message(String setting_new_message) {
        this.setting_new_message = setting_new_message;
    }

    public String getSetting_game_invitations() {
        return setting_game_invitations;
    }

    public void setSetting_game_invitations(String setting_game_invitations) {
        this.setting_game_invitations = setting_game_invitations;
    }

    public String getPin_visible() {
        return pin_visible;
    }

    public void setPin_visible(String pin_visible) {
        this.pin_visible = pin_visible;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getWants() {
        return wants;
    }

    public void setWants(String wants) {
        this.wants = wants;
    }

    public String getLoves() {
        return loves;
    }

    public void setLoves(String loves) {
        this.loves = loves;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getDesires() {
        return desires;
    }

    public void setDesires(String desires) {
        this.desires = desires;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getLocation_type() {
        return location_type;
    }

    public void setLocation_type(String location_type) {
        this.location_type = location_type;
    }

    public String getLocation_text() {
        return location_text;
    }

    public void setLocation_text(String location_text) {
        this.location_text = location_text;
    }

    public String getLocation_longitude() {
        return location_longitude;
    }

    public void setLocation_longitude(String location_longitude) {
        this.location_longitude = location_longitude;
    }

    public String getLocation_latitude() {
        return location_latitude;
    }

    public void setLocation_latitude(String location_latitude) {
        this.location_latitude = location_latitude;
    }

    public String getLocation_updated() {
        return location_updated;
    }

    public void setLocation_updated(String location_updated) {
        this.location_updated = location_updated;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getSocial_token() {
        return social_token;
    }

    public void setSocial_token(String social_token) {
        this.social_token = social_token;
    }

    public String getSocial_token_secret() {
        return social_token_secret;
    }

    public void setSocial_token_secret(String social_token_secret) {
        this.social_token_secret = social_token_secret;
    }

    public String getFacebook_id() {
        return facebook_id;
    }

    public void setFacebook_id(String facebook_id) {
        this.facebook_id = facebook_id;
    }

    public String getProfile_image4() {
        return profile_image4;
    }

    public void setProfile_image4(String profile_image4) {
        this.profile_image4 = profile_image4;
    }

    public String getProfile_image3() {
        return profile_image3;
    }

    public void setProfile_image3(String profile_image3) {
        this.profile_image3 = profile_image3;
    }

    public String getProfile_image2() {
        return profile_image2;
    }

    public void setProfile_image2(String profile_image2) {
        this.profile_image2 = profile_image2;
    }

    public String getProfile_image_blur() {
        return profile_image_blur;
    }

    public void setProfile_image_blur(String profile_image_blur) {
        this.profile_image_blur = profile_image_blur;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getSex_preference() {
        return sex_preference;
    }

    public void setSex_preference(String sex_preference) {
        this.sex_preference = sex_preference;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Fields are listed in declaration order from id through hasPlayed, each in single quotes.
        // A null field prints as 'null' and the flag as 'true' or 'false'. The token, isStar and
        // starCategories fields do not appear.
        return "UserData{" +
                "id='" + id + '\'' +
                ", device_token='" + device_token + '\'' +
                ", username='" + username + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", sex_preference='" + sex_preference + '\'' +
                ", profile_image='" + profile_image + '\'' +
                ", profile_image_blur='" + profile_image_blur + '\'' +
                ", profile_image2='" + profile_image2 + '\'' +
                ", profile_image3='" + profile_image3 + '\'' +
                ", profile_image4='" + profile_image4 + '\'' +
                ", facebook_id='" + facebook_id + '\'' +
                ", social_token_secret='" + social_token_secret + '\'' +
                ", social_token='" + social_token + '\'' +
                ", app_token='" + app_token + '\'' +
                ", dob='" + dob + '\'' +
                ", location_updated='" + location_updated + '\'' +
                ", location_latitude='" + location_latitude + '\'' +
                ", location_longitude='" + location_longitude + '\'' +
                ", location_text='" + location_text + '\'' +
                ", location_type='" + location_type + '\'' +
                ", bio='" + bio + '\'' +
                ", desires='" + desires + '\'' +
                ", likes='" + likes + '\'' +
                ", loves='" + loves + '\'' +
                ", wants='" + wants + '\'' +
                ", device='" + device + '\'' +
                ", pin_visible='" + pin_visible + '\'' +
                ", setting_game_invitations='" + setting_game_invitations + '\'' +
                ", setting_new_message='" + setting_new_message + '\'' +
                ", setting_new_concierge='" + setting_new_concierge + '\'' +
                ", concierge_radius='" + concierge_radius + '\'' +
                ", quickblox_id='" + quickblox_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", hasPlayed='" + hasPlayed + '\'' +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isHasPlayed() {
        return hasPlayed;
    }

    public void setHasPlayed(boolean hasPlayed) {
        this.hasPlayed = hasPlayed;
    }


    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }


    /**
     * Builds a new Users from the profile, image, location, chat-id, email and flag fields. The
     * id, device, token and setting fields and dob are not carried over. The Users int fields age,
     * score, distance and achivements keep their default of 0 because nothing here sets them.
     */
    public Users toUsers(){
        Users mData = new Users();
        mData.setUsername(getUsername());
        mData.setProfile_image(getProfile_image());
        // Users.toUserData reads this value back into id, not user_id. For example, a UserData
        // with user_id "42" and id null gives, after toUsers().toUserData(), id "42" and user_id
        // null.
        mData.setUser_id(getUser_id());
        mData.setProfile_image_blur(getProfile_image_blur());
        mData.setDesires(getDesires());
        mData.setWants(getWants());
        mData.setLikes(getLikes());
        mData.setBio(getBio());
        mData.setLoves(getLoves());
        mData.setQuickblox_id(getQuickblox_id());
        mData.setProfile_image2(getProfile_image2());
        mData.setProfile_image3(getProfile_image3());
        mData.setProfile_image4(getProfile_image4());
        mData.setStar(isStar());
        // This passes the list reference itself, not a copy, so the new Users shares this object's
        // star category list.
        mData.setStarCategories(getStarCategories());
        mData.setHasPlayed(isHasPlayed());
        mData.setName(getName());
        mData.setEmail(getEmail());
        mData.setGender(getGender());
        mData.setLocation_latitude(getLocation_latitude());
        mData.setLocation_longitude(getLocation_longitude());
        // The name changes here: this object's location_text becomes the Users location_name.
        mData.setLocation_name(getLocation_text());
        return mData;
    }


}
