/*
 * Describes one HTTP request with its URL, GET or POST method, optional headers and parameters,
 * connect and read timeouts, cache flag and retry count, all held in final fields. Builder holds
 * mutable defaults of GET, 5 s connect, 10 s read, no caches and no retries. build() parses the
 * URL string there, so a malformed URL surfaces only then, as MalformedURLException. Requests from
 * build() always carry empty headers and parameters; only the public constructor can supply them.
 */
package jp.obnotia.sscore.http;

import java.net.MalformedURLException;
import java.net.URL;

import jp.obnotia.sscore.type.Optional;

public final class SSCoreHttpRequest {

    public static final class InvalidRequestParameterException extends Exception {
        public InvalidRequestParameterException(String message) {
            super(message);
        }
    }

    public enum Method {
        GET, POST
    }

    public final static class Timeout {

        /**
         * Timeout has only a final field, so this one shared instance can be reused anywhere.
         */
        public static final Timeout ZERO = new Timeout(0);

        public static Timeout fromMillis(int millis) {
            return new Timeout(millis);
        }

        public static Timeout fromSeconds(int seconds) {
            // Multiplication is in int: fromSeconds(5) gives 5000 ms, but anything above 2147483
            // seconds overflows and wraps around.
            return new Timeout(seconds * 1000);
        }

        public final int millis;

        public Timeout(int millis) {
            this.millis = millis;
        }

        /**
         * Prints the value with its unit, for example 5000ms.
         */
        public String toString() {
            return this.millis + "ms";
        }

    }

    public static final class Builder {

        public final String url;
        /**
         * These fields are public and mutable. Only readTimeout has a fluent setter; the others
         * are assigned directly before build().
         */
        public Method method;
        public Timeout connectTimeout;
        public Timeout readTimeout;
        public boolean useCaches;
        public int retryCount;

        public Builder(String url) {
            this.method = Method.GET;
            this.connectTimeout = Timeout.fromSeconds(5);
            this.readTimeout = Timeout.fromSeconds(10);
            this.useCaches = false;
            this.retryCount = 0;

            this.url = url;
        }

        public Builder setReadTimeout(Timeout timeout) {
            this.readTimeout = timeout;
            return this;
        }

        /**
         * Each call makes a new request from the builder's current values, so one builder can
         * produce several requests. Optional.ofNullable(null) leaves the headers and parameters
         * empty.
         */
        public SSCoreHttpRequest build() throws MalformedURLException {
            return new SSCoreHttpRequest(
                    new URL(url),
                    method,
                    Optional.ofNullable(null),
                    Optional.ofNullable(null),
                    connectTimeout,
                    readTimeout,
                    useCaches,
                    retryCount
            );
        }

    }

    public final URL url;
    public final Method method;
    /**
     * The Optional is untyped, so the type of its contents is decided by whoever calls the
     * constructor.
     */
    public final Optional headers;
    public final Optional parameters;
    public final Timeout connectTimeout;
    public final Timeout readTimeout;
    public final boolean useCaches;
    public final int retryCount;

    public SSCoreHttpRequest(
            URL url,
            Method method,
            Optional headers,
            Optional parameters,
            Timeout connectTimeout,
            Timeout readTimeout,
            boolean useCaches,
            int retryCount) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.parameters = parameters;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.useCaches = useCaches;
        this.retryCount = retryCount;
    }

    /**
     * Multi-line dump with one field per line and a trailing comma before the closing brace.
     * Headers and parameters print through Optional's own toString, and a null method throws
     * NullPointerException.
     */
    @Override
    public String toString() {
        return "SSCoreHttpRequest {\n" +
                "" +
                "url: " + this.url +
                ",\n" +
                "method: " + this.method.name() +
                ",\n" +
                "headers: " + this.headers +
                ",\n" +
                "parameters: " + this.parameters +
                ",\n" +
                "connectTimeout: " + this.connectTimeout +
                ",\n" +
                "readTimeout: " + this.readTimeout +
                ",\n" +
                "useCaches: " + this.useCaches +
                ",\n" +
                "retryCount: " + this.retryCount +
                ",\n" +
                "}";
    }

}
