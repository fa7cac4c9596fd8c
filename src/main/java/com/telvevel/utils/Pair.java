package com.telvevel.utils;

/**
 * Two values held together, read through the public fields.
 */
public class Pair<F, S> {
	public final F first;
	public final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}
}
