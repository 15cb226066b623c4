/*
 * Part of the stand-in for the app's backend (see GameServer): creating games, submitting a
 * player's answers, and buying categories.
 *
 * A row of db.games (Scores and Matchmaking read the same rows):
 * {
 *   "game_id": "7",                    text, unique (nextId("games", "game_id"))
 *   "user_id": "1",                    the player who created the game and plays first
 *   "opponent_id": "2",                the invited user, or the star of a star game
 *   "star": false,                     true when made by /createGameStar
 *   "category_id": "1",
 *   "question_ids": ["3","1","5","2","4"],   the five question ids (text), in the order asked
 *   "selections": {"1": [0,2,1,0,1]},  per player's user_id, the option index chosen for each
 *                                      question (same order); a player has no key until played
 *   "turn": "2",                       user_id of the player who plays next; "" once finished
 *   "finished": false,                 true once both answered (/finishGame, /finishGameStar)
 *   "viewed": {"1": false, "2": false},  per user_id: has seen the finished game's result
 *   "time_created": "2026-12-01 10:00:00",   yyyy-MM-dd HH:mm:ss
 *   "time_finished": ""                set when finished, same format
 * }
 * /createGame and /createGameStar store a row with turn = creator, no selections, finished false;
 * /submitGame stores the creator's selections and sets turn = opponent_id. A star game stores no
 * selections for the star: its result is worked out by /finishGameStar (Scores).
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class Games {

    static final int QUESTIONS_PER_GAME = 5;

    static void register(final GameServer server) {
        server.on("/createGame", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("101", "invalid token");
            }
            if (server.find("users", "user_id", params.get("user_invited_id")) == null) {
                return GameServer.error("102", "no such user");
            }
            return createGame(server, user, params.get("user_invited_id"), params.get("category_id"), false);
        });

        server.on("/createGameStar", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("101", "invalid token");
            }
            ObjectNode star = server.find("users", "user_id", params.get("star_id"));
            if (star == null || !star.path("isStar").asBoolean()) {
                return GameServer.error("102", "no such star");
            }
            boolean open = false;
            for (JsonNode category : star.path("starCategories")) {
                open |= category.path("id").asText().equals(params.get("category_id")) && category.path("status").asBoolean();
            }
            if (!open) {
                return GameServer.error("103", "category not open for this star");
            }
            return createGame(server, user, params.get("star_id"), params.get("category_id"), true);
        });

        server.on("/submitGame", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            ObjectNode game = server.find("games", "game_id", params.get("game_id"));
            if (user == null || game == null) {
                return GameServer.error("104", "no such game");
            }
            String userId = user.get("user_id").asText();
            if (!userId.equals(game.path("turn").asText()) || game.path("selections").has(userId)) {
                return GameServer.error("106", "not your turn");
            }
            JsonNode questionIds = GameServer.JSON.readTree(params.get("question_ids"));
            JsonNode selections = GameServer.JSON.readTree(params.get("selections"));
            if (selections.size() != QUESTIONS_PER_GAME || questionIds.size() != QUESTIONS_PER_GAME) {
                return GameServer.error("105", "five answers expected");
            }
            for (int i = 0; i < QUESTIONS_PER_GAME; i++) {
                if (!questionIds.get(i).asText().equals(game.get("question_ids").get(i).asText())) {
                    return GameServer.error("105", "questions do not match the game");
                }
            }
            ArrayNode answers = ((ObjectNode) game.get("selections")).putArray(userId);
            for (JsonNode selection : selections) {
                answers.add(selection.asInt());
            }
            game.put("turn", game.get("opponent_id").asText());
            return GameServer.ok().put("game_id", game.get("game_id").asText());
        });

        server.on("/Purchase", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("101", "invalid token");
            }
            String bought = params.get("category_id");
            if (!"all".equals(bought) && server.find("categories", "id", bought) == null) {
                return GameServer.error("102", "no such category");
            }
            ArrayNode purchased = user.withArray("purchased");
            for (JsonNode category : server.table("categories")) {
                String id = category.get("id").asText();
                if (("all".equals(bought) || id.equals(bought)) && !Accounts.purchased(user, id)) {
                    purchased.add(id);
                }
            }
            ObjectNode answer = GameServer.ok();
            ArrayNode categories = answer.putArray("categories");
            for (JsonNode category : server.table("categories")) {
                ObjectNode row = categories.addObject().setAll((ObjectNode) category);
                row.put("purchased", Accounts.purchased(user, category.get("id").asText()));
            }
            return answer;
        });
    }

    /** Stores a new game of five of the category's questions, which the creator plays first. */
    private static ObjectNode createGame(GameServer server, ObjectNode user, String opponentId, String categoryId,
            boolean star) {
        ObjectNode category = server.find("categories", "id", categoryId);
        if (category == null) {
            return GameServer.error("102", "no such category");
        }
        if (!star && !Accounts.purchased(user, categoryId)) {
            return GameServer.error("103", "category not purchased");
        }
        List<JsonNode> pool = new ArrayList<JsonNode>();
        for (JsonNode question : server.table("questions")) {
            if (question.path("category_id").asText().equals(categoryId)) {
                pool.add(question);
            }
        }
        if (pool.size() < QUESTIONS_PER_GAME) {
            return GameServer.error("103", "category has too few questions");
        }
        Collections.shuffle(pool);
        String userId = user.get("user_id").asText();

        ObjectNode game = server.table("games").addObject();
        game.put("game_id", server.nextId("games", "game_id"));
        game.put("user_id", userId);
        game.put("opponent_id", opponentId);
        game.put("star", star);
        game.put("category_id", categoryId);
        ArrayNode questionIds = game.putArray("question_ids");
        game.putObject("selections");
        game.put("turn", userId);
        game.put("finished", false);
        game.putObject("viewed").put(userId, false).put(opponentId, false);
        game.put("time_created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        game.put("time_finished", "");

        ObjectNode answer = GameServer.ok();
        answer.put("game_id", game.get("game_id").asText());
        ObjectNode played = answer.putObject("game");
        played.put("id", categoryId);
        played.put("title", category.path("title").asText());
        played.put("subtitle", category.path("subtitle").asText());
        played.put("position", category.path("position").asInt());
        played.put("purchased", true);
        ArrayNode questions = played.putArray("questions");
        for (JsonNode question : pool.subList(0, QUESTIONS_PER_GAME)) {
            questionIds.add(question.get("id").asText());
            questions.addObject().put("id", question.get("id").asText()).put("question", question.path("question").asText())
                    .put("phrase1", question.path("phrase1").asText()).put("phrase2", question.path("phrase2").asText())
                    .put("phrase3", question.path("phrase3").asText()).set("options", question.get("options"));
        }
        return answer;
    }
}
