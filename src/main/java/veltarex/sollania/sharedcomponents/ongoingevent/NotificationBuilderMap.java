/*
 * Keyed store of notification builders, each stamped with the time of its put;
 * clearOldNotificationBuilders drops entries older than three seconds. It wraps a plain HashMap
 * with no locking of its own, and entrySet exposes the live entries.
 */
package veltarex.sollania.sharedcomponents.ongoingevent;

import android.support.v4.app.NotificationCompat;

import veltarex.sollania.babyevent.TimeUnit;
import veltarex.sollania.utilities.KotlinTimeUtilities;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NotificationBuilderMap {

    /**
     * Age (in milliseconds) after which a stored notification builder counts as stale.
     */
    public static final long MAX_SECONDS_STALE_NOTIFICATION = TimeUnit.Second.getLongMillis() * 3;

    private final HashMap<String, NotificationBuilderAndTimestamp> map;

    public NotificationBuilderMap() {
        this.map = new HashMap<String, NotificationBuilderAndTimestamp>();
    }

    /**
     * Example: an entry put at 10000 ms survives while now is at most 13000 and is removed once
     * now passes 13000. Removal goes through the iterator so the loop does not hit
     * ConcurrentModificationException.
     */
    public void clearOldNotificationBuilders() {
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            long timestamp = map.get(key).getTimestamp();
            if (timestamp + MAX_SECONDS_STALE_NOTIFICATION < KotlinTimeUtilities.now()) {
                iterator.remove();
            }
        }
    }

    public NotificationBuilderAndTimestamp get(String key) {
        return map.get(key);
    }

    /**
     * Putting an existing key replaces its builder and restarts its age from now.
     */
    public void put(String key, NotificationCompat.Builder notificationBuilder) {
        map.put(key, new NotificationBuilderAndTimestamp(notificationBuilder, KotlinTimeUtilities.now()));
    }

    public Set<Map.Entry<String, NotificationBuilderAndTimestamp>> entrySet() {
        return map.entrySet();
    }

    public void remove(String key) {
        map.remove(key);
    }

    public void remove(Map.Entry<String, NotificationBuilderAndTimestamp> notificationBuilderAndTimestamp) {
        map.remove(notificationBuilderAndTimestamp.getKey());
    }


}
