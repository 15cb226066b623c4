/*
 * Part of the stand-in for the app's backend (see GameServer): registration of a new account, its
 * avatars, and the geocoding of a typed place.
 */
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

class Registration {

    /** The profile keys /Register stores as the app sends them. */
    private static final String[] SENT_KEYS = {"facebook_id", "username", "email", "name", "gender", "sex_preference",
            "profile_image", "social_token", "device_token", "dob", "location_latitude", "location_longitude",
            "location_type", "bio", "desires", "likes", "loves", "wants"};

    static void register(final GameServer server) {
        server.on("/checkUsername", params -> {
            if (server.find("users", "username", params.get("username")) != null) {
                return GameServer.error("218", "username exists");
            }
            return GameServer.ok();
        });

        server.on("/Register", params -> {
            if (server.find("users", "username", params.get("username")) != null) {
                return GameServer.error("218", "username exists");
            }
            ObjectNode user = GameServer.JSON.createObjectNode();
            String id = server.nextId("users", "id");
            user.put("id", id);
            user.put("user_id", id);
            user.put("token", "tok-" + UUID.randomUUID());
            for (String key : SENT_KEYS) {
                user.put(key, params.getOrDefault(key, ""));
            }
            for (String key : new String[] {"profile_image2", "profile_image3", "profile_image4", "profile_image_blur",
                    "location_name", "location_text"}) {
                user.put(key, "");
            }
            user.put("age", age(user.get("dob").asText()));
            user.put("location_updated", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            user.put("pin_visible", "1");
            user.put("settings_game_invitations", "1");
            user.put("settings_new_message", "1");
            user.put("settings_new_concierge", "1");
            user.put("concierge_radius", "100");
            user.put("quickblox_id", server.nextId("users", "quickblox_id"));
            user.put("isStar", false);
            user.putArray("starCategories");
            // A new user owns the free categories, as every seeded user does.
            ArrayNode purchased = user.putArray("purchased");
            for (JsonNode category : server.table("categories")) {
                if (category.get("isCommercial").asText().equals("0") && category.get("price").asText().equals("0")) {
                    purchased.add(category.get("id").asText());
                }
            }
            server.table("users").add(user);
            return Accounts.signedIn(server, user);
        });

        // Picture 1 is the profile image, pictures 2 to 4 the further ones.
        server.on("/updateAvatarFB", params -> {
            ObjectNode user = server.userByToken(params.get("token"));
            if (user == null) {
                return GameServer.error("101", "unknown user");
            }
            String number = params.get("picNumber");
            user.put("1".equals(number) ? "profile_image" : "profile_image" + number, params.get("url"));
            return GameServer.ok();
        });

        server.on("/geoCode", params -> {
            ObjectNode place = server.find("places", "address", params.getOrDefault("address", "").trim().toLowerCase(Locale.US));
            if (place == null) {
                return GameServer.error("192", "address not found");
            }
            return GameServer.ok().put("lat", place.get("lat").asText()).put("lon", place.get("lon").asText());
        });
    }

    /** Calendar years since the year of birth, which comes last in both forms the app sends (MM/dd/yyyy, dd/MM/yyyy). */
    private static int age(String dob) {
        try {
            int year = Integer.parseInt(dob.substring(dob.lastIndexOf('/') + 1));
            return Calendar.getInstance().get(Calendar.YEAR) - year;
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
