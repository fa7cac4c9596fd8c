/*
 * Checks DeviceCommandParser, which splits a frame into source, destination, command, type and
 * parameters, applies replies to the ScaleCore held in the ScaleMap singleton and returns the
 * command name, and CmdResponse, which pairs each awaited command and index with the reply that
 * answers it. ScaleMap is shared across the JVM, so each test gives its parser its own name to
 * keep its scales apart.
 */
package com.telvevel.scales.scalecore.command.command_parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvevel.scales.ScaleMap;
import com.telvevel.scales.scalecore.command.Command;
import com.telvevel.scales.scalecore.command.cmds.Cmd16;
import com.telvevel.scales.scalecore.scale_data.ScaleCore;

import java.util.Arrays;

import org.junit.Test;

/**
 * Frame parsing in DeviceCommandParser and reply matching in CmdResponse.
 */
public class CommandParsingTest {

	@Test
	public void splitsAFrameIntoItsFields() {
		// Two hex digits each give source and destination, so 01 gives 1 and 99 gives 0x99; two
		// characters of command and one type character follow, then parameters split on
		// semicolons.
		CommandMapper cm = new DeviceCommandParser("test").simpleParse("{019910!5;7}");
		assertEquals(1, cm.src);
		assertEquals(0x99, cm.dst);
		assertEquals("10", cm.cmd);
		assertEquals('!', cm.messageType);
		assertEquals(Arrays.asList("5", "7"), cm.params);
		assertEquals(Arrays.asList("5"), new DeviceCommandParser("test").simpleParse("{019910!5}").params);
	}

	@Test
	public void reportsRepliesToTheHostOnlyAndUpdatesTheScale() {
		DeviceCommandParser parser = new DeviceCommandParser("parser-test");
		// A query, an assignment, a reply to destination 98 and a source that is not hex all give
		// NOP; only the ! reply from 01 to 99 returns its command.
		assertEquals("NOP", parser.parseCmd("{99011C?}"));
		assertEquals("NOP", parser.parseCmd("{99011C=216;15}"));
		assertEquals("NOP", parser.parseCmd("{01981C!216;15}"));
		assertEquals("NOP", parser.parseCmd("{01zz1C!216;15}"));
		assertEquals("1C", parser.parseCmd("{01991C!216;15;1234;0;0;0}"));
		// The 1C reply reached the scale under this parser's name and source 1, with its second
		// field stored as rfChannel 15.
		assertEquals(15, ScaleMap.getInstance().getScale("parser-test", 1).communications.rfChannel);
		// A 45 reply updates sensor 0's ADC count yet returns NOP.
		assertEquals("NOP", parser.parseCmd("{019945!0;77}"));
		assertEquals(77, ScaleMap.getInstance().getScale("parser-test", 1).getSensor(0).adcCount);
	}

	@Test
	public void recordsEachReplyUnderItsOwnQuery() {
		DeviceCommandParser parser = new DeviceCommandParser("reply-test");
		ScaleCore scale = new ScaleCore("reply-test", 1);
		ScaleMap.getInstance().addScale(scale);
		// the same cal point in two tables
		Cmd16 table0 = new Cmd16("reply-test", 1).setCalTableNum(0).setCalPoint(2);
		Cmd16 table1 = new Cmd16("reply-test", 1).setCalTableNum(1).setCalPoint(2);
		// Both queries are sent before any reply, so two 16 entries are awaited; the reply names
		// table 1, so only table1's index may be marked answered.
		table0.sendCommand(Command.CMD_TYPE_QUERY);
		table1.sendCommand(Command.CMD_TYPE_QUERY);
		assertEquals("16", parser.parseCmd("{019916!1;2;500;10.0}"));
		assertTrue(scale.cmdResponse.containsResponse("16", table1.getIndex()));
		assertFalse(scale.cmdResponse.containsResponse("16", table0.getIndex()));
		assertEquals(500, scale.calibration.calTable[1].calPoints[2].adcCount);
		// a sensor data reply with text in field 1 keeps the count and still answers its query
		scale.cmdResponse.addExpectedReply("45", 0);
		parser.parseCmd("{019945!0;Gross}");
		// Text in the count field leaves adcCount at 0.
		assertEquals(0, scale.getSensor(0).adcCount);
		assertTrue(scale.cmdResponse.containsResponse("45", 0));
	}

	@Test
	public void matchesStatusRepliesToTheOldestAwaitedIndex() {
		CmdResponse r = new CmdResponse();
		// A status reply nobody awaits is refused; after awaiting 31 at indexes 0 and 6, the first
		// reply goes to 0 and the next, code 0xD1, to 6, in the order they were awaited.
		assertFalse(r.addCmdStatusResponse("31", 0));
		r.addExpectedReply("31", 0);
		r.addExpectedReply("31", 6);
		assertTrue(r.addCmdStatusResponse("31", 0));
		assertTrue(r.addCmdStatusResponse("31", 0xD1));
		assertEquals(0, r.getResponse("31", 0).getErrorCode());
		assertEquals("Invalid capacity", r.getResponse("31", 6).getErrorMsg());
	}

	@Test
	public void takesOneQueryReplyPerAwaitedIndex() {
		CmdResponse r = new CmdResponse();
		// Command names match without regard to case, awaited as 1c and answered as 1C; a second
		// reply for an index already answered is refused.
		r.addExpectedReply("1c", 0);
		assertFalse(r.addQueryResponse("30", 0));
		assertTrue(r.addQueryResponse("1C", 0));
		assertFalse(r.addQueryResponse("1C", 0));
		assertTrue(r.containsResponse("1c", 0));
		r.clear();
		assertFalse(r.containsResponse("1C", 0));
	}
}
