/*
 * Scans for signs of known hooking and instrumentation libraries in two places: the process memory
 * map and the app's native library directory. Both scans lowercase each candidate with Locale.ROOT
 * and test it against the shared fragment list; the directory scan first checks the exact blocked
 * file names. Each method returns the first match it finds, or null when nothing matches or the
 * source is unavailable. The two static collections are the only shared state, and they are only
 * read here.
 */
package app.device;

import base.CommonBase;

import com.dalvitra.app.MainActivity;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import runtime.NullChecks;

import sequences.ReaderSequence;
import sequences.SingleUseSequence;

import stdhelpers.StdHelpers;

import text.Charsets;
import text.TextMatching;

public abstract class NativeLibScanner {
    /**
     * Exact lowercase file names. Only findSuspiciousNativeLib checks this set, and it compares
     * lowercased names, so any entry with an uppercase letter could never match.
     */
    public static final Set blockedLibraries = StdHelpers.setOf(new String[]{"libshared.so", "libdobby.so", "libfrida-gadget.so",
            "libfrida-agent.so", "libsubstrate.so", "libxposed_art.so", "libsandhook.so", "libepic.so"});
    /**
     * Substrings both scans look for in lowercased text, so entries must stay lowercase. Example:
     * a file named "libFrida-gadget.so" lowercases to text containing "frida" and matches.
     */
    public static final List blockedNameFragments = CommonBase.listOf(new String[]{"dobby", "frida", "gum-js", "substrate", "xposed", "sandhook", "libepic"});

    // Returns the first line of the process memory map that contains one of the blocked name fragments
    public static final String findSuspiciousMapEntry() throws IOException {
        // The procfs file that lists this process's memory mappings, one per line. A missing file
        // yields null rather than an exception.
        final File file = new File("/proc/self/maps");
        if (!file.exists()) {
            return null;
        }

        // Reads text with the Charsets.DEFAULT charset and an 8192-char buffer. The reader must be
        // closed on both the normal path and the exception path below.
        final Closeable reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Charsets.DEFAULT), 8192);
        String value = null;
        try {
            // Lines are pulled one at a time from the reader, and the loop stops pulling at the
            // first match.
            final Iterator iterator = new SingleUseSequence(new ReaderSequence(reader, 2)).iterator();
            // The label lets the inner fragment loop leave both loops at once on the first match.
            lines:
            while (iterator.hasNext()) {
                final String line = (String) iterator.next();
                // Locale.ROOT keeps matching independent of the device locale; the lowercase copy
                // is used only for matching.
                final String lowerCase = line.toLowerCase(Locale.ROOT);
                NullChecks.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                final List blockedNameFragments = NativeLibScanner.blockedNameFragments;
                // With an empty fragment list the inner loop is skipped, so no line can ever
                // match.
                if (blockedNameFragments == null || !blockedNameFragments.isEmpty()) {
                    final Iterator fragmentIterator = blockedNameFragments.iterator();
                    while (fragmentIterator.hasNext()) {
                        if (TextMatching.contains(lowerCase, (CharSequence) fragmentIterator.next())) {
                            // The unmodified line is returned, not its lowercased copy.
                            value = line;
                            break lines;
                        }
                    }
                }
            }
        } catch (final Throwable e) {
            // The rethrow sits inside try/finally so closeFinally runs with the reader and the
            // caught failure before that failure leaves the method.
            try {
                throw e;
            } finally {
                StdHelpers.closeFinally(reader, e);
            }
        }

        // Reached only when the loop ends or breaks without throwing; the result is the matching
        // line or null.
        reader.close();
        return value;
    }

    /**
     * Returns the absolute path of the first file whose lowercased name is a blocked library or
     * contains a blocked fragment. Files are checked in listFiles order, which is not sorted.
     * Returns null when the directory is unset, cannot be listed, or holds no match.
     */
    public static final String findSuspiciousNativeLib(final MainActivity activityReference) {
        final String nativeLibraryDir = activityReference.getApplicationInfo().nativeLibraryDir;
        if (nativeLibraryDir != null) {
            final File[] listFiles = new File(nativeLibraryDir).listFiles();
            // listFiles gives null when the path is not a directory or an I/O error occurs, and
            // the method then returns null.
            if (listFiles != null) {
                final int length = listFiles.length;
                int index = 0;

                // Leaving this block means every file was checked with no match, so control falls
                // through to return null.
                scan: {
                    while (true) {
                        String absolutePath;
                        if (index >= length) {
                            break scan;
                        }

                        final File file = listFiles[index];
                        final String name = file.getName();
                        NullChecks.checkNotNullExpressionValue(name, "getName(...)");
                        final String lowerCase = name.toLowerCase(Locale.ROOT);
                        NullChecks.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
                        // This block sets absolutePath to the file's path on a hit and to null
                        // otherwise, checking the exact-name set before the fragments. Example:
                        // "libfrida-gadget.so" hits the set directly, while "libdobby-x.so" hits
                        // only through the "dobby" fragment.
                        match: {
                            if (!NativeLibScanner.blockedLibraries.contains(lowerCase)) {
                                final List blockedNameFragments = NativeLibScanner.blockedNameFragments;
                                if (blockedNameFragments == null || !blockedNameFragments.isEmpty()) {
                                    final Iterator iterator = blockedNameFragments.iterator();
                                    while (iterator.hasNext()) {
                                        if (TextMatching.contains(lowerCase, (CharSequence)iterator.next())) {
                                            absolutePath = file.getAbsolutePath();
                                            break match;
                                        }
                                    }
                                }

                                // Neither an exact name nor any fragment matched this file.
                                absolutePath = null;
                                break match;
                            }

                            absolutePath = file.getAbsolutePath();
                        }

                        // The index advances before the null check, so a file with no match moves
                        // the loop on to the next one.
                        ++index;
                        if (absolutePath != null) {
                            return absolutePath;
                        }
                    }
                }
            }
        }

        return null;
    }
}
