/*
 * Checks ParseData.compareVersion the way the device screen calls it: a server file name against
 * the brush's local date_version string and the company_device id.
 */
package zalvotia.net.cn.toothbrushlibrary.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The firmware check of the device screen: is the server's file newer than the brush's version?
 */
public class ParseDataTest {
    private static final String DID = "17_1";

    /**
     * Builds the server file name as id_toothbrush_date_version.img, the form compareVersion
     * parses.
     */
    private static boolean newer(String serverDateVersion, String localVersion) {
        return ParseData.compareVersion(DID + "_toothbrush_" + serverDateVersion + ".img", localVersion, DID);
    }

    @Test
    public void compareVersionMarksOnlyNewerFirmware() {
        assertTrue(newer("20170401_V1.2", "20170315_V1.2"));
        // Versions compare by number, not as text, so V10.0 beats V9.9 on the same date.
        assertTrue(newer("20170315_V10.0", "20170315_V9.9"));
        // A server version without the V prefix is still read, and here it counts as newer.
        assertTrue(newer("20170315_1.3", "20170315_V1.2"));
        assertTrue(newer("20170315_V1.2", ""));
        assertFalse(newer("20170315_V1.2", "20170315_V1.2"));
        // An older date loses even with a higher version number, so the date is compared first.
        assertFalse(newer("20170301_V2.0", "20170315_V1.2"));
        // A file for another company_device id is never newer, even with a later date.
        assertFalse(ParseData.compareVersion("18_1_toothbrush_20170401_V1.2.img", "20170315_V1.2", DID));
    }
}
