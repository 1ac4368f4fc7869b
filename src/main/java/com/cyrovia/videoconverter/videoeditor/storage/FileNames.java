package com.cyrovia.videoconverter.videoeditor.storage;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileNames {

	private static final String logTag = FileNames.class.getSimpleName();

	/**
	 * Creates a media file name from a timestamp (eg. 2014-09-12_101500.png)
	 * @param mediaType 0 for photo, 1 for audio, 2 for video
	 * @return null in case of unknown mediaType, else eg. 2014-09-12_101500.png
	 */
	public static String createTimestampFileName(int mediaType){
		String outFileName = null;
		// A new formatter per call, since SimpleDateFormat instances are not thread-safe.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd_HHmmss");
		switch (mediaType){
			case 0:
				// Names have one-second resolution, so two calls within the same second return the
				// same name.
				outFileName = format.format(new Date(System.currentTimeMillis()))+".png";
				break;
				case 1:
					outFileName = format.format(new Date(System.currentTimeMillis()))+".mp3";
					break;
			case 2:
				outFileName = format.format(new Date(System.currentTimeMillis()))+".mp4";
				break;
			}
		return outFileName;
		}
	/**
	 * Creates a media file name.
	 * @param name placed between the media type prefix and the date
	 * @param mediaType 0 for photo, 1 for audio, 2 for video
	 * @return empty string in case of unknown mediaType, else eg. p_name20140912.png
	 */
	public static String createMediaFileName(String name, int mediaType) {
		// Unknown types return an empty string here, unlike createTimestampFileName, which returns
		// null.
		String outFileName = "";
		DateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Only the day is encoded, so the same name and type collide within one day;
		// existsInAudioDir or existsInRootDir can check first.
		String date = format.format(new Date(System.currentTimeMillis()));
		switch (mediaType) {
		case 0:
			outFileName = "p_"+name+ date + ".png";

			break;
		case 1:
			outFileName = "au_"+name+date+".mp3";
			break;
		case 2:
			// The last case has no break; harmless because it ends the switch.
			outFileName = "vi_"+name+date+".mp4";
		}
		return outFileName;
	}

	public static boolean existsInRootDir(String fileName) {
		File f = new File(StoragePaths.rootDir + File.separator + fileName);
		return f.exists();
	}

	public static boolean existsInAudioDir(String fileName) {
		File f = new File(StoragePaths.audioDir + File.separator + fileName);
		return f.exists();
	}
}
