package com.jalnenia.dar.stub;

import static com.jalnenia.dar.stub.StandInServer.json;

/**
 * Stand-in for the cloud-recognition plugin's validation server (validation.example), a licence
 * gate: POST /Validation with the form fields channel and app (the package name) is always refused
 * with {"returncode":1}, so the plugin stays unvalidated. HTTP 200, as the plugin reads any other
 * status as a lost connection.
 */
final class ValidationRoutes {
    static final String HOST = "validation.example";

    private ValidationRoutes() {
    }

    static void register(StandInServer s) {
        s.route(HOST, "POST", "/Validation", r -> json("{\"returncode\":1}"));
    }
}
