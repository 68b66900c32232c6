/*
 * Builds and parses the binary device frame: a header byte, a length field written from offset 1,
 * the device ID at offset 5, a one-byte type at 21, a 16-byte security code at 22, a UTF-8 JSON
 * body from 38, and a 2-byte checksum at the end. A command becomes a DataPackage, with its did
 * and security lifted into the frame and the rest serialized as JSON, and then becomes bytes
 * through getBytes. convert reads the same fixed offsets back and uses the JSON "cls" field to
 * pick the command class.
 */
package com.ixtatra.smartmgr.common.util;

import com.ixtatra.smartmgr.common.Consts;
import com.ixtatra.smartmgr.entities.cqrs.cmd.CQRSCmdBase;

public class DataPackage {

    private String did;                     // 设备ID
    /**
     * Written as a single byte at offset 21, so only the low 8 bits survive getBytes.
     */
    private int type;                       // 指令类型
    private String security;                // 安全密钥
    private String data;                    // 数据包

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public DataPackage(String did, int type, String security, String data) {
        this.did = did;
        this.type = type;
        this.security = security;
        this.data = data;
    }

    /**
     * Moves did and security out of the command and clears them on the passed object before
     * serializing, so the JSON body does not carry their values. The caller's command is left with
     * both fields null; convert puts them back when parsing.
     */
    public DataPackage(int type, CQRSCmdBase cmd) {
        this.did = cmd.getDid();
        this.type = type;
        this.security = cmd.getSecurity();
        cmd.setDid(null);
        cmd.setSecurity(null);
        this.data = JsonMapper.getJsonMapperInstance().toJson(cmd);
    }

    /**
     * 转换为字节数组
     */
    public byte[] getBytes() throws Exception {
        // The ID is encoded with the platform default charset and the body with UTF-8; convert
        // decodes them the same way.
        byte[] bDid = (this.did == null) ? new byte[0] : this.did.getBytes();
        byte[] bData = (this.data == null) ? new byte[0] : this.data.getBytes("UTF-8");
        // An empty security code becomes 16 zero bytes, so the frame keeps its fixed layout.
        byte[] bSecurity = (StringUtils.isEmpty(this.security)) ? new byte[16] : this.security.getBytes();

        // The layout puts the type at 21, which leaves 16 bytes from offset 5 for the ID, and
        // convert reads exactly 16.
        if (bDid.length != Consts.DATA_FRAME_ID_SIZE) {
            throw new Exception("不规则的设备ID");
        }
        if (bData.length == 0) {
            throw new Exception("数据不能为空");
        }
        if (bSecurity.length != 16) {
            throw new Exception("不规则的安全码");
        }

        // 协议长度: 38 字节头 + 数据 + 2 字节 CRC16
        int count = 38 + bData.length + 2;
        // Example: a 10-byte body gives count 50, with the body at 38–47 and the checksum at
        // 48–49. The length field holds the whole frame size, not just the body.
        byte[] bLen = ByteUtils.int2bytes(count);

        byte[] result = new byte[count];
        result[0] = Consts.DATAPACKAGE_HEADER;
        System.arraycopy(bLen, 0, result, 1, bLen.length);
        System.arraycopy(bDid, 0, result, 5, bDid.length);
        result[21] = (byte)this.type;
        System.arraycopy(bSecurity, 0, result, 22, bSecurity.length);
        System.arraycopy(bData, 0, result, 22 + bSecurity.length, bData.length);

        // The checksum covers every byte except the last two and is stored bitwise-inverted, with
        // crc16[1] placed before crc16[0].
        byte[] crc16 = CRC16_CCITT.getBytes(java.util.Arrays.copyOf(result, count - 2));
        result[count - 2] = (byte) ~crc16[1];
        result[count - 1] = (byte) ~crc16[0];
        return result;
    }

    /**
     * 把 字符串 转化为 CMD 指令
     */
    public static CQRSCmdBase convert(String data) throws Exception {
        return DataPackage.convert(data.getBytes());
    }

    /**
     * 把 二进制 转化为 CMD 指令
     */
    public static CQRSCmdBase convert(byte[] data) throws Exception {

        // One 16-byte buffer is reused for the ID and then the security code; this works because
        // new String copies the bytes.
        byte[] bytes = new byte[16];
        System.arraycopy(data, 5, bytes, 0, bytes.length);
        String did = new String(bytes);
        System.arraycopy(data, 22, bytes, 0, bytes.length);
        String security = new String(bytes);

        // The body runs from 38 up to the last two checksum bytes. Any frame shorter than 40 bytes
        // throws NegativeArraySizeException.
        bytes = new byte[data.length - 40];
        System.arraycopy(data, 38, bytes, 0, bytes.length);
        String msg = new String(bytes, "UTF-8");

        // "cls" gives a class name that is resolved under Consts.CMD_PACKAGE_NAME; an unknown name
        // makes Class.forName throw.
        String className = JsonMapper.getJsonMapperInstance().getValue(msg, "cls");
        if (className == null) {
            throw new Exception("无效的命令");
        }
        Object obj =
                JsonMapper.getJsonMapperInstance().getObjectMapperInstance()
                        .readValue(msg, Class.forName(Consts.CMD_PACKAGE_NAME + "." + className));
        if (obj == null) {
            throw new Exception("无效的命令");
        }
        CQRSCmdBase cmd = (CQRSCmdBase) obj;
        cmd.setDid(did);
        cmd.setSecurity(security);
        return cmd;
    }

}
