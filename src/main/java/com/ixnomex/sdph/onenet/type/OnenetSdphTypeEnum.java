/*
 * Catalogs the data items a device frame may carry, tying each numeric type code to an output key,
 * an access mode, the Java class its value converts to, and a byte length (-1 when variable). The
 * resolver looks items up by code when parsing uplink frames and by key when building downlink
 * ones. readType and writeType lazily cache the readable (R or RW) and writable (W or RW) subsets,
 * synchronized so the first caller builds each set once.
 */
package com.ixnomex.sdph.onenet.type;

import com.ixnomex.sdph.onenet.constnat.OnenetSdphConstant;

import java.util.EnumSet;

public enum  OnenetSdphTypeEnum {

    VER(OnenetSdphConstant.ONEONE_SDPH_TYPE_VER,"ver", Mode.R,String.class),
    ISLOWPRESSURE(OnenetSdphConstant.ONEONE_SDPH_TYPE_ISLOWPRESSURE,"isLowPressure",Mode.R,Byte.class),

    CCID(OnenetSdphConstant.ONEONE_SDPH_TYPE_CCID,"ccid", Mode.R,String.class),

    SIGNALINTENSITY(OnenetSdphConstant.ONEONE_SDPH_TYPE_SIGNALINTENSITY,"signalIntensity",Mode.R,Byte.class),
    SIGNAL(OnenetSdphConstant.ONEONE_SDPH_TYPE_SIGNAL,"signal", Mode.R,Byte.class),
    NBVER(OnenetSdphConstant.ONEONE_SDPH_TYPE_NBVER,"nbver", Mode.R,String.class),
    IMEI(OnenetSdphConstant.ONEONE_SDPH_TYPE_IMEI,"imei", Mode.R,String.class);

    private int type;
    private String key;
    private Mode mode;
    private Class<?> targetClass;
    private int length = -1;    //长度，-1表示不定长，否则为字节存储长度

    private static EnumSet<OnenetSdphTypeEnum> readType = null;
    private static EnumSet<OnenetSdphTypeEnum> writeType = null;

    /**
     * Leaves length at -1, as every listed item does.
     */
    OnenetSdphTypeEnum(int type, String key, Mode mode, Class<?> targetClass) {
        this.type = type;
        this.key = key;
        this.mode = mode;
        this.targetClass = targetClass;
    }

    OnenetSdphTypeEnum(int type, String key, Mode mode, Class<?> targetClass, int length) {
        this.type = type;
        this.key = key;
        this.mode = mode;
        this.targetClass = targetClass;
        this.length = length;
    }




    public String getKey() {
        return key;
    }

    public Mode getMode() {
        return mode;
    }

    public int getType() {
        return type;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public int getLength() {
        return length;
    }

    /**
     * Linear scan returning the first item with this code, or null for an unknown code; the
     * resolver skips null results, so an unlisted code yields no output.
     */
    public static OnenetSdphTypeEnum getByType(int type) {
        for (OnenetSdphTypeEnum value : OnenetSdphTypeEnum.values()) {
            if (value.type == type) {
                return value;
            }
        }
        return null;
    }

    /**
     * Built on the first call, then the same set is returned on every later call, so a caller that
     * modifies it changes what all later callers see.
     */
    public static synchronized EnumSet<OnenetSdphTypeEnum> readType() {
        if (readType != null) {
            return readType;
        }
        readType = EnumSet.noneOf(OnenetSdphTypeEnum.class);
        for (OnenetSdphTypeEnum value : OnenetSdphTypeEnum.values()) {
            if (value.getMode() == Mode.R) {
                readType.add(value);
                continue;
            }
            else if (value.getMode() == Mode.RW) {
                readType.add(value);
                continue;
            }
        }
        return readType;
    }

    /**
     * Same lazy build as readType, keeping W and RW items; an item marked R alone is left out.
     */
    public static synchronized EnumSet<OnenetSdphTypeEnum> writeType() {
        if (writeType != null) {
            return writeType;
        }
        writeType = EnumSet.noneOf(OnenetSdphTypeEnum.class);
        for (OnenetSdphTypeEnum value : OnenetSdphTypeEnum.values()) {
            if (value.getMode() == Mode.W) {
                writeType.add(value);
                continue;
            }
            else if (value.getMode() == Mode.RW) {
                writeType.add(value);
                continue;
            }
        }
        return writeType;
    }

    public enum Mode {R, W, RW}
}
