/*
 * Server-side IAVLScanService that turns each incoming call into a queued request on the owning
 * AVLScanService. Start methods return 0 as soon as the request is queued, not when the scan ends.
 */
package com.example.openavldeom.multiprocess.service;

import java.util.List;

class AVLScanServiceBinder extends AVLScanServiceStub {
	final AVLScanService service;

	AVLScanServiceBinder(AVLScanService scanService) {
		service = scanService;
	}

	@Override
	public int startFastScan() {
		service.requestFastScan();
		return 0;
	}

	@Override
	public int startSdCardScan(List<String> pathList) {
		AVLScanService.dispatchSdCardScan(service, pathList);
		return 0;
	}

	@Override
	public void registerListener(IScanListener listener) {
		// Replaces any earlier listener; a null argument clears it.
		service.listener = listener;
	}

	@Override
	public void stopScan(boolean isClean) {
		AVLScanService.dispatchStop(service, isClean);
	}

	@Override
	public int startDeepScan() {
		service.requestDeepScan();
		return 0;
	}
}
