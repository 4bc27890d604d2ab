/*
 * Runs hex frames through OnenetSdphResolveUtil.resolveFrame and compares the printed ValueEntity
 * list against expected key=value sequences. The frame types covered are data reports, alarms and
 * an unhandled type. It also checks that convertToDownstream drops parameters it cannot encode.
 */
package com.ixnomex.sdph.onenet.util;

import com.ixnomex.allcommon.entity.ValueEntity;
import com.ixnomex.allcommon.util.HexUtil;
import org.junit.jupiter.api.Test;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class OnenetSdphResolveUtilTest {

    private static final String HEADER = "2b633273002304004a48964044671498";
    /**
     * A data report is the shared header followed by items, including an item whose id is not
     * mapped.
     */
    private static final String REPORT = HEADER + "052a010105010242010d43022f8b44021af4f5";
    /**
     * Fixed-width alarm fields, given in the order they appear in the expected output.
     */
    private static final String ALARM_FIELDS = "31323334" + "3138" + "31" + "313330" + "3031" + "303135" + "31";

    private static List<ValueEntity> resolve(String hex) {
        return OnenetSdphResolveUtil.resolveFrame(HexUtil.hexToByteArray(hex));
    }

    @Test
    void decodesDataReportSkippingUnknownIdsAndStoppingAtOverlongItem() {
        assertEquals("[dtype=4, reserved=0, devType=JH, devid=964044671498, isLowPressure=1, "
                + "signalIntensity=2, signal=13]", resolve(REPORT).toString());
        // With the signal item changed, the expected list ends at signalIntensity, so decoding
        // stops instead of producing signal.
        assertEquals("[dtype=4, reserved=0, devType=JH, devid=964044671498, isLowPressure=1, "
                + "signalIntensity=2]", resolve(REPORT.replace("42010d", "420a0d")).toString());
    }

    @Test
    void decodesAlarm() {
        String header = "2B633273002B09005147964044868698" + "00";
        assertEquals("[dtype=9, reserved=0, devType=QG, devid=964044868698, acct=1234, mt=18, q=1, "
                + "alarmType=130, gg=01, ccc=015, s=1, eventTime=20250630235959, subDeviceID=0A0B0C0D]",
                resolve(header + ALARM_FIELDS + "250630235959" + "0a0b0c0d").toString());

        // When the event time bytes are all zero, the decoder puts in the current time.
        List<ValueEntity> zeroTime = resolve(header + ALARM_FIELDS + "000000000000" + "0a0b0c0d");
        // Index 11 is eventTime, counting from dtype at 0 through s at 10.
        LocalDateTime eventTime = LocalDateTime.parse(zeroTime.get(11).getValue(),
                DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        // A five-second window allows for the time between decoding and this check.
        assertTrue(Duration.between(eventTime, LocalDateTime.now()).abs().getSeconds() < 5);
    }

    @Test
    void otherDataTypeGivesHeaderOnly() {
        // Changing only the data type byte leaves just the four header entries in the output.
        assertEquals("[dtype=5, reserved=0, devType=JH, devid=964044671498]",
                resolve(REPORT.replace("00230400", "00230500")).toString());
    }

    @Test
    void encodesDownstreamSkippingWhatCannotBeEncoded() {
        // A LinkedHashMap keeps insertion order, which fixes the order of the encoded bytes in the
        // expected hex.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("signal", 27);
        params.put("isLowPressure", "1");
        assertEquals("0042FFFF1B002AFFFF01", HexUtil.byteArrayToHex(OnenetSdphResolveUtil.convertToDownstream(params)));

        params.put("unknown", 1);
        params.put("ccid", "89860620140005283341");
        params.put("signal", 300);
        // The unknown key, ccid and signal=300 are all dropped, and only isLowPressure is encoded.
        // Putting signal again keeps its first position in the map but does not bring it back.
        assertEquals("002AFFFF01", HexUtil.byteArrayToHex(OnenetSdphResolveUtil.convertToDownstream(params)));

        // A null map gives null, not an empty array.
        assertNull(OnenetSdphResolveUtil.convertToDownstream(null));
    }
}
