/*
 * Tracks, for each two-digit hex command id, which reply indices are still awaited, and stores
 * each matched reply as a Response. A reply is only accepted after addExpectedReply has registered
 * its index. A query reply is matched by its exact index, while a status reply takes the oldest
 * pending one. Every public method is synchronized on the instance.
 */
package com.telvevel.scales.scalecore.command.command_parsing;

import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.utils.SparseBooleanArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CmdResponse {
	// this acts like a multi-map
	private Map<String, List<Response>> responses;
	
	/**
	 * Per command, an index's flag is true while its reply is awaited and is set back to false
	 * once matched.
	 */
	private Map<String, SparseBooleanArray> expectedReplies;
	private Map<String, List<Integer>> indices;
	
	public CmdResponse() {
		responses = new HashMap<String, List<Response>>();
		expectedReplies = new HashMap<String, SparseBooleanArray>();
		indices = new HashMap<String, List<Integer>>();
		
		// preload the commands into the entries
		for (int i = 0; i < Command.MAX_NUM_CMDS; i++) {
			// Keys run from "00" to the hex form of MAX_NUM_CMDS - 1, and callers must pass ids in
			// this range because every lookup expects an entry.
			responses.put(formatCmd(Integer.toHexString(i)), new ArrayList<Response>());
			indices.put(formatCmd(Integer.toHexString(i)), new ArrayList<Integer>());
			expectedReplies.put(formatCmd(Integer.toHexString(i)), new SparseBooleanArray());
		}
	}
	
	/**
	 * Uppercases and pads one digit to two so ids match the preloaded keys, e.g. "a" becomes "0A"
	 * and "1f" becomes "1F".
	 */
	private String formatCmd(String cmd) {
		String c = cmd.toUpperCase();
		if (c.length() == 1) {
			c = "0" + c;
		}
		return c;
	}
	
	public synchronized void addExpectedReply(String cmd, int index) {
		String c = formatCmd(cmd);
		expectedReplies.get(c).put(index, true);
		indices.get(c).add(index);
	}
	
	public synchronized boolean addQueryResponse(String cmd, int index) {		
		String c = formatCmd(cmd);
		if (expectedReplies.get(c).get(index, false) && indices.get(c).size() > 0) {
			expectedReplies.get(c).put(index, false);
			responses.get(c).add(new Response(c, 0, index, Response.RESPONSE_TYPE_QUERY));
			// Integer.valueOf selects remove(Object), deleting the value index rather than the
			// element at position index.
			indices.get(c).remove(Integer.valueOf(index));
			return true;
		}
		else {
			return false;
		}
	}
	
	public synchronized boolean addCmdStatusResponse(String cmd, int errorCode) {
		String c = formatCmd(cmd);
		int index = -1;
		
		if (indices.get(c).size() > 0) {
			// Status replies carry no index, so pending indices are consumed first-in first-out:
			// with pending [3, 5], this takes 3.
			index = indices.get(c).get(0);
		}
		
		if (index >= 0 && expectedReplies.get(c).get(index, false)) {
			indices.get(c).remove(0);
			expectedReplies.get(c).put(index, false);
			responses.get(c).add(new Response(c, errorCode, index, Response.RESPONSE_TYPE_ASSIGN));
			return true;
		}
		else {
			return false;
		}
	}
	
	public synchronized Response getResponse(String cmd, int index) {
		String c = formatCmd(cmd);
		for (Response r: responses.get(c)) {
			if (r.getIndex() == index) {
				return r;
			}
		}
		
		// we didn't find what we were looking for
		return null;
	}
	
	public synchronized List<Response> getResponses(String cmd, int maxIndex) {
		String c = formatCmd(cmd);
		List<Response> list = new ArrayList<Response>();
		
		for (Response r: responses.get(c)) {
			if (r.getIndex() < maxIndex) {
				list.add(r);
			}
		}
		
		return list;
	}

	public synchronized boolean containsResponse(String cmdId, int index) {
		String c = formatCmd(cmdId);
		for (Response r: responses.get(c)) {
			if (r.getIndex() == index) {
				return true;
			}
		}
		return false;
	}
	
	public synchronized boolean containsResponses(int maxIndex, String... cmds) {
		String[] c = new String[cmds.length];
		for (int i = 0; i < cmds.length; i ++) c[i] = formatCmd(cmds[i]);
		
		for (String cmd: c) {
			// Counts rather than checks indices: with maxIndex 3, a command passes only with
			// exactly three responses whose indices are below 3.
			if (getResponses(cmd, maxIndex).size() != maxIndex) {
				return false;
			}
		}
		return true;
	}
	
	public synchronized void clear() {
		// Empties the contents but keeps every preloaded key, so later lookups still find their
		// entries.
		for (List<Response> s: responses.values()) s.clear();
		for (List<Integer> i: indices.values()) i.clear();
		for (SparseBooleanArray s: expectedReplies.values()) s.clear();
	}
}
