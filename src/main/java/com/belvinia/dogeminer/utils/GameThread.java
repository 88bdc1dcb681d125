package com.belvinia.dogeminer.utils;

public class GameThread extends Thread{

	private volatile boolean running;
	Listener mListener = null;
	volatile long lastUpdate;
	volatile float targetPeriod;

	public GameThread(){
		
	}

	/**
	 * Starts/stops the thread
	 * @param run	true to run the thread; false to stop the thread
	 * @param fps	the number of frames per second that the game is allowed to run/update
	 */
	public void setRunning(boolean run, float fps) {		// A float allows values such as "0.08" frames per second
		targetPeriod = 1000000000 / fps;					// Turn the rate into nanoseconds per update
		running = run;
		lastUpdate = System.nanoTime();
	}

	@Override
	public void run() {
		while(running){
			if ((System.nanoTime() - lastUpdate) > targetPeriod){
				// Elapsed time in hundredths of a second. 20 ms since the last tick gives 2.0.
				float elapsed = (float) (System.nanoTime() - lastUpdate) / (float) 10000000;
				update(elapsed);
				lastUpdate = System.nanoTime();
			}
			try{
				// A negative value makes Thread.sleep throw; it is caught and the loop continues.
				long sleepTime = ((long)targetPeriod - (System.nanoTime() - lastUpdate))/1000000; // Convert from nanoseconds to milliseconds
				Thread.sleep(sleepTime);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public interface Listener{
		void onCoinsMined(float elapsed);
	}

	public void setListener(Listener l){
		mListener = l;
	}

	/**
	 * Notifies the listener that coins were mined
	 */
	private void update(float elapsed){
		// Unlike the other loop threads, this does not recheck running. A listener must be set
		// before the first tick.
		mListener.onCoinsMined(elapsed);
	}

}
