/*
 * Stand-in for media3 (not served by the registries here): a data source over bytes in memory. resolveToData is the resolver of a source made from one array:
 * every URI resolves to that array.
 */
package androidx.media3.datasource;

import android.net.Uri;

public final class ByteArrayDataSource {
    public interface UriResolver {
        byte[] resolve(Uri uri);
    }

    public static byte[] resolveToData(byte[] data, Uri uri) {
        return data;
    }
}
