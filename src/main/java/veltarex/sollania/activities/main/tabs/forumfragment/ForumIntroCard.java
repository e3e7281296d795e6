/*
 * Wall item with the fixed id "Intro card" and no other data.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

public class ForumIntroCard implements ForumWallItem {
    @Override
    public String getItemId() {
        return "Intro card";
    }
}
