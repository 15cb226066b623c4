/*
 * Plain holder filled field by field through its setters; it parses and checks nothing, so each
 * field keeps its Java default (null, 0 or false) until its setter runs.
 */
package com.midevia.appsl.score.model;

import java.util.ArrayList;

/**
 * One album of the Facebook "/me/albums" answer, with the source of its first photo as the
 * thumbnail and the sources of all its photos.
 */
public class AlbumData {

    private String id;
    private String name;
    private FacebookFrom from;
    private String link;
    private String cover_photo;
    /**
     * Kept exactly as given; nothing here ties this number to the size of the photos list.
     */
    private int count;
    private String type;
    private String created_time;
    private String updated_time;
    private boolean can_upload;
    private String source;
    /**
     * Null until setPhotos is called; the setter keeps the caller's list and getPhotos returns
     * that same list, so a change made through either reference shows in both.
     */
    private ArrayList<String> photos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFrom(FacebookFrom from) {
        this.from = from;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public void setCover_photo(String cover_photo) {
        this.cover_photo = cover_photo;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public void setUpdated_time(String updated_time) {
        this.updated_time = updated_time;
    }

    public void setCan_upload(boolean can_upload) {
        this.can_upload = can_upload;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
    }
}
