/*
 * Decodes a binary frame into a flat list of key/value string pairs, and encodes a key-to-value
 * map into downlink item records. resolveFrame walks the frame with a running offset through a
 * fixed header, then branches on the data-type byte. Type 4 carries a run of id/length/value items
 * decoded through OnenetSdphTypeEnum.getByType and getValueByType, and type 9 carries a
 * fixed-layout alarm record. convertToDownstream resolves each map key with findByKey and
 * serialises its value through getArrayByType, and no state is kept between calls.
 */
package com.ixnomex.sdph.onenet.util;

import com.ixnomex.allcommon.entity.ValueEntity;
import com.ixnomex.allcommon.util.ArrayUtil;
import com.ixnomex.allcommon.util.HexUtil;
import com.ixnomex.allcommon.util.TimeUtil;
import com.ixnomex.sdph.onenet.type.OnenetSdphTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * sdph协议解析操作
 * 包括上下发数据的封装、解析
 */
public class OnenetSdphResolveUtil {

    /**
     * Prints the decoded list for a sample frame; the second assignment replaces the first, so
     * only that frame is parsed.
     */
    public static void main(String[] args) {
        String HexStr = "2b633273002304004a48964044671498052a010105010242010d43022f8b44021af4f5";

        HexStr = "2B63327300620400514796404486869807080C56342E332E315F4E4251474F2A01011514383938363036323031343030303532383333343105010342010F3F104E42494F545F53444B5F56312E372E31400F3836313936343034343836383639380C";

        System.out.println(resolveFrame(HexUtil.hexToByteArray(HexStr)));
    }

    /**
     * Header offsets are 0–3 start tag, 4–5 length, 6 data type, 7 reserved, 8–9 device type as
     * text, 10–15 device id as hex and 16 count, so the payload starts at 17. The start tag and
     * count are read only to step past them, and a type other than 4 or 9 returns just the header
     * entries.
     */
    public static List<ValueEntity> resolveFrame(byte[] data) {
        List<ValueEntity> list = new ArrayList<>();
        int pos = 0;

        //起始标识
        byte[] starttag = ArrayUtil.copyTo(data, pos, 4);
        pos += starttag.length;

        //数据长度
        byte[] dataLen = ArrayUtil.copyTo(data, pos, 2);
        int len = HexUtil.byteArrayToInt(dataLen);
        pos += dataLen.length;

        //数据类型 4表示设备主动上报（数据指令），9表示告警数据（告警指令）
        byte[] datatype = ArrayUtil.copyTo(data, pos, 1);
        int dtype = HexUtil.byteArrayToInt(datatype);
        pos += datatype.length;
        list.add(new ValueEntity("dtype", String.valueOf(dtype)));

        //保留字节
        byte[] reservedValue = ArrayUtil.copyTo(data, pos, 1);
        int reserved = HexUtil.byteArrayToInt(reservedValue);
        pos += reservedValue.length;
        list.add(new ValueEntity("reserved", String.valueOf(reserved)));

        //类型标识
        byte[] deviceType = ArrayUtil.copyTo(data, pos, 2);
        String devType = HexUtil.byteToString(deviceType);
        pos += deviceType.length;
        list.add(new ValueEntity("devType", devType));

        //设备标识
        byte[] deviceId = ArrayUtil.copyTo(data, pos, 6);
        String devid = HexUtil.byteArrayToHex(deviceId);
        pos += deviceId.length;
        list.add(new ValueEntity("devid", devid));

        byte[] countByte = ArrayUtil.copyTo(data, pos, 1);
        HexUtil.byteArrayToInt(deviceId);
        pos += countByte.length;

        if (dtype == 0x04) {
            // len acts as an end offset from the frame start: the payload stops one byte before
            // it, clipped to the bytes present. For example, len 30 at pos 17 gives 12 bytes, but
            // a 25-byte array gives 8, and a non-positive result gives no items.
            int dataValueLen = Math.min(len - pos - 1, data.length - pos);
            byte[] dataValue = dataValueLen > 0 ? ArrayUtil.copyTo(data, pos, dataValueLen) : new byte[0];
            int datapos = 0;
            // Each item needs at least an id byte and a length byte, so a lone trailing byte is
            // ignored.
            while (datapos + 2 <= dataValue.length) {
                byte[] id = ArrayUtil.copyTo(dataValue, datapos, 1);
                datapos += id.length;
                byte[] dataItemLen = ArrayUtil.copyTo(dataValue, datapos, 1);
                datapos += dataItemLen.length;
                int itemLen = HexUtil.byteArrayToInt(dataItemLen);
                // A declared length running past the payload ends parsing, keeping the items
                // already read.
                if (itemLen < 0 || itemLen > dataValue.length - datapos) {
                    break;
                }
                byte[] dataItemValue = ArrayUtil.copyTo(dataValue, datapos, itemLen);
                datapos += dataItemValue.length;
                int type = HexUtil.byteArrayToInt(id);
                // Unknown ids and unconvertible classes are skipped after their bytes are
                // consumed, so the next item still lines up; a repeated id adds another entry with
                // the same key.
                OnenetSdphTypeEnum byType = OnenetSdphTypeEnum.getByType(type);
                if (byType != null) {
                    Object value = getValueByType(byType, dataItemValue);
                    if (value != null) {
                        list.add(new ValueEntity(byType.getKey(), String.valueOf(value)));
                    }
                }
                //未解析完成，继续解析
            }
        } else if (dtype == 0x09) {//告警数据

            //外设编号
            byte[] acctBytes = ArrayUtil.copyTo(data, pos, 4);
            String acct = HexUtil.byteToString(acctBytes);
            pos += acctBytes.length;
            list.add(new ValueEntity("acct", acct));


            //模块类型
            byte[] mtBytes = ArrayUtil.copyTo(data, pos, 2);
            String mt = HexUtil.byteToString(mtBytes);
            pos += mtBytes.length;
            list.add(new ValueEntity("mt", mt));

            //q
            byte[] qBytes = ArrayUtil.copyTo(data, pos, 1);
            String q = HexUtil.byteToString(qBytes);
            pos += qBytes.length;
            list.add(new ValueEntity("q", q));

            //告警类型
            byte[] alarmTypeBytes = ArrayUtil.copyTo(data, pos, 3);
            String alarmType = HexUtil.byteToString(alarmTypeBytes);
            pos += alarmTypeBytes.length;
            list.add(new ValueEntity("alarmType", alarmType));

            //gg
            byte[] ggBytes = ArrayUtil.copyTo(data, pos, 2);
            String gg = HexUtil.byteToString(ggBytes);
            pos += ggBytes.length;
            list.add(new ValueEntity("gg", gg));

            //ccc
            byte[] cccBytes = ArrayUtil.copyTo(data, pos, 3);
            String ccc = HexUtil.byteToString(cccBytes);
            pos += cccBytes.length;
            list.add(new ValueEntity("ccc", ccc));

            //s
            byte[] sBytes = ArrayUtil.copyTo(data, pos, 1);
            String s = HexUtil.byteToString(sBytes);
            pos += sBytes.length;
            list.add(new ValueEntity("s", s));

            //yyMMddHHmmss，前面补上当前世纪的两位年份
            byte[] dateTimeBytes = ArrayUtil.copyTo(data, pos, 6);
            String dateTime = HexUtil.byteArrayToHex(dateTimeBytes);
            pos += dateTimeBytes.length;
            if ("000000000000".equals(dateTime)) {
                dateTime = TimeUtil.getNoYearTime();
            }

            // The prefix is added to the getNoYearTime replacement as well.
            String year = TimeUtil.getLocalTime().substring(0, 2);
            list.add(new ValueEntity("eventTime", year + dateTime));

            //子设备标识
            byte[] subDeviceIDBytes = ArrayUtil.copyTo(data, pos, 4);
            String subDeviceID = HexUtil.byteArrayToHex(subDeviceIDBytes);
            pos += subDeviceIDBytes.length;
            list.add(new ValueEntity("subDeviceID", subDeviceID));
        }
        return list;
    }

    /**
     * Picks the conversion from the item's target class. Byte narrows the converted int, so a
     * value converting to 200 returns -56. String decodes with the platform charset and trims
     * whitespace, and any other class gives null, which resolveFrame drops.
     */
    public static Object getValueByType(OnenetSdphTypeEnum typeItem, byte[] data) {
        Class<?> targetClass = typeItem.getTargetClass();
        if (Byte.class == targetClass || byte.class == targetClass) {
            return (byte) HexUtil.byteArrayToInt(data);
        } else if (Short.class == targetClass || short.class == targetClass) {
            return HexUtil.byteArrayToShort(data);
        } else if (Integer.class == targetClass || int.class == targetClass) {
            return HexUtil.byteArrayToInt(data);
        } else if (Long.class == targetClass || long.class == targetClass) {
            return HexUtil.byteArrayToLong(data);
        } else if (String.class == targetClass) {
            return new String(data).trim();
        }
        return null;
    }

    /**
     * Records follow the map's key order. Each holds a 2-byte type code, a 2-byte field carrying
     * getLength() (-1 unless an item sets a length), then the value bytes. Unmatched keys, failed
     * parses and empty encodings are skipped, and their slots in result stay unfilled.
     */
    public static byte[] convertToDownstream(Map<String, Object> params) {
        if (params == null) {
            return null;
        }
        OnenetSdphTypeEnum[] types = OnenetSdphTypeEnum.values();
        byte[][] result = new byte[params.size()][];
        int index = 0;
        for (String key : params.keySet()) {
            OnenetSdphTypeEnum byKey = findByKey(types, key);
            if (byKey == null) {
                continue;
            }
            byte[] arrayByType;
            try {
                arrayByType = getArrayByType(byKey, params.get(key));
            } catch (RuntimeException e) {
                e.printStackTrace();
                continue;
            }
            if (arrayByType == null || arrayByType.length == 0) {
                continue;
            }
            result[index++] = HexUtil.concatAll(HexUtil.intToByteArray(byKey.getType(), 2),
                    HexUtil.intToByteArray(byKey.getLength(), 2), arrayByType);
        }
        return HexUtil.concatAll(result);
    }

    /**
     * Byte values must parse within -128 to 127. Long values keep only the last getLength() bytes
     * when longer, so eight bytes with length 4 keep bytes 4–7. String targets return null, so
     * convertToDownstream sends nothing for them.
     */
    public static byte[] getArrayByType(OnenetSdphTypeEnum typeItem, Object param) {
        Class<?> targetClass = typeItem.getTargetClass();
        if (Byte.class == targetClass || byte.class == targetClass) {
            byte b = Byte.parseByte(param.toString());
            return new byte[]{b};
        } else if (Short.class == targetClass || short.class == targetClass) {
            short s = Short.parseShort(param.toString());
            return HexUtil.shortToByteArray(s);
        } else if (Integer.class == targetClass || int.class == targetClass) {
            return HexUtil.intToByteArray(param, typeItem.getLength());
        } else if (Long.class == targetClass || long.class == targetClass) {
            byte[] bytes = HexUtil.longToByteArray(Long.parseLong(param.toString()));
            if (bytes.length > typeItem.getLength()) {
                byte[] slice = new byte[typeItem.getLength()];
                System.arraycopy(bytes, bytes.length - typeItem.getLength(), slice, 0, typeItem.getLength());
                return slice;
            } else {
                return bytes;
            }
        }
        return null;
    }

    /**
     * Exact, case-sensitive match on key, returning the first item or null.
     */
    private static OnenetSdphTypeEnum findByKey(OnenetSdphTypeEnum[] types, String key) {
        for (OnenetSdphTypeEnum type : types) {
            if (type.getKey().equals(key)) return type;
        }
        return null;
    }
}
