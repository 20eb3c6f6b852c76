package com.jalnenia.dar.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import static com.jalnenia.dar.stub.StandInServer.json;

/**
 * Stand-in for the cloud-recognition plugin's validation server (validation.example). POST
 * /Validation with the form fields channel and app (the package name) is looked up among the
 * registered pairs of stubs/data/validation/apps.json: a registered pair gets
 * {"returncode":0,"targeturl":...,"cid":...}, any other {"returncode":1} (refused). Always HTTP 200,
 * as the plugin reads a non-200 answer as a lost connection.
 */
final class ValidationRoutes {
    static final String HOST = "validation.example";

    private ValidationRoutes() {
    }

    static void register(StandInServer s) throws Exception {
        final JsonArray apps = new JsonParser().parse(StandInServer.dataText("validation/apps.json")).getAsJsonArray();
        s.route(HOST, "POST", "/Validation", r -> {
            String channel = r.param("channel"), app = r.param("app");
            for (JsonElement e : apps) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("channel").getAsString().equals(channel) && a.get("app").getAsString().equals(app)) {
                    JsonObject ok = new JsonObject();
                    ok.addProperty("returncode", 0);
                    ok.addProperty("targeturl", a.get("targeturl").getAsString());
                    ok.addProperty("cid", a.get("cid").getAsString());
                    return json(ok);
                }
            }
            JsonObject refused = new JsonObject();
            refused.addProperty("returncode", 1);
            return json(refused);
        });
    }
}
