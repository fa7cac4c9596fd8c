/*
 * Adapts a Connection to the IoStream interface: each method other than getConnection forwards its
 * call unchanged to the connection given to the constructor and returns that connection's result.
 * No state is kept here beyond that one reference, so connection status, listeners and settings
 * all live in the wrapped object.
 */
package com.telvevel.model.comm;

import com.telvevel.core.comm.Connection;
import com.telvevel.core.comm.ConnectionListener;
import com.telvevel.core.comm.IoStream;

/**
 * Generic impl of the core IoStream using the Connection API
 */
public class IoStreamImp implements IoStream
{
    /**
     * Set only by the constructor; if it is null, every forwarding method throws
     * NullPointerException.
     */
    private Connection m_connection;

    // Constructor (needs actual Connection impl to wrap)
    public IoStreamImp(Connection connection) { m_connection = connection; }
    public Connection getConnection()         { return m_connection;       }

    // === Way to interact with the Connection ===
    public void connect()                     { m_connection.connect();    }
    public void disconnect()                  { m_connection.disconnect(); }
    public boolean isConnected()              { return m_connection.isConnected(); }

    public void sendChar(char ch)             { m_connection.sendChar(ch); }
    public void sendBytes(byte[] bytes)       { m_connection.sendBytes(bytes); }
    public void sendString(String s)          { m_connection.sendString(s);    }

    // === Listeners and settings are forwarded to the wrapped connection
    public void addListener   (ConnectionListener listener)        { m_connection.addListener(listener);    }
    public void removeListener(ConnectionListener callback)        { m_connection.removeListener(callback); }
    public int  getStreamType()                                    { return m_connection.getStreamType();   }
    public void removeAllListener()                                { m_connection.removeAllListener();      }
    public String getDescription()                                 { return m_connection.getDescription();  }
    /**
     * With a SerialConnection this parses the string into its settings and then disconnects and
     * reconnects the port.
     */
    public void setURI(String cnfg)                                { m_connection.setURI(cnfg);             }
    /**
     * These two queries are separate from isConnected: SerialConnection answers them from its
     * status value, not from the disconnected flag.
     */
    public boolean isConnecting() 						           { return m_connection.isConnecting();    }
    public boolean isDisconnected() 						       { return m_connection.isDisconnected();  }
}
