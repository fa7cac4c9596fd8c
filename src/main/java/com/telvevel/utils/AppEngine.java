/*
 * Gathers app-wide static constants and one shared message bus: a nanosecond second, a debug flag,
 * numeric result and event codes, and a fixed host id.
 */
package com.telvevel.utils;

import com.telvevel.scales.ScaleMessage;

public class AppEngine {

	/**
	 * Nanoseconds per second, for use with nanosecond clocks.
	 */
	public static final long ONE_SECOND = 1000000000;
	public static final boolean DEBUG = true;

	public static final int RESULT_OK = 0,
							RESULT_TYPE_MISMATCH = 1,
							RESULT_COMM_ERROR = 2,
							RESULT_UNKNOWN = 3,
							RESULT_INTEGRITY_FAILURE = 4,
							RESULT_THREAD_LOCKED = 5,
							RESULT_THREAD_INTERRUPTED = 6,
							RESULT_DEVICE_DISCONNECTED = 7,
							RESULT_JSON_ERROR = 8,
							RESULT_CMD_ERROR = 9;

	/**
	 * Event codes run from 10 to 26, so they never overlap the result codes 0 to 9.
	 */
	public static final int DEVICE_CONNECTED = 10,
							DEVICE_DISCONNECTED = 11,
							UI_UPDATE_READY = 12,
							DEVICE_INFO_RETRIEVED = 13,
							RETRIEVING_DEVICE_INFO = 14,
							PROFILE_UPDATE_UI = 15,
							CMD_SUCCESS = 16,
							CMD_FAILURE = 17,
							MSG_CAL_DONE = 18,
							MSG_UPDATE_UI = 19,
							MSG_EVENT_TRIGGERED = 20,
							CMD_MSG = 21,
							DEVICE_INFO_RETRIEVED_SHORT = 22,
							ADD_NEW_DEVICE = 23,
							SCALE_LIST_ANIMATION = 24,
							COMMAND_RESPONSE = 25,
							PAIR_SECOND_DEVICE = 26;

	/**
	 * Single bus instance shared by all code that posts or listens for scale messages.
	 */
	public static final Handler<ScaleMessage> scaleMessager = new Handler<ScaleMessage>();

	public static final String HOST_ID = "99";

}
