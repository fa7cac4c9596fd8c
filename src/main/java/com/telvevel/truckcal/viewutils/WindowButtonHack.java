/*
 * Borderless button without a focus ring that draws itself with the close or minimize images from
 * Res, choosing the set by a type code passed at construction. Any code other than TYPE_CLOSE or
 * TYPE_MINIMIZE leaves the default JButton icons in place. The selected states reuse the neutral
 * and hover images, so the button looks the same whether or not it is selected.
 */
package com.telvevel.truckcal.viewutils;

import javax.swing.JButton;

import res.Res;

public class WindowButtonHack extends JButton {
	
	public static final int TYPE_CLOSE = 0;
	public static final int TYPE_MINIMIZE = 1;
	public WindowButtonHack(String string, int type) {
		super(string);
		setBorder(null);
		setFocusPainted(false);
		
		if (type == TYPE_CLOSE) {
			setCloseIcons();
		} else if (type == TYPE_MINIMIZE) {
			setMinimizeIcons();
		}
	}
	
	private void setCloseIcons() {
		setIcon(Res.getInstance().windowCloseNeutral);
		setSelectedIcon(Res.getInstance().windowCloseNeutral);
		setPressedIcon(Res.getInstance().windowClosePressed);
		setRolloverIcon(Res.getInstance().windowCloseHover);
		setRolloverSelectedIcon(Res.getInstance().windowCloseHover);
	}
	
	private void setMinimizeIcons() {
		setIcon(Res.getInstance().windowMinimizeNeutral);
		setSelectedIcon(Res.getInstance().windowMinimizeNeutral);
		setPressedIcon(Res.getInstance().windowMinimizePressed);
		setRolloverIcon(Res.getInstance().windowMinimizeHover);
		setRolloverSelectedIcon(Res.getInstance().windowMinimizeHover);
	}
}
