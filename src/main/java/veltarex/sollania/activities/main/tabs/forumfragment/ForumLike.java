/*
 * Holds one user's like state for one forum post in an ORMLite table and travels through intents
 * as Serializable. The two-argument constructor keys the row by user and post, so saving again
 * with createOrUpdate replaces that row. The upload flag marks rows still to be sent.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ForumLike implements Serializable {

    @DatabaseField(id = true)
    String id;

    @DatabaseField
    int postId;

    @DatabaseField
    String userUuid;

    /**
     * true means the user likes the post; false means the like is to be removed.
     */
    @DatabaseField
    boolean userLikesThisPost;

    // Corresponds to the @DatabaseField annotated field below (objectRequiresUploading)
    @SuppressWarnings("unused")
    public static final String OBJECT_REQUIRES_UPLOADING = "ObjectRequiresUploading";
    /**
     * Stored under the OBJECT_REQUIRES_UPLOADING column name, which ForumLikeDao filters on.
     */
    @SuppressWarnings({"unused", "FieldCanBeLocal"})
    @DatabaseField(columnName = OBJECT_REQUIRES_UPLOADING)
    boolean objectRequiresUploading;

    // Constructor used by ORM. Do not delete!
    @SuppressWarnings("unused")
    public ForumLike() {}

    /**
     * Joins user and post around '@'. For example, post 42 for user abc gives abc@42.
     */
    public static String makeId(int postId, String userUuid) {
        return userUuid + '@' + postId;
    }

    public ForumLike(int postId, String userUuid) {
        this.postId = postId;
        this.userUuid = userUuid;
        this.id = makeId(postId, userUuid);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getUserUuid() {
        return this.userUuid;
    }

    public void setUserUuid(String user) {
        this.userUuid = user;
    }

    public boolean isObjectRequiresUploading() {
        return objectRequiresUploading;
    }

    public void setObjectRequiresUploading(boolean objectRequiresUploading) {
        this.objectRequiresUploading = objectRequiresUploading;
    }

    public boolean isUserLikesThisPost() {
        return userLikesThisPost;
    }

    public void setUserLikesThisPost(boolean userLikesThisPost) {
        this.userLikesThisPost = userLikesThisPost;
    }

    public static String getObjectRequiresUploading() {
        return OBJECT_REQUIRES_UPLOADING;
    }
}
