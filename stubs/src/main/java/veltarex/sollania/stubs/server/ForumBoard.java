package veltarex.sollania.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The forum part of AppServerStandIn: topics, their posts, likes, follows and attached pictures,
 * all kept from what users sent. Answers use the field names of the app's social.Forum DTOs
 * (ForumDTO, ForumTopicDTO, ForumPostDTO, ForumPictureDTO, ForumTagDTO, TagFollowCountDTO).
 * Callers hold AppServerStandIn's lock.
 */
final class ForumBoard {
    static final String LANGUAGE_TAG_PREFIX = "LANG-";

    /** Display name and picture of a user, looked up by uuid when a DTO is built. */
    interface Authors {
        String displayName(String userUuid);

        String pictureUrl(String userUuid);
    }

    static final class Post {
        final int postId;
        final String authorUuid;
        final String message;
        final long postTime;
        final List<String> pictureNames = new ArrayList<>();
        final Set<String> likedBy = new HashSet<>();

        Post(int postId, String authorUuid, String message, long postTime) {
            this.postId = postId;
            this.authorUuid = authorUuid;
            this.message = message;
            this.postTime = postTime;
        }
    }

    static final class Topic {
        final int topicId;
        final String authorUuid;
        final String language;
        final List<String> tags = new ArrayList<>();
        final List<Post> posts = new ArrayList<>();
        final Set<String> followers = new HashSet<>();

        Topic(int topicId, String authorUuid, String language) {
            this.topicId = topicId;
            this.authorUuid = authorUuid;
            this.language = language;
        }

        long lastActivity() {
            return posts.get(posts.size() - 1).postTime;
        }
    }

    private final Map<Integer, Topic> topics = new LinkedHashMap<>();
    private final Map<Integer, Topic> topicOfPost = new HashMap<>();
    private final Map<Integer, Post> posts = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();
    /** "tag|language" to the uuids of the users following it. */
    private final Map<String, Set<String>> tagFollowers = new HashMap<>();
    private int lastTopicId;
    private int lastPostId;

    Topic topic(int topicId) {
        return topics.get(topicId);
    }

    Post post(int postId) {
        return posts.get(postId);
    }

    byte[] picture(String name) {
        return pictures.get(name);
    }

    /**
     * A new topic whose first post holds the message. Its tags are the given ones plus the
     * language tag.
     */
    Topic newTopic(String authorUuid, String message, List<String> tags, String language, long now) {
        String normalizedLanguage = normalize(language);
        Topic topic = new Topic(++lastTopicId, authorUuid, normalizedLanguage);
        for (String tag : tags) {
            if (tag != null && !tag.trim().isEmpty() && !topic.tags.contains(tag.trim())) {
                topic.tags.add(tag.trim());
            }
        }
        if (normalizedLanguage != null) {
            topic.tags.add(LANGUAGE_TAG_PREFIX + normalizedLanguage.toUpperCase(Locale.ROOT));
        }
        topics.put(topic.topicId, topic);
        addPost(topic, authorUuid, message, now);
        return topic;
    }

    Post addPost(Topic topic, String authorUuid, String message, long now) {
        Post post = new Post(++lastPostId, authorUuid, message, now);
        topic.posts.add(post);
        posts.put(post.postId, post);
        topicOfPost.put(post.postId, topic);
        return post;
    }

    /**
     * Stores the picture under a name made from the post and the picture's place in it.
     */
    String attachPicture(Post post, byte[] data) {
        String name = "post-" + post.postId + "-" + (post.pictureNames.size() + 1) + ".jpg";
        pictures.put(name, data);
        post.pictureNames.add(name);
        return name;
    }

    void followTag(String tag, String language, String userUuid, boolean follow) {
        String key = tag + "|" + normalize(language);
        Set<String> followers = tagFollowers.get(key);
        if (followers == null) {
            followers = new HashSet<>();
            tagFollowers.put(key, followers);
        }
        if (follow) {
            followers.add(userUuid);
        } else {
            followers.remove(userUuid);
        }
    }

    /**
     * Newest activity first, at most limit topics. A null tag means every tag; a null language
     * means every language.
     */
    JsonObject topicsPage(String tag, String language, int limit, String viewerUuid, Authors authors) {
        String normalizedLanguage = normalize(language);
        List<Topic> matching = new ArrayList<>();
        for (Topic topic : topics.values()) {
            if (normalizedLanguage != null && !normalizedLanguage.equals(topic.language)) {
                continue;
            }
            if (tag != null && !topic.tags.contains(tag)) {
                continue;
            }
            matching.add(topic);
        }
        Collections.sort(matching, new Comparator<Topic>() {
            @Override
            public int compare(Topic a, Topic b) {
                int byTime = Long.compare(b.lastActivity(), a.lastActivity());
                return byTime != 0 ? byTime : Integer.compare(b.topicId, a.topicId);
            }
        });

        JsonArray page = new JsonArray();
        int count = limit > 0 ? Math.min(limit, matching.size()) : matching.size();
        for (int i = 0; i < count; i++) {
            page.add(topicDto(matching.get(i), viewerUuid, authors));
        }
        JsonObject forumDto = new JsonObject();
        forumDto.add("forumTopicDTOs", page);
        return forumDto;
    }

    /**
     * Every tag used on a topic in this language or followed in it (language tags left out), the
     * most followed first.
     */
    JsonArray tagCounts(String language, String viewerUuid) {
        final String normalizedLanguage = normalize(language);
        Set<String> tags = new TreeSet<>();
        for (Topic topic : topics.values()) {
            if (normalizedLanguage == null || normalizedLanguage.equals(topic.language)) {
                tags.addAll(topic.tags);
            }
        }
        for (Map.Entry<String, Set<String>> entry : tagFollowers.entrySet()) {
            String[] tagAndLanguage = entry.getKey().split("\\|", 2);
            if (!entry.getValue().isEmpty() && (normalizedLanguage == null || normalizedLanguage.equals(tagAndLanguage[1]))) {
                tags.add(tagAndLanguage[0]);
            }
        }

        List<JsonObject> counts = new ArrayList<>();
        for (String tag : tags) {
            if (tag.startsWith(LANGUAGE_TAG_PREFIX)) {
                continue;
            }
            Set<String> followers = followersOf(tag, normalizedLanguage);
            JsonObject count = new JsonObject();
            count.addProperty("tag", tag);
            count.addProperty("count", followers.size());
            count.addProperty("userLikesThisTag", viewerUuid != null && followers.contains(viewerUuid));
            counts.add(count);
        }
        Collections.sort(counts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt());
            }
        });
        JsonArray answer = new JsonArray();
        for (JsonObject count : counts) {
            answer.add(count);
        }
        return answer;
    }

    JsonObject topicDto(Topic topic, String viewerUuid, Authors authors) {
        JsonObject dto = new JsonObject();
        dto.addProperty("topicId", topic.topicId);
        dto.addProperty("userDisplayName", authors.displayName(topic.authorUuid));
        dto.addProperty("userPictureUrl", authors.pictureUrl(topic.authorUuid));
        JsonArray postDtos = new JsonArray();
        for (Post post : topic.posts) {
            postDtos.add(postDto(post, viewerUuid, authors));
        }
        dto.add("posts", postDtos);
        JsonArray tagDtos = new JsonArray();
        for (String tag : topic.tags) {
            JsonObject tagDto = new JsonObject();
            tagDto.addProperty("tag", tag);
            tagDtos.add(tagDto);
        }
        dto.add("tags", tagDtos);
        dto.addProperty("topicFollowed", viewerUuid != null && topic.followers.contains(viewerUuid));
        return dto;
    }

    private JsonObject postDto(Post post, String viewerUuid, Authors authors) {
        JsonObject dto = new JsonObject();
        dto.addProperty("postId", post.postId);
        dto.addProperty("message", post.message);
        dto.addProperty("userDisplayName", authors.displayName(post.authorUuid));
        dto.addProperty("userPictureUrl", authors.pictureUrl(post.authorUuid));
        dto.addProperty("postTime", post.postTime);
        dto.addProperty("numberOfLikes", post.likedBy.size());
        dto.addProperty("likedByThisUser", viewerUuid != null && post.likedBy.contains(viewerUuid));
        JsonArray pictureDtos = new JsonArray();
        for (String name : post.pictureNames) {
            JsonObject pictureDto = new JsonObject();
            pictureDto.addProperty("filename", name);
            pictureDtos.add(pictureDto);
        }
        dto.add("pictures", pictureDtos);
        return dto;
    }

    private Set<String> followersOf(String tag, String normalizedLanguage) {
        Set<String> followers = new HashSet<>();
        for (Map.Entry<String, Set<String>> entry : tagFollowers.entrySet()) {
            String[] tagAndLanguage = entry.getKey().split("\\|", 2);
            if (tagAndLanguage[0].equals(tag) && (normalizedLanguage == null || normalizedLanguage.equals(tagAndLanguage[1]))) {
                followers.addAll(entry.getValue());
            }
        }
        return followers;
    }

    private static String normalize(String language) {
        return language == null || language.trim().isEmpty() ? null : language.trim().toLowerCase(Locale.ROOT);
    }
}
