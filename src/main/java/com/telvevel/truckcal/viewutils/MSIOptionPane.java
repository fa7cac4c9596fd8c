/*
 * Static helpers that build an MSIDialog, show it modally and block on waitForResult, giving
 * JOptionPane-style calls with the custom look. showConfirmDialog returns the code: 0 for Yes, 1
 * for No or the close button, and -1 if the wait was interrupted first.
 */
package com.telvevel.truckcal.viewutils;

import java.awt.Component;

import javax.swing.JOptionPane;

public class MSIOptionPane {
	
	public static void showMessage(Component parent, String message, String title, int type) {
		MSIDialog d = new MSIDialog(parent, message, title, type);
		d.show();
		d.waitForResult();
	}
	
	public static void showErrorMessage(Component parent, String message) {
		MSIDialog d = new MSIDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
		d.show();
		d.waitForResult();
	}
	
	public static int showConfirmDialog(Component parent, String message, String title) {
		MSIDialog d = new MSIDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE);
		d.setChoiceDialog("Yes", "No");
		
		d.show();
		return d.waitForResult();
	}
}
