package com.cyrovia.videoconverter.videoeditor.storage;

public final class NumberPadder {

    /**
     * Left pads given number with zeros.
     * @param sb append to this StringBuilder
     * @param prefix prefix string, appended before the number
     * @param value value to be formatted
     * @param minWidth minimum width of the final string
     */
    public static void append(StringBuilder sb, String prefix, int minWidth, long value) {
        sb.append(prefix);
        // Values below 2 skip padding entirely; negative values are never padded because the digit
        // loop stops at once, so -5 with width 3 gives "00-5".
        if (minWidth > 1) {
            int padding = minWidth - 1;
            long rest = value;
            // one padding zero less for every further digit of the value
            for (; rest > 9L && padding > 0; padding--, rest /= 10L) {
            }
            // Worked example: minWidth 4, value 42 leaves padding 2, producing "0042"; a value
            // wider than minWidth gets no zeros.
            for (int i = 0; i < padding; i++) {
                sb.append('0');
            }
        }
        sb.append(value);
    }
}
