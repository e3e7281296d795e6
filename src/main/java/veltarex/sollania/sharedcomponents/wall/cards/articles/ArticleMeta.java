package veltarex.sollania.sharedcomponents.wall.cards.articles;

/**
 * A partner article as the server sends it (Gson). The liked flag is local: it is filled from the
 * social interaction table and never sent.
 */
public class ArticleMeta {
    private static final String LIKEABLE_ID_PREFIX = "Article_";

    String title;
    String description;
    public String url;
    String mainPictureUrl;
    public String authorName;
    String authorPictureUrl;

    private transient boolean liked;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getMainPictureUrl() {
        return mainPictureUrl;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorPictureUrl() {
        return authorPictureUrl;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    /**
     * Articles have no id of their own on the device; the page they point to tells them apart.
     */
    public String getIdentifierForLikeableId() {
        return LIKEABLE_ID_PREFIX + url;
    }
}
