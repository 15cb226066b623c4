// Stand-in for the QuickBlox SDK 2.x (a chat server): a chat user, known by id, with login and password.
package com.quickblox.users.model;

import java.io.Serializable;

public class QBUser implements Serializable {

    private Integer id;
    private String login;
    private String password;

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public String toString() {
        return "QBUser{id=" + id + ", login=" + login + "}";
    }
}
