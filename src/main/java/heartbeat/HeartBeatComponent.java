package heartbeat;

/** Marker interface of the heart beat consumer that {@link HeartBeatRegistrar} contributes. */
public interface HeartBeatComponent {
}
