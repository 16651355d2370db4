package com.zenvevel.motorfans.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Checks count shortening: format gives "1.2K" for 1250 and "3K" for 3050, and larger counts
 * shorten with w or 万.
 */
public class UnitUtilsTest {

    @Test
    public void countsShortenPastTheirThresholds() {
        assertEquals("999", UnitUtils.format(999));
        assertEquals("1.2K", UnitUtils.format(1250));
        assertEquals("3K", UnitUtils.format(3050));
        assertEquals("9999", UnitUtils.formatUpCount(9999));
        assertEquals("1.5w", UnitUtils.formatUpCount(15000));
        assertEquals("2万", UnitUtils.formatPostCount(20000));
    }
}
