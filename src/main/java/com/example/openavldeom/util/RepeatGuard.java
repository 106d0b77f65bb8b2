package com.example.openavldeom.util;

public class RepeatGuard {

	private static long lastTime=0;
	private static long minInterval=5000;
	private static int lastTask=-1;
	
	/**
	 * Returns true when the same task is repeated within the given time.
	 */
	public static boolean isRepeated(int task, long time) {
		boolean repeat;
		long thisTime=System.currentTimeMillis();
		long elapsedTime=thisTime-lastTime;
		// The first call never counts as a repeat, because lastTime is still 0. A repeat keeps the
		// old timestamp, so the window runs from the first accepted call.
		if(lastTask==task && (lastTime>0 && elapsedTime<time))
		{
			repeat=true;
		}else{
			lastTime=thisTime;
			lastTask=task;
			repeat=false;
		}
		return repeat;
	}

}
