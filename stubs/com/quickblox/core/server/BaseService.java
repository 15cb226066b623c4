// Stand-in for the QuickBlox SDK 2.x (a chat server): the client's REST session (its token and when
// the token expires), set by QBAuth.createSession.
package com.quickblox.core.server;

import com.quickblox.core.exception.BaseServiceException;

import java.util.Date;

public class BaseService {

    private static BaseService baseService;

    private String token;
    private Date tokenExpirationDate;

    private BaseService() {
    }

    public static BaseService getBaseService() {
        if (baseService == null) {
            baseService = new BaseService();
        }
        return baseService;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token, Date tokenExpirationDate) {
        this.token = token;
        this.tokenExpirationDate = tokenExpirationDate;
    }

    public Date getTokenExpirationDate() throws BaseServiceException {
        if (token == null) {
            throw new BaseServiceException("No session: QBAuth.createSession has not succeeded");
        }
        return tokenExpirationDate;
    }
}
