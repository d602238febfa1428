package adprovider;

public interface AdInfoCallback {

    /** Called on the main thread; error is null when the ad info was obtained. */
    void onComplete(Exception error);
}
