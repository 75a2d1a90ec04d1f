/*
 * Robolectric tests of three kinds of pure helper logic: Utility's time and name conversions,
 * Validator's return values and the error text it leaves on a CustomEditText, and the patti table
 * that SPDPTPActivity holds. field() and error() wrap the Android widget so each check can set and
 * read plain strings. The time check changes the JVM's default time zone and restores it before it
 * returns, so later tests see the original zone.
 */
package com.mirator.omofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirator.utils.Utility;
import com.mirator.utils.Validator;
import com.mirator.views.CustomEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalTime;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Builds a real CustomEditText on the Robolectric application context with an empty attribute
     * set, so the Validator calls act on a live widget.
     */
    static CustomEditText field(String text) {
        CustomEditText field = new CustomEditText(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        field.setText(text);
        return field;
    }

    /**
     * Gives the error as a String, or null when none is set, so assertNull can check that an error
     * was cleared.
     */
    static String error(CustomEditText field) {
        return field.getError() == null ? null : field.getError().toString();
    }

    @Test
    public void utilityTimeAndNameConversions() {
        // A 24-hour "HH:mm:ss" value comes back as 12-hour text, for example 14:30:00 gives 02:30
        // PM and 00:05:00 gives 12:05 AM, while unparseable input gives "". For starline codes,
        // msl13 gives 01:00 PM and msl9 gives "".
        assertEquals("02:30 PM", Utility.dateFormat("14:30:00"));
        assertEquals("12:05 AM", Utility.dateFormat("00:05:00"));
        assertEquals("", Utility.dateFormat("2 pm"));
        assertEquals("01:00 PM", Utility.niceGameName("msl13"));
        assertEquals("", Utility.niceGameName("msl9"));
        assertEquals("Double Patti", Utility.niceGameTypes("280"));
        assertEquals("Single", Utility.niceGameTypes("9.5"));
        assertEquals("SP DP TP", Utility.niceGameTypes("0"));
        // Delhi games map to a first letter plus o or c, every starline name gives "msl", and any
        // other game gives "xx".
        assertEquals("go", Utility.decideGame("Gali", "open"));
        assertEquals("dc", Utility.decideGame("Desawar", "close"));
        assertEquals("msl", Utility.decideGame("Indian Starline", "close"));
        assertEquals("xx", Utility.decideGame("Kalyan", "open"));
        assertEquals("Andar", Utility.capitalize("andar"));

        // The default zone is saved first and restored in finally, so the shift to GMT-12 cannot
        // leak into other tests in the same JVM.
        TimeZone zone = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
            LocalTime now = LocalTime.now();
            // The expected value comes from LocalTime.now() in the same shifted zone, so the
            // assertion holds at any hour if isTimePassed reads the default zone.
            for (String time : new String[] {"11:59", "12:01"}) assertEquals(time, LocalTime.parse(time).isBefore(now), Utility.isTimePassed(time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void validatorReturnsAndFieldStates() {
        CustomEditText name = field("abc");
        // The test expects true for a 3-character name, along with the length error, and false
        // with no error for 4 characters.
        assertTrue(Validator.validateName(name));
        assertEquals("Name should be 4 to 30 characters long.", error(name));
        name.setText("abcd");
        assertFalse(Validator.validateName(name));
        assertNull(error(name));
        // This string is 31 characters long, one more than the upper limit, so validateName
        // returns true again.
        name.setText("a234567890123456789012345678901");
        assertTrue(Validator.validateName(name));

        CustomEditText pass = field("abc");
        assertTrue(Validator.validatePass(pass));
        pass.setText("abcd");
        assertFalse(Validator.validatePass(pass));

        CustomEditText first = field("abcd"), second = field("abcd");
        assertTrue(Validator.validateBothPass(first, second));
        second.setText("abce");
        assertFalse(Validator.validateBothPass(first, second));
        assertEquals("Password should be same.", error(second));
        // Equal 3-character passwords still make validateBothPass return false.
        first.setText("abc");
        second.setText("abc");
        assertFalse(Validator.validateBothPass(first, second));

        CustomEditText phone = field("");
        assertFalse(Validator.isValidPhoneNumber(phone));
        assertEquals("Empty phone no.", error(phone));
        phone.setText("call me");
        // The return value is not checked here; only the "Invalid phone no." error text is
        // checked.
        Validator.isValidPhoneNumber(phone);
        assertEquals("Invalid phone no.", error(phone));
        phone.setText("9876543210");
        assertFalse(Validator.isValidPhoneNumber(phone));
        assertNull(error(phone));
    }

    @Test
    public void spDpTpTableHoldsEachPattiOnceUnderItsDigit() {
        // Each digit n has three groups. The first holds 12 pattis whose three digits all differ,
        // the second holds 9 with exactly one repeated pair, and the third holds 1 with all three
        // digits the same. That makes 220 pattis in all, and the seen set fails the test on any
        // duplicate.
        String[][][] digits = new SPDPTPActivity().digits;
        Set<String> seen = new HashSet<>();
        assertEquals(10, digits.length);
        for (int n = 0; n < 10; n++) {
            assertEquals(12, digits[n][0].length);
            assertEquals(9, digits[n][1].length);
            assertEquals(1, digits[n][2].length);
            for (int group = 0; group < 3; group++) {
                for (String patti : digits[n][group]) {
                    assertTrue(patti, seen.add(patti));
                    int a = patti.charAt(0) - '0', b = patti.charAt(1) - '0', c = patti.charAt(2) - '0';
                    // For example, "128" sums to 11, so it belongs under digit 1; "555" sums to
                    // 15, so it belongs under digit 5.
                    assertEquals(patti, n, (a + b + c) % 10);
                    int same = (a == b ? 1 : 0) + (b == c ? 1 : 0) + (a == c ? 1 : 0);
                    // The count of equal pairs can only be 0, 1 or 3, because two equal pairs
                    // force the third pair to be equal too.
                    assertEquals(patti, group == 0 ? 0 : group == 1 ? 1 : 3, same);
                }
            }
        }
    }
}
