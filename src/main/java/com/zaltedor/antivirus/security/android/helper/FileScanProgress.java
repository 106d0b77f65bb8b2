/*
 * Immutable snapshot of a file scan's counters; the final fields let the worker thread hand it to
 * the main thread unchanged.
 */
package com.zaltedor.antivirus.security.android.helper;

/**
 * Counts so far and the file being checked.
 */
public class FileScanProgress {
    public final int scannedCount;
    public final int threatCount;
    public final String currentFile;

    public FileScanProgress(int scannedCount, int threatCount, String currentFile) {
        this.scannedCount = scannedCount;
        this.threatCount = threatCount;
        this.currentFile = currentFile;
    }
}
