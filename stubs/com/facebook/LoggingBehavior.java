// Stand-in for the Facebook SDK 3.x (a sign-in service): the kinds of log lines the SDK writes.
package com.facebook;

public enum LoggingBehavior {
    REQUESTS
}
