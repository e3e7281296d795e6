package veltarex.sollania.utilities;

import android.net.Uri;

public class UriUtilities {

    public static Uri addFilePathPrefixIfMissing(Uri photoUri) {
        String photoPath = photoUri.toString();
        if (!photoPath.startsWith("file://"))
            photoPath = "file://" + photoPath;
        return Uri.parse(photoPath);
    }
}
