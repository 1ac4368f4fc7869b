/*
 * Checks the output file names for each media type index and the padded time format that
 * NumberPadder produces.
 */
package com.cyrovia.videoconverter.videoeditor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** The rules the editing jobs rest on: output file names and the seek time of a grabbed frame. */
public class RulesTest {

    @Test
    public void mediaFileNamesCarryTypePrefixNameAndDay() {
        // The expected day is formatted at test time in the same yyyyMMdd pattern as the names.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertEquals("p_shot" + day + ".png", FileNames.createMediaFileName("shot", 0));
        assertEquals("au_song" + day + ".mp3", FileNames.createMediaFileName("song", 1));
        assertEquals("vi_clip" + day + ".mp4", FileNames.createMediaFileName("clip", 2));
        // Type 3 has no prefix or extension, so the name is empty. createTimestampFileName gives
        // null for the same type.
        assertEquals("", FileNames.createMediaFileName("clip", 3));
        // Only the part after the first 17 characters is checked, which for type 2 is the .mp4
        // extension.
        assertEquals(".mp4", FileNames.createTimestampFileName(2).substring(17));
        assertNull(FileNames.createTimestampFileName(3));
    }

    /** The seek time as ExtractPhoto builds it: [-]H:MM:SS.mmm */
    private static String seekTime(long position) {
        StringBuilder builder = new StringBuilder();
        // The sign is taken before the absolute value, so it comes ahead of the hours. For
        // example, -1500 gives "-0:00:01.500".
        String sign = position < 0 ? "-" : "";
        position = Math.abs(position);
        // Hours have width 0 and are not padded. For example, 46799999 gives 12, and then 59, 59
        // and 999 from the remainders.
        NumberPadder.append(builder, sign, 0, position / 3600000L);
        // For 3725042, the remainder after one hour is 125042, which gives 2 minutes. The 5042
        // left over gives 5 seconds and 42 milliseconds, padded to "042".
        NumberPadder.append(builder, ":", 2, position % 3600000L / 60000L);
        NumberPadder.append(builder, ":", 2, position % 60000L / 1000L);
        NumberPadder.append(builder, ".", 3, position % 1000L);
        return builder.toString();
    }

    @Test
    public void seekTimesArePaddedToTheirWidths() {
        assertEquals("0:00:00.000", seekTime(0));
        assertEquals("1:02:05.042", seekTime(3725042));
        assertEquals("-0:00:01.500", seekTime(-1500));
        assertEquals("12:59:59.999", seekTime(46799999));
    }
}
