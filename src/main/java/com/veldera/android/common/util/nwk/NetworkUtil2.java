package com.veldera.android.common.util.nwk;

import com.google.common.net.InetAddresses;
import com.google.common.primitives.Ints;

public class NetworkUtil2 {

    /**
     * "a.b.c.d" to an int, a being the highest byte; littleEndian gives the byte order Android's WifiInfo uses
     */
    public static int ipToInt(String ip, boolean littleEndian) {
        int value = Ints.fromByteArray(InetAddresses.forString(ip).getAddress());
        return littleEndian ? Integer.reverseBytes(value) : value;
    }
}
