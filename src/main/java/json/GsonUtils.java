package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON of the app's objects, with Gson: to JSON, from JSON, and from one object's form to another class.
 */
public final class GsonUtils {
    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    /** The object the JSON holds; null for null or empty JSON. */
    public static <T> T fromJson(String json, Class<T> type) {
        return json == null || json.isEmpty() ? null : gson.fromJson(json, type);
    }

    /** An object already read (not a JSON string) is converted to the class. */
    public static <T> T fromJson(Object value, Class<T> type) {
        return convert(value, type);
    }

    /** As fromJson, but null where the JSON can't be read as the class. */
    public static <T> T fromJsonSafe(String json, Class<T> type) {
        try {
            return fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        return json == null || json.isEmpty() ? null : gson.fromJson(json, type);
    }

    /** The value as an object of another class with the same fields (a JSON string is read as JSON). */
    public static <T> T convert(Object value, Class<T> type) {
        if (value == null) {
            return null;
        }
        return value instanceof String ? fromJson((String) value, type) : gson.fromJson(gson.toJsonTree(value), type);
    }
}
