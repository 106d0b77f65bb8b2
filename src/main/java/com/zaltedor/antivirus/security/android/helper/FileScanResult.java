package com.zaltedor.antivirus.security.android.helper;

import java.io.File;

/**
 * The end of a file scan: success or the error, the folder scanned and the number of files.
 */
public class FileScanResult {
    public final boolean success;
    public final File file;
    public final String error;
    public final int fileCount;

    public FileScanResult(boolean success, File file, String error, int fileCount) {
        this.success = success;
        this.file = file;
        this.error = error;
        this.fileCount = fileCount;
    }
}
