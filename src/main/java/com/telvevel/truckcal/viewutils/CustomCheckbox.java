/*
 * Check box that swaps the look-and-feel glyph for five shared images from Res, one each for the
 * unchecked, checked, pressed, hover and checked-hover states.
 */
package com.telvevel.truckcal.viewutils;

import javax.swing.JCheckBox;

import res.Res;

public class CustomCheckbox extends JCheckBox {
	
	public CustomCheckbox(String string) {
		super(string);
		
		setIcon(Res.getInstance().chkboxUnchecked);
		setSelectedIcon(Res.getInstance().chkboxChecked);
		setPressedIcon(Res.getInstance().chkboxPressed);
		setRolloverIcon(Res.getInstance().chkboxHover);
		setRolloverSelectedIcon(Res.getInstance().chkboxCheckedHover);
	}

}
