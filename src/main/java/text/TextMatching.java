package text;

public final class TextMatching {
    public static boolean contains(final CharSequence text, final CharSequence other) {
        return text.toString().contains(other);
    }
}
