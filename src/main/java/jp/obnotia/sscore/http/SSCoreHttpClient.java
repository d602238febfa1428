/*
 * Abstract asynchronous client: subclasses implement the callback request and cancel, and the
 * final request(request) adapts the callback into a Future.
 */
package jp.obnotia.sscore.http;

import java.io.Serializable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

import result.Result;

public abstract class SSCoreHttpClient implements Serializable {

    public interface ResultListener {

        void onResult(Result result);
    }

    public abstract void cancel();

    public abstract void request(SSCoreHttpRequest request, ResultListener listener);

    public final Future request(SSCoreHttpRequest request) {
        CompletableFuture<Result> future =
                new CompletableFuture<>();
        // The future completes only when the listener fires, and it never completes exceptionally
        // here.
        request(request, future::complete);
        return future;
    }

}
