/*
 * Receives a JSON result that LoadingManager delivers on GameApp's handler.
 */
package com.ixdator.poker.lami.net.http;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject data);
}
