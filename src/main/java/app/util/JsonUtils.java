/*
 * Helpers that write values into org.json objects and read string arrays back, converting
 * JsonSerializable values to their JSON form and skipping null inputs.
 */
package app.util;

import app.messaging.JsonSerializable;
import app.messaging.Named;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

  public static <T> void putValue(JSONObject obj, String key, T o) throws JSONException {
    // A null value adds no key at all rather than a JSON null; Named values are written as their
    // lower-cased name.
    if (o == null) return;
    if (o instanceof JsonSerializable)
      obj.put(key, ((JsonSerializable) o).toJson());
    else if (o instanceof Named)
      obj.put(key, ((Named) o).name().toLowerCase());
    else
      obj.put(key, o);
  }

  public static <T> void putList(JSONObject obj, String key, List<T> o) throws JSONException {
    if (o == null) return;
    final JSONArray arr = new JSONArray();
    for (T v : o) {
      // Unlike putValue, this puts Named list elements as they are, not as lower-cased names.
      if (v instanceof JsonSerializable) {
        arr.put(((JsonSerializable) v).toJson());
      } else {
        arr.put(v);
      }
    }
    obj.put(key, arr);
  }

  public static List<String> toStringList(JSONArray arr) throws JSONException {
    // A null array yields null, and an empty array yields an empty list.
    if (arr == null) return null;
    final List<String> list = new ArrayList<>();
    for (int i = 0; i < arr.length(); i++) {
      list.add(arr.getString(i));
    }
    return list;
  }

}
