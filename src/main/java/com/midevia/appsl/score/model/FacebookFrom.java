package com.midevia.appsl.score.model;

/**
 * The "from" part of a Facebook album: who owns it.
 */
public class FacebookFrom {

    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
