/*
 * Checks the id lookup and the read and write sets of OnenetSdphTypeEnum. It also checks how a
 * one-byte SIGNAL value is decoded.
 */
package com.ixnomex.sdph.onenet.type;

import com.ixnomex.sdph.onenet.util.OnenetSdphResolveUtil;
import org.junit.jupiter.api.Test;

import java.util.EnumSet;

import static org.junit.jupiter.api.Assertions.*;

class OnenetSdphTypeEnumTest {

    @Test
    void mapsIdsAndModes() {
        assertSame(OnenetSdphTypeEnum.SIGNAL, OnenetSdphTypeEnum.getByType(0x42));
        // An id with no matching constant gives null rather than an exception.
        assertNull(OnenetSdphTypeEnum.getByType(0x43));
        assertEquals(EnumSet.allOf(OnenetSdphTypeEnum.class), OnenetSdphTypeEnum.readType());
        assertTrue(OnenetSdphTypeEnum.writeType().isEmpty());
        // The single byte 0xFF comes back as the signed byte -1, not 255.
        assertEquals((byte) -1, OnenetSdphResolveUtil.getValueByType(OnenetSdphTypeEnum.SIGNAL, new byte[]{(byte) 0xFF}));
    }
}
