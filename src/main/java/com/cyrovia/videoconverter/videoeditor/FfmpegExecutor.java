package com.cyrovia.videoconverter.videoeditor;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * Runs an ffmpeg command as a process in a working folder. The program is the ffmpeg found on the
 * PATH; each line it prints goes to the listener's onValue and its exit code to onIndex.
 */
public final class FfmpegExecutor {
    public String ffmpegPath = "ffmpeg";
    private final File workDir;

    public FfmpegExecutor(Context context, File workDir) {
        this.workDir = workDir;
    }

    /**
     * Returns when the process has ended; a non-zero exit code, once given to onIndex, throws.
     */
    public void runCommand(List<String> command, Callbacks.ValueListener listener)
            throws IOException, InterruptedException {
        // Merging stderr into stdout lets the single read loop drain everything ffmpeg prints,
        // including what it writes to stderr, so the process cannot stall on a full, unread pipe.
        Process process = new ProcessBuilder(command).directory(workDir)
                .redirectErrorStream(true).start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            listener.onValue(line);
        }
        // This waits only after the stream has ended, so every line reaches onValue before onIndex
        // gets the exit code.
        int exitCode = process.waitFor();
        listener.onIndex(exitCode);
        if (exitCode != 0) {
            throw new IOException("ffmpeg exited with " + exitCode);
        }
    }
}
