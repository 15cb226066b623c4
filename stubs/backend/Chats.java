/*
 * Part of the stand-in for the app's backend (see GameServer).
 * Chats: rows of the "chats" table are {user_1, user_2, dialog_id, read}, one per dialog, listed
 * for both of its users. /getChats answers last_message from the chat stand-in's store (the
 * dialog's last message), where the messages travel.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.quickblox.chat.ChatServer;
import com.quickblox.chat.model.QBChatHistoryMessage;

import java.util.List;

class Chats {

    static void register(GameServer server) {
        server.on("/getChats", params -> {
            ObjectNode player = server.userByToken(params.get("token"));
            if (player == null) {
                return GameServer.error("401", "unknown token");
            }
            String playerId = player.get("user_id").asText();
            ObjectNode answer = GameServer.ok();
            ArrayNode chats = answer.putArray("chats");
            for (JsonNode row : server.table("chats")) {
                String other;
                if (row.path("user_1").asText().equals(playerId)) {
                    other = row.path("user_2").asText();
                } else if (row.path("user_2").asText().equals(playerId)) {
                    other = row.path("user_1").asText();
                } else {
                    continue;
                }
                ObjectNode otherUser = server.find("users", "user_id", other);
                if (otherUser == null) {
                    continue;
                }
                ObjectNode chat = chats.addObject();
                chat.putObject("user")
                        .put("user_id", otherUser.path("user_id").asText())
                        .put("username", otherUser.path("username").asText())
                        .put("quickblox_id", otherUser.path("quickblox_id").asText())
                        .put("profile_image", otherUser.path("profile_image").asText());
                chat.put("dialog_id", row.path("dialog_id").asText());
                List<QBChatHistoryMessage> history = ChatServer.get().messages(row.path("dialog_id").asText());
                chat.put("last_message", history.isEmpty() ? null : history.get(history.size() - 1).getBody());
                chat.set("read", row.has("read") ? row.get("read") : GameServer.JSON.getNodeFactory().booleanNode(true));
            }
            return answer;
        });

        server.on("/saveChats", params -> {
            ObjectNode player = server.userByToken(params.get("token"));
            ObjectNode other = server.find("users", "user_id", String.valueOf(params.get("user_2")));
            String dialogId = params.get("dialog_id");
            if (player == null) {
                return GameServer.error("401", "unknown token");
            }
            if (other == null || dialogId == null || dialogId.isEmpty()) {
                return GameServer.error("400", "user_2 and dialog_id are needed");
            }
            if (server.find("chats", "dialog_id", dialogId) == null) {
                server.table("chats").addObject()
                        .put("user_1", player.get("user_id").asText())
                        .put("user_2", other.get("user_id").asText())
                        .put("dialog_id", dialogId)
                        .put("read", true);
            }
            return GameServer.ok();
        });
    }
}
