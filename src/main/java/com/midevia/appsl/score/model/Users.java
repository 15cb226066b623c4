/*
 * Carries a user's public profile, location, scores and star categories. It can be written with
 * Java serialization, and the SerializedName annotations map its fields to and from JSON under the
 * given keys. Most members are plain get/set pairs. getQuickBloxUserName derives a chat user name
 * from the email. toUserData copies a subset of fields into a new UserData. Both UserData.toUsers
 * and UserMap.toUsers produce this type, and user_id is the identifier both of them fill.
 */
package com.midevia.appsl.score.model;

import com.qb.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Users  implements Serializable{

    /**
     * This is the only identifier field on Users. toUserData writes it into UserData.id rather
     * than UserData.user_id.
     */
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("username")
    private String username;
    @SerializedName("name")
    private String name;
    @SerializedName("gender")
    private String gender;
    @SerializedName("profile_image")
    private String profile_image;
    @SerializedName("profile_image_blur")
    private String profile_image_blur;
    @SerializedName("profile_image2")
    private String profile_image2;
    @SerializedName("profile_image3")
    private String profile_image3;
    @SerializedName("profile_image4")
    private String profile_image4;
    /**
     * An int that stays 0 when never set. For JSON built with the annotations' library, an absent
     * "age" key also leaves it at the default 0.
     */
    @SerializedName("age")
    private int age;
    @SerializedName("location_name")
    private String location_name;
    @SerializedName("location_latitude")
    private String location_latitude;
    @SerializedName("location_longitude")
    private String location_longitude;
    @SerializedName("bio")
    private String bio;
    @SerializedName("desires")
    private String desires;
    @SerializedName("likes")
    private String likes;
    @SerializedName("loves")
    private String loves;
    @SerializedName("wants")
    private String wants;
    /**
     * The JSON key uses the same spelling as the field. UserMap.toUsers fills it from
     * UserMap.archivement.
     */
    @SerializedName("achivements")
    private int achivements;
    @SerializedName("score")
    private int score;
    @SerializedName("distance")
    private int distance;
    @SerializedName("quickblox_id")
    private String quickblox_id;
    @SerializedName("hasPlayed")
    private boolean hasPlayed;
    /**
     * The JSON key is "isStar", but the Java accessors are isStar() and setStar().
     */
    @SerializedName("isStar")
    private boolean  isStar;

    public ArrayList<StarCategories> getStarCategories() {
        return starCategories;
    }

    public void setStarCategories(ArrayList<StarCategories> starCategories) {
        this.starCategories = starCategories;
    }

    /**
     * Java serialization writes this list together with the other fields. Each StarCategories
     * element must therefore be Serializable too, or writing a Users throws
     * NotSerializableException. The setter keeps the caller's reference, not a copy.
     */
    @SerializedName("starCategories")
    private ArrayList<StarCategories> starCategories;

    // QuickBlox user names cannot contain '@', so the '@' of the e-mail is replaced with '-'
    public String getQuickBloxUserName() {
        char[] myNameChars = email.toCharArray();
        int atIndex = email.indexOf('@');
        myNameChars[atIndex] = '-';
        return String.valueOf(myNameChars);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * This field has no SerializedName, so the JSON key falls back to the field name "email". It
     * is declared after its accessors.
     */
    private String email;


    public boolean isHasPlayed() {
        return hasPlayed;
    }

    public void setHasPlayed(boolean hasPlayed) {
        this.hasPlayed = hasPlayed;
    }

    public int getAchivements() {
        return achivements;
    }

    public void setAchivements(int achivements) {
        this.achivements = achivements;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getQuickblox_id() {
        return quickblox_id;
    }

    public void setQuickblox_id(String quickblox_id) {
        this.quickblox_id = quickblox_id;
    }

    public String getWants() {
        return wants;
    }

    public void setWants(String wants) {
        this.wants = wants;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public String getLoves() {
        return loves;
    }

    public void setLoves(String loves) {
        this.loves = loves;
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

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getProfile_image2() {
        return profile_image2;
    }

    public void setProfile_image2(String profile_image2) {
        this.profile_image2 = profile_image2;
    }

    public String getProfile_image3() {
        return profile_image3;
    }

    public void setProfile_image3(String profile_image3) {
        this.profile_image3 = profile_image3;
    }

    public String getProfile_image4() {
        return profile_image4;
    }

    public void setProfile_image4(String profile_image4) {
        this.profile_image4 = profile_image4;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setStar(boolean star) {
        isStar = star;
    }


    /**
     * This copies user_id into UserData.id and carries the profile, image, coordinate, chat-id,
     * flag and star-list fields. email, location_name, age, score, distance and achivements are
     * not carried over.
     */
    public UserData toUserData(){
        UserData mData = new UserData();
        // The value moves from user_id into UserData.id. UserData.toUsers reads UserData.user_id
        // instead, so converting back does not restore this value unless user_id is set
        // separately.
        mData.setId(getUser_id());
        mData.setUsername(getUsername());
        mData.setName(getName());
        mData.setGender(getGender());
        mData.setProfile_image(getProfile_image());
        mData.setProfile_image_blur(getProfile_image_blur());
        mData.setProfile_image2(getProfile_image2());
        mData.setProfile_image3(getProfile_image3());
        mData.setProfile_image4(getProfile_image4());
        mData.setLocation_latitude(getLocation_latitude());
        mData.setLocation_longitude(getLocation_longitude());
        mData.setBio(getBio());
        mData.setDesires(getDesires());
        mData.setLikes(getLikes());
        mData.setLoves(getLoves());
        mData.setWants(getWants());
        mData.setQuickblox_id(getQuickblox_id());
        mData.setHasPlayed(isHasPlayed());
        mData.setStar(isStar());
        // The list reference is shared with the new UserData rather than copied.
        mData.setStarCategories(getStarCategories());
        return mData;
    }



}
