/*
 * Callbacks for reporting received bytes or packets, transmitted messages, state changes and error
 * messages from a link.
 */
package com.telvevel.core.comm;

public interface ConnectionListener {
	public void onReceivedData(byte[] buffer, int numBytesReceived);
	public void onReceivedData(String packet);
	public void onXmitData(String msg);
	public void onStateChange(String state);
	public void onErrMsg(String msgStr);
}
