/*
 * Each instance carries a Code for the kind of failure. The static factories choose the code and
 * build the message from a cause or an HTTP status, and toString prints the code name together
 * with the message.
 */
package jp.obnotia.sscore.cloudconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * クラウド設定の取得処理が失敗しうる原因を表す。<br>
 * Represents possible reasons for fetching the cloud config to fail.
 */
public final class SSCoreCloudConfigException extends Exception {

    /**
     * Always set, because both constructors take a non-null Code.
     */
    @NonNull
    public final Code code;

    public enum Code {

        /**
         * 端末ネットワーク状態や各種ネットワーク層での失敗によるリクエスト失敗の場合
         *
         * Failure of a request due to terminal network status or failure at various network layers
         * */
        CONNECTION_ERROR,

        /**
         * 想定外のレスポンスが返された場合（想定外のHTTPステータスコードなど）
         *
         * Unexpected response returned (e.g. an unexpected HTTP status code)
         */
        INVALID_RESPONSE,

        /** レスポンスのデータ解析に失敗した場合 */
        INVALID_FORMAT_FOR_RESPONSE,
    }

    public SSCoreCloudConfigException(@NonNull Code code) {
        this.code = code;
    }

    public SSCoreCloudConfigException(@NonNull Code code, @NonNull String description) {
        super(description);
        this.code = code;
    }

    @NonNull
    public static SSCoreCloudConfigException connectionError(@Nullable Exception exception) {
        String message = (exception != null && exception.getMessage() != null) ? exception.getMessage() : "";
        return new SSCoreCloudConfigException(
                Code.CONNECTION_ERROR,
                message
        );
    }

    @NonNull
    public static SSCoreCloudConfigException invalidResponse() {
        return new SSCoreCloudConfigException(Code.INVALID_RESPONSE);
    }

    @NonNull
    public static SSCoreCloudConfigException invalidResponse(int statusCode) {
        return new SSCoreCloudConfigException(
                Code.INVALID_RESPONSE,
                "HTTP status code is " + statusCode
        );
    }

    @NonNull
    public static SSCoreCloudConfigException invalidFormatForResponseData(@Nullable Exception exception) {
        String message = (exception != null && exception.getMessage() != null) ? exception.getMessage() : "";
        return new SSCoreCloudConfigException(Code.INVALID_FORMAT_FOR_RESPONSE, message);
    }

    @Override
    @NonNull
    public String toString() {
        return "SSCoreCloudConfigException { code: " + code.name() +
                ", message: " + getMessage() +
                " }";
    }
}
