package com.telvevel.truckcal.main;

import com.telvevel.core.comm.IoStream;
import com.telvevel.logging.CommLogDialog;
import com.telvevel.model.comm.SerialPortsManager;
import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.scale_data.DAC;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;
import com.telvevel.truckcal.operations.CalOps;
import com.telvevel.truckcal.operations.OperationsMessage;
import com.telvevel.truckcal.operations.PairingOps;
import com.telvevel.truckcal.operations.StateOperations;
import com.telvevel.truckcal.view.AboutDialog;
import com.telvevel.truckcal.viewutils.MSIOptionPane;
import com.telvevel.utils.AppEngine;
import com.telvevel.utils.Handler;
import com.telvevel.utils.Log;

import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class MainPresenter {
	private MainFrame view;
	
	//Create the Presenter Message Handler
	private Handler<OperationsMessage> presenterBus = new Handler<OperationsMessage>();

	private final CommLogDialog commLogDialog;
	//Constructor
	public MainPresenter(MainFrame frame) {
		view = frame;
		
		//Register Presenter class as a listener for the Presenter Bus
		AppEngine.scaleMessager.subscribe(this);
		presenterBus.subscribe(this);
		
		//Initialize the Operations Sub-System
		StateOperations.initialize(view.contentPane, presenterBus);
		
		//Update the view to get to a known starting state
		updateView();
		
		commLogDialog = new CommLogDialog(AppEngine.scaleMessager);
		
		//Start the ADC update thread, which will also update min/max when ADC is received
		adcUpdateThread.setName("ADC Update");
		// Instance field initializers run before the constructor body, so the thread already
		// exists here even though it is declared below.
		adcUpdateThread.start();
	}
	
	/*
	 * Thread that updates ADC value and sensor min/max every 500 ms on the MainFrame
	 */
	private final Thread adcUpdateThread = new Thread(new Runnable() {
		private int prevAdc = 0;
		private double vMin;
		private double vMax;
		private ScaleCore si;
		private IoStream io;
		private final DecimalFormat df = new DecimalFormat();
		{
			df.setMinimumFractionDigits(0);
			df.setMaximumFractionDigits(0);
			df.setGroupingUsed(false);
		}
		
		@Override
		public void run() {
			while(!Thread.interrupted()) {
				try {
					// If the lookup throws, si keeps the scale from the previous pass.
					si = ScaleMap.getInstance().getScale(Data.address);
				} catch (Exception e) {
					e.printStackTrace();
				}
				io = ScaleMap.getInstance().getIoStream(Data.address);
				if(si != null && si.query.isQueryComplete() && io != null && io.isConnected()) {
					// Each label is rewritten only when its value changes, so every 500 ms pass
					// without a change touches no component.
					if(si.getSensor(0).adcCount != prevAdc) {
						prevAdc = si.getSensor(0).adcCount;
						view.adcVal.setText(String.valueOf(prevAdc));
					}
					if(si.dac[Data.calData.dacChannel].min != vMin) {
						vMin = si.dac[Data.calData.dacChannel].min;
						view.sensorMin.setText(df.format(vMin));
					}
					if(si.dac[Data.calData.dacChannel].max != vMax) {
						vMax = si.dac[Data.calData.dacChannel].max;
						view.sensorMax.setText(df.format(vMax));
					}
				} else if((io == null || io.isDisconnected()) && prevAdc != 0) {
					 //Nullify values
					view.adcVal.setText("0");
					prevAdc = 0;
					view.sensorMin.setText("0");
					vMin = 0;
					view.sensorMax.setText("0");
					vMax = 0;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// An interrupt during the sleep ends the thread, and the loop condition also
					// catches an interrupt that arrives between sleeps.
					break;
				}
			}
		}
	});
	
	/*
	 * Listener for Operations Messages
	 */
	@net.engio.mbassy.listener.Handler
	public void operationsMessageReceived(OperationsMessage msg){
		Log.d("", "OpsMessage received: " + msg.operation);
		
		//Advance the view on success, otherwise show the error and refresh the current view
		if(msg.success) {
			// On success, viewState moves up by one and the next step's screen is drawn.
			incrementView();
		} else {
			MSIOptionPane.showErrorMessage(view, msg.message);
			updateView();
		}
	}
	
	private void updateView() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// This switch draws the states shared by both setup types. The switch below then
				// draws states 2 and up for the current setup type.
				switch(Data.viewState) {
				case Data.STATE_SETUP_TYPE:
					view.lblSpinner.setText("Setup Type");
					view.txtpnInstructions.setText("Welcome to " + Data.APP_NAME);
					view.txtpnSubtxt.setText("Select the desired setup type"
											 + " and click next to get started");
					view.comboBox.setModel(new DefaultComboBoxModel<String>(new String[] {"Calibration", "RF Pairing"}));
					view.lblUserInputTop.setVisible(false);
					view.lblUserInputBottom.setVisible(false);
					view.txtUserInputTop.setVisible(false);
					view.txtUserInputBottom.setVisible(false);
					view.comboBox.setVisible(true);
					view.lblSpinner.setVisible(true);
					break;
				case Data.STATE_CONNECT:
					view.lblUserInputTop.setVisible(false);
					view.lblUserInputBottom.setVisible(false);
					view.txtUserInputTop.setVisible(false);
					view.txtUserInputBottom.setVisible(false);
					view.comboBox.setVisible(true);
					view.lblSpinner.setVisible(true);
					DefaultComboBoxModel<String> cbm = new DefaultComboBoxModel<String>();
					try {
						for(String s : SerialPortsManager.getInstance().getPortList()) {
							cbm.addElement(s);
						}
						view.comboBox.setModel(cbm);
						// The previously used port is reselected if it is still in the list.
						if(Data.address != null) {
							for(int i = 0; i < cbm.getSize(); i++) {
								if(cbm.getElementAt(i).equals(Data.address)) {
									view.comboBox.setSelectedIndex(i);
									break;
								}
							}
						}
					} catch (Exception e) {
						MSIOptionPane.showErrorMessage(view, "There was an issue loading the COM port list - " + e.getMessage());
						// resetToStart redraws the first screen, and that redraw re-enables the
						// buttons.
						resetToStart();
						return;
					}
					if(Data.setupType == Data.SETUP_CAL) {
						view.txtpnInstructions.setText("Select the COM port of the Transend Receiver");
						view.txtpnSubtxt.setText("Click next to connect to the device");
					} else if(Data.setupType == Data.SETUP_PAIRING) {
						view.txtpnInstructions.setText("Select the COM port");
						view.txtpnSubtxt.setText("Click next to connect to the device");
					}
					view.txtUserInputBottom.setEditable(true);
					view.txtUserInputTop.setEditable(true);
					view.lblSpinner.setText("Port");
					break;
				}
				if(Data.setupType == Data.SETUP_CAL) {
					switch(Data.viewState) {
					case CalOps.CAPACITY: //Capacity entry
						view.lblUserInputBottom.setText("Capacity");
						view.txtUserInputBottom.setVisible(true);
						view.txtUserInputBottom.setText("0");
						view.lblUserInputBottom.setVisible(true);
						view.lblSpinner.setVisible(false);
						view.comboBox.setVisible(false);
						view.txtpnInstructions.setText("Enter the total capacity");
						view.txtpnSubtxt.setText("Click next when ready");
						break;
					case CalOps.ZERO: //Zero point
						view.txtUserInputBottom.setVisible(false);
						view.lblUserInputBottom.setVisible(false);
						view.lblSpinner.setVisible(false);
						view.comboBox.setVisible(false);
						view.txtpnInstructions.setText("Remove all weight and stabilize the scale");
						view.txtpnSubtxt.setText("Click next when ready to establish a zero value");
						break;
					case CalOps.SPAN: //Test weight
						view.txtUserInputBottom.setVisible(true);
						view.lblUserInputBottom.setVisible(true);
						view.lblUserInputBottom.setText("Weight");
						// The test weight field is pre-filled with the entered capacity.
						view.txtUserInputBottom.setText(String.valueOf(Data.calData.capacity));
						view.txtpnInstructions.setText("Load the scale with the test weight");
						view.txtpnSubtxt.setText("Once stabilized click next to complete the calibration");
						break;
					case CalOps.CAL_DONE: //Calibration finished
						// The last step wraps back to the start. updateView queues another redraw
						// that shows the setup-type screen.
						Data.viewState = Data.STATE_SETUP_TYPE;
						MSIOptionPane.showMessage(view, "Calibration complete!", "Success", JOptionPane.INFORMATION_MESSAGE);
						updateView();
						break;
					}
				} else if (Data.setupType == Data.SETUP_PAIRING) {
					switch(Data.viewState) {
					case PairingOps.DEVICE1: //RF channel and network entry
						view.txtUserInputBottom.setVisible(true);
						view.lblUserInputBottom.setVisible(true);
						view.lblUserInputBottom.setText("Network ID (0-65535)");
						view.txtUserInputTop.setVisible(true);
						view.lblUserInputTop.setVisible(true);
						view.lblSpinner.setVisible(false);
						view.comboBox.setVisible(false);
						view.txtpnInstructions.setText("Enter the RF channel and network ID");
						// The fields are pre-filled with the RF settings read from the connected
						// device.
						view.txtUserInputTop.setText(String.valueOf(ScaleMap.getInstance().getScale(Data.address).communications.rfChannel));
						view.txtUserInputBottom.setText(String.valueOf(ScaleMap.getInstance().getScale(Data.address).communications.rfNetwork));
						break;
					case PairingOps.SWAP_DEVICES: //Connect the second device
						view.txtpnInstructions.setText("Disconnect the serial cable");
						view.txtpnSubtxt.setText("Then connect it to the second device");
						view.comboBox.setVisible(true);
						view.lblSpinner.setVisible(true);
						// The fields stay visible but become read-only. startOperations still
						// sends their text, so the same values go to the second device.
						view.txtUserInputBottom.setEditable(false);
						view.txtUserInputTop.setEditable(false);
						break;
					case PairingOps.DONE: //Pairing finished
						Data.viewState = Data.STATE_SETUP_TYPE;
						MSIOptionPane.showMessage(view, "Setup complete! Cycle power on both devices to finish pairing.", "Success", JOptionPane.INFORMATION_MESSAGE);
						updateView();
						break;
					}
				}
				// Every redraw ends here, which undoes the disabling done in startOperations.
				view.setButtonsEnabled(true);
			}
		});
	}
	
	public void startOperations() {	
		// Choosing the setup type runs no operation. It only records the type and moves to the
		// next step.
		if(Data.viewState == Data.STATE_SETUP_TYPE) {
			setSetupType();
			incrementView();
			return;
		}
		
		//Disable the buttons while the operations are running
		view.setButtonsEnabled(false);
		
		//Declare the operations message and set the base data
		OperationsMessage msg = new OperationsMessage();
		// The operation id is the current step number.
		msg.operation = Data.viewState;
		
		//Get the ops for this operation
		StateOperations ops = StateOperations.getInstance(Data.setupType);
		
		//If it is necessary to send COM port data to ops, then retrieve this data and include in the message
		if(Data.viewState == Data.STATE_CONNECT || (Data.viewState == PairingOps.SWAP_DEVICES && 
				Data.setupType == Data.SETUP_PAIRING)){
			// With no port in the list nothing is selected: say so and give the buttons back.
			if(view.comboBox.getSelectedItem() == null) {
				MSIOptionPane.showErrorMessage(view, "No COM port selected.");
				updateView();
				return;
			}
			msg.address = view.comboBox.getSelectedItem().toString();
			msg.baud = 9600;
			Data.address = msg.address;
		}
		//Send the text box values if it is enabled OR if it just needs to be stored
		msg.txtBoxUpper = view.txtUserInputTop.getText();
		msg.txtBoxLower = view.txtUserInputBottom.getText();
		// When no port was just chosen, this sends the previously connected port.
		msg.address = Data.address;
		
		//Do the operations message
		ops.doOps(msg);
	}
	
	/*
	 * Reset the calibration sequence to the start
	 */
	public void resetToStart() {
		Data.viewState = Data.STATE_SETUP_TYPE;
		updateView();
	}
	
	/*
	 * Toggle advanced engineering information if the advance mode checkbox is selected
	 */
	public void advancedModeUpdated() {
		// Components are shown and hidden on the event thread, as Swing requires.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if(view.chckbxAdvancedMode.isSelected()) {
					for(JComponent c : view.advancedComponents) {
						c.setVisible(true);
					}
				} else {
					for(JComponent c : view.advancedComponents) {
						c.setVisible(false);
					}
				}
			}
		});
	}

	public void setSetupType() {
		// The index equals SETUP_CAL or SETUP_PAIRING because the combo model lists "Calibration"
		// and then "RF Pairing". This only holds while the setup-type screen is shown.
		Data.setupType = view.comboBox.getSelectedIndex();
	}
	
	/*
	 * Updates the calibration percent range choices if the JComboBoxes are changed
	 */
	public void percentRangeUpdated() {
		CalOps.percentRangeUpdated(view.comboBoxRangeLower.getSelectedIndex(), view.comboBoxRangeUpper.getSelectedIndex());
	}
	
	/*
	 * Method for showing About message
	 */
	public void showAbout() {
		AboutDialog ad = new AboutDialog();
		ad.setLocationRelativeTo(view);
		ad.setVisible(true);
	}
	
	/*
	 * Increment to next view state
	 */
	private void incrementView() {
		// There is no upper bound here. The final step of each setup type resets viewState.
		Data.viewState++;
		updateView();
	}
	
	public void showLog() {
		// The single dialog created in the constructor is reused and is only repositioned when it
		// is not already showing.
		if(!commLogDialog.isVisible()) {
			commLogDialog.setLocationRelativeTo(view.contentPane);
			commLogDialog.setVisible(true);
		}
	}
}
