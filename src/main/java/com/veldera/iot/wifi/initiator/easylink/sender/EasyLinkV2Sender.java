package com.veldera.iot.wifi.initiator.easylink.sender;

import android.os.SystemClock;

import com.google.common.base.Charsets;
import com.google.common.util.concurrent.AbstractExecutionThreadService;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.Random;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EasyLinkV2Sender extends AbstractExecutionThreadService {
	
	protected final Logger logger = LoggerFactory.getLogger(EasyLinkV2Sender.class);
	
	private MulticastSocket socket;
	    
    private byte[] ssidBytes;  
    private byte[] pskBytes;  
    private byte[] extraData;
    private byte[] aesKey;
    
    private byte[] payload;
    
	public EasyLinkV2Sender(String ssid, String psk, byte[] extraData, byte[] aesKey) {
		this.ssidBytes = Validate.notBlank(ssid, "SSID is needed").getBytes(Charsets.UTF_8);
		this.pskBytes = psk == null ? new byte[0] : psk.getBytes();
		this.extraData = extraData == null ? new byte[0] : extraData;
		// A null or empty key is accepted; any length other than 16 throws.
		if(aesKey != null && aesKey.length != 0 && aesKey.length != 16)
			throw new InvalidParameterException("Encryption key must have 16 characters!");
		this.aesKey = aesKey;
	}

	@Override
	protected void run() throws IOException {
		logger.info("Encoding SSID({}), PSK({}), KEY({})", ssidBytes, "***", "***");
		
		// After every eighth block, run sleeps 10000 ms instead of this 1500 ms.
		int blockIntervalMs = 1500;
		int blocks = 0;

    	try {
    		String groupIp = null;
    		InetAddress address = null;
    		DatagramPacket packet = null;
    		while (isRunning()) {
    			
	    		for(int i = 0; i < 5; i++) {
	    			// Only the first 20 bytes of the marker string are sent, each to a port from
	    			// randomSequence.
	    			packet = new DatagramPacket("abcdefghijklmnopqrstuvw".getBytes(), 20,
	   	                    new InetSocketAddress(InetAddress.getByName(groupIp = "239.118.0.0"), randomSequence()));
	   	            sendPacket(packet, groupIp);
	   	            SystemClock.sleep(15);	
	    		}	
	    		
        	    for(int j = 0; j < payload.length; j+=2) {
        	    	// With an odd payload length the last byte goes alone with a zero final octet;
        	    	// for example, 19 bytes end at j=18 with address 239.126.x.0 and packet length
        	    	// 29.
        	    	if(j + 1 < payload.length) {
        	    		groupIp = "239.126." + (payload[j] & 0xff) + "." + (payload[j+1] & 0xff);
        	    	}else {
        	    		groupIp = "239.126." + (payload[j] & 0xff) + ".0";
        	    	}
        	            	    	
	    		    address = InetAddress.getByName(groupIp);
	    		    // The body is all zeros, so a receiver reads the pair index from the length:
	    		    // j=0 gives 20 bytes, j=2 gives 21.
	    		    packet = new DatagramPacket(new byte[20 + j/2], 20 + j/2, new InetSocketAddress(address, randomSequence()));
	    		    sendPacket(packet, groupIp);
	    		    SystemClock.sleep(15);    			  
        		}
	    		
	    		blocks++;
	    		if(blocks % 8 == 0) {
	    			SystemClock.sleep(10000);
	    		}else {
	    			SystemClock.sleep(blockIntervalMs);
	    		}

    		}
    	} catch (SocketException e) {
    		// Stopping closes the socket from triggerShutdown, which makes send fail; since
    		// isRunning is false by then, the exception is swallowed and run returns normally.
    		if (isRunning()) {
    			e.printStackTrace();
    			throw e;
    		}
    	}
	}

	/**
	 * Returns a port in 10000..65535, and any draw below 10000 is replaced by 65523; the loop body
	 * runs once.
	 */
	private static int randomSequence(){
		int sequence;
		do {
			sequence = new Random().nextInt(65536);
			if (sequence < 10000) {
				sequence = 65523;
			}
		}while(false);
		return sequence;
	}
	
	protected void sendPacket(DatagramPacket packet, String address) throws IOException {
		// Bound to local port 54064 each time; the system property veldera.easylink.interface,
		// when set, picks the outgoing network interface.
		socket = new MulticastSocket(54064);
		try {
			if (System.getProperty("veldera.easylink.interface") != null)
				socket.setNetworkInterface(NetworkInterface.getByName(System.getProperty("veldera.easylink.interface")));
			socket.joinGroup(InetAddress.getByName(address));
			socket.send(packet);
		} finally {
			socket.close();
		}
	}
	
	@Override  
	protected void startUp(){  
		logger.info("EasyLink v2 is starting...");
		
		// The layout is SSID length, PSK length, SSID, PSK, an optional zero pad, extra-data
		// length, a zero byte, then the extra data, with each length stored in one byte. For
		// example, a 5-byte SSID and an 8-byte PSK give 15, which is odd, so it is padded to 16,
		// plus 2 gives 18 before the extra data.
		int packageLength = ssidBytes.length + 2 + pskBytes.length;
        // SSID and PSK section is padded to an even length
        boolean even = packageLength % 2 == 0;
        if(!even) {
        	packageLength++;
        }
        packageLength += 2;
      
        ByteBuffer buf = ByteBuffer.allocate(packageLength + extraData.length); 
        buf.put((byte)ssidBytes.length);  
        buf.put((byte)pskBytes.length);  
        buf.put(ssidBytes);  
        buf.put(pskBytes);  
        if(!even) {
        	buf.put((byte)0);
        }
        
        buf.put((byte)extraData.length);
        buf.put((byte)0);
        buf.put(extraData);
        
        payload = buf.array();
	}
	
	@Override  
	protected void shutDown(){
		logger.info("EasyLink v2 is stopped");
		
		// Only drops the reference; closing happens in sendPacket and triggerShutdown.
		if(socket != null) {
			socket = null;
		}
	}  

	@Override
	protected void triggerShutdown() {
		logger.info("EasyLink v2 is stopping...");
		
		if(socket != null)
			socket.close();
	}

}
