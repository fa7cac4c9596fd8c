/*
 * Builds an undecorated Swing dialog that shows a running communications log in a read-only text
 * pane. The constructor creates a LogPresenter, which subscribes to the message bus and appends
 * each message to the public logDocument field. Copy places the whole log text on the system
 * clipboard. Close and the custom top-right close button only hide the dialog. clearLog passes
 * through to the presenter, which empties the document.
 */
package com.telvevel.logging;

import com.telvevel.scales.ScaleMessage;
import com.telvevel.truckcal.viewutils.WindowButtonHack;
import com.telvevel.viewutils.WindowMouseHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.border.LineBorder;
import javax.swing.text.StyledDocument;

import net.engio.mbassy.bus.MBassador;

import res.Res;

public class CommLogDialog extends JDialog {
	private static final long serialVersionUID = 9150636232084531835L;
	/**
	 * Holds the scroll pane; SpringLayout constraints stretch it across the full width, between
	 * the upper and lower dividers.
	 */
	private final JPanel contentPanel = new JPanel();
	
	/**
	 * Built in the constructor with this dialog, so the presenter can write straight into
	 * logDocument.
	 */
	private final LogPresenter presenter;
	
	private JTextPane txtpnLog;
	
	/**
	 * Public so LogPresenter can insert and remove text directly; it is the text pane's own
	 * document, so its changes appear in the pane.
	 */
	public StyledDocument logDocument;
	/**
	 * Receives both mouse and mouse-motion events from the content pane.
	 */
	private WindowMouseHandler mouseHandler = new WindowMouseHandler();

	/**
	 * Create the dialog.
	 */
	public CommLogDialog(MBassador<ScaleMessage> commBus) {
		// Removes the native title bar and frame, so the dialog supplies its own title label and
		// close button; this must be called before the dialog becomes displayable.
		setUndecorated(true);	
		
		// The presenter subscribes to commBus here, during construction.
		this.presenter = new LogPresenter(this, commBus);
		
		contentPanel.setBackground(Res.getInstance().greyDark2);
		getContentPane().setBackground(Res.getInstance().greyDark2);
		this.getContentPane().addMouseListener(mouseHandler);
		this.getContentPane().addMouseMotionListener(mouseHandler);
		
		setTitle("Communications Log");
		setBounds(100, 100, 450, 300);
		// One SpringLayout places the title, dividers, content panel, button row and close button
		// against the content pane's edges and against each other.
		SpringLayout contentLayout = new SpringLayout();
		contentLayout.putConstraint(SpringLayout.WEST, contentPanel, 0, SpringLayout.WEST, getContentPane());
		contentLayout.putConstraint(SpringLayout.EAST, contentPanel, 0, SpringLayout.EAST, getContentPane());
		getContentPane().setLayout(contentLayout);
		contentPanel.setBorder(null);
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		SpringLayout sl_contentPanel = new SpringLayout();
		contentPanel.setLayout(sl_contentPanel);
		JLabel lblTitle = new JLabel("Communications Log");
		contentLayout.putConstraint(SpringLayout.NORTH, lblTitle, 6, SpringLayout.NORTH, getContentPane());
		contentLayout.putConstraint(SpringLayout.WEST, lblTitle, 10, SpringLayout.WEST, getContentPane());
		lblTitle.setFont(Res.getInstance().fjallaOne.deriveFont(24f));
		lblTitle.setForeground(Res.getInstance().red);
		getContentPane().add(lblTitle);
		
		JPanel upperDivider = new JPanel();
		upperDivider.setBackground(Res.getInstance().red);
		// The content panel starts 10 px below the upper divider.
		contentLayout.putConstraint(SpringLayout.NORTH, contentPanel, 10, SpringLayout.SOUTH, upperDivider);
		// The divider's north is 8 px below the title and its south is 9 px below, so it draws as
		// a 1 px red line.
		contentLayout.putConstraint(SpringLayout.NORTH, upperDivider, 8, SpringLayout.SOUTH, lblTitle);
		contentLayout.putConstraint(SpringLayout.WEST, upperDivider, 0, SpringLayout.WEST, getContentPane());
		contentLayout.putConstraint(SpringLayout.SOUTH, upperDivider, 9, SpringLayout.SOUTH, lblTitle);
		contentLayout.putConstraint(SpringLayout.EAST, upperDivider, 0, SpringLayout.EAST, getContentPane());
		getContentPane().add(upperDivider);
		
		JPanel lowerDivider = new JPanel();
		contentLayout.putConstraint(SpringLayout.WEST, lowerDivider, 0, SpringLayout.WEST, getContentPane());
		contentLayout.putConstraint(SpringLayout.EAST, lowerDivider, 0, SpringLayout.EAST, getContentPane());
		// The content panel ends 10 px above the lower divider.
		contentLayout.putConstraint(SpringLayout.SOUTH, contentPanel, -10, SpringLayout.NORTH, lowerDivider);
		lowerDivider.setBackground(Res.getInstance().red);
		getContentPane().add(lowerDivider);
		
		{
			JScrollPane scrollPane = new JScrollPane();
			sl_contentPanel.putConstraint(SpringLayout.WEST, scrollPane, 10, SpringLayout.WEST, contentPanel);
			sl_contentPanel.putConstraint(SpringLayout.EAST, scrollPane, -10, SpringLayout.EAST, contentPanel);
			scrollPane.setBorder(null);
			scrollPane.setAutoscrolls(true);
			sl_contentPanel.putConstraint(SpringLayout.NORTH, scrollPane, 0, SpringLayout.NORTH, contentPanel);
			sl_contentPanel.putConstraint(SpringLayout.SOUTH, scrollPane, 0, SpringLayout.SOUTH, contentPanel);
			contentPanel.add(scrollPane);
			{
				txtpnLog = new JTextPane();
				txtpnLog.setFont(Res.getInstance().roboto.deriveFont(11f));
				txtpnLog.setBorder(new LineBorder(new Color(255, 255, 255), 6));
				// Read-only, so the log changes only through the presenter.
				txtpnLog.setEditable(false);
				scrollPane.setViewportView(txtpnLog);
				
				logDocument = txtpnLog.getStyledDocument();
			}
		}
		
		JPanel buttonPane = new JPanel();
		// The button row runs from 38 px to 10 px above the bottom edge, which makes it 28 px
		// tall.
		contentLayout.putConstraint(SpringLayout.NORTH, buttonPane, -38, SpringLayout.SOUTH, getContentPane());
		contentLayout.putConstraint(SpringLayout.SOUTH, buttonPane, -10, SpringLayout.SOUTH, getContentPane());
		contentLayout.putConstraint(SpringLayout.EAST, buttonPane, -10, SpringLayout.EAST, getContentPane());
		contentLayout.putConstraint(SpringLayout.NORTH, lowerDivider, -10, SpringLayout.NORTH, buttonPane);
		contentLayout.putConstraint(SpringLayout.SOUTH, lowerDivider, -9, SpringLayout.NORTH, buttonPane);
		contentLayout.putConstraint(SpringLayout.WEST, buttonPane, 0, SpringLayout.WEST, getContentPane());
		buttonPane.setBackground(Res.getInstance().greyDark2);
		SpringLayout btnLayout = new SpringLayout();
		buttonPane.setLayout(btnLayout);
		getContentPane().add(buttonPane, BorderLayout.SOUTH);
		JButton copyButton = new JButton("Copy");
		copyButton.setFont(Res.getInstance().merriweatherSans.deriveFont(12f));
		copyButton.setBorder(null);
		copyButton.setBackground(Res.getInstance().greyLight3);
		buttonPane.add(copyButton);
		// As the default button, Copy fires when Enter is pressed in the dialog.
		getRootPane().setDefaultButton(copyButton);
		// btnListener is a field initializer, so it is already set when the constructor body runs
		// here.
		copyButton.addActionListener(btnListener);
		JButton closeButton = new JButton("Close");
		closeButton.setFont(Res.getInstance().merriweatherSans.deriveFont(12f));
		// Close is pinned to the right edge and is 50 px wide; Copy spans from 60 px to 6 px left
		// of Close's west edge, so it is 54 px wide.
		btnLayout.putConstraint(SpringLayout.WEST, copyButton, -60, SpringLayout.WEST, closeButton);
		btnLayout.putConstraint(SpringLayout.WEST, closeButton, -50, SpringLayout.EAST, buttonPane);
		btnLayout.putConstraint(SpringLayout.SOUTH, closeButton, 0, SpringLayout.SOUTH, buttonPane);
		btnLayout.putConstraint(SpringLayout.NORTH, copyButton, 0, SpringLayout.NORTH, closeButton);
		btnLayout.putConstraint(SpringLayout.SOUTH, copyButton, 0, SpringLayout.SOUTH, closeButton);
		btnLayout.putConstraint(SpringLayout.NORTH, closeButton, 0, SpringLayout.NORTH, buttonPane);
		closeButton.setBorder(null);
		closeButton.setBackground(Res.getInstance().greyLight3);
		btnLayout.putConstraint(SpringLayout.EAST, copyButton, -6, SpringLayout.WEST, closeButton);
		btnLayout.putConstraint(SpringLayout.EAST, closeButton, 0, SpringLayout.EAST, buttonPane);
		buttonPane.add(closeButton);
		
		// Custom close control standing in for the title-bar button that setUndecorated removed.
		WindowButtonHack windowClose = new WindowButtonHack("", WindowButtonHack.TYPE_CLOSE);
		contentLayout.putConstraint(SpringLayout.NORTH, windowClose, 0, SpringLayout.NORTH, getContentPane());
		contentLayout.putConstraint(SpringLayout.EAST, windowClose, 0, SpringLayout.EAST, getContentPane());
		windowClose.setBackground(Res.getInstance().greyDark2);
		getContentPane().add(windowClose);
		// Listener for buttons
		closeButton.addActionListener(btnListener);
		windowClose.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Hides the dialog without disposing it; nothing here unsubscribes the presenter,
				// so messages keep being appended while it is hidden.
				setVisible(false);
			}
		});
	}
	
	/**
	 * Delegates to the presenter, which removes every character from logDocument.
	 */
	public void clearLog() {
		presenter.clearLog();
	}
	
	private ActionListener btnListener = new ActionListener() {		
		@Override
		public void actionPerformed(ActionEvent e) {
			String cmd = e.getActionCommand();
			if (cmd.equals("Close")) {
				setVisible(false);
			} else if (cmd.equals("Copy")) {
				// Copies the whole log text, not just the current selection.
				java.awt.datatransfer.StringSelection stringSelection = new java.awt.datatransfer.StringSelection(txtpnLog.getText());
				java.awt.datatransfer.Clipboard clpbrd = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
				clpbrd.setContents(stringSelection, null);
			}	
		}
	};
}
