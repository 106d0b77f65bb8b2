package com.example.openavldeom.model;

/**
 * The result of an update check: the engine part and the virus library part, each with its
 * versions and whether it needs an update. toString is the status text.
 */
public class UpdateInfo {

    public static class Part {
        public final String label;
        public final String version;
        public final String newVersion;
        public final boolean needUpdate;

        public Part(String label, String version, String newVersion) {
            this.label = label;
            this.version = version;
            this.newVersion = newVersion;
            this.needUpdate = newVersion != null && !newVersion.equals(version);
        }

        @Override
        public String toString() {
            return label + ":" + version + (needUpdate ? " -> " + newVersion : "");
        }
    }

    public final Part engine;
    public final Part library;
    public final boolean updateNeeded;

    public UpdateInfo(Part engine, Part library) {
        this.engine = engine;
        this.library = library;
        this.updateNeeded = engine.needUpdate || library.needUpdate;
    }

    @Override
    public String toString() {
        return engine + "\n" + library;
    }
}
