/*
 * Shared base for the pairing and calibration steps: initialize must run first, and then
 * getInstance hands out one lazily created CalOps or PairingOps. doOps runs a subclass task on a
 * cached thread pool and, when it ends, posts the result message to the presenter bus. Tasks sync
 * with bus events through the volatile infoRetrieved flag: they clear it, open a port or send
 * commands, and poll until a message handler sets it or a timeout marks the step failed.
 */
package com.telvevel.truckcal.operations;

import com.telvevel.model.comm.IoStreamImp;
import com.telvevel.model.comm.SerialConnection;
import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.ScaleMessage;
import com.telvevel.scales.scalecore.ScaleCoreListener;
import com.telvevel.truckcal.main.Data;
import com.telvevel.utils.AppEngine;
import com.telvevel.utils.Handler;
import com.telvevel.utils.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import javax.swing.JPanel;

public abstract class StateOperations {

	protected static JPanel view;
	
	private static boolean mInitialized = false;
	
	private static Handler<OperationsMessage> presenterBus;
	
	private static PairingOps pairingOps;
	private static CalOps calOps;
	
	protected volatile boolean infoRetrieved;
	
	public static void initialize(JPanel parent, Handler<OperationsMessage> uiBus) {
		view = parent;
		presenterBus = uiBus;
		mInitialized = true;
	}
	
	/**
	 * Returns null for any operation other than OP_CAL and OP_PAIR; each of those gets the same
	 * instance every time once it has been created.
	 */
	public static StateOperations getInstance(int operation) {
		if (!mInitialized)
			throw new IllegalStateException("StateOperations must be initialized before use.");
		
		switch (operation) {

		case OperationsMessage.OP_CAL:
			if (calOps == null)
				calOps = new CalOps();
			return calOps;
			
		case OperationsMessage.OP_PAIR:
			if (pairingOps == null)
				pairingOps = new PairingOps();
			return pairingOps;
		}
		
		return null;
	}
	
	public StateOperations() {
		AppEngine.scaleMessager.subscribe(this);
	}
	
	/**
	 * Posts the finished task's result to the presenter bus, or a failure when the task threw.
	 */
	private class OnOpsTaskResult extends FutureTask<OperationsMessage> {

		public OnOpsTaskResult(Callable<OperationsMessage> callable) {
			super(callable);
		}
		
		/**
		 * Runs once the task finishes. If the task threw or was cancelled, get rethrows, and a
		 * fresh failed message with otherwise default fields is posted so that the presenter is
		 * still told.
		 */
		@Override 
		protected void done() {
			try {
				OperationsMessage result = get();
				presenterBus.sendAsync(result);
			} catch (Exception e) {
				e.printStackTrace();
				OperationsMessage failed = new OperationsMessage();
				failed.success = false;
				failed.message = "There was an issue with this step - " + e.getMessage();
				presenterBus.sendAsync(failed);
			}
		}
	}
	
	/** Wrapper method. Submits the operation to the executor; on completion
	 *  the result message is posted back to the presenter.
	 *  
	 * @param msg
	 * 		A message with initial parameters for the operation. The returned
	 * 		operation has the success and message fields set so the UI thread
	 * 		can display the result.
	 */
	public void doOps(OperationsMessage msg) {
		
		Callable<OperationsMessage> callable = getOpsTask(msg);
		OnOpsTaskResult result = new OnOpsTaskResult(callable);
		
		executorService.submit(result);
	}
	
	/** Builds the task that performs the operation described by msg.
	 */
	public abstract Callable<OperationsMessage> getOpsTask(final OperationsMessage msg);
	
	@net.engio.mbassy.listener.Handler
	public void scaleMsgReceived(ScaleMessage msg) {
		Log.d("", "ScaleMessage received: " + msg.what);
		
		// device info retrieved successfully
		if (msg.what == AppEngine.DEVICE_INFO_RETRIEVED) {
			// Only a successful info retrieval ends a wait here, and it also records the reporting
			// device's id for addressing later commands.
			if (msg.resultCode == AppEngine.RESULT_OK) {
				infoRetrieved = true;
				Data.deviceId = msg.deviceId;
			}
		}
	}
	
	protected void waitForInfoRetrieved(OperationsMessage msg) throws InterruptedException {
		// Polls every 10 ms for up to 4 s. The flag is not cleared here, so callers must clear it
		// before triggering the event. On timeout success is cleared, and a success that is
		// already false stays false.
		long time = System.nanoTime();
		// 4 s timeout
		while (!infoRetrieved && (System.nanoTime() - time < 4000000000L)) 
			Thread.sleep(10);
		
		if (!infoRetrieved) {
			msg.success = false;
			msg.message = "Failed to retrieve device info.";
		}
	}
	
	protected void openConnection(OperationsMessage msg) throws InterruptedException {
		// Drops all known streams and clears the flag before connecting, so that only device info
		// from this new link can end the wait that follows.
		ScaleMap.getInstance().clear();
		
		infoRetrieved = false;
		if (ScaleMap.getInstance().getIoStream(msg.address) != null
				&& ScaleMap.getInstance().getIoStream(msg.address).isConnected()) 
			ScaleMap.getInstance().getIoStream(msg.address).disconnect();

		connectToDevice(msg);
		
		long time = System.nanoTime();
		// Polls for up to one second for the port to open; a port that stays closed fails the step
		// rather than throwing.
		IoStreamImp io = ScaleMap.getInstance().getIoStream(msg.address); 
		// 1 s timeout
		while (!io.isConnected() && (System.nanoTime() - time < AppEngine.ONE_SECOND)) 
			Thread.sleep(10);
		
		if (!io.isConnected()) {
			msg.success = false;
			msg.message = "Failed to open port.";
		}		
	}
	
	private void connectToDevice(OperationsMessage msg) {
		IoStreamImp imp = new IoStreamImp(new SerialConnection(msg.address, msg.baud));
		ScaleCoreListener sl = new ScaleCoreListener(msg.address);
		imp.addListener(sl);
		// Registered before connect so that openConnection can look the stream up by address and
		// poll its state.
		ScaleMap.getInstance().addIoStream(msg.address, imp);
		imp.connect();
	}
	
	private ExecutorService executorService = Executors.newCachedThreadPool();
}
