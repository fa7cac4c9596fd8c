/*
 * Holds the fields parsed from one device message. parseCmd loads the class Cmd plus the command
 * id by reflection, builds it with the address and source id, and passes the parameter list to its
 * parseOutput method.
 */
package com.telvevel.scales.scalecore.command.command_parsing;

import com.telvevel.utils.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CommandMapper {
	public String addr;
	
	public int src;
	public int dst;
	public String cmd;
	public List<String> params;
	public char messageType;
	
	public CommandMapper(String addr) {
		params = new ArrayList<String>();
		this.addr = addr;
	}
	
	
	protected void parseCmd() {
		try {
			Class<?> c = Class.forName("com.telvevel.scales.scalecore.command.cmds.Cmd" + cmd);
			Object o = c.getDeclaredConstructor(String.class, int.class).newInstance(addr, src);
			Method m = c.getMethod("parseOutput", List.class);
			m.setAccessible(true);
			m.invoke(o, params);
		} catch (Exception e) {
			// Any failure, such as an id with no matching class, is only logged.
			Log.e(this.getClass().getName(), "Cmd" + cmd, e);
		}
	}
}
