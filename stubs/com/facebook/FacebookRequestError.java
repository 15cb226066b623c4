// Stand-in for the Facebook SDK 3.x (a sign-in service): why a Graph request failed.
package com.facebook;

public final class FacebookRequestError {

    public enum Category {
        AUTHENTICATION_RETRY,
        AUTHENTICATION_REOPEN_SESSION,
        SERVER,
        THROTTLING,
        BAD_REQUEST,
        CLIENT,
        OTHER
    }

    private final Category category;
    private final String errorMessage;

    FacebookRequestError(Category category, String errorMessage) {
        this.category = category;
        this.errorMessage = errorMessage;
    }

    public Category getCategory() {
        return category;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** This stand-in's errors carry no message meant for the user, so the caller words them. */
    public boolean shouldNotifyUser() {
        return false;
    }

    /** The string resource telling the user what to do; this stand-in's errors have none (0). */
    public int getUserActionMessageId() {
        return 0;
    }

    @Override
    public String toString() {
        return "{FacebookRequestError category: " + category + ", errorMessage: " + errorMessage + "}";
    }
}
