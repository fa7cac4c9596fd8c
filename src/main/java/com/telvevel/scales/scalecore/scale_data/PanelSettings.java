/*
 * Holds front panel settings and a map from function key number to assigned function code. Writes
 * store the code as given, while reads go through getFnKey, which checks the product id to remap
 * some codes for one product.
 */
package com.telvevel.scales.scalecore.scale_data;

import com.telvevel.utils.SparseArray;

public class PanelSettings {
    public static final int DISABLED = 0;
    public static final int TEST = 1;
    public static final int TOTAL = 2;
    public static final int VIEW_TOTAL = 3;
    public static final int NET_GROSS = 4;
    public static final int LEARN = 5;
    public static final int PHOLD = 6;
    public static final int UNIT = 7;
    public static final int UNITS5 = 8;
    public static final int HIRES = 9;
    public static final int PRINT = 10;
    public static final int TARE = 11;
    
    public int sysPowerOffMode;
    public int ledIntensity;
    public int ledSleepMode;
    public int systemRunMode;
    private SparseArray<Integer> fnKey = new SparseArray<Integer>();
    
    private ProductInfo productInfo;
    
    protected PanelSettings(ProductInfo info) {
    	productInfo = info;
    }
    
    /**
     * Example: on a CHALLENGER3, a key stored as HIRES (9) reads back as PRINT (10), while on any
     * other product it reads 9; the stored value itself stays unchanged.
     */
    public int getFnKey(int which){
    	//on a Challenger 3, keys set to UNITS5, HIRES or TARE act as PRINT
    	// A key never stored reads as DISABLED.
    	if((productInfo.productId == ProductInfo.CHALLENGER3) &&
    			((fnKey.get(which, DISABLED) == UNITS5) || (fnKey.get(which, DISABLED) == HIRES) ||
    					(fnKey.get(which, DISABLED) == TARE))){
    		return PRINT;
    	}else{
    		return fnKey.get(which, DISABLED);
    	}
    }
    
    public void setFnKey(int which, int function){
    	fnKey.put(which, function);
    }
}
