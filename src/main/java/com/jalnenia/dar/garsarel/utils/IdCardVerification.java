package com.jalnenia.dar.garsarel.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Checks a mainland China resident ID number (居民身份证号码).
 */
public class IdCardVerification {

    /**
     * Province-level codes, the first two digits of the area code.
     */
    private static final List<String> PROVINCES = Arrays.asList(
            "11", "12", "13", "14", "15", "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65", "71", "81", "82", "83", "91");

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18 characters: a 6-digit area code, the birth date yyyyMMdd, a 3-digit sequence and a check
     * character (0-9 or X, x accepted) computed from the first 17 digits (ISO 7064 MOD 11-2).
     * 15 digits (first generation): area code, birth date yyMMdd in the 1900s, 3-digit sequence,
     * no check character. The area code must start with a known province code, and the birth date
     * must exist and must not lie in the future.
     * e.g. "11010519491231002X" is valid; "110105194912310021" (wrong check) is not.
     *
     * @throws ParseException when the digits of the birth date do not form a calendar date, e.g.
     *                        "110105194902301235" (30 February).
     */
    public static boolean IDCardValidate(String idCard) throws ParseException {
        if (idCard == null) {
            return false;
        }
        String birth;
        if (idCard.length() == 15) {
            if (!idCard.matches("\\d{15}")) {
                return false;
            }
            birth = "19" + idCard.substring(6, 12);
        } else if (idCard.length() == 18) {
            if (!idCard.matches("\\d{17}[0-9Xx]")) {
                return false;
            }
            birth = idCard.substring(6, 14);
        } else {
            return false;
        }

        if (!PROVINCES.contains(idCard.substring(0, 2))) {
            return false;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        Date birthday = format.parse(birth);
        if (birthday.after(new Date())) {
            return false;
        }

        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            char check = Character.toUpperCase(idCard.charAt(17));
            return CHECK_CODES.charAt(sum % 11) == check;
        }
        return true;
    }
}
