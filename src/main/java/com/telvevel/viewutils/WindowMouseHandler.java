package com.telvevel.viewutils;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Lets the user drag a borderless window by pressing and dragging the background it is attached
 * to.
 */
public class WindowMouseHandler extends MouseAdapter {

	private Point pressedAt;

	@Override
	public void mousePressed(MouseEvent e) {
		pressedAt = e.getPoint();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Window window = SwingUtilities.getWindowAncestor(e.getComponent());
		if (window == null || pressedAt == null)
			return;
		Point at = window.getLocation();
		window.setLocation(at.x + e.getX() - pressedAt.x, at.y + e.getY() - pressedAt.y);
	}
}
