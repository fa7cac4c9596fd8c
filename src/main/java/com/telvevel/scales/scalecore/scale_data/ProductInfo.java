package com.telvevel.scales.scalecore.scale_data;

import java.util.ArrayList;
import java.util.List;

public class ProductInfo {
    //product ids
    public final static int CHALLENGER3 = 0x1;
    public final static int DYNALINK2 = 0x2;
    public final static int DSC = 0x3;
    public final static int HELI_DISPLAY = 0x4;
    public final static int HLI = 0x5;
    public final static int IDSC = 0x6;
    public final static int REMOTE_DISPLAY = 0x7;
    public final static int PORTA_WEIGH_2 = 0x8;
    public final static int TRANSEND_7000 = 0x9;
    public final static int TRANSEND_7001 = 0x0a;
    public final static int METER_8000 = 0x0b;
    
    // Substitute model code for no factory programmed code.
    // Integer Only Challengers
    public final static int ATP = 0;
    public final static int CHI107 = 1;
    public final static int CHI234 = 2;
    public final static int GENERIC_AC = 3;
    public final static int GENERIC_DC = 4;
    
    // Battery values entry values for instrumentation setup utility
    public final static int BATTERY_3C = 203; // 3x Cell
    public final static int BATTERY_12V = 212; // 12V 
    public final static int BATTERY_6V = 206; // 6V
    public final static int BATTERY_6D = 204; // 6x D cell
    // AC Model for instrumentation setup utility
    public final static int AC = 110; // AC

    /**
     * Looks up userModelCode, falling back to "Unknown" for codes with no entry.
     */
    public final String getModelCodeString() {
    	return ScaleCore.modelCodes.get(userModelCode, "Unknown");
    }
    
    public final String getProductString() {
    	// Looks up productId, falling back to "ScaleCore Device".
    	return ScaleCore.productNames.get(productId, "ScaleCore Device");
    }

    public String getName() {
        // May be null until userModelName is set.
        return userModelName;
    }

    /**
     * List order defines the positions used by getModelCode and getModelCodePosition; inserting or
     * reordering entries changes that mapping. For example, position 5 holds BATTERY_3C (203).
     */
    private static List<Integer> productModelCodes = new ArrayList<Integer>();
    
    static {
        productModelCodes.add(ATP);
        productModelCodes.add(CHI107);
        productModelCodes.add(CHI234);
        productModelCodes.add(GENERIC_AC);
        productModelCodes.add(GENERIC_DC);

        productModelCodes.add(BATTERY_3C);
        productModelCodes.add(BATTERY_12V);
        productModelCodes.add(BATTERY_6V);
        productModelCodes.add(BATTERY_6D);
        productModelCodes.add(AC);
    }
    
    public static int getModelCode(int position){
        // position must be 0 to 9; anything else makes List.get throw IndexOutOfBoundsException.
        return productModelCodes.get(position);
    }
    
    public static int getModelCodePosition(int code){
        // The Integer from the list is unboxed before ==, so codes are compared by value. Returns
        // -1 when the code is not listed.
        for(int i = 0; i < productModelCodes.size(); i++){
            if(productModelCodes.get(i) == code) return i;
        }
        return -1;
    }
    
    public int userModelCode; //set via the instrumentation setup utility for users
    public int productId; //pre-factory set
    public int productVersionId;
    public String userModelName; //set via the instrumentation setup utility by users
    public String serialNumProd; //identifying product number code on label on the unit
    public String serialNum; //serial number code on front panel label
    public String softwareVersion; //software build version 
    public String buildDate; //a more verbose date for the build version
    public String buildTime; //more detailed time the build was compiled
}
