package com.telvevel.scales.scalecore.scale_data;

/**
 * The math channel sensor: keeps the expression and its wrong-expression flag as plain fields.
 */
public class MathChannel extends ScaleCoreSensor {

	private String expression = "";
	private boolean wrongExpression;

	public MathChannel(int sensorId) {
		super(sensorId);
	}

	@Override
	public String getExpression() {
		return expression;
	}

	@Override
	public void setExpression(String expr) {
		this.expression = expr;
	}

	@Override
	public boolean isWrongExpression() {
		return wrongExpression;
	}

	@Override
	public void setWrongExpression(boolean wrongExpression) {
		this.wrongExpression = wrongExpression;
	}
}
