/*
 * Uploads one ArticleClick in the background through the Retrofit client that the application
 * returns for the given agent id. If the click is null, run does nothing. Any exception is caught
 * and logged with a fixed message, so a failure ends the task quietly, without a retry or a
 * result.
 */
package veltarex.sollania.sharedcomponents.wall.cards.articles;

import android.content.Intent;

import veltarex.sollania.application.SollaNiaApplication;
import veltarex.sollania.concurrency.SollaNiaAsyncTask;
import veltarex.sollania.utilities.LoggingUtilities;

public class ArticleClickUploadTask extends SollaNiaAsyncTask {

    private ArticleClick articleClick;
    private String agentUuid;
    String activeBabyUuid;
    SollaNiaApplication application;
    Intent intent;

    public ArticleClickUploadTask(SollaNiaApplication application, ArticleClick articleClick, String agentUuid) {
        this.articleClick = articleClick;
        this.agentUuid = agentUuid;
        this.application = application;
    }

    @Override
    public void run() {
        try {
            if(articleClick != null) {
                // The client is chosen by the agentUuid passed to the constructor, not by the
                // click's own agentUuid field.
                application.getRetrofitClientForBaby(agentUuid).saveArticleClick(articleClick);
                LoggingUtilities.LogInfo("ArticleClickUploadTask", "articleClick uploaded succesfully");
            }
        } catch (Exception e) {
            LoggingUtilities.LogError("ArticleClickUploadTask", "articleClick upload failed");
        }
    }
}
