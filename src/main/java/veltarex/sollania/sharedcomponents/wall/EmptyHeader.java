/*
 * A wall entry with no content, identified by a fixed string.
 */
package veltarex.sollania.sharedcomponents.wall;

import veltarex.sollania.sharedcomponents.wall.cards.WallContent;

public class EmptyHeader extends WallContent {

    @Override
    public String getIdentifier() {
        return "Empty Header";
    }
}
