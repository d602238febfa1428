/*
 * Merges requests for the same URL so the wrapped client sends one request and every waiting
 * listener receives the same Result. Listeners are collected per URL string in pendingListeners.
 * enqueue and handleResult both run on the single-thread executor, so they change the map one at a
 * time. For example, listeners L1 and L2 for URL U cause one send, both receive the result, and
 * the entry for U is then removed.
 */
package jp.obnotia.sscore.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;
import result.Result;

public final class SSCoreHttpAggregation extends SSCoreHttpClient {

    public final SSCoreHttpClient client;
    public final Optional logger;
    public final ExecutorService executor;
    public final HashMap<String, List<SSCoreHttpClient.ResultListener>> pendingListeners;

    /**
     * A single flag shared by every URL, so it reflects the latest send or finish rather than
     * whether any request is still outstanding.
     */
    public boolean requesting;

    private void enqueue(SSCoreHttpRequest request, SSCoreHttpClient.ResultListener listener) {
        logger.ifPresent(log -> ((SSCoreLogger) log).info("Requesting " + request.url));
        // This is checked before the listener is added, so only the first listener for a URL
        // triggers a send. A request with a null listener puts no key in the map, so a later
        // request for that URL sends again.
        boolean inFlight = pendingListeners.containsKey(request.url.toString());

        if (listener != null) {
            List<SSCoreHttpClient.ResultListener> listeners = pendingListeners.get(request.url.toString());
            if (listeners == null) {
                listeners = new ArrayList<>();
                pendingListeners.put(request.url.toString(), listeners);
            }
            listeners.add(listener);
        }

        if (inFlight) {
            // Already requesting
            logger.ifPresent(log -> ((SSCoreLogger) log).info("Already requesting " + request.url));
            return;
        }

        requesting = true;
        client.request(request, (Result result) -> {
            // The client calls back on its own thread, and resubmitting moves the work onto this
            // executor so map access stays serialized.
            executor.submit(() -> handleResult(request, result));
        });
    }

    private void handleResult(
            SSCoreHttpRequest request,
            Result result) {
        logger.ifPresent(log -> ((SSCoreLogger) log).info("Request finished " + request.url));
        requesting = false;

        if (pendingListeners.containsKey(request.url.toString())) {
            List<SSCoreHttpClient.ResultListener> listeners = pendingListeners.get(request.url.toString());
            if (listeners != null) {
                for (SSCoreHttpClient.ResultListener listener : listeners) {
                    listener.onResult(result);
                }
                // Removing the entry after notifying means the next request for this URL starts a
                // fresh send.
                pendingListeners.remove(request.url.toString());
            }
        } else {
            logger.ifPresent(log -> ((SSCoreLogger) log).info("No listener for " + request.url));
        }
    }

    public SSCoreHttpAggregation(SSCoreHttpClient client) {
        this(client, null);
    }

    public SSCoreHttpAggregation(SSCoreHttpClient client, SSCoreLogger logger) {
        super();
        this.executor = Executors.newSingleThreadExecutor();
        this.pendingListeners = new HashMap<>();
        this.requesting = false;
        this.client = client;
        this.logger = Optional.ofNullable(logger);
    }

    @Override
    public void cancel() {
        // Dropping every listener means a result that arrives later finds no key and is only
        // logged.
        client.cancel();
        pendingListeners.clear();
        requesting = false;
    }

    @Override
    public void request(SSCoreHttpRequest request,
                        SSCoreHttpClient.ResultListener listener) {
        executor.submit(() -> {
            enqueue(request, listener);
        });
    }

}
