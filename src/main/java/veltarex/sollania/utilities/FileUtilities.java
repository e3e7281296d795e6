/*
 * Deletes files and checks that picture paths exist, converting between plain paths and "file:"
 * URI strings. deleteFile escalates through three delete attempts. pictureExists retries a lookup
 * with the prefix removed, and getPathStrings splits a path into its chain of ancestors.
 */
package veltarex.sollania.utilities;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class FileUtilities {

    /**
     * A null path is ignored. Each later attempt runs only if the file still exists after the
     * previous one.
     */
    public static void deleteFile(String toDelete, Context ctx) {
        if (toDelete == null) return;

        File file = new File(toDelete);
        file.delete();

        if (file.exists()) {
            try {
                // getCanonicalFile resolves symbolic links and relative parts, so the real target
                // is deleted. It can throw IOException, which the catch below swallows.
                file.getCanonicalFile().delete();

                if (file.exists()) {
                    // Context.deleteFile works only on a private file in the app's files directory
                    // with this bare name. Any directory part of the original path is dropped.
                    ctx.deleteFile(file.getName());
                    LoggingUtilities.LogInfo("FileUtilities", "deleted file: " + file.getAbsolutePath());
                }
            } catch (Exception e) {
                LoggingUtilities.LogError("activityResult Reports", e.toString());
            }
        }
    }

    /**
     * Returns false for null. Otherwise it tries the string as given, then retries once with
     * "file:" removed, so both "/x/y.jpg" and "file:/x/y.jpg" are found.
     */
    public static boolean pictureExists(String pictureUri) {
        if (pictureUri == null) return false;
        File image = new File(pictureUri);
        if (image.exists()) {
            return true;
        } else {
            String uriWithRemovedPrefix = FileUtilities.removeFilePrefixFromFileUri(pictureUri);
            image = new File(uriWithRemovedPrefix);
            return image.exists();
        }
    }

    public static String removeFilePrefixFromFileUri(String uri) {
        if (uri.startsWith("file:")) {
            // replaceAll removes every occurrence of "file:" in the string, not only the leading
            // one.
            return uri.replaceAll("file:", "");
        }

        return uri;
    }

    /**
     * Example: "/x/y.jpg" becomes "file:/x/y.jpg". A string that already starts with "file:" is
     * returned unchanged.
     */
    public static String addFilePrefixToFileUriIfNotPresent(String uri) {
        if (!uri.startsWith("file:")) {
            return "file:" + uri;
        }

        return uri;
    }

    /**
     * Round-trips the Uri through its string form so it gets the same prefix rule as the String
     * overload.
     */
    public static Uri addFilePrefixToFileUriIfNotPresent(Uri uri) {
        return Uri.parse(addFilePrefixToFileUriIfNotPresent(uri.toString()));
    }

    /**
     * Returns the path and all its ancestors, root first. "/a/b" gives ["/", "/a", "/a/b"], and a
     * relative "a/b" gives ["a", "a/b"].
     */
    public static List<String> getPathStrings(String absolutePath) {
        LinkedList<String> paths = new LinkedList<>();
        File f = new File(absolutePath);
        // getParentFile returns null once no parent is left, which ends the loop. addFirst keeps
        // the root at the head.
        while (f != null) {
            paths.addFirst(f.getPath());
            f = f.getParentFile();
        }
        return paths;
    }

}
