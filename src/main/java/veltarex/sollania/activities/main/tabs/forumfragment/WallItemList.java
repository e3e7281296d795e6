/*
 * Holds forum wall items in an ArrayList where an item's identity is its getItemId() value. Adding
 * an item whose id is already present replaces the existing entry in place instead of appending
 * it. refreshThreadList replaces every ForumTopicDTO entry with a new batch and leaves the other
 * item kinds where they are.
 */
package veltarex.sollania.activities.main.tabs.forumfragment;

import veltarex.sollania.social.Forum.ForumTopicDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallItemList extends ArrayList<ForumWallItem> {
    public WallItemList() {
        super();
    }
    
    public void refreshThreadList(List<ForumTopicDTO> forumTopicDTOs) {
        for (Iterator<ForumWallItem> iterator = iterator(); iterator.hasNext(); ) {
            ForumWallItem item = iterator.next();
            if (item instanceof ForumTopicDTO) {
                iterator.remove();
            }
        }
        
        // This is ArrayList's own addAll, which appends the batch without passing through the
        // overridden add.
        this.addAll(forumTopicDTOs);
    }
    
    @Override
    public boolean add(ForumWallItem object) {
        // For example, with [A(id 5)], adding B with id 5 gives [B] and size stays 1; both paths
        // return true.
        if (this.indexOf(object) == -1)
            return super.add(object);
        else //object is a duplicate
            this.set(this.indexOf(object), object);
        return true;
    }
    
    @Override
    public void add(int index, ForumWallItem object) {
        if (this.indexOf(object) == -1)
            super.add(index, object);
        else
            this.set(this.indexOf(object), object);
    }
    
    @Override
    public int indexOf(Object o) {
        int size = this.size();
        ForumWallItem casted = (ForumWallItem) o;
        
        for (int i = 0; i < size; i++) {
            if (casted.getItemId().equals(this.get(i).getItemId())) {
                return i;
            }
        }
        
        return -1;
    }
}
