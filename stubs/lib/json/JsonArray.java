/*
 * Stand-in for the app's JSON library (lib.json): a JSON array over the platform's org.json.
 */
package lib.json;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonArray {

    final JSONArray array;

    public JsonArray() {
        array = new JSONArray();
    }

    public JsonArray(String text) {
        try {
            array = new JSONArray(text);
        } catch (JSONException | NullPointerException e) {
            throw new JsonException(e);
        }
    }

    JsonArray(JSONArray array) {
        this.array = array;
    }

    public int length() {
        return array.length();
    }

    /** The element at index: a JsonObject, a JsonArray, a String, a number, a Boolean or null. */
    public Object get(int index) {
        try {
            return JsonObject.wrap(array.get(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public JsonObject getObject(int index) {
        try {
            return new JsonObject(array.getJSONObject(index));
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    public String getString(int index) {
        try {
            return array.getString(index);
        } catch (JSONException e) {
            throw new JsonException(e);
        }
    }

    @Override
    public String toString() {
        return array.toString();
    }
}
