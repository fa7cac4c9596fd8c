/*
 * Keeps one shared registry of serial ports. A lazily created singleton asks the Comm API once for
 * the port identifiers, keeps the serial ones by name and as a sorted name list, and hands out one
 * SerialConnection per port name. getComport finds nothing until getPortList has run the probe, so
 * the port list must be fetched before a connection opens its port.
 */
package com.telvevel.model.comm;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;

/**
 * Manager for retrieving comport list and connections (to avoid opening twice handle)
 */
public class SerialPortsManager
{
    private Map<String, CommPortIdentifier> m_portsIDmap = new HashMap<String, CommPortIdentifier>();

    /**
     * Stays null until the first getPortList call, so getListOfAvailableComportName returns null
     * before then.
     */
    private ArrayList<String> m_listPortName;

    private Map<String, SerialConnection> m_connectionIDmap = new HashMap<String, SerialConnection>();

    private static SerialPortsManager m_instance;

    public static SerialPortsManager getInstance()
    {
        if(m_instance == null) {
            m_instance = new SerialPortsManager();
        }

        return m_instance;
    }

    private SerialPortsManager() { }

    public ArrayList<String> getPortList() throws NoSuchPortException {
        // The probe runs only once; ports that appear later are not picked up.
        if(m_listPortName == null) {
            probeAvailableComports();
        }

        return m_listPortName;
    }

    /**
     * Retrieve all comports
     */
    private void probeAvailableComports()
            throws NoSuchPortException
    {
        Enumeration pList = CommPortIdentifier.getPortIdentifiers();
        m_listPortName = new ArrayList<String>();
        // Process the list.
        while( pList.hasMoreElements() )
        {
            CommPortIdentifier cpi = (CommPortIdentifier) pList.nextElement();
            // Non-serial ports such as parallel ones are skipped.
            if( cpi.getPortType() == CommPortIdentifier.PORT_SERIAL )
            {
                m_portsIDmap.put(cpi.getName(), cpi);
                m_listPortName.add(cpi.getName());
            }
        }

        // For example, COM10, COM1, COM9 become COM1, COM9, COM10.
        Collections.sort(m_listPortName, comPortComparator);
    }

    public ArrayList<String> getListOfAvailableComportName() { return m_listPortName; }

    public CommPortIdentifier getComport(String portName) {
        return m_portsIDmap.get(portName);
    }

    public SerialConnection getSerialConnection(String portName)
    {
        SerialConnection connection = m_connectionIDmap.get(portName);
        // The first request for a name creates a connection with the default 9600-baud setting;
        // later requests for the same name return that same instance.
        if(connection == null)
        {
            connection = new SerialConnection(portName);
            m_connectionIDmap.put(portName, connection);
        }

        return connection;
    }

    /**
     * Sort the comports by the number in their name
     */
    private static final Comparator<String> comPortComparator = new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            // Only the digits are compared, so "COM10" sorts after "COM9" (10 > 9), unlike plain
            // string order. A name without digits counts as 0, and a digit run of any length fits.
            o1 = "0" + o1.replaceAll("[^0-9]", "");
            o2 = "0" + o2.replaceAll("[^0-9]", "");
            BigInteger lh = new BigInteger(o1);
            BigInteger rh = new BigInteger(o2);

            // Names with the same digits, such as COM1 and USB1, compare equal, so the stable sort
            // keeps their probe order.
            return lh.compareTo(rh);
        }
    };
}
