package common;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * Whether a value holds nothing: null, an empty text, collection, map or array.
 */
public final class EmptyUtils {
    private EmptyUtils() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isEmpty(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() == 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return ((Map<?, ?>) value).isEmpty();
        }
        return value.getClass().isArray() && Array.getLength(value) == 0;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }
}
