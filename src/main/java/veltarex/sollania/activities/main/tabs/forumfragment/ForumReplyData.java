package veltarex.sollania.activities.main.tabs.forumfragment;

import java.io.Serializable;

/**
 * What the reply screen needs about the topic being answered: the opening message, shown above
 * the input, and the topic id the reply is sent to. Serializable so it can travel as an intent
 * extra.
 */
public class ForumReplyData implements Serializable {

    private final String message;
    private final int topicId;

    public ForumReplyData(String message, int topicId) {
        this.message = message;
        this.topicId = topicId;
    }

    public String getMessage() {
        return message;
    }

    public int getTopicId() {
        return topicId;
    }
}
