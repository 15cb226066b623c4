/*
 * Part of the stand-in for the app's backend (see GameServer): sign-up of a Facebook account.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

class Accounts {

    /** The keys of a user row that the app reads as its player. */
    private static final String[] PLAYER_KEYS = {"id", "username", "email", "name", "gender", "sex_preference",
            "profile_image", "profile_image_blur", "facebook_id", "social_token", "dob", "location_updated",
            "location_latitude", "location_longitude", "location_text", "location_type", "bio", "desires", "likes",
            "loves", "wants", "pin_visible", "settings_game_invitations", "settings_new_message",
            "settings_new_concierge", "concierge_radius", "quickblox_id", "user_id", "token"};

    static void register(final GameServer server) {
        server.on("/SignupV2", params -> {
            ObjectNode user = server.find("users", "facebook_id", params.get("facebook_id"));
            if (user == null) {
                return GameServer.error("100", "user not registered");
            }
            user.put("social_token", params.getOrDefault("social_token", ""));
            user.put("device_token", params.getOrDefault("device_token", ""));
            return signedIn(server, user);
        });
    }

    /** What a signed-in user gets: the player, the categories as bought by them, and the phrases. */
    static ObjectNode signedIn(GameServer server, ObjectNode user) {
        ObjectNode answer = GameServer.ok();
        ObjectNode player = answer.putObject("user");
        for (String key : PLAYER_KEYS) {
            player.put(key, user.path(key).asText());
        }
        ArrayNode categories = answer.putArray("categories");
        for (JsonNode category : server.table("categories")) {
            ObjectNode row = categories.addObject().setAll((ObjectNode) category);
            row.put("purchased", purchased(user, category.get("id").asText()));
        }
        answer.set("phrases", server.table("phrases"));
        answer.set("phrases_stars", server.table("phrases_stars"));
        boolean playedStar = false;
        for (JsonNode game : server.table("games")) {
            playedStar |= game.path("star").asBoolean() && game.path("user_id").asText().equals(user.get("user_id").asText());
        }
        answer.put("firstTimeStar", !playedStar);
        return answer;
    }

    static boolean purchased(JsonNode user, String categoryId) {
        for (JsonNode id : user.path("purchased")) {
            if (id.asText().equals(categoryId)) {
                return true;
            }
        }
        return false;
    }
}
