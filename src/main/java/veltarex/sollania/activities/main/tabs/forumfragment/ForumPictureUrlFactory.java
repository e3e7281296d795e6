/*
 * Builds a forum picture's address as server host + forum/picture/ + name, with no slash added
 * after the host.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import veltarex.sollania.application.ServerUrlResolver;

public class ForumPictureUrlFactory {

    private final ServerUrlResolver serverUrlResolver;

    public ForumPictureUrlFactory(ServerUrlResolver serverUrlResolver) {
        this.serverUrlResolver = serverUrlResolver;
    }

    public String makeUrl(String pictureName) {
        return serverUrlResolver.getServerHost() + "forum/picture/" + pictureName;
    }
}
