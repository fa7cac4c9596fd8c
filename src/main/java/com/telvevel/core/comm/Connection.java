/*
 * Defines the operations a device link offers: connecting and querying its connection state,
 * sending chars, bytes or strings, and registering ConnectionListener callbacks for incoming data
 * and events.
 */
package com.telvevel.core.comm;

public interface Connection {
	public void connect();
	public void disconnect();
	public boolean isConnected();
	public boolean isDisconnected();
	public boolean isConnecting();
	public void sendChar(char c);
	public void sendBytes(byte[] bytes);
	public void sendString(String cmdStr);
	public void addListener(ConnectionListener listener);
	public void removeListener(ConnectionListener listener);
	public void removeAllListener();
	public int getStreamType();
	public String getDescription();
	public void setURI(String balancingDeviceURI);

}
