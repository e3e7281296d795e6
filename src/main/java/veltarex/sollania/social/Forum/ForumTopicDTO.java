package veltarex.sollania.social.Forum;

import veltarex.sollania.activities.main.tabs.forumfragment.ForumWallItem;

import java.io.Serializable;
import java.util.List;

/**
 * A forum topic with its posts, oldest first: the first post is the opening message. Serializable
 * because it travels as an intent extra.
 */
public class ForumTopicDTO implements ForumWallItem, Serializable {
    int topicId;
    String userDisplayName;
    String userPictureUrl;
    List<ForumPostDTO> posts;
    List<ForumTagDTO> tags;
    boolean topicFollowed;

    public ForumTopicDTO() {
    }

    public int getTopicId() {
        return topicId;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public List<ForumPostDTO> getPosts() {
        return posts;
    }

    public List<ForumTagDTO> getTags() {
        return tags;
    }

    public boolean isTopicFollowed() {
        return topicFollowed;
    }

    public void setTopicFollowed(boolean topicFollowed) {
        this.topicFollowed = topicFollowed;
    }

    /**
     * Wall items are keyed by topic id, so a refreshed topic replaces its older copy.
     */
    @Override
    public String getItemId() {
        return "Topic " + topicId;
    }

    @Override
    public String toString() {
        return "ForumTopicDTO{" +
                "topicId=" + topicId +
                ", userDisplayName='" + userDisplayName + '\'' +
                ", posts=" + (posts == null ? 0 : posts.size()) +
                ", tags=" + tags +
                ", topicFollowed=" + topicFollowed +
                '}';
    }
}
