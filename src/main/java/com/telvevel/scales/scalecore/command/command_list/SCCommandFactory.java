/*
 * Keeps one ScaleCoreCommandList per address and device id in a static two-level map, created on
 * first request, so repeated calls with the same pair return the same instance.
 */
package com.telvevel.scales.scalecore.command.command_list;

import com.telvevel.utils.Pair;
import com.telvevel.utils.SparseArray;

import java.util.HashMap;
import java.util.Map;

public abstract class SCCommandFactory {
	private static Map<String, SparseArray<ScaleCoreCommandList>> sccl = new HashMap<String, SparseArray<ScaleCoreCommandList>>();
	
	public static ScaleCoreCommandList getInstance(String address, int deviceId) {
		if (sccl.get(address) == null) {
			sccl.put(address, new SparseArray<ScaleCoreCommandList>());
		}
		if (sccl.get(address).get(Integer.valueOf(deviceId)) == null) {
			sccl.get(address).put(deviceId, new ScaleCoreCommandList(address, deviceId));
		}
		return sccl.get(address).get(Integer.valueOf(deviceId));
	}
	
	/**
	 * The same lookup, keyed by a Pair whose first is the address and second the device id.
	 */
	public static ScaleCoreCommandList getInstance(Pair<String, Integer> pair) {
		if (sccl.get(pair.first) == null) {
			sccl.put(pair.first, new SparseArray<ScaleCoreCommandList>());
		}
		if (sccl.get(pair.first).get(pair.second) == null) {
			sccl.get(pair.first).put(pair.second, new ScaleCoreCommandList(pair.first, pair.second));
		}
		return sccl.get(pair.first).get(pair.second);
	}
}
