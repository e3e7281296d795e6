/*
 * A wall content item that wraps one ArticleMeta and derives its identifier from the article URL.
 */
package veltarex.sollania.sharedcomponents.wall.cards.articles;

import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public class WallPartnerArticleCard extends WallContent {

    private static final String IDENTIFIER = "PartnerArticle_";

    private ArticleMeta articleMeta;

    public WallPartnerArticleCard(ArticleMeta articleMeta){
        this.articleMeta = articleMeta;
    }

    @Override
    public String getIdentifier() {
        // For example, url "x" gives "PartnerArticle_x"; two cards with the same URL share an
        // identifier, and a null articleMeta throws NullPointerException.
        return IDENTIFIER + this.articleMeta.getUrl();
    }

    public ArticleMeta getArticleMeta() {
        return articleMeta;
    }

    /**
     * Replacing the meta also changes what getIdentifier returns.
     */
    public void setArticleMeta(ArticleMeta articleMeta) {
        this.articleMeta = articleMeta;
    }
}
