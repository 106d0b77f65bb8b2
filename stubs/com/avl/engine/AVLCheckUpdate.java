/*
 * Stand-in for the outside AVL virus engine SDK (com.avl.engine), which cannot be had here.
 * Written from the project's calls only.
 */
package com.avl.engine;

/**
 * Current and new versions of the engine and of the virus library; a new version is null when
 * the update source has none.
 */
public class AVLCheckUpdate {
    public final String engineVersion;
    public final String engineNewVersion;
    public final String virusLibVersion;
    public final String virusLibNewVersion;

    AVLCheckUpdate(String engineVersion, String engineNewVersion, String virusLibVersion,
                   String virusLibNewVersion) {
        this.engineVersion = engineVersion;
        this.engineNewVersion = engineNewVersion;
        this.virusLibVersion = virusLibVersion;
        this.virusLibNewVersion = virusLibNewVersion;
    }

    @Override
    public String toString() {
        return "engine " + engineVersion + "/" + engineNewVersion + ", library " + virusLibVersion
                + "/" + virusLibNewVersion;
    }
}
