// Stand-in for the Facebook SDK 3.x (a sign-in service): an object of the Graph API.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {

    JSONObject getInnerJSONObject();

    /** The property's value, or null when the object has none. */
    Object getProperty(String propertyName);
}
