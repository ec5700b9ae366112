/*
 * Keeps one fixed cache file and at most one live MediaRecorder. startRecording builds and starts
 * a fresh recorder, and stopRecording stops and frees it.
 */
package e.i.a.a.audio;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file in the app's cache folder. start() fails with
 * IllegalStateException when another app holds the microphone.
 */
public class AudioRecorder {

    private final File file;
    private MediaRecorder recorder;

    public AudioRecorder(Context context, String fileName) {
        file = new File(context.getCacheDir(), fileName);
    }

    public void startRecording() throws IOException {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        // MediaRecorder needs the source, format, encoder and file set in this order before
        // prepare, and prepare before start.
        recorder.prepare();
        recorder.start();
    }

    public void stopRecording() throws IOException {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            throw new IOException(e);
        } finally {
            // The recorder is freed and cleared even when stop fails, so a second stopRecording
            // returns at once.
            recorder.release();
            recorder = null;
        }
    }
}
