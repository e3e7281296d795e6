package veltarex.sollania.social.Forum;

import java.util.List;

/**
 * The JSON part of a new forum topic: its opening message, its tags and the forum language (ISO3,
 * lower case).
 */
public class NewTopicRequest {
    String message;
    List<String> tags;
    String language;

    public NewTopicRequest(String message, List<String> tags, String language) {
        this.message = message;
        this.tags = tags;
        this.language = language;
    }
}
