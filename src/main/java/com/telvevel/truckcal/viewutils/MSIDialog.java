/*
 * Borderless modal message box in the style of JOptionPane, with a title, an icon picked from the
 * message type, the message text and an OK button, plus an optional second button for two-way
 * questions. Each exit button hides and disposes the dialog, stores a code in result and then
 * clears parked. waitForResult polls parked, so a caller reads the code only after it has been
 * stored. The expected order is construct, optionally setChoiceDialog, show, then waitForResult.
 */
package com.telvevel.truckcal.viewutils;

import com.telvevel.viewutils.ImagePanel;
import com.telvevel.viewutils.WindowMouseHandler;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;

import res.Res;

public class MSIDialog extends JDialog {
	/**
	 * Manual preview with long text and the info icon.
	 */
	public static void main(String[] args) {
		// A long unbroken run of letters checks how the text pane wraps text wider than the 420 px
		// dialog; the null parent centers it on screen.
		MSIDialog d = new MSIDialog(null, "asdfasdf asdf asdf MMMMMMM MMMMMMMM MMMMMMMM MMMMMMMM MMMMMMMMMMMMMMMMMMMMMMMMM MMMMMM MMMMMMMMMMMMMMMMMM", "TEST",
				JOptionPane.INFORMATION_MESSAGE);
		d.setVisible(true);
	}	
	
	private WindowMouseHandler mouseHandler = new WindowMouseHandler();
	private final WindowButtonHack windowClose;
	private final JButton btnOk;
	private final JButton btnCancel;
	/**
	 * Set only by setChoiceDialog; it swaps which code OK and Cancel report.
	 */
	private boolean isChoiceDialog;

	/**
	 * Launches the Dialog.
	 * 
	 * @param parent the parent component to center this Dialog on 
	 * @param message the text to display
	 * @param title the dialog title
	 * @param type dialog type
	 */
	public MSIDialog(Component parent, String message, String title, int type) {
		setUndecorated(true);
		setResizable(false);
		setModal(true);
		setBounds(100, 100, 420, 190);
		setTitle(title);
		// Comes after setBounds so that centering uses the final 420 x 190 size.
		setLocationRelativeTo(parent);
		SpringLayout springLayout = new SpringLayout();
		getContentPane().setLayout(springLayout);
		
		getContentPane().setBackground(Res.getInstance().greyDark2);
		
		getContentPane().addMouseListener(mouseHandler);
		getContentPane().addMouseMotionListener(mouseHandler);
		
		JLabel lblTitle = new JLabel(title);
		springLayout.putConstraint(SpringLayout.NORTH, lblTitle, 6, SpringLayout.NORTH, getContentPane());
		springLayout.putConstraint(SpringLayout.WEST, lblTitle, 10, SpringLayout.WEST, getContentPane());
		lblTitle.setFont(Res.getInstance().fjallaOne.deriveFont(24f));
		lblTitle.setForeground(Res.getInstance().red);
		getContentPane().add(lblTitle);
		
		// getIcon gives null for any other type, such as PLAIN_MESSAGE.
		ImagePanel imageIcon = new ImagePanel(getIcon(type), Res.getInstance().greyDark2);
		springLayout.putConstraint(SpringLayout.WEST, imageIcon, 10, SpringLayout.WEST, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, imageIcon, 70, SpringLayout.WEST, getContentPane());
		getContentPane().add(imageIcon);
		
		JPanel dividerUpper = new JPanel();
		// With the WEST/EAST pair above, these make the icon 60 x 60 px, its top 10 px below the
		// top divider's top edge.
		springLayout.putConstraint(SpringLayout.NORTH, imageIcon, 10, SpringLayout.NORTH, dividerUpper);
		springLayout.putConstraint(SpringLayout.SOUTH, imageIcon, 70, SpringLayout.NORTH, dividerUpper);
		dividerUpper.setBackground(Res.getInstance().red);
		springLayout.putConstraint(SpringLayout.NORTH, dividerUpper, 8, SpringLayout.SOUTH, lblTitle);
		springLayout.putConstraint(SpringLayout.WEST, dividerUpper, 0, SpringLayout.WEST, getContentPane());
		springLayout.putConstraint(SpringLayout.SOUTH, dividerUpper, 9, SpringLayout.SOUTH, lblTitle);
		springLayout.putConstraint(SpringLayout.EAST, dividerUpper, 0, SpringLayout.EAST, getContentPane());
		getContentPane().add(dividerUpper);
		
		JTextPane contentMessage = new JTextPane();
		// The message fills the space right of the icon down to 5 px above the lower divider; the
		// dialog does not grow with the text, since its size is fixed by setBounds and never
		// packed.
		springLayout.putConstraint(SpringLayout.NORTH, contentMessage, 5, SpringLayout.NORTH, imageIcon);
		contentMessage.setText( message );
		contentMessage.setBackground(Res.getInstance().greyDark2);
		contentMessage.setForeground(Res.getInstance().whiteText);		
		contentMessage.setFont(Res.getInstance().roboto.deriveFont(12f));		
		springLayout.putConstraint(SpringLayout.WEST, contentMessage, 10, SpringLayout.EAST, imageIcon);
		springLayout.putConstraint(SpringLayout.EAST, contentMessage, -10, SpringLayout.EAST, getContentPane());
		getContentPane().add(contentMessage);
		
		JPanel dividerLower = new JPanel();
		springLayout.putConstraint(SpringLayout.SOUTH, contentMessage, -5, SpringLayout.NORTH, dividerLower);
		dividerLower.setBackground(Res.getInstance().red);
		springLayout.putConstraint(SpringLayout.WEST, dividerLower, 0, SpringLayout.WEST, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, dividerLower, 0, SpringLayout.EAST, getContentPane());
		getContentPane().add(dividerLower);
		
		btnOk = new JButton("OK");
		springLayout.putConstraint(SpringLayout.WEST, btnOk, -60, SpringLayout.EAST, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, btnOk, -10, SpringLayout.EAST, getContentPane());
		springLayout.putConstraint(SpringLayout.NORTH, dividerLower, -10, SpringLayout.NORTH, btnOk);
		springLayout.putConstraint(SpringLayout.SOUTH, dividerLower, -9, SpringLayout.NORTH, btnOk);
		btnOk.setFont(Res.getInstance().merriweatherSans.deriveFont(12f));
		btnOk.setBackground(Res.getInstance().greyLight3);
		springLayout.putConstraint(SpringLayout.NORTH, btnOk, -38, SpringLayout.SOUTH, getContentPane());
		btnOk.setFocusPainted(false);
		btnOk.setBorder(null);
		springLayout.putConstraint(SpringLayout.SOUTH, btnOk, -10, SpringLayout.SOUTH, getContentPane());
		getContentPane().add(btnOk);
		
		windowClose = new WindowButtonHack("", WindowButtonHack.TYPE_CLOSE);
		windowClose.setBackground(Res.getInstance().greyDark2);
		springLayout.putConstraint(SpringLayout.NORTH, windowClose, 0, SpringLayout.NORTH, getContentPane());
		springLayout.putConstraint(SpringLayout.EAST, windowClose, 0, SpringLayout.EAST, getContentPane());
		getContentPane().add(windowClose);
		
		// Hidden until setChoiceDialog; it sits 10 px left of OK, is 60 px wide and shares OK's
		// top and bottom.
		btnCancel = new JButton("Cancel");
		springLayout.putConstraint(SpringLayout.WEST, btnCancel, -70, SpringLayout.WEST, btnOk);
		springLayout.putConstraint(SpringLayout.EAST, btnCancel, -10, SpringLayout.WEST, btnOk);
		btnCancel.setVisible(false);
		btnCancel.setBorder(null);
		btnCancel.setFont(Res.getInstance().merriweatherSans.deriveFont(12f));
		btnCancel.setBackground(Res.getInstance().greyLight3);
		springLayout.putConstraint(SpringLayout.NORTH, btnCancel, 0, SpringLayout.NORTH, btnOk);
		springLayout.putConstraint(SpringLayout.SOUTH, btnCancel, 0, SpringLayout.SOUTH, btnOk);
		getContentPane().add(btnCancel);
		
		windowClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Result and parked are written after hiding, so a caller whose modal show() has
				// already returned must still wait in waitForResult for these two writes.
				MSIDialog.this.setVisible(false);
				MSIDialog.this.dispose();
				// Closing reports 1 whether or not this is a choice dialog.
				result.set(1); // Dialog Cancelled
				parked.set(false);
			}			
		});
		
		btnOk.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MSIDialog.this.setVisible(false);
				MSIDialog.this.dispose();
				// In a plain dialog OK reports 0; in a choice dialog OK carries the negative
				// label, so it reports 1.
				result.set( isChoiceDialog ? 1 : 0); // Dialog Finished 
				parked.set(false);
			}			
		});
		
		btnCancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				MSIDialog.this.setVisible(false);
				MSIDialog.this.dispose();
				// In a choice dialog Cancel carries the positive label and reports 0, matching
				// JOptionPane's YES_OPTION; in a plain dialog it stays hidden.
				result.set(isChoiceDialog ? 0 : 1 ); // Dialog Finished
				parked.set(false);
			}			
		});
	}
	
	/**
	 * The positive choice goes on btnCancel, left of btnOk, which takes the negative one, so
	 * ("Yes", "No") shows Yes then No from left to right; it must run before the modal show, which
	 * blocks.
	 */
	public void setChoiceDialog(String positive, String negative) {
		btnCancel.setVisible(true);
		btnOk.setText(negative);
		btnCancel.setText(positive);
		isChoiceDialog = true;
	}
	
	/**
	 * Starts true and is cleared by whichever button ends the dialog; result stays -1 until then.
	 */
	private final AtomicBoolean parked = new AtomicBoolean(true);
	private final AtomicInteger result = new AtomicInteger(-1);

	public int waitForResult() {
		// Polls every 100 ms; an interrupt stops the wait early, and if no button was pressed by
		// then the returned result is still -1.
		while (parked.get()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			}
		}
		return result.get();
	}
	
	/**
	 * Type codes are JOptionPane's message types: error, information, warning and question.
	 */
	private static BufferedImage getIcon(int type) {
		switch (type) {
		case JOptionPane.ERROR_MESSAGE:
			return Res.getInstance().ic_error;
		case JOptionPane.INFORMATION_MESSAGE:
			return Res.getInstance().ic_info;
		case JOptionPane.WARNING_MESSAGE:
			return Res.getInstance().ic_warning;
		case JOptionPane.QUESTION_MESSAGE:
			return Res.getInstance().ic_question;
		default:
			return null;
		}
	}
}
