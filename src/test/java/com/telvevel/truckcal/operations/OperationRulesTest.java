/*
 * Calls the operation tasks of CalOps and PairingOps directly, without the window, to check their
 * input rules and how CalOps judges a finished batch reported as a COMMAND_RESPONSE ScaleMessage.
 * run builds the OperationsMessage the window would pass, runs the task on the test thread and
 * then unsubscribes the operations from the shared scaleMessager, even on failure, so they react
 * to no message meant for later tests.
 */
package com.telvevel.truckcal.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvevel.scales.ScaleMessage;
import com.telvevel.scales.scalecore.command.command_parsing.Response;
import com.telvevel.utils.AppEngine;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/**
 * The input checks of the wizard steps and how a finished batch of commands is judged.
 */
public class OperationRulesTest {

	private static OperationsMessage run(StateOperations ops, int operation, String upper, String lower) throws Exception {
		OperationsMessage msg = new OperationsMessage();
		msg.operation = operation;
		msg.txtBoxUpper = upper;
		msg.txtBoxLower = lower;
		try {
			return ops.getOpsTask(msg).call();
		} finally {
			AppEngine.scaleMessager.unsubscribe(ops);
		}
	}

	@Test
	public void calibrationRejectsZeroAndNonNumbers() throws Exception {
		// A zero written with a comma, letters and empty text are refused just like 0.
		for (String capacity : new String[] { "0", "0,000", "abc", "" }) {
			OperationsMessage msg = run(new CalOps(), CalOps.CAPACITY, "", capacity);
			assertEquals(capacity, "Invalid input.", msg.message);
		}
	}

	@Test
	public void pairingRejectsChannelsAndNetworksOutOfRange() throws Exception {
		// Each pair lies just outside the accepted ranges, channel 12 to 23 and network 0 to
		// 65535, apart from the non-number x.
		String[][] inputs = { { "11", "0" }, { "24", "0" }, { "12", "-1" }, { "23", "65536" }, { "x", "0" } };
		for (String[] in : inputs) {
			OperationsMessage msg = run(new PairingOps(), PairingOps.DEVICE1, in[0], in[1]);
			assertEquals(in[0] + "/" + in[1], "Invalid input.", msg.message);
		}
	}

	/**
	 * The capacity-0 run gives an OperationsMessage whose success and message are reset;
	 * scaleMsgReceived then fills that same object, which is returned for the checks.
	 */
	private static OperationsMessage judge(int sent, int resultCode, Response... responses) throws Exception {
		CalOps ops = new CalOps();
		OperationsMessage msg = run(ops, CalOps.CAPACITY, "", "0");
		msg.success = true;
		msg.message = null;
		ScaleMessage done = new ScaleMessage(AppEngine.COMMAND_RESPONSE);
		done.numCommandsSent = sent;
		done.resultCode = resultCode;
		done.responses = new ArrayList<>(Arrays.asList(responses));
		ops.scaleMsgReceived(done);
		return msg;
	}

	private static Response reply(String cmd, int errorCode) {
		return new Response(cmd, errorCode, 0, Response.RESPONSE_TYPE_ASSIGN);
	}

	@Test
	public void aBatchFailsOnMissingRepliesOrADeviceError() throws Exception {
		// Two sent and two answered passes; three sent with the same two replies fails for the
		// missing one.
		assertTrue(judge(2, 0, reply("31", 0), reply("30", 0)).success);
		assertEquals("Failed to retrieve response.", judge(3, 0, reply("31", 0), reply("30", 0)).message);
		// a device id reassignment, or a batch stopped by an error, may answer fewer
		assertTrue(judge(3, 0, reply("03", 0), reply("07", 0)).success);
		// Result code 9 with a reply at error 0 passes even though fewer replies came; a reply
		// carrying 0xD3 fails with its message and is marked a device error.
		assertTrue(judge(3, 9, reply("31", 0)).success);
		OperationsMessage failed = judge(1, 9, reply("31", 0xD3));
		assertEquals("Test load greater than capacity", failed.message);
		assertTrue(failed.isScaleCoreError && !failed.success);
	}
}
