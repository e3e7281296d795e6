package veltarex.sollania.social.Forum;

/**
 * A forum tag with how many users follow it and whether this user is one of them. Also stored as
 * JSON in the preferences.
 */
public class TagFollowCountDTO {
    String tag;
    int count;
    boolean userLikesThisTag;

    /**
     * Gson builds instances through this constructor.
     */
    public TagFollowCountDTO() {
    }

    public TagFollowCountDTO(String tag, int count) {
        this.tag = tag;
        this.count = count;
    }

    public String getTag() {
        return tag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isUserLikesThisTag() {
        return userLikesThisTag;
    }

    public void setUserLikesThisTag(boolean userLikesThisTag) {
        this.userLikesThisTag = userLikesThisTag;
    }
}
