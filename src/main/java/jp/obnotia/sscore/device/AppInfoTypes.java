/*
 * Holds an app's identifier, name, version text and integer build number as one immutable value.
 * The outer class only groups it and cannot be instantiated, because its sole constructor is
 * private.
 */
package jp.obnotia.sscore.device;

import androidx.annotation.NonNull;

public final class AppInfoTypes {

    private AppInfoTypes() {
    }

    public static final class AppInfoData {
        @NonNull
        public final String identifier;
        @NonNull
        public final String name;
        @NonNull
        public final String version;
        public final int build;

        public AppInfoData(@NonNull String identifier, @NonNull String name, @NonNull String version, int build) {
            this.identifier = identifier;
            this.name = name;
            this.version = version;
            this.build = build;
        }
    }
}
