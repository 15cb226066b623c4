// Stand-in for the Facebook SDK 3.x (a sign-in service): a Graph object (and user) over its JSON.
package com.facebook;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

/**
 * A plain class over the JSON; the SDK instead builds Graph objects as dynamic proxies through
 * GraphObject.Factory.
 */
class JsonGraphObject implements GraphUser {

    private final JSONObject json;

    JsonGraphObject(JSONObject json) {
        this.json = json;
    }

    @Override
    public JSONObject getInnerJSONObject() {
        return json;
    }

    @Override
    public Object getProperty(String propertyName) {
        Object value = json.opt(propertyName);
        return value == JSONObject.NULL ? null : value;
    }

    private String getString(String propertyName) {
        Object value = getProperty(propertyName);
        return value == null ? null : value.toString();
    }

    @Override
    public String getId() {
        return getString("id");
    }

    @Override
    public String getName() {
        return getString("name");
    }

    @Override
    public String getFirstName() {
        return getString("first_name");
    }

    @Override
    public String getLastName() {
        return getString("last_name");
    }

    @Override
    public String getBirthday() {
        return getString("birthday");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
