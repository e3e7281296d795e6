package veltarex.sollania.social.Forum;

import java.io.Serializable;

/**
 * A picture attached to a forum post. The file name is fetched from the server's forum/picture/
 * path (see ForumPictureUrlFactory).
 */
public class ForumPictureDTO implements Serializable {
    String filename;

    public ForumPictureDTO() {
    }

    public String getFilename() {
        return filename;
    }
}
