/*
 * Builds frames with DataPackage, checks their header and CRC, and parses them back with convert.
 * A frame starts with 0x7e and a big-endian int holding the whole frame length. Byte 21 carries
 * the number passed to the constructor, and convert picks the command class from the JSON cls
 * field while restoring did and security outside the JSON. Invalid inputs are refused by getBytes,
 * not by the constructor.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.entities.cqrs.cmd.CQRSCmdBase;
import com.ixtatra.smartmgr.entities.cqrs.cmd.ExecutionCmd;
import com.ixtatra.smartmgr.entities.cqrs.cmd.FailureCmd;

import org.junit.Test;

import static org.junit.Assert.*;

public class DataPackageTest {

    private static final String DID = "0123456789abcdef";
    private static final String SECURITY = "fedcba9876543210";

    @Test
    public void commandRoundTripsThroughFrameWithValidCrc() throws Exception {
        ExecutionCmd cmd = new ExecutionCmd();
        cmd.setDid(DID);
        cmd.setSecurity(SECURITY);
        cmd.setReply("ok");
        byte[] frame = new DataPackage(3, cmd).getBytes();

        assertEquals(0x7e, frame[0]);
        // ByteBuffer reads big-endian, so bytes 1 to 4 must equal frame.length, which counts the
        // marker and the checksum too.
        assertEquals(frame.length, java.nio.ByteBuffer.wrap(frame, 1, 4).getInt());
        assertEquals(3, frame[21]);
        assertTrue(CRC16_CCITT.verify(frame));

        CQRSCmdBase back = DataPackage.convert(frame);
        assertEquals(ExecutionCmd.class, back.getClass());
        assertEquals(DID, back.getDid());
        assertEquals(SECURITY, back.getSecurity());
        assertEquals("ok", ((ExecutionCmd) back).getReply());

        // Flipping a single bit anywhere in the frame must make the checksum fail.
        frame[40] ^= 0x01;
        assertFalse(CRC16_CCITT.verify(frame));
    }

    @Test
    public void rejectsBadFramesAndUnknownCommands() throws Exception {
        // Each package is built outside the try in assertFails, so the expected message must come
        // from getBytes; a constructor that threw would end the test with an error instead.
        assertFails(new DataPackage("short", 0, SECURITY, "{}"), "不规则的设备ID");
        assertFails(new DataPackage(DID, 0, SECURITY, ""), "数据不能为空");
        assertFails(new DataPackage(DID, 0, "short", "{}"), "不规则的安全码");
        // 没有安全码时以 16 个 0 字节代替
        assertEquals(DID, DataPackage.convert(new DataPackage(DID, 0, null, "{\"cls\":\"FailureCmd\"}").getBytes()).getDid());

        try {
            DataPackage.convert(new DataPackage(DID, 0, SECURITY, "{\"code\":1}").getBytes());
            fail();
        } catch (Exception e) {
            assertEquals("无效的命令", e.getMessage());
        }
        try {
            // The cls value is turned into a class name under a package ending in cqrs.cmd. An
            // unknown name therefore gives ClassNotFoundException rather than the 无效的命令 message
            // that a missing cls gives.
            DataPackage.convert(new DataPackage(DID, 0, SECURITY, "{\"cls\":\"NoSuchCmd\"}").getBytes());
            fail();
        } catch (ClassNotFoundException e) {
            assertTrue(e.getMessage().endsWith("cqrs.cmd.NoSuchCmd"));
        }
        // did 与 security 不进入数据包的 JSON
        FailureCmd cmd = new FailureCmd();
        cmd.setDid(DID);
        cmd.setSecurity(SECURITY);
        assertEquals("{\"cls\":\"FailureCmd\"}", new DataPackage(0, cmd).getData());
    }

    /**
     * fail throws AssertionError, an Error rather than an Exception, so the catch below cannot
     * swallow it when getBytes succeeds.
     */
    private static void assertFails(DataPackage pkg, String message) {
        try {
            pkg.getBytes();
            fail(message);
        } catch (Exception e) {
            assertEquals(message, e.getMessage());
        }
    }
}
