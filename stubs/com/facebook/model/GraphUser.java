// Stand-in for the Facebook SDK 3.x (a sign-in service): a user of the Graph API.
package com.facebook.model;

public interface GraphUser extends GraphObject {

    String getId();

    String getName();

    String getFirstName();

    String getLastName();

    /** As MM/dd/yyyy. */
    String getBirthday();
}
