/*
 * Robolectric tests of static helpers: phone-number and Chinese-text checks and e-mail masking in
 * StringUtil, stream reading in StreamUtil and px-to-dp conversion in ApkUtil. Tests run with a
 * plain Application, except the px2dp one, which uses BeeFrameworkApp.
 */
package com.velreno.zxc.customer.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.braneza.BeeFramework.BeeFrameworkApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;

/** The phone, password and e-mail rules that login, register and my account rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StringUtilTest {

    @Test
    public void phoneNumberMustBeElevenDigitsStartingWithOneAndThreeToNine() {
        // Eleven digits, a leading 1 and a second digit of 3 pass.
        assertTrue(StringUtil.checkPhone("13800000000"));
        assertFalse(StringUtil.checkPhone(""));
        assertFalse(StringUtil.checkPhone(null));
        // A second digit of 2 is outside 3 to 9.
        assertFalse(StringUtil.checkPhone("12800000000"));
        assertFalse(StringUtil.checkPhone("1380000000"));
        // Right length, but a letter in place of a digit.
        assertFalse(StringUtil.checkPhone("1380000000a"));
    }

    @Test
    public void passwordWithChineseIsFound() {
        assertTrue(StringUtil.containsChinese("ab密码1"));
        assertFalse(StringUtil.containsChinese("abc123"));
    }

    @Test
    public void emailIsMaskedAndKeepsItsDomain() {
        // A six-character name keeps its first two and last two characters; the three-character
        // name below keeps only its last.
        assertEquals("ab**ef@example.com", StringUtil.processEmail("abcdef@example.com"));
        assertEquals("**c@example.com", StringUtil.processEmail("abc@example.com"));
        assertEquals("", StringUtil.processEmail(""));
    }

    @Test
    public void streamIsReadToItsOwnLength() throws Exception {
        byte[] text = "苹果".getBytes("UTF-8");
        // Two characters that take three bytes each in UTF-8 must come back as the same six bytes.
        assertArrayEquals(text, StreamUtil.toByteArray(new ByteArrayInputStream(text)));
    }

    @Test
    @Config(application = BeeFrameworkApp.class)
    public void pixelsBecomeDensityIndependentPixelsRounded() {
        // At Robolectric's default density of 1.0, 10 px is 10 dp.
        assertEquals(10, ApkUtil.px2dp(10));
    }
}
