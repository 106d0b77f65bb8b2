package com.zaltedor.antivirus.security.android.helper;

/**
 * Events of FileScanner, delivered on the main thread; onFileScanned ends the scan.
 */
public interface FileScanListener {
    void onScanStart();

    void onScanProgress(FileScanProgress progress);

    void onFileScanned(FileScanResult result);
}
