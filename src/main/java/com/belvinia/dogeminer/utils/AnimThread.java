package com.belvinia.dogeminer.utils;

public class AnimThread extends Thread{

	private volatile boolean running;
	Listener mListener = null;
	volatile long lastUpdate;
	volatile float targetPeriod;

	public AnimThread(){

	}

	public interface Listener{
		void onAnimateSprites();
	}

	/**
	 * Starts/stops the thread
	 * @param run	true to run the thread; false to stop the thread
	 */
	public void setRunning(boolean run, float fps) {		// A float allows values such as "0.08" frames per second
		// Turns the rate into a period. For example, 20 fps gives 50,000,000 ns between frames.
		targetPeriod = 1000000000 / fps;						// Turn the rate into nanoseconds per update
		running = run;
		lastUpdate = System.nanoTime();
	}

	@Override
	public void run() {
		while(running){
			if ((System.nanoTime() - lastUpdate) > targetPeriod){
				update();
				lastUpdate = System.nanoTime();
			}
			try{
				// Sleeps in milliseconds until the next frame is due. A negative value throws, is
				// caught, and the loop continues.
				long sleepTime = ((long)targetPeriod - (System.nanoTime() - lastUpdate))/1000000;
				Thread.sleep(sleepTime);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public void setListener(Listener l){
		mListener = l;
	}

	/**
	 * Notifies the listener to animate the sprites
	 */
	private void update(){
		if(running){
			mListener.onAnimateSprites();
		}
	}

}
