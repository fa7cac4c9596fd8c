/*
 * Builds the single undecorated, fixed-size window of the calibration tool and forwards its
 * workflow actions (setup start, restart, advanced-mode toggle, range changes, About, Show Log) to
 * a MainPresenter that is handed this frame. The constructor lays out, with nested SpringLayouts,
 * a dark header with logo, title and WindowButtonHack close/minimize buttons, a red menu bar, an
 * instruction area, a left input panel and a right advanced panel, then a Restart/Next row.
 * Widgets the presenter may change are public fields, and the advanced-panel widgets are also
 * collected in advancedComponents and hidden as the last step of construction. Closing, minimizing
 * and File > Exit are handled here directly rather than by the presenter.
 */
package com.telvevel.truckcal.main;

import com.telvevel.truckcal.viewutils.CustomCheckbox;
import com.telvevel.truckcal.viewutils.WindowButtonHack;
import com.telvevel.viewutils.ImagePanel;
import com.telvevel.viewutils.WindowMouseHandler;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import res.Res;

public class MainFrame extends JFrame
{

	/**
	 * Public so that code holding the frame, such as the presenter, can read and update these
	 * widgets; each is assigned inside the constructor, so it is null until that point.
	 */
	public JPanel contentPane;
	public JTextField txtUserInputBottom;
	public JComboBox<String> comboBox;
	public JTextPane txtpnInstructions;
	public JLabel lblUserInputBottom;
	public JLabel lblSpinner;

	public CustomCheckbox chckbxAdvancedMode;
	public JComboBox<String> comboBoxRangeLower;
	private JButton btnNext;
	private JButton btnCancel;
	public JComboBox<String> comboBoxRangeUpper;
	public JPanel panel_advanced;
	public JLabel adcVal;

	/**
	 * Built at the start of the constructor, before any widget field is assigned; anything the
	 * presenter does in its own constructor sees those fields as null, except the ones set by
	 * field initializers (advancedComponents, txtpnSubtxt, mouseHandler).
	 */
	private MainPresenter presenter;
	/**
	 * Collects the right-hand range combos, ADC and sensor labels and their captions; the
	 * constructor hides every entry at the end, so advanced mode starts off.
	 */
	public List<JComponent> advancedComponents = new ArrayList<>();
	public JTextField txtUserInputTop;
	public JLabel lblUserInputTop;
	/**
	 * Created by its field initializer, so the constructor can add SpringLayout constraints for it
	 * before it is added to the instruction panel further down.
	 */
	public final JTextPane txtpnSubtxt = new JTextPane();

	/**
	 * Attached as mouse and motion listener on the content pane; since the frame has no system
	 * title bar, this is the only mouse handling installed at the window level here.
	 */
	private WindowMouseHandler mouseHandler = new WindowMouseHandler();
	private WindowButtonHack windowClose;
	private WindowButtonHack windowMinimize;
	private JMenu mnOptions;
	private JLabel lblSensorMin;
	public JLabel sensorMin;
	public JLabel sensorMax;
	private JLabel lblSensorMax;

	/**
	 * Starts the application by building and showing the frame on the Swing event thread via
	 * invokeLater, since Swing components should be created and touched only on that thread.
	 */
	public static void main(String[] args)
	{
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				new MainFrame().setVisible(true);
			}
		});
	}

	/**
	 * Lays out every widget with absolute pixel offsets that assume the fixed 600x420 size set
	 * below, and wires each listener to the presenter. Because the presenter is created before the
	 * widgets, a listener that fires during construction (see the lower range combo) reaches the
	 * presenter while later widgets are still null.
	 */
	public MainFrame()
	{
		setIconImage(Res.getInstance().app_icon);
		setResizable(false);
		// Undecorated means no native title bar or border, which is why the header carries its own
		// close and minimize buttons and the content pane gets a LineBorder.
		setUndecorated(true);
		setTitle("Northwind mV Scale Calibration");
		// controller
		presenter = new MainPresenter(this);

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// The window is not resizable, so these 600x420 bounds fix every offset below; for example
		// the inner panels are inset 24 px from each side, giving 552 px of usable width.
		setBounds(100, 100, 600, 420);
		contentPane = new JPanel();
		contentPane.addMouseListener(mouseHandler);
		contentPane.addMouseMotionListener(mouseHandler);
		contentPane.setBorder(new LineBorder(Res.getInstance().greyDark2));
		contentPane.setBackground(Res.getInstance().greyLight2);
		setContentPane(contentPane);
		SpringLayout sl_contentPane = new SpringLayout();
		contentPane.setLayout(sl_contentPane);

		JPanel panel_instructions = new JPanel();

		sl_contentPane.putConstraint(SpringLayout.WEST, panel_instructions, 24, SpringLayout.WEST,
				contentPane);
		sl_contentPane.putConstraint(SpringLayout.EAST, panel_instructions, -24, SpringLayout.EAST,
				contentPane);
		panel_instructions.setBackground(Res.getInstance().greyLight2);
		contentPane.add(panel_instructions);

		SpringLayout sl_panel_instructions = new SpringLayout();
		sl_panel_instructions.putConstraint(SpringLayout.EAST, txtpnSubtxt, 0, SpringLayout.EAST,
				panel_instructions);
		panel_instructions.setLayout(sl_panel_instructions);

		txtpnInstructions = new JTextPane();
		sl_panel_instructions.putConstraint(SpringLayout.NORTH, txtpnInstructions, 5,
				SpringLayout.NORTH, panel_instructions);
		sl_panel_instructions.putConstraint(SpringLayout.WEST, txtpnInstructions, 0,
				SpringLayout.WEST, panel_instructions);
		// The heading pane spans from 5 px to 40 px below the top of the instruction panel, so it
		// is 35 px tall; the subtitle pane is anchored to its bottom edge.
		sl_panel_instructions.putConstraint(SpringLayout.SOUTH, txtpnInstructions, 40,
				SpringLayout.NORTH, panel_instructions);
		sl_panel_instructions.putConstraint(SpringLayout.EAST, txtpnInstructions, 0,
				SpringLayout.EAST, panel_instructions);
		txtpnInstructions.setRequestFocusEnabled(false);
		txtpnInstructions.setFocusable(false);
		txtpnInstructions.setEditable(false);
		txtpnInstructions.setAutoscrolls(false);
		txtpnInstructions.setBackground(Res.getInstance().greyLight2);
		txtpnInstructions.setFont(Res.getInstance().merriweatherSans.deriveFont(24f));
		txtpnInstructions
		.setText("Welcome to Northwind mV Scale Calibration");
		panel_instructions.add(txtpnInstructions);

		panel_advanced = new JPanel();
		panel_advanced.setBackground(Res.getInstance().greyLight2);
		sl_contentPane.putConstraint(SpringLayout.NORTH, panel_advanced, 10, SpringLayout.SOUTH,
				panel_instructions);
		// The advanced panel is 220 px wide, pinned to the right edge of the instruction panel;
		// its bottom is tied to the divider later in the constructor.
		sl_contentPane.putConstraint(SpringLayout.WEST, panel_advanced, -220, SpringLayout.EAST,
				panel_instructions);
		sl_contentPane.putConstraint(SpringLayout.EAST, panel_advanced, 0, SpringLayout.EAST,
				panel_instructions);
		contentPane.add(panel_advanced);

		JPanel panel_input = new JPanel();
		sl_contentPane.putConstraint(SpringLayout.NORTH, panel_input, 0, SpringLayout.NORTH,
				panel_advanced);
		sl_contentPane.putConstraint(SpringLayout.SOUTH, panel_input, 0, SpringLayout.SOUTH,
				panel_advanced);
		panel_input.setBackground(Res.getInstance().greyLight2);
		sl_contentPane.putConstraint(SpringLayout.WEST, panel_input, 0, SpringLayout.WEST,
				panel_instructions);
		// The input panel fills what is left on the left: 552 - 220 - 10 = 322 px, sharing top and
		// bottom with the advanced panel.
		sl_contentPane.putConstraint(SpringLayout.EAST, panel_input, -10, SpringLayout.WEST,
				panel_advanced);
		contentPane.add(panel_input);

		JPanel panel_btns = new JPanel();
		// The button row runs from 38 px to 10 px above the bottom of the window, so it is 28 px
		// tall, and spans the same width as the advanced panel.
		sl_contentPane.putConstraint(SpringLayout.NORTH, panel_btns, -38, SpringLayout.SOUTH,
				contentPane);
		sl_contentPane.putConstraint(SpringLayout.SOUTH, panel_btns, -10, SpringLayout.SOUTH,
				contentPane);
		panel_btns.setBackground(Res.getInstance().greyLight2);
		sl_contentPane.putConstraint(SpringLayout.WEST, panel_btns, 0, SpringLayout.WEST,
				panel_advanced);
		sl_contentPane.putConstraint(SpringLayout.EAST, panel_btns, 0, SpringLayout.EAST,
				panel_instructions);

		lblUserInputBottom = new JLabel("Capacity");

		lblUserInputBottom.setFont(Res.getInstance().roboto.deriveFont(14f));
		lblUserInputBottom.setVisible(false);

		// only accepts digits
		DocumentFilter inputFilter = new DocumentFilter()
		{
			// Shared by both text fields. replace() only accepts a string made wholly of one or
			// more digits: typing "7" passes, pasting "12a" is dropped whole, and empty
			// replacement text also fails the match. insertString and remove are not overridden,
			// so deletions and direct inserts go through unfiltered.
			Pattern regEx = Pattern.compile("\\d+");

			@Override
			public void replace(FilterBypass fb, int offset, int length, String text,
					AttributeSet attrs)
					throws BadLocationException
			{
				// matches() needs the entire string to fit the pattern, not just a part of it;
				// returning without calling super leaves the document unchanged.
				Matcher matcher = regEx.matcher(text);
				if (!matcher.matches())
				{
					return;
				}
				super.replace(fb, offset, length, text, attrs);
			};
		};

		lblUserInputTop = new JLabel("Channel (12-23)");
		lblUserInputTop.setFont(Res.getInstance().roboto.deriveFont(14f));
		lblUserInputTop.setVisible(false);

		SpringLayout sl_panel_input = new SpringLayout();
		panel_input.setLayout(sl_panel_input);
		panel_input.add(lblUserInputTop);

		txtUserInputTop = new JTextField();
		sl_panel_input.putConstraint(SpringLayout.SOUTH, lblUserInputTop, -2, SpringLayout.NORTH,
				txtUserInputTop);
		txtUserInputTop.setFont(Res.getInstance().roboto.deriveFont(12f));
		sl_panel_input.putConstraint(SpringLayout.WEST, lblUserInputTop, 0, SpringLayout.WEST,
				txtUserInputTop);

		// With its west edge tied to the combo box at x = 3, the top field ends at x = 100, making
		// it 97 px wide; the bottom field instead takes its width from setColumns(10).
		sl_panel_input.putConstraint(SpringLayout.EAST, txtUserInputTop, 100, SpringLayout.WEST,
				panel_input);

		txtUserInputTop.setVisible(false);
		panel_input.add(txtUserInputTop);
		panel_input.add(lblUserInputBottom);

		((AbstractDocument) txtUserInputTop.getDocument()).setDocumentFilter(inputFilter);

		txtUserInputBottom = new JTextField();
		sl_panel_input.putConstraint(SpringLayout.SOUTH, lblUserInputBottom, -2,
				SpringLayout.NORTH, txtUserInputBottom);
		// The input panel stacks vertically: combo box 30 px from the top, top field 30 px below
		// the combo, bottom field 30 px below the top field, and each caption sits 2 px above its
		// control.
		sl_panel_input.putConstraint(SpringLayout.NORTH, txtUserInputBottom, 30, SpringLayout.SOUTH,
				txtUserInputTop);
		txtUserInputBottom.setFont(Res.getInstance().roboto.deriveFont(12f));
		sl_panel_input.putConstraint(SpringLayout.WEST, lblUserInputBottom, 0, SpringLayout.WEST,
				txtUserInputBottom);
		txtUserInputBottom.setName("userInput");
		txtUserInputBottom.setVisible(false);
		// The bottom field starts with "0" while the top field starts empty; both fields and their
		// captions stay hidden until something calls setVisible on them.
		txtUserInputBottom.setText("0");
		panel_input.add(txtUserInputBottom);
		txtUserInputBottom.setColumns(10);

		((AbstractDocument) txtUserInputBottom.getDocument()).setDocumentFilter(inputFilter);

		lblSpinner = new JLabel("Setup Type");
		lblSpinner.setFont(Res.getInstance().roboto.deriveFont(14f));
		panel_input.add(lblSpinner);

		comboBox = new JComboBox<>();
		comboBox.setBorder(null);
		comboBox.setFocusable(false);
		sl_panel_input.putConstraint(SpringLayout.SOUTH, lblSpinner, -2,
				SpringLayout.NORTH, comboBox);

		sl_panel_input.putConstraint(SpringLayout.NORTH, txtUserInputTop, 30, SpringLayout.SOUTH,
				comboBox);
		sl_panel_input.putConstraint(SpringLayout.NORTH, comboBox, 30, SpringLayout.NORTH,
				panel_input);

		comboBox.setFont(Res.getInstance().roboto.deriveFont(12f));
		sl_panel_input.putConstraint(SpringLayout.WEST, txtUserInputBottom, 0, SpringLayout.WEST,
				comboBox);
		sl_panel_input.putConstraint(SpringLayout.WEST, txtUserInputTop, 0, SpringLayout.WEST,
				comboBox);
		sl_panel_input.putConstraint(SpringLayout.WEST, comboBox, 3, SpringLayout.WEST,
				panel_input);

		sl_panel_input.putConstraint(SpringLayout.WEST, lblSpinner, 0, SpringLayout.WEST, comboBox);
		// Two setup types; index 0, "Calibration", is selected by default. No listener is attached
		// to this combo here, so a change of selection is not reported to the presenter by this
		// class.
		comboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Calibration", "RF Pairing" }));

		panel_input.add(comboBox);

		chckbxAdvancedMode = new CustomCheckbox("Advanced Mode");
		chckbxAdvancedMode.setFocusPainted(false);
		chckbxAdvancedMode.setFont(Res.getInstance().roboto.deriveFont(14f));
		chckbxAdvancedMode.setBackground(Res.getInstance().greyLight2);
		sl_panel_input.putConstraint(SpringLayout.SOUTH, chckbxAdvancedMode, 0, SpringLayout.SOUTH,
				panel_input);
		panel_input.add(chckbxAdvancedMode);
		chckbxAdvancedMode.setName("advancedMode");
		// Each click of the advanced-mode checkbox tells the presenter to re-read its state.
		chckbxAdvancedMode.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				presenter.advancedModeUpdated();
			}
		});

		comboBoxRangeLower = new JComboBox<>();
		comboBoxRangeLower.setBorder(null);
		comboBoxRangeLower.setFocusable(false);
		comboBoxRangeLower.setFont(Res.getInstance().roboto.deriveFont(11f));

		JLabel lblUpperRange = new JLabel("Upper Range");
		lblUpperRange.setFont(Res.getInstance().roboto.deriveFont(11f));

		comboBoxRangeUpper = new JComboBox<>();
		comboBoxRangeUpper.setBorder(null);
		comboBoxRangeUpper.setFocusable(false);
		comboBoxRangeUpper.setFont(Res.getInstance().roboto.deriveFont(11f));

		advancedComponents.add(comboBoxRangeUpper);
		comboBoxRangeUpper.setModel(new DefaultComboBoxModel<>(
				new String[] { "0%", "1%", "2%", "3%", "4%", "5%" }));
		// Index 4 selects "4%". The listener is attached only after this call, so this default
		// does not notify the presenter.
		comboBoxRangeUpper.setSelectedIndex(4);
		comboBoxRangeUpper.setName("rangeUpper");
		comboBoxRangeUpper.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				presenter.percentRangeUpdated();
			}
		});
		SpringLayout sl_panel_advanced = new SpringLayout();
		sl_panel_advanced.putConstraint(SpringLayout.NORTH, comboBoxRangeUpper, 12,
				SpringLayout.NORTH, panel_advanced);
		// Both range combos span from x = 90 in the advanced panel to 20 px left of the range
		// captions, which are pinned to the panel's right edge.
		sl_panel_advanced.putConstraint(SpringLayout.WEST, comboBoxRangeUpper, 90,
				SpringLayout.WEST, panel_advanced);
		sl_panel_advanced.putConstraint(SpringLayout.EAST, comboBoxRangeUpper, -20,
				SpringLayout.WEST, lblUpperRange);
				sl_panel_advanced.putConstraint(SpringLayout.WEST, comboBoxRangeLower, 0,
				SpringLayout.WEST, comboBoxRangeUpper);
		sl_panel_advanced.putConstraint(SpringLayout.NORTH, lblUpperRange, 0, SpringLayout.NORTH,
				comboBoxRangeUpper);
		sl_panel_advanced.putConstraint(SpringLayout.SOUTH, lblUpperRange, 0, SpringLayout.SOUTH,
				comboBoxRangeUpper);
				sl_panel_advanced.putConstraint(SpringLayout.NORTH, comboBoxRangeLower, 10,
				SpringLayout.SOUTH, comboBoxRangeUpper);
		sl_panel_advanced.putConstraint(SpringLayout.WEST, chckbxAdvancedMode, 10, SpringLayout.WEST, panel_input);
		sl_panel_advanced.putConstraint(SpringLayout.SOUTH, chckbxAdvancedMode, -10, SpringLayout.SOUTH, panel_input);
		sl_panel_advanced.putConstraint(SpringLayout.EAST, comboBoxRangeLower, 0, SpringLayout.EAST,comboBoxRangeUpper);
		sl_panel_advanced.putConstraint(SpringLayout.EAST, lblUpperRange, 0, SpringLayout.EAST,
				panel_advanced);
		panel_advanced.setLayout(sl_panel_advanced);
		panel_advanced.add(comboBoxRangeUpper);
		advancedComponents.add(lblUpperRange);

		panel_advanced.add(lblUpperRange);
		comboBoxRangeLower.setModel(new DefaultComboBoxModel<>(
				new String[] { "0%", "1%", "2%", "3%", "4%", "5%" }));
		panel_advanced.add(comboBoxRangeLower);
		comboBoxRangeLower.setName("rangeLower");
		comboBoxRangeLower.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				presenter.percentRangeUpdated();
			}
		});
		advancedComponents.add(comboBoxRangeLower);
		// Index 1 selects "1%". Unlike the upper combo, the listener is already attached, and
		// JComboBox fires an action event on selection, so percentRangeUpdated runs here during
		// construction, with the upper combo at "4%" and the ADC/sensor labels and buttons not yet
		// created.
		comboBoxRangeLower.setSelectedIndex(1);

		JLabel lblLowerRange = new JLabel("Lower Range");
		lblLowerRange.setFont(Res.getInstance().roboto.deriveFont(11f));
		sl_panel_advanced.putConstraint(SpringLayout.NORTH, lblLowerRange, 0, SpringLayout.NORTH,
				comboBoxRangeLower);
		sl_panel_advanced.putConstraint(SpringLayout.SOUTH, lblLowerRange, 0, SpringLayout.SOUTH,
				comboBoxRangeLower);
		sl_panel_advanced.putConstraint(SpringLayout.EAST, lblLowerRange, 0, SpringLayout.EAST,
				panel_advanced);
		panel_advanced.add(lblLowerRange);
		advancedComponents.add(lblLowerRange);

		contentPane.add(panel_btns);

		btnNext = new JButton("Next");
		btnNext.setFocusPainted(false);
		btnNext.setFont(Res.getInstance().merriweatherSans.deriveFont(12f));
		btnNext.setBorder(null);
		btnNext.setBackground(Res.getInstance().greyLight3);
		btnNext.setName("btnNext");
		// Next hands control to the presenter's startOperations; the frame itself keeps no step
		// state.
		btnNext.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				presenter.startOperations();
			}
		});

		btnCancel = new JButton("Restart");
		btnCancel.setFocusPainted(false);
		btnCancel.setBorder(null);
		btnCancel.setFont(Res.getInstance().merriweatherSans.deriveFont(12f));
		btnCancel.setBackground(Res.getInstance().greyLight3);
		btnCancel.setName("btnCancel");
		// The button labelled "Restart" (field name btnCancel) asks the presenter to reset to the
		// first step.
		btnCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				presenter.resetToStart();
			}
		});

		SpringLayout sl_panel_btns = new SpringLayout();
		sl_panel_btns.putConstraint(SpringLayout.SOUTH, btnCancel, 0, SpringLayout.SOUTH,
				panel_btns);
		sl_panel_btns.putConstraint(SpringLayout.SOUTH, btnNext, 0, SpringLayout.SOUTH, panel_btns);
		// Restart is 80 px wide (from 90 px to 10 px left of Next), leaving a 10 px gap before
		// Next.
		sl_panel_btns.putConstraint(SpringLayout.WEST, btnCancel, -90, SpringLayout.WEST, btnNext);
		sl_panel_btns.putConstraint(SpringLayout.EAST, btnCancel, -10, SpringLayout.WEST, btnNext);
		sl_panel_btns.putConstraint(SpringLayout.NORTH, btnNext, 0, SpringLayout.NORTH, panel_btns);
		// Next is 80 px wide, flush with the right edge of the button row.
		sl_panel_btns.putConstraint(SpringLayout.WEST, btnNext, -80, SpringLayout.EAST, panel_btns);
		sl_panel_btns.putConstraint(SpringLayout.EAST, btnNext, 0, SpringLayout.EAST, panel_btns);
		sl_panel_btns.putConstraint(SpringLayout.NORTH, btnCancel, 0, SpringLayout.NORTH,
				panel_btns);
		panel_btns.setLayout(sl_panel_btns);
		panel_btns.add(btnCancel);
		panel_btns.add(btnNext);

		JPanel headerPane = new JPanel();
		sl_contentPane.putConstraint(SpringLayout.NORTH, headerPane, 0, SpringLayout.NORTH,
				contentPane);
		sl_contentPane.putConstraint(SpringLayout.WEST, headerPane, 0, SpringLayout.WEST,
				contentPane);
		// The header is a 40 px strip across the full window width; the menu bar is placed
		// directly below it.
		sl_contentPane.putConstraint(SpringLayout.SOUTH, headerPane, 40, SpringLayout.NORTH,
				contentPane);
		sl_contentPane.putConstraint(SpringLayout.EAST, headerPane, 0, SpringLayout.EAST,
				contentPane);
		headerPane.setBackground(Res.getInstance().greyDark1);
		SpringLayout spl = new SpringLayout();
		headerPane.setLayout(spl);
		contentPane.add(headerPane);

		JMenuBar menuBar = new JMenuBar();
		sl_contentPane.putConstraint(SpringLayout.WEST, menuBar, 0, SpringLayout.WEST, contentPane);
		sl_contentPane.putConstraint(SpringLayout.EAST, menuBar, 0, SpringLayout.EAST, contentPane);
		// The instruction panel spans from 4 px below the menu bar's bottom edge to 90 px below
		// its top edge.
		sl_contentPane.putConstraint(SpringLayout.NORTH, panel_instructions, 4, SpringLayout.SOUTH,
				menuBar);

		menuBar.setFont(Res.getInstance().merriweatherSans.deriveFont(11f));
		menuBar.setBorder(null);
		menuBar.setBorderPainted(false);
		menuBar.setBackground(Res.getInstance().red);
		sl_contentPane.putConstraint(SpringLayout.SOUTH, panel_instructions, 90, SpringLayout.NORTH,
				menuBar);

		txtpnSubtxt.setFont(Res.getInstance().merriweatherSans.deriveFont(14f));
		txtpnSubtxt.setEditable(false);
		txtpnSubtxt.setRequestFocusEnabled(false);
		txtpnSubtxt.setFocusable(false);
		txtpnSubtxt.setAutoscrolls(false);
		sl_panel_instructions.putConstraint(SpringLayout.NORTH, txtpnSubtxt, 0, SpringLayout.SOUTH,
				txtpnInstructions);
		sl_panel_instructions.putConstraint(SpringLayout.WEST, txtpnSubtxt, 0, SpringLayout.WEST,
				txtpnInstructions);
		txtpnSubtxt
		.setText("Select the desired setup type and click next to get started");
		txtpnSubtxt.setBackground(Res.getInstance().greyLight2);
		panel_instructions.add(txtpnSubtxt);
		sl_contentPane.putConstraint(SpringLayout.NORTH, menuBar, 0, SpringLayout.SOUTH, headerPane);

		ImagePanel logoImg = new ImagePanel(Res.getInstance().headerLogo,
				Res.getInstance().greyDark2);
		logoImg.setCenter(true);
		spl.putConstraint(SpringLayout.NORTH, logoImg, 0, SpringLayout.NORTH, headerPane);
		spl.putConstraint(SpringLayout.WEST, logoImg, 0, SpringLayout.WEST, headerPane);
		spl.putConstraint(SpringLayout.SOUTH, logoImg, 0, SpringLayout.SOUTH, headerPane);
		// The logo occupies the first 130 px of the header, and the title starts 8 px to its
		// right.
		spl.putConstraint(SpringLayout.EAST, logoImg, 130, SpringLayout.WEST, headerPane);
		headerPane.add(logoImg);

		JLabel lblTitle = new JLabel("Northwind mV Scale Calibration");
		spl.putConstraint(SpringLayout.WEST, lblTitle, 8, SpringLayout.EAST,
				logoImg);
		lblTitle.setForeground(Color.WHITE);
		lblTitle.setFont(Res.getInstance().fjallaOne.deriveFont(28f));
		spl.putConstraint(SpringLayout.NORTH, lblTitle, 0, SpringLayout.NORTH,
				headerPane);
		spl.putConstraint(SpringLayout.SOUTH, lblTitle, 0, SpringLayout.SOUTH,
				headerPane);
		headerPane.add(lblTitle);

		// Close sits at the header's right edge, and minimize is placed 2 px to its left.
		windowClose = new WindowButtonHack("", WindowButtonHack.TYPE_CLOSE);
		windowClose.setBackground(Res.getInstance().greyDark1);
		spl.putConstraint(SpringLayout.EAST, windowClose, 0, SpringLayout.EAST, headerPane);
		headerPane.add(windowClose);

		windowMinimize = new WindowButtonHack("", WindowButtonHack.TYPE_MINIMIZE);
		windowMinimize.setBackground(Res.getInstance().greyDark1);
		spl.putConstraint(SpringLayout.NORTH, windowMinimize, 0, SpringLayout.NORTH, headerPane);
		spl.putConstraint(SpringLayout.EAST, windowMinimize, -2, SpringLayout.WEST, windowClose);
		headerPane.add(windowMinimize);
		// The menu bar is added to the content pane as an ordinary component, not through
		// setJMenuBar, so the content pane's SpringLayout positions it under the header.
		contentPane.add(menuBar);

		windowClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Ends the JVM directly without involving the presenter, which gets no chance to
				// clean up; the Exit menu item does the same.
				System.exit(0);
			}
		});
		windowMinimize.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Iconifying by setState stands in for the native minimize button that the
				// undecorated frame lacks.
				setState(JFrame.ICONIFIED);
			}
		});

		// Setup menus
		JMenu mnFile = new JMenu("File");
		mnFile.setFont(Res.getInstance().merriweatherSans.deriveFont(11f));
		mnFile.setForeground(Color.WHITE);

		mnFile.setBackground(Res.getInstance().red);
		menuBar.add(mnFile);

		JMenuItem mntmAbout = new JMenuItem("About");
		mntmAbout.setFont(Res.getInstance().merriweatherSans.deriveFont(11f));
		mnFile.add(mntmAbout);
		mntmAbout.setName("menuAbout");

		JMenuItem mntmExit = new JMenuItem("Exit");
		mntmExit.setFont(Res.getInstance().merriweatherSans.deriveFont(11f));
		mntmExit.setName("menuExit");
		mnFile.add(mntmExit);

		mnOptions = new JMenu("Options");
		mnOptions.setFont(Res.getInstance().merriweatherSans.deriveFont(11f));
		mnOptions.setForeground(Color.WHITE);
		mnOptions.setBackground(Res.getInstance().red);
		menuBar.add(mnOptions);

		JMenuItem mntmShowLog = new JMenuItem("Show Log");
		mntmShowLog.setFont(Res.getInstance().merriweatherSans.deriveFont(11f));
		mnOptions.add(mntmShowLog);

		JPanel divider = new JPanel();
		sl_contentPane.putConstraint(SpringLayout.SOUTH, panel_advanced, -10, SpringLayout.NORTH,
				divider);

		// ADC and sensor readouts start at "0" and are right-aligned to the upper range combo's
		// east edge. ADC sits 10 px below the lower combo, and each sensor row sits 6 px below the
		// row above.
		adcVal = new JLabel("0");
		adcVal.setHorizontalAlignment(SwingConstants.RIGHT);
		sl_panel_advanced.putConstraint(SpringLayout.EAST, adcVal, 0, SpringLayout.EAST, comboBoxRangeUpper);
		advancedComponents.add(adcVal);
		adcVal.setFont(Res.getInstance().roboto.deriveFont(14f));
		sl_panel_advanced.putConstraint(SpringLayout.NORTH, adcVal, 10, SpringLayout.SOUTH, comboBoxRangeLower);
		panel_advanced.add(adcVal);

		JLabel lblAdc = new JLabel("ADC");
		advancedComponents.add(lblAdc);

		sl_panel_advanced.putConstraint(SpringLayout.NORTH, lblAdc, 0, SpringLayout.NORTH, adcVal);
		sl_panel_advanced.putConstraint(SpringLayout.SOUTH, lblAdc, 0, SpringLayout.SOUTH, adcVal);

		lblAdc.setFont(Res.getInstance().roboto.deriveFont(11f));
		sl_panel_advanced.putConstraint(SpringLayout.WEST, lblAdc, 0, SpringLayout.WEST, lblUpperRange);
		panel_advanced.add(lblAdc);

		lblSensorMin = new JLabel("Sensor Min");
		advancedComponents.add(lblSensorMin);
		lblSensorMin.setFont(Res.getInstance().roboto.deriveFont(11f));
		sl_panel_advanced.putConstraint(SpringLayout.WEST, lblSensorMin, 0, SpringLayout.WEST, lblUpperRange);
		panel_advanced.add(lblSensorMin);

		sensorMin = new JLabel("0");
		sensorMin.setHorizontalAlignment(SwingConstants.RIGHT);
		sl_panel_advanced.putConstraint(SpringLayout.EAST, sensorMin, 0, SpringLayout.EAST, comboBoxRangeUpper);
		advancedComponents.add(sensorMin);
		sl_panel_advanced.putConstraint(SpringLayout.NORTH, sensorMin, 6, SpringLayout.SOUTH, adcVal);
		sensorMin.setFont(Res.getInstance().roboto.deriveFont(14f));
		sl_panel_advanced.putConstraint(SpringLayout.NORTH, lblSensorMin, 0, SpringLayout.NORTH, sensorMin);
		sl_panel_advanced.putConstraint(SpringLayout.SOUTH, lblSensorMin, 0, SpringLayout.SOUTH, sensorMin);
		panel_advanced.add(sensorMin);

		sensorMax = new JLabel("0");
		sensorMax.setHorizontalAlignment(SwingConstants.RIGHT);
		sl_panel_advanced.putConstraint(SpringLayout.EAST, sensorMax, 0, SpringLayout.EAST, comboBoxRangeUpper);
		advancedComponents.add(sensorMax);
		sl_panel_advanced.putConstraint(SpringLayout.NORTH, sensorMax, 6, SpringLayout.SOUTH, sensorMin);
		sensorMax.setFont(Res.getInstance().roboto.deriveFont(14f));
		panel_advanced.add(sensorMax);

		lblSensorMax = new JLabel("Sensor Max");
		advancedComponents.add(lblSensorMax);
		lblSensorMax.setFont(Res.getInstance().roboto.deriveFont(11f));
		sl_panel_advanced.putConstraint(SpringLayout.NORTH, lblSensorMax, 0, SpringLayout.NORTH, sensorMax);
		sl_panel_advanced.putConstraint(SpringLayout.WEST, lblSensorMax, 0, SpringLayout.WEST, lblUpperRange);
		sl_panel_advanced.putConstraint(SpringLayout.SOUTH, lblSensorMax, 0, SpringLayout.SOUTH, sensorMax);
		panel_advanced.add(lblSensorMax);
		// The divider is a 1 px line (from 11 px to 10 px above the button row), and the advanced
		// and input panels end 10 px above it.
		sl_contentPane.putConstraint(SpringLayout.NORTH, divider, -11, SpringLayout.NORTH, panel_btns);
		sl_contentPane.putConstraint(SpringLayout.SOUTH, divider, -10, SpringLayout.NORTH, panel_btns);
		divider.setBackground(Res.getInstance().greyLight3);
		sl_contentPane.putConstraint(SpringLayout.WEST, divider, 0, SpringLayout.WEST, panel_instructions);
		sl_contentPane.putConstraint(SpringLayout.EAST, divider, 0, SpringLayout.EAST, panel_instructions);
		contentPane.add(divider);

		mntmAbout.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				presenter.showAbout();
			}
		});
		mntmExit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				System.exit(0);
			}
		});

		mntmShowLog.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				presenter.showLog();
			}
		});

		// Runs last, after every advanced widget has been added to the list, so advanced mode
		// starts hidden whatever the earlier setVisible calls did.
		for (JComponent c : advancedComponents)
			c.setVisible(false);
	}

	/**
	 * Enables or disables Next and Restart together, so the two buttons are always in the same
	 * state after this call.
	 */
	public void setButtonsEnabled(boolean b){
	    btnNext.setEnabled(b);
	    btnCancel.setEnabled(b);
	}
}
