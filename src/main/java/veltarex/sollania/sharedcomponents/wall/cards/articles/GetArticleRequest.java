/*
 * A mutable request object holding the audience filters for fetching articles and the ids to
 * exclude. It has plain getters and setters and no validation.
 */
package veltarex.sollania.sharedcomponents.wall.cards.articles;

import veltarex.sollania.constants.Language;
import veltarex.sollania.dailytip.ExtraTargetInfo;

import java.util.List;

public class GetArticleRequest {
    Language language;
    /**
     * Defaults to 0 days until set.
     */
    int babyAgeDays;
    Gender babyGender;
    List<ExtraTargetInfo> extraTargetFlags;
    /**
     * Defaults to false.
     */
    boolean testRequest;
    List<Long> excludedArticles;

    public List<Long> getExcludedArticles() {
        return excludedArticles;
    }

    /**
     * Stores the list reference as given, so later changes to that list show up in the request.
     */
    public void setExcludedArticles(List<Long> excludedArticles) {
        this.excludedArticles = excludedArticles;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public Gender getBabyGender() {
        return babyGender;
    }

    public void setBabyGender(Gender babyGender) {
        this.babyGender = babyGender;
    }

    public int getBabyAgeDays() {
        return babyAgeDays;
    }

    public void setBabyAgeDays(int babyAgeDays) {
        this.babyAgeDays = babyAgeDays;
    }

    public List<ExtraTargetInfo> getExtraTargetFlags() {
        return extraTargetFlags;
    }

    /**
     * Like the excluded list, this keeps the caller's list reference.
     */
    public void setExtraTargetFlags(List<ExtraTargetInfo> extraTargetFlags) {
        this.extraTargetFlags = extraTargetFlags;
    }

    public boolean isTestRequest() {
        return testRequest;
    }

    public void setTestRequest(boolean testRequest) {
        this.testRequest = testRequest;
    }
}
