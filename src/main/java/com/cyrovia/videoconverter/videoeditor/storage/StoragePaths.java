package com.cyrovia.videoconverter.videoeditor.storage;

import android.os.Environment;

import java.io.File;

/**
 * Builds the app's external-storage folder paths once at class load, with audio, photo and hidden
 * temp folders under one root, and checks whether external storage is mounted.
 */
public final class StoragePaths {

	public static final String rootDir = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "2131558432";
	public static final String audioDir = rootDir + File.separator + "AUDIOS";
	public static final String photoDir = rootDir + File.separator + "PHOTOS";
	public static final String tempDir = rootDir + File.separator + ".tmp";

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
