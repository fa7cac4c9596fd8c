/*
 * Builds the "12" command, which carries one packed standard-mode byte. parseOutput parses the
 * byte, unpacks its bits into the scale's standard-mode settings, and registers the response.
 */
package com.telvevel.scales.scalecore.command.cmds;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.List;

@SuppressWarnings("static-access")
public class Cmd12 extends Command {
	
	private final static int NUM_FIELDS = 1;
	
	private int scaleStandardMode;
	
	public Cmd12(String address, int scId) {
		super(address, scId, "12");
		needsFramWrite = true;
	}
	
	// bits 0-1: standard mode, bit 5: zero on power-up, bit 6: AZM, bit 7: motion detection
	public void updateDevice(ScaleCore si)
	{
		if(modified(0))
		{
			// For 0xE2 (226), 0xE2 & 0x3 gives mode 2, and bits 5, 6 and 7 are all set, so zero on
			// power-up, AZM and motion detection all become true; bits 2 to 4 are ignored.
			si.standardMode.standardMode   = scaleStandardMode & 0x3;
			si.standardMode.zeroOnPowerup =  (scaleStandardMode & (1 << 5)) > 0;
			si.standardMode.AZM =  (scaleStandardMode & (1 << 6)) > 0;
			si.standardMode.motionDetection =  (scaleStandardMode & (1 << 7)) > 0;
		}
	}
	
	/*
	 * -- parse return values, update the scale and register the response
	 */
	@Override
	public void parseOutput(List<String> params){
		try {
			if(!params.get(0).equals("")) setscaleStandardMode(Integer.parseInt(params.get(0)));
		} catch (Exception e) {
			
		}
		// Runs even when parsing failed; updateDevice then rewrites the settings only if key 0 was
		// set.
		ScaleCore si = ScaleMap.getInstance().getScale(this.address, Integer.parseInt(scIdHex, 16));
		updateDevice(si);
		si.cmdResponse.addQueryResponse(this.cmd, this.getIndex());
	}
	
	public Cmd12 setscaleStandardMode(int scaleStandardMode){
		this.scaleStandardMode = scaleStandardMode;
		values.put(0, scaleStandardMode);
		return this;
	}
}
