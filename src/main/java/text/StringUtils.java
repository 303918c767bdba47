package text;

public final class StringUtils {
    /**
     * Drops the leading and trailing characters that Character.isWhitespace accepts.
     */
    public static CharSequence trim(final CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
