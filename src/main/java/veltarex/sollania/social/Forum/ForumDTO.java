package veltarex.sollania.social.Forum;

import java.util.List;

/**
 * One page of forum topics, as the server sends it.
 */
public class ForumDTO {
    List<ForumTopicDTO> forumTopicDTOs;

    public ForumDTO() {
    }

    public List<ForumTopicDTO> getForumTopicDTOs() {
        return forumTopicDTOs;
    }
}
