// Stand-in for the QuickBlox SDK 2.x (a chat server): a REST session of a user.
package com.quickblox.auth.model;

import java.util.Date;

public class QBSession {

    private final String token;
    private final Date tokenExpirationDate;

    public QBSession(String token, Date tokenExpirationDate) {
        this.token = token;
        this.tokenExpirationDate = tokenExpirationDate;
    }

    public String getToken() {
        return token;
    }

    public Date getTokenExpirationDate() {
        return tokenExpirationDate;
    }
}
