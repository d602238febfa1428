/*
 * Models the ad report part of the cloud config: an api string and a tree of Content items, each
 * with a numeric code, a Japanese/English Title and child items. The Title and Content objects can
 * render themselves as JSON text and return "" if that fails.
 */
package jp.obnotia.sscore.cloudconfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.List;

import jp.obnotia.sscore.type.Optional;

import org.json.JSONObject;

public final class SSCoreCloudConfigAdReport implements Serializable {

    @NonNull
    public final String api;

    @NonNull
    public final List<Content> contents;

    /**
     * Both arguments are checked, so a built instance never holds a null api or contents list.
     */
    public SSCoreCloudConfigAdReport(@Nullable String api, @Nullable List<Content> contents) throws InvalidParameterException {
        if (api == null || contents == null) {
            throw new InvalidParameterException();
        }
        this.api = api;
        this.contents = contents;
    }

    public static class Title implements Serializable {

        @NonNull
        public final String ja;

        @NonNull
        public final String en;

        /**
         * An empty Optional becomes "", so ja and en are never null.
         */
        public Title(@NonNull Optional<String> ja, @NonNull Optional<String> en) {
            this.ja = ja.orElse("");
            this.en = en.orElse("");
        }

        @Override
        @NonNull
        public String toString() {
            try {
                return new JSONObject()
                        .put("ja", ja)
                        .put("en", en)
                        .toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static class Content implements Serializable {

        public final int code;

        @NonNull
        public final Title title;

        @NonNull
        public final List<Content> contents;

        public Content(int code, @NonNull Title title, @NonNull List<Content> contents) {
            this.code = code;
            this.title = title;
            this.contents = contents;
        }

        @Override
        @NonNull
        public String toString() {
            try {
                return new JSONObject()
                        .put("code", code)
                        .put("title", title.toString())
                        .put("contents", contents.toString())
                        .toString();
            } catch (Exception e) {
                return "";
            }
        }
    }

    public static final class InvalidParameterException extends Exception {
    }
}
