/*
 * Runs EasyLink v3 as a Guava execution-thread service that broadcasts UDP packets whose bodies
 * are all zero and whose lengths carry the data. startUp opens the broadcast socket and encodes
 * the payload. run then loops until stopped: it sends three sync lengths, then each payload byte
 * as a length tagged with its position in a group of four, with a sequence packet after each full
 * group, and pauses between blocks. triggerShutdown closes the socket to unblock run; shutDown
 * closes it again and clears the field.
 */
package com.veldera.iot.wifi.initiator.easylink.sender;

import android.os.SystemClock;

import com.google.common.util.concurrent.AbstractExecutionThreadService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EasyLinkV3Sender extends AbstractExecutionThreadService {

	protected final Logger logger = LoggerFactory.getLogger(EasyLinkV3Sender.class);
	
	private DatagramSocket socket;
	
	/**
	 * Never written to, so every packet body is zeros; only the lengths passed to DatagramPacket
	 * vary.
	 */
	private final byte[] sendBuffer = new byte[1500];
	
    private final byte[] ssidBytes;  
    private final byte[] pskBytes;  
    private final byte[] extraData;
    private final int baseLength;
    private final int dataOffset;
    
    private final int packetIntervalMs;
    private final int blockIntervalMs;
    
    private final int blocksPerGroup;
    private final int groupIntervalMs;
    
    private final byte[] keyBytes;
    
    private final InetSocketAddress broadcastAddress;
    
    private byte[] encodedPayload;
    
    EasyLinkV3Sender(EasyLinkSenderBuilder config) {
		this.ssidBytes = config.ssidBytes;
		this.pskBytes = config.pskBytes;
		this.extraData = config.extraData;
		this.baseLength = config.packetLength;
		this.dataOffset = config.dataOffset;
		
		this.packetIntervalMs = config.packageIntervalMs;
		this.blockIntervalMs = config.blockIntervalMs;
		this.blocksPerGroup = config.blocksPerGroup;
		this.groupIntervalMs = config.groupIntervalMs;
		
		this.keyBytes = config.keyBytes;
		
		try {
			this.broadcastAddress = new InetSocketAddress(InetAddress.getByName(System.getProperty("veldera.easylink.v3.host", "255.255.255.255")), Integer.getInteger("veldera.easylink.v3.port", 50000));
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void run() throws IOException {
		logger.info("Encoding SSID({}), PSK({}), KEY({})", ssidBytes, "***", "***");
		
		int blocks = 0;
    	try {
    		while (isRunning()) {
    			
    			// Three sync packets with lengths baseLength to baseLength+2, for example 1450,
    			// 1451 and 1452 with the defaults.
    			for(int i = baseLength; i < baseLength + 3; i++ ){
    				socket.send(new DatagramPacket(sendBuffer, i, broadcastAddress));
    				SystemClock.sleep(10);
    			}

	    		for(int i = 0; i < encodedPayload.length; i++) {
		    		// Addition binds tighter than shift, so the length is ((i % 4) + 1) * 256 plus
		    		// the byte; for example, i=5 with byte 0x10 gives 512 + 16 = 528, so data
		    		// lengths stay within 256..1279.
		    		socket.send(new DatagramPacket(sendBuffer, (i % 4 + 1 << 8) + (encodedPayload[i] & 0xff), broadcastAddress));
	        	    SystemClock.sleep(packetIntervalMs);
	        	    if(i % 4 == 3) {
	        	    	// After every fourth byte comes a sequence packet whose length is
	        	    	// dataOffset plus the group number counted from 1: i=3 gives 1281 and i=7
	        	    	// gives 1282 with the default offset. A final partial group of fewer than
	        	    	// four bytes gets no sequence packet.
	        	    	socket.send(new DatagramPacket(sendBuffer, dataOffset + (i - 3)/4 + 1, broadcastAddress));
	            	    SystemClock.sleep(packetIntervalMs);
	        	    }
	    		}
		    		
	    		blocks++;
	    		// With the defaults, blocks 10, 20 and so on are followed by a 20000 ms pause, and
	    		// all other blocks by 200 ms.
	    		if(blocks % blocksPerGroup == 0) {
	    			SystemClock.sleep(groupIntervalMs);
	    		}else {
	    			SystemClock.sleep(blockIntervalMs);
	    		}
    		}
    	} catch (SocketException e) {
    		// When the stop has closed the socket, the failing send is swallowed and run returns
    		// normally.
    		if (isRunning()) {
    			e.printStackTrace();
    			throw e;
    		}
    	}
	}

	@Override  
	protected void startUp() throws SocketException {
		logger.info("EasyLink v3 is starting...");

		this.socket = new DatagramSocket();
		this.socket.setBroadcast(true);
		
        // The layout is total length, SSID length, PSK length, SSID, PSK, extra data, then a
        // 2-byte big-endian checksum, with each length stored in one byte; a 4-byte SSID and an
        // 8-byte PSK with no extra data give 17.
        int packageLength = ssidBytes.length + 3 + pskBytes.length + extraData.length + 2;
        ByteBuffer buf = ByteBuffer.allocate(packageLength); 
        buf.put((byte)packageLength);  
        buf.put((byte)ssidBytes.length);  
        buf.put((byte)pskBytes.length);
        buf.put(ssidBytes);  
        buf.put(pskBytes);
        buf.put(extraData);
               
        int checkSum = 0;
        // The extra iteration reads the byte at the current position, which is still zero from
        // allocate, so the sum covers exactly the bytes written so far.
        for(int i = 0; i < buf.position() + 1; i++) {
        	checkSum += buf.array()[i] & 0xff;
        }
        buf.putShort((short) (checkSum & 0xffff));
        
        this.encodedPayload = buf.array();
	}
	
	@Override  
	protected void shutDown(){
		logger.info("EasyLink v3 is stopped");
		
		if(this.socket != null) {
			this.socket.close();
			this.socket = null;
		}
	}  

	@Override
	protected void triggerShutdown() {
		logger.info("EasyLink v3 is stopping...");

		if(this.socket != null)
			this.socket.close();
	}

}
