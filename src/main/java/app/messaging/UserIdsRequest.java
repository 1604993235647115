/*
 * Serializes a list of user ids into a JSON string with a single userIds array, keeping the order
 * of the list.
 */
package app.messaging;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserIdsRequest {
    private List<String> userIds;

    public UserIdsRequest(List<String> userIds) {
        this.userIds = userIds;
    }

    private JSONObject toJsonObject() throws JSONException {
        JSONArray jsonUserIds = new JSONArray();
        // Each id is copied into a new JSONArray, so an empty list produces an empty array.
        for (String userId : userIds) {
            jsonUserIds.put(userId);
        }
        return new JSONObject().put("userIds", jsonUserIds);
    }

    public String toJsonString() throws JSONException {
        return toJsonObject().toString();
    }
}
