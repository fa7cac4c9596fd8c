package com.telvevel.model.comm;

import com.telvevel.core.comm.Connection;
import com.telvevel.core.comm.ConnectionListener;
import com.telvevel.core.common.LinearBuffer_Byte;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.comm.CommPortIdentifier;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

/**
 * Serial connection built on the Java Comm API
 */
public class SerialConnection implements Connection
{

    private InputStream serialInput;		// get informed of waiting bytes
    private OutputStream serialOutput;  	// send data to peer

    /**
     * Never reassigned here, so getStreamType always returns 0.
     */
    private int m_streamType = 0;
    private SerialPort m_thePort;

    protected final static int BUFSIZE = 8192;
    byte[] buf = new byte[BUFSIZE];

    protected Thread m_serialReadThread;			// used to read the port input
    protected Thread m_callBackHandlerThread;		// used to callback app


    private String errorMsg;

    private SerialPortSetting m_setting;

    /**
     * Starts true; only connect clears it, after both streams are obtained.
     */
    private volatile boolean m_isDisconnected = true;

	/*
	 * Output of the serial comm
	 */
    private List<ConnectionListener> m_connectionListeners =  new CopyOnWriteArrayList<ConnectionListener>();

    /**
     * Serial port handle
     */
    public SerialConnection(String comPortName)
    {
        // Defaults are 9600 baud, 8 data bits, 1 stop bit, no parity, no flow control; status 0
        // means not open.
        m_setting = new SerialPortSetting();
        m_setting.baudRate = 9600;
        m_setting.dataBits = 8;
        m_setting.stopBits = SerialPort.STOPBITS_1;
        m_setting.parity   = SerialPort.PARITY_NONE;
        m_setting.flowControl = SerialPort.FLOWCONTROL_NONE;
        m_setting.comportName = comPortName;
        m_setting.status = 0;
    }

    /**
     * Serial port handle
     */
    public SerialConnection(String comPortName, int baud)
    {
        m_setting = new SerialPortSetting();
        m_setting.baudRate = baud;
        m_setting.dataBits = 8;
        m_setting.stopBits = SerialPort.STOPBITS_1;
        m_setting.parity   = SerialPort.PARITY_NONE;
        m_setting.flowControl = SerialPort.FLOWCONTROL_NONE;
        m_setting.comportName = comPortName;
        m_setting.status = 0;
    }

    //============================================================================
    /** Open a serial port and associated streams so that we can do IO
     */
    public void connect()
    {
        // status: 0 = not open, 1 = opening, 2 = open
        m_setting.status = 1;

        try {
            // The name must already be in the manager's map, and only getPortList fills that map;
            // otherwise cpi is null here.
            CommPortIdentifier cpi = SerialPortsManager.getInstance().getComport(m_setting.comportName);
            // Waits up to 15000 ms for the port to become free before PortInUseException.
            m_thePort = (SerialPort) cpi.open(m_setting.comportName, 15000);
            m_thePort.setSerialPortParams(
                    m_setting.baudRate,
                    m_setting.dataBits,
                    m_setting.stopBits,
                    m_setting.parity);
            m_thePort.setFlowControlMode(m_setting.flowControl);

        } catch (PortInUseException pue) {
            setErrorMsg( "Port in use: close other app, or use different port." );
            m_setting.status = 0;
            return;
        } catch ( UnsupportedCommOperationException uoe) {
            setErrorMsg( "Unsupported options error: try different settings" );
            m_thePort.close();
            m_setting.status = 0;
            return;
        }

        // Enable a receive threshold of one byte
        try {
            // A threshold of one byte lets read return as soon as any byte arrives, rather than
            // waiting to fill all 8192 bytes of buf.
            m_thePort.enableReceiveThreshold(1);
            if (!m_thePort.isReceiveThresholdEnabled() ) {
                setErrorMsg( "Could not set receive threshold" );
                // disconnect() would return at once, since the streams are not open yet
                m_thePort.close();
                m_setting.status = 0;
                return;
            }
            m_thePort.setInputBufferSize(BUFSIZE);
        } catch (UnsupportedCommOperationException ev) {
            setErrorMsg( "Unable to set receive threshold in Comm API; port unusable." );
            m_thePort.close();
            m_setting.status = 0;
            return;
        }

        try { serialInput = m_thePort.getInputStream();
        } catch (IOException e) {
            setErrorMsg( "Error getting input stream:\n"+e.toString() );
            m_thePort.close();
            m_setting.status = 0;
            return;
        }
        try { serialOutput = m_thePort.getOutputStream();
        } catch (IOException e) {
            setErrorMsg( "Error getting output stream:\n"+e.toString() );
            m_thePort.close();
            m_setting.status = 0;
            return;
        }

        //launch thread reading the serial port and queuing incoming data

        m_serialReadThread = new Thread(new Runnable() {

            public void run ()
            {
                while( true )
                {
                    if (m_isDisconnected) {
                        return; // break event
                    }

                    // read incoming bytes
                    try {
                        int numBytes = serialInput.read( buf, 0, buf.length );
                        if( numBytes > 0)
                        {
                            // The chunk is copied out because buf is reused by the next read.
                            LinearBuffer_Byte dataBuf = new LinearBuffer_Byte(numBytes);
                            dataBuf.write(buf, numBytes);	// copy data to new buffer of correct size

                            // The queue holds 100 chunks, so put blocks this thread while the
                            // callback thread is behind instead of dropping data. A chunk is lost
                            // only if put is interrupted.
                            try	{ m_queue.put(dataBuf); }
                            catch(InterruptedException exc) { /* ignore errors */ }
                        }
                    } catch ( IOException ev ) {
                        setErrorMsg( "Error reading from remote:\n" + ev.toString() );
                        // The connection is closed, so it no longer reports connected.
                        disconnect();
                        return;
                    }
                    try {
                        Thread.sleep( 10 );
                    } catch( InterruptedException e ) {
                        return;
                    }

                    if ( serialInput == null ) break;
                }
            }
        });

        // This must be false before either thread starts, because both loops exit as soon as it
        // reads true.
        m_isDisconnected = false;
        m_serialReadThread.start();

        //create the thread passing queued data to the listeners
        m_callBackHandlerThread = new Thread(new Runnable() {
            public void run() {
                while(!m_isDisconnected) {
                    LinearBuffer_Byte inBuf;
                    // The queue is drained fully before the 10 ms pause.
                    while( (inBuf = m_queue.poll()) != null) {

                        // Decoded with the platform default charset, so a multibyte character
                        // split across two reads is garbled.
                        String tmp = new String(inBuf.getBuffer(), 0, inBuf.size());
                        for (ConnectionListener callback : m_connectionListeners) {
                            // Each listener gets the raw bytes and then the string form of the
                            // same chunk.
                            callback.onReceivedData(inBuf.getBuffer(), inBuf.size());
                            callback.onReceivedData(tmp);
                        }
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) { /* here we ignore the error */ }
                }
            }
        });
        m_callBackHandlerThread.start();

        // Status becomes 2, and listeners hear "Connected", only after both threads are running.
        m_setting.status = 2;
        updateState();
    }

    //============================================================================
    /** Close a connection
     */
    public void disconnect()
    {
        // A second disconnect does nothing, so error paths may call it freely.
        if (m_isDisconnected) {
            return;
        }

        // Set first so the read and callback threads stop at their next check.
        m_isDisconnected = true;

        try {
            serialInput.close();
            serialOutput.close();
            serialOutput = null;
        } catch (IOException e) {
            setErrorMsg( "IO Exception closing port:\n"+e.toString() );
        }

        // The port is closed even when closing a stream failed.
        m_thePort.removeEventListener();
        m_thePort.close();
        m_setting.status = 0;
        updateState();
    }

    //============================================================================
    public boolean isConnected() { return ! m_isDisconnected; }

    //============================================================================
    /** Send a single character across the serial link
     *  @param ch The character to send
     */
    public void sendChar(char ch)
    {
        // cannot send if not fully connected
        if (m_isDisconnected) return;

        try {
            // OutputStream.write(int) sends only the low 8 bits of the char.
            serialOutput.write(ch);
        } catch (IOException e) {
            setErrorMsg( "Output error on remote:\n"+e.toString()+"\nClosing connection." );
            disconnect();
        }
    }

    //============================================================================
    /**
     * Send a bunch of bytes across the link
     * @param bytes Bytes to be send
     */
    public void sendBytes(byte[] bytes)
    {
        if (m_isDisconnected) return;

        try {
            serialOutput.write(bytes);

        } catch (IOException e) {
            setErrorMsg( "Output error on remote:\n"+e.toString()+"\nClosing connection." );
            disconnect();
        }
    }

    //============================================================================
    /** Send a string over the connection
     */
    public void sendString(String s)
    {
        if(m_isDisconnected) {
            return;
        }
        try {
            if ( s != null ) {
                // Encoded with the platform default charset. Listeners get onXmitData only after
                // the write succeeded; a null string is ignored.
                serialOutput.write(s.getBytes());
                for (ConnectionListener callback : m_connectionListeners) {
                    callback.onXmitData(s);
                }
            }
        } catch (IOException e) {
            setErrorMsg( "Output error on remote:\n"+e.toString()+"\nClosing connection." );
            disconnect();
        }
    }

    //============================================================================
    /**
     * Add a new listener to the connection stream
     * @param listener
     */
    public void addListener(ConnectionListener listener)
    {
        m_connectionListeners.add(listener);
    }

    /**
     * Remove a listener from the connection stream
     * @param listener
     */
    public void removeListener(ConnectionListener listener)
    {
        m_connectionListeners.remove(listener);
    }

    /**
     * Remove all listeners to the connection stream
     */
    public void removeAllListener() {
        // Erase all the members of the list
        for (ConnectionListener item : m_connectionListeners) {
            // CopyOnWriteArrayList iterates over a snapshot, so removing during the loop is
            // allowed.
            m_connectionListeners.remove(item);
        }
    }

    /**
     * Retrieve the type of communication stream
     */
    public int getStreamType() { return m_streamType; }


    //============================================================================
    /** Return the current serial port settings
     */
    public SerialPortSetting getSetting() {
        return m_setting;
    }

    //============================================================================
    /** Set new serial port parameters, disconnecting and reconnecting the port.
     *  @param setting the new port parameters
     **/
    public void setSetting( SerialPortSetting setting ) {
        m_setting = setting;
        // If the port was not connected, disconnect does nothing and connect opens it with the new
        // setting.
        disconnect();
        connect();
    }

    //============================================================================
    private void setErrorMsg( String msg ) {
        // Every error is pushed to listeners; only the latest is kept for getErrorMsg.
        errorMsg = msg;
        for (ConnectionListener callback : m_connectionListeners) {
            callback.onErrMsg( msg );
        }
    }

    //============================================================================
    /** Return the most recent error, or null if there have been no errors.
     *  @return the most recent error, or null if there have been no errors.
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    //============================================================================
    /** Delay some number of milliseconds; used by client functions
     */
    public void delay( long milliseconds ) {
        try {
            Thread.sleep( milliseconds );
        } catch (InterruptedException e) {
            // don't care...
        }
    }

    //============================================================================
    /** Notify the listeners of the current state of the serial port.
     */
    public void updateState() {
        for (ConnectionListener callback : m_connectionListeners) {
            // Any status other than 2, including 1 (opening), is reported as "Disconnected".
            if( m_setting.status == 2 ) {
                callback.onStateChange( "Connected" );
            } else {
                callback.onStateChange( "Disconnected" );
            }
        }
    }

    //============================================================================
    /**
     * Retrieve the connection URL
     * Here is an example: comm:COM1;baudrate=9600;databits=8;stopbits=1
     */
    public String getDescription()
    {
        // Parity and flow control are left out, so passing this string to setURI keeps whatever
        // those fields already hold.
        String descr = "comm:" + m_setting.comportName;
                descr += ";baudrate=" + m_setting.baudRate;
                descr += ";databits=" + m_setting.dataBits;
                descr += ";stopbits=" + m_setting.stopBits;
        return descr;
    }


    /**
     * Set the URI
     */
    public void setURI(String uri) {
        // parseString edits the current m_setting object in place; setSetting then reconnects so
        // the new values reach the port.
        parseString(uri);
        setSetting(m_setting);
    }
    /**
     * Will parse a string such as: comm:COM3;baudrate=9600
     */
    public void parseString(String uri) {
        // A string without the "comm:" prefix changes nothing. Unknown keys are ignored, and a
        // non-numeric value throws NumberFormatException from Integer.parseInt.
        if(uri.startsWith("comm:")) {
            // Example: "comm:COM3;baudrate=9600" gives idx 9 and port name "COM3". Splitting
            // ";baudrate=9600" yields "" and "baudrate=9600", and the empty piece is skipped
            // because it has no '='.
            int idx = (uri.indexOf(";") == -1 ? uri.length() : uri.indexOf(";"));
            m_setting.comportName = uri.substring(5, idx);
            if(idx != uri.length()) {
                String []params = uri.substring(idx).split(";");
                for(String param : params) {
                    int i = param.indexOf("=");
                    if(i != -1) {
                        String name = param.substring(0, i);
                        String value = param.substring(i+1);

                        if("baudrate".equals(name)) {
                            m_setting.baudRate = Integer.parseInt(value);
                        } else if("databits".equals(name)) {
                            m_setting.dataBits = Integer.parseInt(value);
                        } else if("stopbits".equals(name)) {
                            m_setting.stopBits = Integer.parseInt(value);
                        } else if("parity".equals(name)) {
                            m_setting.parity = Integer.parseInt(value);
                        } else if("flowcontrol".equals(name)) {
                            m_setting.flowControl = Integer.parseInt(value);
                        }
                    }
                }
            }
        }
    }

    BlockingQueue<LinearBuffer_Byte> m_queue;

    {
        // Instance initializer, run before either constructor body; at most 100 chunks of up to
        // 8192 bytes wait here.
        m_queue = new ArrayBlockingQueue<LinearBuffer_Byte>(100);
    }

	public boolean isConnecting() {
		// Status is 1 only from the start of connect until it finishes or fails.
		if (m_setting.status == 1 ){
			return true;
		}
		
		return false;
	}

	public boolean isDisconnected() {
		if (m_setting.status == 0) {
			return true;
		}
		return false;
	}
}
