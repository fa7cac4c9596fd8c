/*
 * Wraps an MBassador bus; sendAsync posts a message and returns without waiting for delivery.
 */
package com.telvevel.utils;

import net.engio.mbassy.bus.MBassador;

public class Handler<T> extends MBassador<T> {

	public Handler() {
		super();
	}

	public void sendAsync(T msg) {
		post(msg).asynchronously();
	}

}
