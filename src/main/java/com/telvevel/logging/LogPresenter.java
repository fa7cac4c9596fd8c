/*
 * Subscribes itself to the MBassador bus on construction. Each ScaleMessage's cmdString has its
 * newlines stripped and gets one trailing newline, then it is printed to standard output and
 * appended at the end of the dialog's document.
 */
package com.telvevel.logging;

import com.telvevel.scales.ScaleMessage;

import javax.swing.text.BadLocationException;

import net.engio.mbassy.bus.MBassador;
import net.engio.mbassy.listener.Handler;

public class LogPresenter {
	private final CommLogDialog view;
	
	public LogPresenter(CommLogDialog view, MBassador<ScaleMessage> commBus) {
		this.view = view;
		commBus.subscribe(this);
	}
	
	@Handler
	public void onCommReceived(ScaleMessage msg) {
		try {
			// Strips every newline, then adds exactly one: "x\ny\n" becomes "xy\n", so each
			// message takes a single log line.
			String m = msg.cmdString.replace("\n", "") + "\n";
			
			System.out.println(m);
			view.logDocument.insertString(view.logDocument.getLength(), m, null);	
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	public void clearLog() {
		try {
			view.logDocument.remove(0, view.logDocument.getLength());
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
