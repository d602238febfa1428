package heartbeat;

import Q2.c_2;

public abstract class HeartBeatRegistrar {
    public static c_2 getHeartBeatComponent() {
        return c_2.l(new HeartBeatComponent() {
        }, HeartBeatComponent.class);
    }
}
