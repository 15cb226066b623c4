package com.midevia.appsl.score.model;

import java.io.Serializable;

/**
 * Held as Java-serialized state. No serialVersionUID is declared, so the JVM derives one from the
 * class shape. Adding, removing or renaming a field changes it and stops older serialized copies
 * from being read back.
 */
public class Settings implements Serializable {

    private String   token ,id ,status ,created ,modified ,device_token ,is_production_environment ,username ,email ,name ,gender,
                            sex_preference ,profile_image ,profile_image_blur ,profile_image2 ,profile_image3,profile_image4, facebook_id,
    quickblox_id ,social_token ,social_token_secret ,app_token ,dob ,location_latitude ,location_longitude ,location_text ,location_type,
    bio ,desires ,likes ,loves ,wants,version, device,
    pin_visible ,settings_game_invitations ,settings_new_message ,settings_new_concierge ,concierge_radius ;
    /**
     * The only primitive field. It starts as false and can never hold null, unlike the string
     * fields.
     */
    private boolean location_updated;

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
    * The id
    */
    public String getId() {
    return id;
    }

    /**
    *
    * @param id
    * The id
    */
    public void setId(String id) {
    this.id = id;
    }

    /**
    *
    * @return
    * The status
    */
    public String getStatus() {
    return status;
    }

    /**
    *
    * @param status
    * The status
    */
    public void setStatus(String status) {
    this.status = status;
    }

    /**
    *
    * @return
    * The created
    */
    public String getCreated() {
    return created;
    }

    /**
    *
    * @param created
    * The created
    */
    public void setCreated(String created) {
    this.created = created;
    }

    /**
    *
    * @return
    * The modified
    */
    public String getModified() {
    return modified;
    }

    /**
    *
    * @param modified
    * The modified
    */
    public void setModified(String modified) {
    this.modified = modified;
    }

    /**
    *
    * @return
    * The device_token
    */
    public String getDevice_token() {
    return device_token;
    }

    /**
    *
    * @param device_token
    * The device_token
    */
    public void setDevice_token(String device_token) {
    this.device_token = device_token;
    }

    /**
    *
    * @return
    * The is_production_environment
    */
    public String getIs_production_environment() {
    return is_production_environment;
    }

    /**
    *
    * @param is_production_environment
    * The is_production_environment
    */
    public void setIs_production_environment(String is_production_environment) {
    this.is_production_environment = is_production_environment;
    }

    /**
    *
    * @return
    * The username
    */
    public String getUsername() {
    return username;
    }

    /**
    *
    * @param username
    * The username
    */
    public void setUsername(String username) {
    this.username = username;
    }

    /**
    *
    * @return
    * The email
    */
    public String getEmail() {
    return email;
    }

    /**
    *
    * @param email
    * The email
    */
    public void setEmail(String email) {
    this.email = email;
    }

    /**
    *
    * @return
    * The name
    */
    public String getName() {
    return name;
    }

    /**
    *
    * @param name
    * The name
    */
    public void setName(String name) {
    this.name = name;
    }

    /**
    *
    * @return
    * The gender
    */
    public String getGender() {
    return gender;
    }

    /**
    *
    * @param gender
    * The gender
    */
    public void setGender(String gender) {
    this.gender = gender;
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
    * The profile_image
    */
    public String getProfile_image() {
    return profile_image;
    }

    /**
    *
    * @param profile_image
    * The profile_image
    */
    public void setProfile_image(String profile_image) {
    this.profile_image = profile_image;
    }

    /**
    *
    * @return
    * The profile_image_blur
    */
    public String getProfile_image_blur() {
    return profile_image_blur;
    }

    /**
    *
    * @param profile_image_blur
    * The profile_image_blur
    */
    public void setProfile_image_blur(String profile_image_blur) {
    this.profile_image_blur = profile_image_blur;
    }

    /**
    *
    * @return
    * The profile_image2
    */
    public String getProfile_image2() {
    return profile_image2;
    }

    /**
    *
    * @param profile_image2
    * The profile_image2
    */
    public void setProfile_image2(String profile_image2) {
    this.profile_image2 = profile_image2;
    }

    /**
    *
    * @return
    * The profile_image3
    */
    public String getProfile_image3() {
    return profile_image3;
    }

    /**
    *
    * @param profile_image3
    * The profile_image3
    */
    public void setProfile_image3(String profile_image3) {
    this.profile_image3 = profile_image3;
    }

    /**
     *
     * @return
     * The profile_image4
     */
    public String getProfile_image4() {
        return profile_image4;
    }

    /**
     *
     * @param profile_image4
     * The profile_image4
     */
    public void setProfile_image4(String profile_image4) {
        this.profile_image4 = profile_image4;
    }

    /**
    *
    * @return
    * The facebook_id
    */
    public String getFacebook_id() {
    return facebook_id;
    }

    /**
    *
    * @param facebook_id
    * The facebook_id
    */
    public void setFacebook_id(String facebook_id) {
    this.facebook_id = facebook_id;
    }

    /**
    *
    * @return
    * The social_token
    */
    public String getSocial_token() {
    return social_token;
    }

    /**
    *
    * @param social_token
    * The social_token
    */
    public void setSocial_token(String social_token) {
    this.social_token = social_token;
    }

    /**
    *
    * @return
    * The social_token_secret
    */
    public String getSocial_token_secret() {
    return social_token_secret;
    }

    /**
    *
    * @param social_token_secret
    * The social_token_secret
    */
    public void setSocial_token_secret(String social_token_secret) {
    this.social_token_secret = social_token_secret;
    }

    /**
    *
    * @return
    * The app_token
    */
    public String getApp_token() {
    return app_token;
    }

    /**
    *
    * @param app_token
    * The app_token
    */
    public void setApp_token(String app_token) {
    this.app_token = app_token;
    }

    /**
    *
    * @return
    * The dob
    */
    public String getDob() {
    return dob;
    }

    /**
    *
    * @param dob
    * The dob
    */
    public void setDob(String dob) {
    this.dob = dob;
    }

    /**
    *
    * @return
    * The location_updated
    */
    public boolean isLocation_updated() {
    return location_updated;
    }

    /**
    *
    * @param location_updated
    * The location_updated
    */
    public void setLocation_updated(boolean location_updated) {
    this.location_updated = location_updated;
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
    * The location_text
    */
    public String getLocation_text() {
    return location_text;
    }

    /**
    *
    * @param location_text
    * The location_text
    */
    public void setLocation_text(String location_text) {
    this.location_text = location_text;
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

    public String getVersion() {
        return version;
    }


    public void setVersion(String version) {
        this.version = version;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    /**
    *
    * @return
    * The pin_visible
    */
    public String getPin_visible() {
    return pin_visible;
    }

    /**
    *
    * @param pin_visible
    * The pin_visible
    */
    public void setPin_visible(String pin_visible) {
    this.pin_visible = pin_visible;
    }

    /**
    *
    * @return
    * The settings_game_invitations
    */
    public String getSettings_game_invitations() {
    return settings_game_invitations;
    }

    /**
    *
    * @param settings_game_invitations
    * The settings_game_invitations
    */
    public void setSettings_game_invitations(String settings_game_invitations) {
    this.settings_game_invitations = settings_game_invitations;
    }

    /**
    *
    * @return
    * The settings_new_message
    */
    public String getSettings_new_message() {
    return settings_new_message;
    }

    /**
    *
    * @param settings_new_message
    * The settings_new_message
    */
    public void setSettings_new_message(String settings_new_message) {
    this.settings_new_message = settings_new_message;
    }

    /**
    *
    * @return
    * The settings_new_concierge
    */
    public String getSettings_new_concierge() {
    return settings_new_concierge;
    }

    /**
    *
    * @param settings_new_concierge
    * The settings_new_concierge
    */
    public void setSettings_new_concierge(String settings_new_concierge) {
    this.settings_new_concierge = settings_new_concierge;
    }

    /**
    *
    * @return
    * The concierge_radius
    */
    public String getConcierge_radius() {
    return concierge_radius;
    }

    /**
    *
    * @param concierge_radius
    * The concierge_radius
    */
    public void setConcierge_radius(String concierge_radius) {
    this.concierge_radius = concierge_radius;
    }

    /**
     * quickblox_id is declared with the other fields, but its accessors sit here at the end and
     * have no doc comment.
     */
    public String getQuickblox_id() {
        return quickblox_id;
    }

    public void setQuickblox_id(String quickblox_id) {
        this.quickblox_id = quickblox_id;
    }
}
