package com.belvinia.dogeminer.utils;

/**
 * @class BonusThread
 * Periodically notifies the listener that a bonus may be generated
 */
public class BonusThread extends Thread{

	private volatile boolean running;
	Listener mListener = null;
	long lastUpdate;
	float targetPeriod;

	/**
	 * Interface notified on every bonus tick
	 */
	public interface Listener{
		void onBonus();
	}

	public BonusThread(){

	}

	/**
	 * Starts/stops the bonuses
	 * @param run	true to run; false to stop
	 * @param fps	float number determining how many bonuses to generate
	 */
	public void setRunning(boolean run, float fps) {		// A float allows values such as "0.08" frames per second
		// For example, fps 0.08 gives 12,500,000,000 ns, so one bonus every 12.5 seconds.
		targetPeriod = 1000000000 / fps;						// Turn the rate into nanoseconds per update
		running = run;
		lastUpdate = System.nanoTime();
	}

	@Override
	public void run() {
		/**
		 * While we are running, set up timer to determine when we are
		 * able to show more bonuses
		 */
		while(running){
			// The comparison is strict, so a bonus fires only after a full period since setRunning
			// or the previous bonus.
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
	 * @param l	BonusThread.Listener
	 */
	public void setListener(Listener l){
		mListener = l;
	}

	/**
	 * Notify Listener's onBonus() that the bonus interval has elapsed
	 */
	private void update(){
		// running is rechecked so that no bonus fires after setRunning(false).
		if(running){
			mListener.onBonus();
		}
	}

}
