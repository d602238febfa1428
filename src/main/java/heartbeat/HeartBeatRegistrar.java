/*
 * Supplies a Firebase component that adds one anonymous HeartBeatComponent to a set.
 */
package heartbeat;

import com.google.firebase.components.Component;

public abstract class HeartBeatRegistrar {
    public static Component<?> getHeartBeatComponent() {
        return Component.intoSet(new HeartBeatComponent() {
        }, HeartBeatComponent.class);
    }
}
