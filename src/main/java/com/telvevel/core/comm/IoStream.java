/*
 * Declares the same link operations as Connection, plus three distinct integer codes, 0 to 2, that
 * a stream can report through getStreamType to tell serial, XBee and Bluetooth streams apart.
 */
package com.telvevel.core.comm;

public interface IoStream {
	public static final int STREAM_TYPE_SERIAL = 0;
	public static final int STREAM_TYPE_XBEE = 1;
	public static final int STREAM_TYPE_BLUETOOTH = 2;

	public void connect();
	public void disconnect();
	public boolean isConnected();
	public boolean isConnecting();
	public boolean isDisconnected();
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
