// Stand-in for the QuickBlox SDK 2.x (a chat server): a chat user, known by id; this server checks no password.
package com.quickblox.users.model;

import java.io.Serializable;

public class QBUser implements Serializable {

    private Integer id;

    public QBUser(String login, String password) {
    }

    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogin(String login) {
    }

    public void setPassword(String password) {
    }
}
