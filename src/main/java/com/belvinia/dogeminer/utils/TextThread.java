package com.belvinia.dogeminer.utils;

/**
 * @class TextThread
 * Periodically notifies the listener to show text
 */
public class TextThread extends Thread{

	private volatile boolean running;
	Listener mListener = null;
	long lastUpdate;
	float targetPeriod;

	/**
	 * Interface notified on every text tick
	 */
	public interface Listener{
		void onText();
	}

	public TextThread(){

	}

	/**
	 * Starts/stops the text
	 * @param run	true to run; false to stop
	 * @param fps	float number determining how often text is generated
	 */
	public void setRunning(boolean run, float fps) {		// A float allows values such as "0.08" frames per second
		// For example, fps 0.5 gives 2,000,000,000 ns, so one text every two seconds.
		targetPeriod = 1000000000 / fps;						// Turn the rate into nanoseconds per update
		running = run;
		lastUpdate = System.nanoTime();
	}

	@Override
	public void run() {
		/**
		 * While we are running, set up timer to determine when we are
		 * able to show more text
		 */
		while(running){
			if ((System.nanoTime() - lastUpdate) > targetPeriod){
				update();
				lastUpdate = System.nanoTime();
			}
			try{
				// A negative sleep value throws; it is caught and the loop continues.
				long sleepTime = ((long)targetPeriod - (System.nanoTime() - lastUpdate))/1000000;
				Thread.sleep(sleepTime);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the instance of Listener
	 * @param l	TextThread.Listener
	 */
	public void setListener(Listener l){
		mListener = l;
	}

	/**
	 * Notify Listener's onText() that the text interval has elapsed
	 */
	private void update(){
		// running is rechecked so that no text fires after setRunning(false).
		if(running){
			mListener.onText();
		}
	}

}
