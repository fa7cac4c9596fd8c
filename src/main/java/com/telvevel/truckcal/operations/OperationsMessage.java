package com.telvevel.truckcal.operations;

/**
 * Carries the request into a task and its result back. Success starts true and the steps only ever
 * clear it, but for the retry at the other baud, which starts it true again.
 */
public class OperationsMessage {
	public static final int OP_CAL = 0;
	public static final int OP_PAIR = 1;
	
	public int operation;
	public int spinnerPos;
	
	public String address;
	public int baud;
	public String txtBoxUpper, txtBoxLower;
	
	public String message;
	public boolean success = true;
	public boolean isScaleCoreError;
}
