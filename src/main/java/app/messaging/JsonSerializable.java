/*
 * Contract for objects that can render themselves as an org.json JSONObject.
 */
package app.messaging;

import org.json.JSONObject;

public interface JsonSerializable {

    JSONObject toJson();
}
