/*
 * Holds a user as placed on a map or nearby list. It keeps profile text and images, coordinates
 * and a location name, integer age, score, distance and achievement values, a chat id, an
 * icon_color string and the star fields. Fields are plain get/set pairs with no validation.
 * toUserData and toUsers each build a new object from these values. toUsers keeps the integer
 * fields, while toUserData drops them because UserData has no fields to hold them.
 */
package com.midevia.appsl.score.model;

import java.util.ArrayList;

public class UserMap {
    private String id;
    private String username;
    private String name;
    private String gender;
    private String profile_image;
    private String profile_image_blur;
    private String profile_image2;
    private String profile_image3;
    private String profile_image4;
    /**
     * This is 0 when never set. toUsers carries it to Users; toUserData has no matching field and
     * drops it.
     */
    private int age;
    /**
     * Neither conversion copies this. toUserData does not set UserData.location_text, and toUsers
     * does not call setLocation_name, so both results have a null location name.
     */
    private String location_name;
    private String location_latitude;
    private String location_longitude;
    private String bio;
    private String desires;
    private String likes;
    private String loves;
    private String wants;
    /**
     * toUsers passes this to Users.setAchivements, which is spelled differently from this field.
     */
    private int archivement;
    private int score;
    /**
     * This is an int that defaults to 0. Only toUsers copies it.
     */
    private int distance;
    private String quickblox_id;
    /**
     * Neither conversion reads this value, so it exists only on UserMap.
     */
    private String icon_color;
    private boolean hasPlayed;
    private boolean isStar;

    public ArrayList<StarCategories> getStarCategories() {
        return starCategories;
    }

    public void setStarCategories(ArrayList<StarCategories> starCategories) {
        this.starCategories = starCategories;
    }

    /**
     * The setter stores the caller's list reference, and both conversions hand that same list on.
     * Changes made through any of the resulting objects are visible in all of them.
     */
    private ArrayList<StarCategories> starCategories;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public String getProfile_image_blur() {
        return profile_image_blur;
    }

    public void setProfile_image_blur(String profile_image_blur) {
        this.profile_image_blur = profile_image_blur;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getLocation_name() {
        return location_name;
    }

    public void setLocation_name(String location_name) {
        this.location_name = location_name;
    }

    public String getLocation_latitude() {
        return location_latitude;
    }

    public void setLocation_latitude(String location_latitude) {
        this.location_latitude = location_latitude;
    }

    public String getLocation_longitude() {
        return location_longitude;
    }

    public void setLocation_longitude(String location_longitude) {
        this.location_longitude = location_longitude;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getDesires() {
        return desires;
    }

    public void setDesires(String desires) {
        this.desires = desires;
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

    public String getWants() {
        return wants;
    }

    public void setWants(String wants) {
        this.wants = wants;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getQuickblox_id() {
        return quickblox_id;
    }

    public void setQuickblox_id(String quickblox_id) {
        this.quickblox_id = quickblox_id;
    }

    public String getIcon_color() {
        return icon_color;
    }

    public void setIcon_color(String icon_color) {
        this.icon_color = icon_color;
    }

    public int getArchivement() {
        return archivement;
    }

    public void setArchivement(int archivement) {
        this.archivement = archivement;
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
     * This copies id into UserData.id and carries the profile, image, coordinate, chat-id and flag
     * fields. UserData.user_id, email, dob, tokens and settings stay null. age, score, distance,
     * archivement, icon_color and location_name are dropped.
     */
    public UserData toUserData(){
        UserData userData = new UserData();
        userData.setId(getId());
        userData.setUsername(getUsername());
        userData.setName(getName());
        userData.setGender(getGender());
        userData.setProfile_image(getProfile_image());
        userData.setProfile_image_blur(getProfile_image_blur());
        userData.setProfile_image2(getProfile_image2());
        userData.setProfile_image3(getProfile_image3());
        userData.setProfile_image4(getProfile_image4());
        userData.setLocation_latitude(getLocation_latitude());
        userData.setLocation_longitude(getLocation_longitude());
        userData.setBio(getBio());
        userData.setDesires(getDesires());
        userData.setLikes(getLikes());
        userData.setLoves(getLoves());
        userData.setWants(getWants());
        userData.setQuickblox_id(getQuickblox_id());
        userData.setHasPlayed(isHasPlayed());
        userData.setStar(isStar());
        // This shares the list reference rather than copying the list.
        userData.setStarCategories(getStarCategories());
        return userData;
    }

    /**
     * This maps id into Users.user_id, which Users.toUserData later reads back into id. So a
     * UserMap with id "7" becomes, after toUsers().toUserData(), a UserData with id "7". Email is
     * not set, so getQuickBloxUserName on the result throws NullPointerException.
     */
    public Users toUsers(){
        Users mData = new Users();
        mData.setUser_id(getId());
        mData.setUsername(getUsername());
        mData.setName(getName());
        mData.setGender(getGender());
        mData.setProfile_image(getProfile_image());
        mData.setProfile_image_blur(getProfile_image_blur());
        mData.setProfile_image2(getProfile_image2());
        mData.setProfile_image3(getProfile_image3());
        mData.setProfile_image4(getProfile_image4());
        mData.setAge(getAge());
        mData.setLocation_latitude(getLocation_latitude());
        mData.setLocation_longitude(getLocation_longitude());
        mData.setBio(getBio());
        mData.setDesires(getDesires());
        mData.setLikes(getLikes());
        mData.setLoves(getLoves());
        mData.setWants(getWants());

        // The value moves from the field spelled archivement here into Users' achivements.
        mData.setAchivements(getArchivement());
        mData.setScore(getScore());
        mData.setDistance(getDistance());
        mData.setQuickblox_id(getQuickblox_id());
        mData.setHasPlayed(isHasPlayed());
        mData.setStar(isStar());
        mData.setStarCategories(getStarCategories());
        return mData;
    }


}
