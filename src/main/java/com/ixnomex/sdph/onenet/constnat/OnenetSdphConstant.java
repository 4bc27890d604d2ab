package com.ixnomex.sdph.onenet.constnat;

/**
 * OneNet sdph协议常量值
 */
public final class OnenetSdphConstant {

    //版本号
    public final static int ONEONE_SDPH_TYPE_VER = 0x08;

    /**
     * The type codes that OnenetSdphTypeEnum takes for its items.
     */
    public final static int ONEONE_SDPH_TYPE_ISLOWPRESSURE = 0x2A;
    public final static int ONEONE_SDPH_TYPE_CCID = 0x15;
    public final static int ONEONE_SDPH_TYPE_SIGNALINTENSITY = 0x05;
    public final static int ONEONE_SDPH_TYPE_SIGNAL = 0x42;
    public final static int ONEONE_SDPH_TYPE_NBVER = 0x3F;
    public final static int ONEONE_SDPH_TYPE_IMEI = 0x40;
}
