/*
 * Sends one HTTP request over HttpURLConnection and turns the outcome into a Result. request runs
 * execute on a fresh single-thread executor, execute calls sendWithRetry, and sendWithRetry calls
 * openConnection to configure and connect before reading the status. The connection field is
 * shared state: openConnection writes it and cancel reads it to disconnect from another thread.
 */
package jp.obnotia.sscore.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.obnotia.sscore.logger.SSCoreLogger;
import jp.obnotia.sscore.type.Optional;
import result.Result;

final class HttpClient extends SSCoreHttpClient {

    /**
     * Holds the most recently opened connection; each retry overwrites it, so cancel disconnects
     * whichever attempt is current.
     */
    public HttpURLConnection connection;

    public final HttpURLConnection openConnection(SSCoreHttpRequest request) throws Exception {
        connection = (HttpURLConnection) request.url.openConnection();

        connection.setUseCaches(request.useCaches);
        connection.setRequestMethod(request.method.name());
        connection.setConnectTimeout(request.connectTimeout.millis);
        connection.setReadTimeout(request.readTimeout.millis);

        // A present header or parameter value ends in a NullPointerException
        try {
            request.headers.get();
        } catch (Optional.NotPresentException e) {
            // Only POST enables input and output before connecting; other methods connect with the
            // connection's defaults.
            if (request.method == SSCoreHttpRequest.Method.POST) {
                connection.setDoInput(true);
                connection.setDoOutput(true);

                try {
                    request.parameters.get();
                } catch (Optional.NotPresentException e1) {
                    // Sends request
                    connection.connect();
                    return connection;
                }
                throw null;
            }

            // Sends request
            connection.connect();

            return connection;
        }
        throw null;
    }

    public final Result sendWithRetry(SSCoreHttpRequest request,
                                      int retryCount) {
        // Opens connection
        final HttpURLConnection connection;
        // A failure to open is returned at once without retrying, and the specific parameter
        // exception must be caught before the general Exception.
        try {
            connection = openConnection(request);
        } catch (SSCoreHttpRequest.InvalidRequestParameterException e) {
            SSCoreLogger.shared.error("Invalid request parameters.", e);
            return Result.failure(SSCoreHttpException.invalidRequestParameter(e));
        } catch (Exception e) {
            SSCoreLogger.shared.error("Failed to open connection.", e);
            return Result.failure(SSCoreHttpException.openConnectionFailed(e));
        }

        // Processes the response
        try {
            int statusCode = connection.getResponseCode();
            String statusMessage = connection.getResponseMessage();
            SSCoreLogger.shared.info("HTTP request finished. HTTP status code is " + statusCode + ". " + statusMessage);

            // Redirect codes count as success here, so 302 yields success while 404 or 500 yields
            // an errorStatusCode failure without retrying.
            if (200 <= statusCode && statusCode < 400) {
                // Status code is success
                Map<String, List<String>> headers = connection.getHeaderFields();
                // The body stream is passed on unread and is not closed here.
                InputStream body = connection.getInputStream();
                return Result.success(new HttpResponse(statusCode, headers, body));
            } else {
                // Otherwise, status code is error
                return Result.failure(SSCoreHttpException.errorStatusCode(statusCode));
            }
        } catch (Exception e) {
            SSCoreLogger.shared.error("HTTP request failed.", e);

            // Only exceptions thrown while reading the response are retried, and each retry
            // reopens the connection. With request.retryCount 3 the logged counts are 3-3+1=1,
            // then 2, then 3, for up to four attempts in all.
            if (retryCount > 0) {
                // Retries HTTP request
                int retried = request.retryCount - retryCount + 1;
                SSCoreLogger.shared.info("Retries HTTP request: " + retried + "count(s)");
                return sendWithRetry(request, retryCount - 1);
            } else {
                SSCoreLogger.shared.error("HTTP request finished with error.", e);
                return Result.failure(SSCoreHttpException.requestFailed(e));
            }
        }
    }

    private void execute(
            SSCoreHttpRequest request,
            SSCoreHttpClient.ResultListener listener) {
        SSCoreLogger.shared.info("HTTP request is starting...");

        // The retry budget starts at the request's own retryCount and counts down through
        // recursion.
        final Result result = sendWithRetry(request, request.retryCount);

        // Notifies the listener
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public HttpClient() {
        super();
    }

    @Override
    public void cancel() {
        if (connection != null) {
            final ExecutorService service = Executors.newSingleThreadExecutor();
            final HttpURLConnection connection;
            // The field is copied into a local under the lock so the submitted task disconnects
            // one fixed connection even if a retry replaces the field later.
            synchronized (this) {
                connection = this.connection;
            }

            service.submit(() -> {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    SSCoreLogger.shared.error("Failed to disconnect.", e);
                } finally {
                    // Each cancel creates its own executor, which shuts itself down once the
                    // disconnect task ends.
                    service.shutdown();
                }
            });
        }
    }

    @Override
    public void request(SSCoreHttpRequest request,
                        SSCoreHttpClient.ResultListener listener) {
        final ExecutorService service = Executors.newSingleThreadExecutor();
        // Calling shutdown right after submit lets the queued task finish and then frees the
        // thread, so every call runs on its own short-lived thread.
        service.submit(() -> execute(request, listener));
        service.shutdown();
    }

}
