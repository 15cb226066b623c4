// Stand-in for the QuickBlox SDK 2.x (a chat server): paging of a list request.
package com.quickblox.core.request;

public class QBRequestGetBuilder {

    private int pagesLimit;

    /** At most this many items (0: all). */
    public QBRequestGetBuilder setPagesLimit(int pagesLimit) {
        this.pagesLimit = pagesLimit;
        return this;
    }

    public int getPagesLimit() {
        return pagesLimit;
    }
}
