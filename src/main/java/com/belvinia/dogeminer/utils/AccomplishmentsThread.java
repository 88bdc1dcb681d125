package com.belvinia.dogeminer.utils;

public class AccomplishmentsThread extends Thread{

	private volatile boolean running;
	Listener mListener = null;
	long lastUpdate;
	/**
	 * The period in nanoseconds. 2,000,000,000 ns pushes accomplishments about every two seconds.
	 */
	float targetPeriod = 2000000000;
	
	public AccomplishmentsThread(){
		
	}

	/**
	 * Starts/stops the thread
	 * @param run	true to run the thread; false to stop the thread
	 */
	public void setRunning(boolean run) {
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
				// A negative result makes Thread.sleep throw; the exception is caught and the loop
				// continues.
				long sleepTime = ((long)targetPeriod - (System.nanoTime() - lastUpdate))/1000000;
				Thread.sleep(sleepTime);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public interface Listener{
		void onPushAccomplishments();
	}

	public void setListener(Listener l){
		mListener = l;
	}

	/**
	 * Notifies the listener to push the accomplishments
	 */
	private void update(){
		if(running){
			mListener.onPushAccomplishments();
		}
	}

}
