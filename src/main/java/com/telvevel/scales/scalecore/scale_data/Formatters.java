/*
 * Keeps seven output formatter strings, one per slot, alongside fixed default strings and display
 * names in the same slot order. getName compares a slot with its default to choose which label to
 * return.
 */
package com.telvevel.scales.scalecore.scale_data;

import java.util.ArrayList;
import java.util.List;

public class Formatters {
	public final static int MAX_FORMATTER_LENGTH = 18;
    public String[] formatters = new String[7];
    
    private static final List<String> defaultFormatters;
    private static final List<String> defaultFormatterNames;
    
    static {
    	//TODO - remove hardcoded strings.
    	defaultFormatters = new ArrayList<String>();
    	defaultFormatters.add("R7S0T7V_U_Mrn");
    	defaultFormatters.add("R7S0T1V_U_Mrn");
    	defaultFormatters.add("R7S0T0V_U_Mrn");
    	defaultFormatters.add("R7S0T3V_U_Mrn");
    	defaultFormatters.add("R9S0T2V_U^ TTL^rnn");
    	defaultFormatters.add("R13S0T8V_M_rn");
    	defaultFormatters.add("R6S0T7Irn");

    	defaultFormatterNames = new ArrayList<String>();
    	defaultFormatterNames.add("Current Weight");
    	defaultFormatterNames.add("Net Weight");
    	defaultFormatterNames.add("Gross Weight");
    	defaultFormatterNames.add("Tare Weight");
    	defaultFormatterNames.add("Total Weight");
    	defaultFormatterNames.add("Number Samples Totaled");
    	defaultFormatterNames.add("Current Integer Weight");
    }

	/**
	 * Position must be 0 to 6. A slot that still holds its default returns that default's display
	 * name, so slot 1 gives Net Weight; otherwise the slot's default formatter string is returned.
	 * A slot never filled is null and throws NullPointerException.
	 */
	public String getName(int position) {
		if(formatters[position].equals(defaultFormatters.get(position))) 
			return defaultFormatterNames.get(position);
		else
			return defaultFormatters.get(position); //TODO - change the formatter name
	}
}
