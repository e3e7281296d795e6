/*
 * Holds one forum post's data in package-private fields read through getters. Only the like count
 * and the liked-by-this-user flag have setters, so outside this package those are the only values
 * that can change after the object is built.
 */
package veltarex.sollania.social.Forum;

import java.io.Serializable;
import java.util.List;

/**
 * One message of a forum topic. postTime is in epoch milliseconds.
 */
public class ForumPostDTO implements Serializable {
    int postId;
    String message;
    String userDisplayName;
    String userPictureUrl;
    long postTime;
    int numberOfLikes;
    boolean likedByThisUser;
    /**
     * Stays null when no list was set. getPictures returns this same list, so changes made to it
     * show up in this post.
     */
    List<ForumPictureDTO> pictures;

    public ForumPostDTO() {
    }

    public int getPostId() {
        return postId;
    }

    public String getMessage() {
        return message;
    }

    public String getUserDisplayName() {
        return userDisplayName;
    }

    public String getUserPictureUrl() {
        return userPictureUrl;
    }

    public long getPostTime() {
        return postTime;
    }

    public int getNumberOfLikes() {
        return numberOfLikes;
    }

    /**
     * Nothing here keeps the count and setLikedByThisUser consistent with each other; the two are
     * set separately.
     */
    public void setNumberOfLikes(int numberOfLikes) {
        this.numberOfLikes = numberOfLikes;
    }

    public boolean isLikedByThisUser() {
        return likedByThisUser;
    }

    public void setLikedByThisUser(boolean likedByThisUser) {
        this.likedByThisUser = likedByThisUser;
    }

    public List<ForumPictureDTO> getPictures() {
        return pictures;
    }
}
