/*
 * A checked exception whose Code classifies an HTTP failure. Each static factory builds one kind.
 * The first three copy the cause's message, or use an empty string when the cause or its message
 * is null, and do not keep the cause itself.
 */
package jp.obnotia.sscore.http;

public final class SSCoreHttpException extends Exception {

    public enum Code {
        REQUEST_FAILED, INVALID_REQUEST_PARAMETER, OPEN_CONNECTION_FAILED, ERROR_STATUS_CODE
    }

    public final Code code;

    public static SSCoreHttpException requestFailed(Exception e) {
        String message = e != null && e.getMessage() != null ? e.getMessage() : "";
        return new SSCoreHttpException(Code.REQUEST_FAILED, message);
    }

    public static SSCoreHttpException invalidRequestParameter(Exception e) {
        String message = e != null && e.getMessage() != null ? e.getMessage() : "";
        return new SSCoreHttpException(Code.INVALID_REQUEST_PARAMETER, message);
    }

    public static SSCoreHttpException openConnectionFailed(Exception e) {
        String message = e != null && e.getMessage() != null ? e.getMessage() : "";
        return new SSCoreHttpException(Code.OPEN_CONNECTION_FAILED, message);
    }

    /**
     * The number is embedded in the message: 404 gives "HTTP status code is 404".
     */
    public static SSCoreHttpException errorStatusCode(int statusCode) {
        return new SSCoreHttpException(Code.ERROR_STATUS_CODE, "HTTP status code is " + statusCode);
    }

    public SSCoreHttpException(Code code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Prints a line such as SSCoreHttpException { code: REQUEST_FAILED, message: timeout }. A null
     * code makes name() throw NullPointerException here.
     */
    @Override
    public String toString() {
        return "SSCoreHttpException { " +
                "code: " + this.code.name() +
                ", " +
                "message: " + this.getMessage() +
                " }";
    }

}
