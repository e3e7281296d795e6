/*
 * Items on the forum wall expose a string identifier through getItemId.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

public interface ForumWallItem {
    public String getItemId();
}
