package checks;

/**
 * Checks of values the SDK's callers make: null or not, and text empty or not.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    /** Null, an empty text or an empty collection. */
    public static boolean isEmpty(Object value) {
        return value == null || (value instanceof CharSequence && ((CharSequence) value).length() == 0)
                || (value instanceof java.util.Collection && ((java.util.Collection<?>) value).isEmpty());
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /** A text with at least one character that is not white space. */
    public static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
