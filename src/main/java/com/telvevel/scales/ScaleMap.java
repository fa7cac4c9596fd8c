/*
 * Process-wide registry, keyed by address string, of open IoStreamImp streams and, per address, of
 * scales keyed by device id. Streams and scales are added separately; removeIoStream drops both
 * the scales and the stream for an address and disconnects the stream, while clear and clearScales
 * drop only the scales.
 */
package com.telvevel.scales;

import com.telvevel.model.comm.IoStreamImp;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ScaleMap {

	private static ScaleMap scaleMap;

	private Map<String, IoStreamImp> streams;
	private Map<String, HashMap<Integer, Scale>> deviceMap;

	private ScaleMap() {
		streams = new ConcurrentHashMap<String, IoStreamImp>();
		deviceMap = new ConcurrentHashMap<String, HashMap<Integer, Scale>>();
	}

	/**
	 * Creates the shared instance on the first call and returns that same instance afterwards.
	 */
	public static ScaleMap getInstance() {
		if (scaleMap == null) {
			scaleMap = new ScaleMap();
		}
		return scaleMap;
	}

	public synchronized void addIoStream(String address, IoStreamImp i) {
		streams.put(address, i);
	}

	public synchronized void removeIoStream(String address) {

		if (deviceMap.get(address) != null) {
			deviceMap.remove(address);
		}
		if (streams.get(address) != null) {
			streams.get(address).disconnect();
			streams.remove(address);
		}
	}

	public synchronized void addScale(Scale scale) {
		String address = scale.getAddress();
		if (deviceMap.get(address) == null) {
			deviceMap.put(address, new HashMap<Integer, Scale>());
		}
		// The inner HashMap is not concurrent, so adds go through this synchronized method; a
		// scale with an id already present at the address replaces the old one.
		deviceMap.get(address).put(scale.deviceId, scale);
	}

	public boolean containsIoStream(String address) {
		return streams.containsKey(address);
	}

	public boolean containsDevice(String address, Integer deviceId) {
		if (!deviceMap.containsKey(address)) {
			return false;
		}
		return deviceMap.get(address).containsKey(deviceId);
	}

	public void clear() {
		deviceMap.clear();
	}

	public IoStreamImp getIoStream(String address) {
		if (address == null) {
			return null;
		}
		return streams.get(address);
	}

	public void clearScales() {
		deviceMap.clear();
	}

	/**
	 * Returns whichever scale the inner HashMap's iterator yields first, which with several ids at
	 * one address does not follow insertion order; the cast expects every stored Scale to be a
	 * ScaleCore.
	 */
	public ScaleCore getScale(String address) {
		if (address == null) {
			return null;
		}
		if (deviceMap.get(address) != null) {
			return (ScaleCore) deviceMap.get(address).entrySet().iterator()
					.next().getValue();
		}
		return null;
	}

	public ScaleCore getScale(String address, int deviceId) {

		if (deviceMap.get(address) == null) {
			return null;
		}
		return (ScaleCore) deviceMap.get(address).get(deviceId);
	}

	/**
	 * Addresses come from the stream map, so an address with scales but no stream is not listed;
	 * the set is a live view of the map.
	 */
	public Set<String> getAddresses() {
		return streams.keySet();
	}

	public Collection<IoStreamImp> getAllIoStreams() {
		return streams.values();
	}
}
