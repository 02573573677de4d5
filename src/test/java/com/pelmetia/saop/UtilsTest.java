/*
 * Checks only the lengths of the three sample name arrays in Utils: ten English, nine Arabic, ten
 * French.
 */
package com.pelmetia.saop;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {
    @Test
    public void holdsTheSampleNamesOfEachLanguage() {
        assertEquals(10, Utils.englishName.length);
        assertEquals(9, Utils.arabicName.length);
        assertEquals(10, Utils.frenchName.length);
    }
}
