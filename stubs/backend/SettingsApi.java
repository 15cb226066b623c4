/*
 * Part of the stand-in for the app's backend (see GameServer): the player's settings, usernames and
 * closing of the account.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;

class SettingsApi {

    /** The keys of "settings" that the settings screen reads. */
    private static final String[] SETTINGS_KEYS = {"id", "status", "created", "modified", "device_token",
            "is_production_environment", "username", "email", "name", "gender", "sex_preference", "profile_image",
            "profile_image_blur", "profile_image2", "profile_image3", "profile_image4", "facebook_id", "social_token",
            "social_token_secret", "app_token", "dob", "location_latitude", "location_longitude", "location_text",
            "location_type", "bio", "desires", "likes", "loves", "wants", "version", "device", "pin_visible",
            "settings_game_invitations", "settings_new_message", "settings_new_concierge", "concierge_radius",
            "quickblox_id"};

    /** The switches: the app counts only "true" as on. */
    private static final String[] FLAGS = {"settings_game_invitations", "settings_new_message",
            "settings_new_concierge"};

    /** What /updateSettings is sent, and the key of the user row it is stored under. */
    private static final String[][] CHANGES = {{"bio", "bio"}, {"desires", "desires"}, {"loves", "loves"},
            {"wants", "wants"}, {"likes", "likes"}, {"game_invitations", "settings_game_invitations"},
            {"game_messages", "settings_new_message"}, {"game_concierge", "settings_new_concierge"},
            {"sex_preference", "sex_preference"}, {"location_latitude", "location_latitude"},
            {"location_longitude", "location_longitude"}, {"location_type", "location_type"}};

    static void register(final GameServer server) {
        server.on("/Settings", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("110", "user not found");
            }
            ObjectNode answer = GameServer.ok();
            ObjectNode settings = answer.putObject("settings");
            for (String key : SETTINGS_KEYS) {
                settings.put(key, user.path(key).asText());
            }
            for (String flag : FLAGS) {
                String value = user.path(flag).asText();
                settings.put(flag, String.valueOf(value.equals("1") || value.equals("true")));
            }
            ArrayNode users = answer.putArray("users");
            for (JsonNode row : usernames(server)) {
                if (row.get("user_id").asText().equals(user.get("user_id").asText())) {
                    users.addObject()
                            .put("username_id", row.get("username_id").asText())
                            .put("username", row.get("username").asText())
                            .put("isSelected", row.get("username").asText().equals(user.path("username").asText()));
                }
            }
            return answer;
        });

        server.on("/updateSettings", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("110", "user not found");
            }
            for (String[] change : CHANGES) {
                if (params.containsKey(change[0])) {
                    user.put(change[1], params.get(change[0]));
                }
            }
            return GameServer.ok();
        });

        server.on("/updateUsers", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("110", "user not found");
            }
            String userId = user.get("user_id").asText();
            String name = params.getOrDefault("username_name", "");
            ArrayNode rows = usernames(server);
            switch (params.getOrDefault("action_type", "")) {
                case "add":
                    if (server.find("usernames", "username", name) != null) {
                        return GameServer.error("120", "username exists");
                    }
                    rows.addObject()
                            .put("username_id", server.nextId("usernames", "username_id"))
                            .put("user_id", userId)
                            .put("username", name);
                    return GameServer.ok();
                case "select":
                    for (JsonNode row : rows) {
                        if (row.get("user_id").asText().equals(userId) && row.get("username").asText().equals(name)) {
                            user.put("username", name);
                            return GameServer.ok();
                        }
                    }
                    return GameServer.error("121", "no such username");
                case "delete":
                    return removeWhere(rows, params.get("username_id"), userId)
                            ? GameServer.ok() : GameServer.error("121", "no such username");
                default:
                    return GameServer.error("122", "unknown action_type");
            }
        });

        server.on("/closeAccount", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("110", "user not found");
            }
            String userId = user.get("user_id").asText();
            for (Iterator<JsonNode> it = usernames(server).iterator(); it.hasNext(); ) {
                if (it.next().get("user_id").asText().equals(userId)) {
                    it.remove();
                }
            }
            for (Iterator<JsonNode> it = server.table("users").iterator(); it.hasNext(); ) {
                if (it.next() == user) {
                    it.remove();
                }
            }
            return GameServer.ok();
        });
    }

    /**
     * The "usernames" table (username_id, user_id, username); a user without rows gets one for the name
     * its row holds.
     */
    private static ArrayNode usernames(GameServer server) {
        ArrayNode rows = server.table("usernames");
        for (JsonNode user : server.table("users")) {
            String userId = user.get("user_id").asText();
            if (server.find("usernames", "user_id", userId) == null && user.hasNonNull("username")) {
                rows.addObject()
                        .put("username_id", server.nextId("usernames", "username_id"))
                        .put("user_id", userId)
                        .put("username", user.get("username").asText());
            }
        }
        return rows;
    }

    private static boolean removeWhere(ArrayNode rows, String usernameId, String userId) {
        for (Iterator<JsonNode> it = rows.iterator(); it.hasNext(); ) {
            JsonNode row = it.next();
            if (row.get("username_id").asText().equals(usernameId) && row.get("user_id").asText().equals(userId)) {
                it.remove();
                return true;
            }
        }
        return false;
    }
}
