/*
 * Part of the stand-in for the app's backend (see GameServer): the matchmaker, the other users a page
 * at a time.
 *
 * /matchMaker {token, page} answers "users" (page 0 first, PAGE_SIZE a page, in the stored order; a
 * page past the end is empty) and "total_pages", the number of the last page (the app asks for a next
 * page while its count of pages loaded is at most that). Left out: the player and the users the player
 * blocked (db.actions rows of type "block", see Scores). Each user carries what the app reads: the profile
 * (a picture the user lacks is null), "distance" in miles from the player, and from the two players'
 * finished games (see Games and Scores) "hasPlayed", "score" (a star's: the average of the games;
 * another user's: the last game's) and "achivements" (the most any game unlocked). A star user also
 * carries "starCategories", a category's status false once the player has played it against the star.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;

class Matchmaking {

    static final int PAGE_SIZE = 5;

    private static final String[] PROFILE_KEYS = {"user_id", "username", "name", "gender", "profile_image",
            "profile_image_blur", "location_latitude", "location_longitude", "location_name", "bio", "loves",
            "likes", "desires", "wants", "quickblox_id"};

    private static final String[] PICTURE_KEYS = {"profile_image2", "profile_image3", "profile_image4"};

    static void register(final GameServer server) {
        server.on("/matchMaker", params -> {
            ObjectNode player = server.userByToken(params.get("token"));
            if (player == null) {
                return GameServer.error("400", "invalid token");
            }
            String me = player.get("user_id").asText();
            List<JsonNode> others = new ArrayList<JsonNode>();
            for (JsonNode user : server.table("users")) {
                String id = user.path("user_id").asText();
                if (!id.equals(me) && !blocked(server, me, id)) {
                    others.add(user);
                }
            }
            int page = Integer.parseInt(params.get("page"));
            ObjectNode answer = GameServer.ok();
            ArrayNode users = answer.putArray("users");
            for (int i = page * PAGE_SIZE; i < others.size() && i < (page + 1) * PAGE_SIZE; i++) {
                users.add(shown(server, player, others.get(i)));
            }
            answer.put("total_pages", Math.max(0, others.size() - 1) / PAGE_SIZE);
            return answer;
        });
    }

    private static boolean blocked(GameServer server, String me, String other) {
        for (JsonNode action : server.table("actions")) {
            if ("block".equals(action.path("type").asText()) && me.equals(action.path("user_id").asText())
                    && other.equals(action.path("user_id_action").asText())) {
                return true;
            }
        }
        return false;
    }

    /** A user as the player's matchmaker shows it. */
    private static ObjectNode shown(GameServer server, JsonNode player, JsonNode user) {
        ObjectNode row = GameServer.JSON.createObjectNode();
        for (String key : PROFILE_KEYS) {
            row.put(key, user.path(key).asText());
        }
        for (String key : PICTURE_KEYS) {
            if (user.path(key).asText().isEmpty()) {
                row.putNull(key);
            } else {
                row.put(key, user.get(key).asText());
            }
        }
        row.put("age", user.path("age").asInt());
        row.put("distance", Math.round(miles(player, user)));
        boolean star = user.path("isStar").asBoolean();
        row.put("isStar", star);

        String me = player.get("user_id").asText();
        String other = user.get("user_id").asText();
        int played = 0;
        int total = 0;
        int last = 0;
        int achivements = 0;
        List<String> playedCategories = new ArrayList<String>();
        for (JsonNode game : server.table("games")) {
            String creator = game.path("user_id").asText();
            String opponent = game.path("opponent_id").asText();
            if (game.path("finished").asBoolean()
                    && ((creator.equals(me) && opponent.equals(other)) || (creator.equals(other) && opponent.equals(me)))) {
                played++;
                last = game.path("score").asInt();
                total += last;
                achivements = Math.max(achivements, game.path("achivement").asInt());
                playedCategories.add(game.path("category_id").asText());
            }
        }
        row.put("hasPlayed", played > 0);
        row.put("score", played == 0 ? 0 : star ? total / played : last);
        row.put("achivements", achivements);
        if (star) {
            ArrayNode categories = row.putArray("starCategories");
            for (JsonNode category : user.path("starCategories")) {
                String id = category.path("id").asText();
                categories.addObject().put("id", id)
                        .put("status", category.path("status").asBoolean() && !playedCategories.contains(id));
            }
        }
        return row;
    }

    /** Great-circle distance between the two users' locations, in miles. */
    private static double miles(JsonNode from, JsonNode to) {
        double lat1 = Math.toRadians(from.path("location_latitude").asDouble());
        double lat2 = Math.toRadians(to.path("location_latitude").asDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.path("location_longitude").asDouble() - from.path("location_longitude").asDouble());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
