package veltarex.sollania.social.Forum;

import java.io.Serializable;

/**
 * A tag on a forum topic. Language tags start with "LANG-".
 */
public class ForumTagDTO implements Serializable {
    String tag;

    public ForumTagDTO() {
    }

    public String getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return tag;
    }
}
