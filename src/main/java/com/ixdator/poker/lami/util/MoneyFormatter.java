/*
 * Turns amounts into short display strings using Indian units: K for thousands, L or Lakh for
 * hundreds of thousands, Cr or Crore for tens of millions. formatAmount picks the unit by
 * comparing the amount as a float against fixed thresholds. It chooses zero, one or two decimals
 * from the fractional part and the flags. formatWithSeparator writes all digits with Indian
 * grouping, and formatCompact truncates to a whole unit.
 */
package com.ixdator.poker.lami.util;

import com.badlogic.gdx.graphics.Color;

import java.text.DecimalFormat;

public class MoneyFormatter {

    public static Color highlightColor = new Color(-18198017);
    private static DecimalFormat groupedFormat = new DecimalFormat("#,###");
    /**
     * Grouping size 2, used for the digits above the last three so the result follows lakh and
     * crore grouping.
     */
    private static DecimalFormat indianFormat = new DecimalFormat("#,##");
    private static String zeroDigit = "0";

    public static String formatAmount(long amount) {
        return formatAmount(amount, false, false);
    }

    public static String formatAmountLong(long amount) {
        return formatAmount(amount, false, true);
    }

    public static String formatAmount(long amount, boolean twoDecimals) {
        return formatAmount(amount, twoDecimals, false);
    }

    // thresholds are compared as floats
    public static String formatAmount(long amount, boolean twoDecimals, boolean isShowLong) {
        String prefix = "";
        if (amount < 0) {
            amount = Math.abs(amount);
            prefix = "-";
        }
        long timeValue;
        float dValue;
        String result;
        // From one billion up, only the short Cr form is used, whatever isShowLong and twoDecimals
        // say. For example 1,250,000,000 gives 125.0, which is whole, so "125Cr", and
        // 1,234,000,000 gives "123.4Cr".
        if (amount >= 1000000000f) {
            dValue = ((float) amount) / 10000000f;
            timeValue = (long) dValue;
            if (((double) (dValue - ((float) timeValue))) < 0.01d) {
                result = prefix + String.format("%.0fCr", dValue);
            } else {
                result = prefix + String.format("%.1fCr", dValue);
            }
        } else if (amount >= 10000000f) {
            dValue = ((float) amount) / 10000000f;
            timeValue = (long) dValue;
            if (isShowLong) {
                if (((double) (dValue - ((float) timeValue))) < 0.01d) {
                    result = prefix + String.format("%.0f Crore", dValue);
                } else {
                    result = prefix + String.format("%.1f Crore", dValue);
                }
            } else if (((double) (dValue - ((float) timeValue))) < 0.01d) {
                result = prefix + String.format("%.0fCr", dValue);
            } else if (amount >= 100000000f) {
                if (twoDecimals) {
                    result = prefix + String.format("%.2fCr", dValue);
                } else {
                    result = prefix + String.format("%.1fCr", dValue);
                }
            } else {
                result = prefix + String.format("%.2fCr", dValue);
            }
        } else if (amount >= 100000f) {
            dValue = ((float) amount) / 100000f;
            timeValue = (long) dValue;
            if (isShowLong) {
                if (((double) (dValue - ((float) timeValue))) < 0.01d) {
                    result = prefix + String.format("%.0f Lakh", dValue);
                } else {
                    result = prefix + String.format("%.1f Lakh", dValue);
                }
            } else if (((double) (dValue - ((float) timeValue))) < 0.01d) {
                result = prefix + String.format("%.0fL", dValue);
            } else if (amount >= 1000000f) {
                if (twoDecimals) {
                    result = prefix + String.format("%.2fL", dValue);
                } else {
                    result = prefix + String.format("%.1fL", dValue);
                }
            } else {
                result = prefix + String.format("%.2fL", dValue);
            }
        } else if (amount >= 1000f) {
            // From 1,000 to 10,000 inclusive, the full number is printed with commas, so 10000
            // gives "10,000". Above that, a fraction of at least 0.1 is needed to show a decimal:
            // 12,050 gives "12K" and 12,500 gives "12.5K".
            if (amount <= 10000f) {
                result = prefix + groupedFormat.format(amount);
            } else {
                dValue = ((float) amount) / 1000;
                timeValue = (long) dValue;
                if (((double) (dValue - ((float) timeValue))) < 0.1d) {
                    result = prefix + String.format("%.0fK", dValue);
                } else {
                    result = prefix + String.format("%.1fK", dValue);
                }
            }
        } else {
            result = prefix + amount;
        }
        return result;
    }

    public static String formatWithSeparator(long amount) {
        String prefix = "";
        if (amount < 0) {
            amount = Math.abs(amount);
            prefix = "- ";
        }

        String formatDigits;
        // Splits off the last three digits and zero-pads them, then groups the rest in twos. For
        // example 1,234,005 becomes "12,34" and "005", giving "12,34,005". Negatives get "- " with
        // a space, unlike formatAmount.
        if (amount >= 1000) {
            long thousands = amount / 1000;
            formatDigits = "" + (amount - (thousands * 1000));
            // pad the last group to three digits
            for (int i = 0; i < 3; i++) {
                if (formatDigits.length() < 3) {
                    formatDigits = zeroDigit + formatDigits;
                }
            }
            formatDigits = indianFormat.format(thousands) + "," + formatDigits;
            return prefix + formatDigits;
        }

        formatDigits = prefix + amount;
        return formatDigits;
    }

    public static String formatCompact(long amount) {
        // Truncates rather than rounds, so 1,999,999 gives "19L"; negative amounts stay below the
        // first threshold and print in full.
        if (((float) amount) < 1000.0f) {
            return "" + amount;
        }
        if (((float) amount) >= 10000000f) {
            return (amount / 10000000L) + "Cr";
        }
        if (((float) amount) >= 100000.0f) {
            return (amount / 100000L) + "L";
        }
        return (amount / 1000) + "K";
    }
}
