package com.telvevel.viewutils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Paints an image over a plain background, at the top left or centred. A null image paints only
 * the background.
 */
public class ImagePanel extends JPanel {

	private final BufferedImage image;
	private boolean center;

	public ImagePanel(BufferedImage image, Color background) {
		this.image = image;
		setBackground(background);
	}

	public void setCenter(boolean center) {
		this.center = center;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image == null)
			return;
		int x = center ? (getWidth() - image.getWidth()) / 2 : 0;
		int y = center ? (getHeight() - image.getHeight()) / 2 : 0;
		g.drawImage(image, x, y, this);
	}
}
