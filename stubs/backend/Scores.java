/*
 * Part of the stand-in for the app's backend (see GameServer): the player's games (My Score), the end
 * of a game played back by the invited player or against a star, its result, and the actions on a game.
 *
 * Reads the rows of db.games as Games describes them, and adds to a row once it is finished:
 *   "matches": 3,        questions where both chose the same option
 *   "score": 60,         matches out of five, in percent
 *   "achivement": 2      what the score unlocks between the two players: 1 card (40), 2 pictures (60),
 *                        3 chat (80)
 * A star's answers are in its user row, "answers": {question_id: option index}.
 * db.actions holds one row per /gameAction:
 *   {"action_id": "1", "user_id": "1", "user_id_action": "2", "game_id": "7", "type": "flag|block|delete"}
 * A "delete" hides the game from that user's lists; a "block" is for the matchmaker to leave out
 * user_id_action for user_id.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Scores {

    /** The keys of the other player's row that a game row carries as its userData. */
    private static final String[] USER_KEYS = {"id", "username", "profile_image", "profile_image_blur",
            "profile_image2", "profile_image3", "profile_image4", "bio", "desires", "likes", "loves", "wants",
            "quickblox_id", "user_id"};

    static void register(final GameServer server) {
        server.on("/myScores", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("100", "invalid token");
            }
            String me = user.get("user_id").asText();
            ObjectNode answer = GameServer.ok();
            answer.putArray("yourturn");
            answer.putArray("theirturn");
            answer.putArray("finished");
            List<JsonNode> games = new ArrayList<JsonNode>();
            server.table("games").forEach(games::add);
            Collections.reverse(games);
            for (JsonNode game : games) {
                if (shown(server, game, me)) {
                    ((ArrayNode) answer.get(state(game, me))).add(row(server, game, me));
                }
            }
            return answer;
        });

        server.on("/gameData", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            ObjectNode game = server.find("games", "game_id", params.get("game_id"));
            if (user == null || game == null || !shown(server, game, user.get("user_id").asText())) {
                return GameServer.error("110", "no such game");
            }
            return GameServer.ok().setAll(row(server, game, user.get("user_id").asText()));
        });

        server.on("/finishGame", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            ObjectNode game = server.find("games", "game_id", params.get("game_id"));
            if (user == null || game == null) {
                return GameServer.error("107", "no such game");
            }
            String me = user.get("user_id").asText();
            if (game.path("star").asBoolean() || game.path("finished").asBoolean() || !me.equals(game.path("turn").asText())
                    || !game.path("selections").has(game.get("user_id").asText())) {
                return GameServer.error("107", "not your turn");
            }
            JsonNode mine = answers(game, params);
            if (mine == null) {
                return GameServer.error("105", "five answers of the game's questions expected");
            }
            ((ObjectNode) game.get("selections")).set(me, mine);
            finish(game, game.get("selections").get(game.get("user_id").asText()), mine, me);
            return result(game);
        });

        server.on("/finishGameStar", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            ObjectNode game = server.find("games", "game_id", params.get("game_id"));
            if (user == null || game == null) {
                return GameServer.error("107", "no such game");
            }
            String me = user.get("user_id").asText();
            if (!game.path("star").asBoolean() || game.path("finished").asBoolean() || !me.equals(game.path("turn").asText())) {
                return GameServer.error("107", "not your turn");
            }
            JsonNode mine = answers(game, params);
            if (mine == null) {
                return GameServer.error("105", "five answers of the game's questions expected");
            }
            ObjectNode star = server.find("users", "user_id", game.get("opponent_id").asText());
            ArrayNode theirs = GameServer.JSON.createArrayNode();
            for (JsonNode id : game.get("question_ids")) {
                theirs.add(star.path("answers").path(id.asText()).asInt(-1));
            }
            ((ObjectNode) game.get("selections")).set(me, mine);
            finish(game, theirs, mine, me);
            ((ObjectNode) game.get("viewed")).put(star.get("user_id").asText(), true);

            ObjectNode answer = result(game);
            int total = 0;
            int played = 0;
            List<String> playedCategories = new ArrayList<String>();
            for (JsonNode other : between(server, me, star.get("user_id").asText())) {
                if (other.path("finished").asBoolean()) {
                    total += other.path("score").asInt();
                    played++;
                    playedCategories.add(other.path("category_id").asText());
                }
            }
            answer.put("score_total", String.valueOf(total / played));
            String phrase = "";
            for (JsonNode row : server.table("phrases_stars")) {
                if (phrase.isEmpty() && row.path("score").asText().equals(game.get("score").asText())) {
                    phrase = row.path("title").asText();
                }
            }
            answer.put("finishPhrase", phrase);
            ArrayNode categories = answer.putArray("starCategories");
            for (JsonNode category : star.path("starCategories")) {
                String id = category.path("id").asText();
                categories.addObject().put("id", id)
                        .put("status", category.path("status").asBoolean() && !playedCategories.contains(id));
            }
            return answer;
        });

        server.on("/viewResult", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            ObjectNode game = server.find("games", "game_id", params.get("game_id"));
            if (user == null || game == null || !game.path("finished").asBoolean()
                    || !shown(server, game, user.get("user_id").asText())) {
                return GameServer.error("108", "no finished game");
            }
            ObjectNode viewed = game.has("viewed") ? (ObjectNode) game.get("viewed") : game.putObject("viewed");
            viewed.put(user.get("user_id").asText(), true);
            return result(game);
        });

        server.on("/gameAction", params -> {
            ObjectNode user = server.userByToken(params.get("user_id"));
            String type = params.get("type");
            if (user == null || server.find("games", "game_id", params.get("game_id")) == null
                    || server.find("users", "user_id", params.get("user_id_action")) == null) {
                return GameServer.error("109", "no such game or user");
            }
            if (!"flag".equals(type) && !"block".equals(type) && !"delete".equals(type)) {
                return GameServer.error("109", "unknown action");
            }
            ObjectNode action = server.table("actions").addObject();
            action.put("action_id", server.nextId("actions", "action_id"));
            action.put("user_id", user.get("user_id").asText());
            action.put("user_id_action", params.get("user_id_action"));
            action.put("game_id", params.get("game_id"));
            action.put("type", type);
            return GameServer.ok().put("action_id", action.get("action_id").asText());
        });
    }

    /** A game is in a player's lists once its creator has played it, until the player deletes it. */
    private static boolean shown(GameServer server, JsonNode game, String me) {
        if (!me.equals(game.path("user_id").asText()) && !me.equals(game.path("opponent_id").asText())) {
            return false;
        }
        if (!game.path("finished").asBoolean() && !game.path("selections").has(game.path("user_id").asText())) {
            return false;
        }
        for (JsonNode action : server.table("actions")) {
            if ("delete".equals(action.path("type").asText()) && me.equals(action.path("user_id").asText())
                    && game.path("game_id").asText().equals(action.path("game_id").asText())) {
                return false;
            }
        }
        return true;
    }

    private static String state(JsonNode game, String me) {
        if (game.path("finished").asBoolean()) {
            return "finished";
        }
        return me.equals(game.path("turn").asText()) ? "yourturn" : "theirturn";
    }

    /** A game as the player's lists show it. */
    private static ObjectNode row(GameServer server, JsonNode game, String me) {
        String other = me.equals(game.get("user_id").asText()) ? game.get("opponent_id").asText()
                : game.get("user_id").asText();
        ObjectNode otherUser = server.find("users", "user_id", other);
        ObjectNode row = GameServer.JSON.createObjectNode();
        ObjectNode userData = row.putObject("userData");
        for (String key : USER_KEYS) {
            userData.put(key, otherUser.path(key).asText());
        }
        userData.put("isStar", otherUser.path("isStar").asBoolean());
        row.put("game_id", game.get("game_id").asText());
        row.put("category_id", game.get("category_id").asText());
        row.put("time_created", game.path("time_created").asText());
        int achivements = 0;
        Map<String, int[]> categories = new LinkedHashMap<String, int[]>();
        for (JsonNode played : between(server, me, other)) {
            int[] counts = categories.computeIfAbsent(played.get("category_id").asText(), id -> new int[2]);
            counts[0] += played.get("question_ids").size();
            counts[1] += played.path("matches").asInt();
            achivements = Math.max(achivements, played.path("achivement").asInt());
        }
        row.put("achivements", String.valueOf(achivements));
        ObjectNode details = row.putObject("details");
        ArrayNode detailCategories = details.putArray("categories");
        int questions = 0;
        int answered = 0;
        for (Map.Entry<String, int[]> category : categories.entrySet()) {
            detailCategories.addObject().put("category_id", category.getKey())
                    .put("questions", String.valueOf(category.getValue()[0]))
                    .put("answered", String.valueOf(category.getValue()[1]));
            questions += category.getValue()[0];
            answered += category.getValue()[1];
        }
        details.put("total_questions", String.valueOf(questions));
        details.put("total_answers", String.valueOf(answered));
        String state = state(game, me);
        if ("finished".equals(state)) {
            row.put("score", game.path("score").asInt());
            row.put("isViewed", game.path("viewed").path(me).asBoolean());
        } else if ("yourturn".equals(state)) {
            ArrayNode questionRows = row.putArray("game");
            for (JsonNode id : game.get("question_ids")) {
                JsonNode question = server.find("questions", "id", id.asText());
                questionRows.addObject().put("id", question.get("id").asText())
                        .put("question", question.path("question").asText())
                        .put("phrase1", question.path("phrase1").asText())
                        .put("phrase2", question.path("phrase2").asText())
                        .put("phrase3", question.path("phrase3").asText())
                        .set("options", question.get("options"));
            }
        }
        return row;
    }

    /** The two players' games that the creator has played, oldest first. */
    private static List<JsonNode> between(GameServer server, String me, String other) {
        List<JsonNode> games = new ArrayList<JsonNode>();
        for (JsonNode game : server.table("games")) {
            String creator = game.path("user_id").asText();
            String opponent = game.path("opponent_id").asText();
            if (((creator.equals(me) && opponent.equals(other)) || (creator.equals(other) && opponent.equals(me)))
                    && (game.path("finished").asBoolean() || game.path("selections").has(creator))) {
                games.add(game);
            }
        }
        return games;
    }

    /** The sent selections in the game's question order, or null unless they answer its five questions. */
    private static JsonNode answers(JsonNode game, Map<String, String> params) throws Exception {
        JsonNode questionIds = GameServer.JSON.readTree(params.get("question_ids"));
        JsonNode selections = GameServer.JSON.readTree(params.get("selections"));
        JsonNode gameIds = game.get("question_ids");
        if (questionIds == null || selections == null || questionIds.size() != gameIds.size()
                || selections.size() != gameIds.size()) {
            return null;
        }
        ArrayNode ordered = GameServer.JSON.createArrayNode();
        for (JsonNode id : gameIds) {
            int at = -1;
            for (int i = 0; i < questionIds.size(); i++) {
                if (questionIds.get(i).asText().equals(id.asText())) {
                    at = i;
                }
            }
            if (at < 0) {
                return null;
            }
            ordered.add(selections.get(at).asInt());
        }
        return ordered;
    }

    /** Compares the two players' answers and ends the game; the finishing player has seen the result. */
    private static void finish(ObjectNode game, JsonNode first, JsonNode second, String me) {
        int matches = 0;
        for (int i = 0; i < second.size(); i++) {
            if (first.path(i).asInt(-1) == second.get(i).asInt()) {
                matches++;
            }
        }
        int score = matches * 100 / second.size();
        game.put("matches", matches);
        game.put("score", score);
        game.put("achivement", score >= 80 ? 3 : score >= 60 ? 2 : score >= 40 ? 1 : 0);
        game.put("finished", true);
        game.put("turn", "");
        game.put("time_finished", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        ObjectNode viewed = game.has("viewed") ? (ObjectNode) game.get("viewed") : game.putObject("viewed");
        viewed.put(game.get("user_id").asText(), false);
        viewed.put(game.get("opponent_id").asText(), false);
        viewed.put(me, true);
    }

    private static ObjectNode result(JsonNode game) {
        return GameServer.ok().put("game_id", game.get("game_id").asText())
                .put("matches", String.valueOf(game.path("matches").asInt()))
                .put("score", String.valueOf(game.path("score").asInt()))
                .put("achivement", String.valueOf(game.path("achivement").asInt()))
                .put("message", game.path("matches").asInt() + " of " + game.get("question_ids").size() + " answers matched");
    }
}
