// Stand-in for the Facebook SDK 3.x (a sign-in service): the one account this stand-in signs in,
// read from the JSON file that the system property "facebook.account" names.
package com.facebook.internal;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AccountFile {

    public static final String PROPERTY = "facebook.account";

    private AccountFile() {
    }

    /** The account, or null when the property is unset or the file is missing or unreadable. */
    public static JSONObject read() {
        String path = System.getProperty(PROPERTY);
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            return null;
        }
    }
}
