/*
 * A serializable record of one article click, with fluent setters. Each setter returns this, so
 * calls can be chained, as in new ArticleClick().setAgentUuid(u).setArticleUrl(url). The fields
 * are package-private, so code in the same package can also read and write them directly. Unset
 * fields keep Java defaults: 0 for the numbers and null for the gender and strings.
 */
package veltarex.sollania.sharedcomponents.wall.cards.articles;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances be written as byte streams; every field type here is
 * serializable.
 */
public class ArticleClick implements Serializable {
    long timeStamp;
    Gender babyGender;
    /**
     * An unset partner id reads back as 0, so it cannot be told apart from a real id of 0.
     */
    int partnerId;
    int agentAgeInWeeks;
    String partnerName;
    String agentUuid;
    String agentName;
    String agentLanguage;
    String agentCountry;
    String articleUrl;

    public String getAgentUuid() {
        return agentUuid;
    }

    public ArticleClick setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
        return this;
    }

    public String getAgentName() {
        return agentName;
    }

    public ArticleClick setAgentName(String agentName) {
        this.agentName = agentName;
        return this;
    }

    public String getAgentLanguage() {
        return agentLanguage;
    }

    public ArticleClick setAgentLanguage(String agentLanguage) {
        this.agentLanguage = agentLanguage;
        return this;
    }

    public String getAgentCountry() {
        return agentCountry;
    }

    public ArticleClick setAgentCountry(String agentCountry) {
        this.agentCountry = agentCountry;
        return this;
    }

    public int getAgentAgeInWeeks() {
        return agentAgeInWeeks;
    }

    public ArticleClick setAgentAgeInWeeks(int agentAgeInWeeks) {
        this.agentAgeInWeeks = agentAgeInWeeks;
        return this;
    }

    public Gender getBabyGender() {
        return babyGender;
    }

    public ArticleClick setBabyGender(Gender babyGender) {
        this.babyGender = babyGender;
        return this;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public ArticleClick setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
        return this;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public ArticleClick setPartnerId(int partnerId) {
        this.partnerId = partnerId;
        return this;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public ArticleClick setPartnerName(String partnerName) {
        this.partnerName = partnerName;
        return this;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public ArticleClick setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }
}
