/*
 * Checks how Formatter prints numbers: whole numbers get commas every three digits, and decimals
 * keep two places.
 */
package com.belvinia.dogeminer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;
import java.math.BigInteger;

public class FormatterTest {

    @Test
    public void integersAreGroupedInThrees() {
        assertEquals("0", Formatter.formatInt(BigInteger.ZERO));
        assertEquals("999", Formatter.formatInt(BigInteger.valueOf(999)));
        // Grouping begins at four digits: 999 has no comma, 1000 has one.
        assertEquals("1,000", Formatter.formatInt(BigInteger.valueOf(1000)));
        assertEquals("1,234,567", Formatter.formatInt(BigInteger.valueOf(1234567)));
        assertEquals("123,456,789,012,345,678,901", Formatter.formatInt(new BigInteger("123456789012345678901")));
    }

    @Test
    public void decimalsKeepTwoPlaces() {
        assertEquals("1,234.50", Formatter.formatDec(new BigDecimal("1234.5")));
        // Extra digits are cut off, not rounded: .567 gives .56 and .975 gives .97.
        assertEquals("1,234.56", Formatter.formatDec(new BigDecimal("1234.567")));
        assertEquals("9.97", Formatter.formatDec(new BigDecimal("9.975")));
        assertEquals("1,000,000.25", Formatter.formatDec(new BigDecimal("1000000.25")));
        // A value with no fraction shows no decimal places, while 1234.5 is padded to .50.
        assertEquals("12,000", Formatter.formatDec(new BigDecimal("12000")));
    }
}
