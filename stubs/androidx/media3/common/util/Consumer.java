/*
 * Stand-in for media3 (not served by the registries here): a consumer of one value.
 */
package androidx.media3.common.util;

public interface Consumer {
    void accept(Object value);
}
