/*
 * Builds a fixed-size, borderless modal About box with a title, two red divider strips, product
 * text, a version label, a clickable logo and address label, and an OK button. One SpringLayout
 * places everything, and most constraints chain each component off the one above it, so moving an
 * upper component shifts those anchored below it. The logo and the address label share one
 * listener that opens a product page in the system browser. The OK and close buttons both end in
 * hiding the dialog.
 */
package com.telvevel.truckcal.view;

import com.telvevel.truckcal.viewutils.WindowButtonHack;
import com.telvevel.viewutils.ImagePanel;
import com.telvevel.viewutils.WindowMouseHandler;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.URI;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import res.Res;

public class AboutDialog extends JDialog {
	
	/**
	 * Attached to the content pane for both button and motion events, so it receives mouse input
	 * over any empty area of the borderless dialog.
	 */
	private WindowMouseHandler mouseHandler = new WindowMouseHandler();

	/**
	 * Create the dialog.
	 */
	public AboutDialog() {
		// Without decoration there is no system title bar or close box, which is why the layout
		// adds its own close button at the top right.
		setUndecorated(true);
		setResizable(false);
		setBounds(100, 100, 480, 240);
		// Modal, so a caller's setVisible(true) blocks until OK or the close button hides the
		// dialog.
		setModal(true);
		setTitle("About");
		getContentPane().setBackground(Res.getInstance().greyDark2);
		SpringLayout springLayout = new SpringLayout();
		getContentPane().setLayout(springLayout);
		
		getContentPane().addMouseListener(mouseHandler);
		getContentPane().addMouseMotionListener(mouseHandler);
		
		JLabel lblAbout = new JLabel("About");
		springLayout.putConstraint(SpringLayout.NORTH, lblAbout, 6, SpringLayout.NORTH, getContentPane());
		springLayout.putConstraint(SpringLayout.WEST, lblAbout, 10, SpringLayout.WEST, getContentPane());
		lblAbout.setFont(Res.getInstance().fjallaOne.deriveFont(24f));
		lblAbout.setForeground(Res.getInstance().red);
		getContentPane().add(lblAbout);
		
		JPanel dividerUpper = new JPanel();
		// With the SOUTH edge 7 px and the NORTH edge 6 px below the title, this is a 1 px red
		// line; the 0 offsets on WEST and EAST stretch it across the full width.
		springLayout.putConstraint(SpringLayout.SOUTH, dividerUpper, 7, SpringLayout.SOUTH, lblAbout);
		dividerUpper.setBackground(Res.getInstance().red);
		springLayout.putConstraint(SpringLayout.NORTH, dividerUpper, 6, SpringLayout.SOUTH, lblAbout);
		springLayout.putConstraint(SpringLayout.WEST, dividerUpper, 0, SpringLayout.WEST, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, dividerUpper, 0, SpringLayout.EAST, getContentPane());
		getContentPane().add(dividerUpper);
		
		JLabel aboutText = new JLabel("Northwind Transend and Sendit Truck Scale Calibration Utility");
		springLayout.putConstraint(SpringLayout.NORTH, aboutText, 16, SpringLayout.SOUTH, dividerUpper);
		aboutText.setFont(Res.getInstance().roboto.deriveFont(14f));
		aboutText.setForeground(Res.getInstance().whiteText);
		springLayout.putConstraint(SpringLayout.WEST, aboutText, 0, SpringLayout.WEST, lblAbout);
		getContentPane().add(aboutText);
		
		JLabel aboutText2 = new JLabel("\u00A9 Northwind Scale Co. 2017");
		springLayout.putConstraint(SpringLayout.NORTH, aboutText2, 0, SpringLayout.SOUTH, aboutText);
		aboutText2.setFont(Res.getInstance().roboto.deriveFont(14f));
		aboutText2.setForeground(Res.getInstance().whiteText);
		springLayout.putConstraint(SpringLayout.WEST, aboutText2, 0, SpringLayout.WEST, lblAbout);
		getContentPane().add(aboutText2);
		
		JLabel lblVersion = new JLabel("v1.3");
		lblVersion.setFont(Res.getInstance().roboto.deriveFont(16f));
		// Tying SOUTH to the second text line and NORTH to the first stretches the version label
		// over both lines, pinned 10 px in from the right edge.
		springLayout.putConstraint(SpringLayout.SOUTH, lblVersion, 0, SpringLayout.SOUTH, aboutText2);
		lblVersion.setForeground(Res.getInstance().whiteText);
		springLayout.putConstraint(SpringLayout.NORTH, lblVersion, 0, SpringLayout.NORTH, aboutText);
		springLayout.putConstraint(SpringLayout.EAST, lblVersion, -10, SpringLayout.EAST, getContentPane());
		getContentPane().add(lblVersion);
		
		ImagePanel logoImg = new ImagePanel(Res.getInstance().riceLakeLogo, Res.getInstance().greyDark2);
		// websiteNavigator is already set here although it is declared below the constructor,
		// because Java runs field initializers before the constructor body.
		logoImg.addMouseListener(websiteNavigator);
		springLayout.putConstraint(SpringLayout.NORTH, logoImg, 20, SpringLayout.SOUTH, aboutText2);
		springLayout.putConstraint(SpringLayout.WEST, logoImg, 0, SpringLayout.WEST, lblAbout);
		springLayout.putConstraint(SpringLayout.SOUTH, logoImg, 64, SpringLayout.SOUTH, aboutText2);
		springLayout.putConstraint(SpringLayout.EAST, logoImg, 170, SpringLayout.WEST, lblAbout);
		getContentPane().add(logoImg);
		
		JLabel lblWebsite = new JLabel("www.northwind-scales.example");
		lblWebsite.setFont(Res.getInstance().roboto.deriveFont(16f));
		lblWebsite.setForeground(Res.getInstance().whiteText);
		springLayout.putConstraint(SpringLayout.NORTH, lblWebsite, 6, SpringLayout.SOUTH, logoImg);
		springLayout.putConstraint(SpringLayout.WEST, lblWebsite, 0, SpringLayout.WEST, lblAbout);
		getContentPane().add(lblWebsite);
		
		lblWebsite.addMouseListener(websiteNavigator);
		
		JPanel dividerLower = new JPanel();
		dividerLower.setBackground(Res.getInstance().red);
		// Edges 8 and 9 px below the address give a second 1 px full-width divider.
		springLayout.putConstraint(SpringLayout.NORTH, dividerLower, 8, SpringLayout.SOUTH, lblWebsite);
		springLayout.putConstraint(SpringLayout.WEST, dividerLower, 0, SpringLayout.WEST, getContentPane());
		springLayout.putConstraint(SpringLayout.SOUTH, dividerLower, 9, SpringLayout.SOUTH, lblWebsite);
		springLayout.putConstraint(SpringLayout.EAST, dividerLower, 0, SpringLayout.EAST, getContentPane());
		getContentPane().add(dividerLower);
		
		JButton btnOk = new JButton("OK");
		// Top 38 px and bottom 10 px above the pane's bottom make the button 28 px tall; left edge
		// 70 px in from the right and right edge matching lblVersion's (10 px in) make it 60 px
		// wide.
		springLayout.putConstraint(SpringLayout.NORTH, btnOk, -38, SpringLayout.SOUTH, getContentPane());
		springLayout.putConstraint(SpringLayout.SOUTH, btnOk, -10, SpringLayout.SOUTH, getContentPane());
		btnOk.setFocusPainted(false);
		btnOk.setBorder(null);
		springLayout.putConstraint(SpringLayout.WEST, btnOk, -70, SpringLayout.EAST, getContentPane());
		btnOk.setFont(Res.getInstance().merriweatherSans.deriveFont(11f));
		btnOk.setBackground(Res.getInstance().greyLight3);
		springLayout.putConstraint(SpringLayout.EAST, btnOk, 0, SpringLayout.EAST, lblVersion);
		getContentPane().add(btnOk);
		
		// Empty text so only the close icons show, flush in the top-right corner.
		WindowButtonHack windowClose = new WindowButtonHack("", WindowButtonHack.TYPE_CLOSE);
		windowClose.setBackground(Res.getInstance().greyDark2);
		springLayout.putConstraint(SpringLayout.NORTH, windowClose, 0, SpringLayout.NORTH, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, windowClose, 0, SpringLayout.EAST, getContentPane());
		getContentPane().add(windowClose);
		
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Only hides; the dialog is not disposed, so the same instance can be shown again.
				setVisible(false);
			}			
		});
		
		windowClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Routes the close button through btnOk so both exits share one hiding path.
				btnOk.doClick();
			}		
		});

	}
	
	/**
	 * Shared by the logo and the address label; only a completed click opens the page, and the
	 * other MouseListener methods exist because the interface requires them.
	 */
	private MouseListener websiteNavigator = new MouseListener() {
		@Override
		public void mouseClicked(MouseEvent e) {
			try {
				URL url = new URL("https://www.northwind-scales.example/products/sendit-wireless-load-cell-interface");
				URI uri = url.toURI();
				// Desktop.getDesktop throws UnsupportedOperationException where the platform has
				// no desktop support; the catch turns that, a malformed address or a browse
				// failure into a printed stack trace.
				Desktop.getDesktop().browse(uri);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void mousePressed(MouseEvent e) {}

		@Override
		public void mouseReleased(MouseEvent e) {}

		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}	
	};
}
