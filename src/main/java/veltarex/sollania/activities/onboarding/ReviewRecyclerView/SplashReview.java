/*
 * Holds one review's author name, picture resource id and text; each setter returns the same
 * instance so calls can be chained.
 */
package veltarex.sollania.activities.onboarding.ReviewRecyclerView;

public class SplashReview {
    String authorName;
    int pictureResourceId;
    String review;

    public String getAuthorName() {
        return authorName;
    }

    public SplashReview setAuthorName(String authorName) {
        this.authorName = authorName;
        return this;
    }

    public int getPictureResourceId() {
        return pictureResourceId;
    }

    public SplashReview setPictureResourceId(int pictureResourceId) {
        this.pictureResourceId = pictureResourceId;
        return this;
    }

    public String getReview() {
        return review;
    }

    public SplashReview setReview(String review) {
        // The five-star prefix is added on every call, so getReview never returns the raw text
        // that was passed in.
        review = "★★★★★ " + review;
        this.review = review;
        return this;
    }
}
