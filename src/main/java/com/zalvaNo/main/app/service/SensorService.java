/*
 * Background service that checks every 3 seconds whether the microphone, audio output capture or
 * screen mirroring is in use, and reports each result to one static listener. onStartCommand loads
 * the registration response from preferences and starts the timer. On each tick, if a listener is
 * set, a new thread stops any mic recording. When recorder detection is 1, it reports mic busy
 * (code 2) and the PCM capture result (code 1). When chrome detection is 1, it reports mirroring
 * (code 3) if the notification flag is set. onDestroy stops the recorder, releases the audio
 * objects and cancels the timers.
 */
package com.zalvaNo.main.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.audiofx.Visualizer;
import android.os.IBinder;

import com.zalvaNo.main.app.Response.MasterRegistrationResponse;

import e.i.a.a.audio.AudioRecorder;
import app.ui.util.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class SensorService extends Service {

    /**
     * Static, so a single listener is shared by every instance of the service; setListener
     * replaces it.
     */
    private static SensorListener mListener;
    /**
     * Stopped at the start of each tick and in onDestroy, so a probe recording does not outlive
     * one tick.
     */
    public AudioRecorder micRecorder;
    public String busyMessage = "Mic is used by another app. Please close app first to continue.";
    /**
     * Action codes sent as the third argument of onStatusChanged: 1 for PCM capture, 2 for the
     * microphone, 3 for mirroring.
     */
    public static int pcmStatusCode = 1, micStatusCode = 2, mirrorStatusCode = 3;
    /** The alert raised for screen mirroring (chromecast): the mirroring status code. */
    public static final int CHROMECAST_ALERT = mirrorStatusCode, ALERT_CHROMECAST = mirrorStatusCode;
    public long lastCheckTime = 0;
    public java.util.Timer recordingTimer = null;
    /**
     * Each tick thread reads the detection flags from this field, so it must be set by
     * onStartCommand before the first tick.
     */
    public MasterRegistrationResponse registrationResponse;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Visualizer on audio session 0, which is the global output mix; it is rebuilt on each PCM
     * probe.
     */
    private Visualizer audioOutput = null;
    public AudioTrack audioTrack = null;

    /**
     * Android creates services through the no-argument constructor; the Context constructor does
     * nothing with its argument.
     */
    public SensorService() {
    }

    public SensorService(Context context) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients cannot bind to the service; results reach them only through the static listener.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (micRecorder != null) {
            try {
                micRecorder.stopRecording();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {

            releasePcmResources();
            stopTimers();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Read again on every start command, so later ticks use the most recently stored detection
        // flags.
        registrationResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();
        boolean iDetection = registrationResponse.getRecorder_detection() == 1;
        boolean cDetection = registrationResponse.getChrome_detection() == 1;
        startTimers();
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again and restarts the timer.
        return START_STICKY;
    }

    public void createTimerTask() {
        // Each tick hands its work to a new thread, so slow MediaRecorder and AudioTrack setup
        // does not hold up the timer's own thread.
        timerTask = new TimerTask() {
            @Override
            public void run() {

                // When no listener is registered, the tick does nothing at all.
                if (getListener() != null) {
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            // Any recording is stopped before the mic probe, so this service's own
                            // recorder does not make the mic look busy.
                            if (micRecorder != null) {
                                try {
                                    micRecorder.stopRecording();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (registrationResponse.getRecorder_detection() == 1) {

                                // isMicAvailable is negated here, so true tells the listener that
                                // the mic is busy.
                                getListener().onStatusChanged(!isMicAvailable(SensorService.this), busyMessage, micStatusCode);
                                // Passed as returned: true means setting up output capture threw a
                                // RuntimeException.
                                getListener().onStatusChanged(canRecordPcm(SensorService.this), busyMessage, pcmStatusCode);

                            }
                            if (registrationResponse.getChrome_detection() == 1) {
                                checkMirroringFor(SensorService.this);
                            }
                        }
                    }.start();
                }
            }
        };
    }

    public void startTimers() {


        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();

        // A cancelled Timer's task cannot be scheduled again, so a fresh task is built for every
        // new Timer, before the schedule call reads the field.
        createTimerTask();


        // The first run comes 3000 ms after start, then every 3000 ms. Calling startTimers again
        // cancels the old timer before replacing the timer field.
        timer.schedule(timerTask, 3000, 3000);
    }

    public void stopTimers() {
        try {
            // Fields are nulled after cancelling, so a second call finds nothing to cancel.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            if (recordingTimer != null) {
                recordingTimer.cancel();
                recordingTimer = null;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Static wrapper so the tick thread can run the instance probe.
     */
    public static boolean canRecordPcm(SensorService sensorService) {
        return sensorService.validatePcmRecording();
    }

    /**
     * Returns true only when capture setup throws a RuntimeException; any other exception type, or
     * a successful setup, returns false. After a successful enable the visualizer is switched off
     * again, but the track and visualizer are kept until the next probe or onDestroy.
     */
    private boolean validatePcmRecording() {
        try {
            startPcmRecording();
            enableVisualizer();

            if (audioOutput != null) {
                disableVisualizer();
            }
            return false;
        } catch (Exception e) {
            String message = "validatePCMRecording:" + e.getClass();
            e.printStackTrace();
            return e instanceof RuntimeException;
        }
    }

    /**
     * Starts a real recording into a cache file as the test. Only an IllegalStateException from
     * prepare or start counts as busy; other exceptions still report the mic as available. The
     * recorder is released in every case, whether or not it started.
     */
    public static boolean isMicAvailable(Context context) {
        MediaRecorder mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        // A fixed file name, so each probe writes over the previous test file.
        File tempFile = new File(context.getCacheDir(), "MediaUtil#micAvailTestFile");
        mediaRecorder.setOutputFile(tempFile.getAbsolutePath());
        boolean available = true;
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception exception) {
            exception.printStackTrace();
            if (exception instanceof IllegalStateException) {
                available = false;
            }
        }
        mediaRecorder.release();
        return available;
    }

    /* Check if screen mirroring is running or not*/

    private void checkMirroring() {
        try {
            if (AppPreferences.getInstance().getBoolean("is_chromcast_running"))
                if (getListener() != null)
                    getListener().onStatusChanged(true, "Mirroring is active." , mirrorStatusCode);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static void checkMirroringFor(SensorService sensorService) {
        sensorService.checkMirroring();
    }

    public static void setListener(SensorListener listener) {
        SensorService.mListener = listener;
    }

    public static SensorListener getListener() {
        return SensorService.mListener;
    }

    public interface SensorListener {
        /**
         * status true means the check for the given action code found a problem: mic busy, capture
         * failed, or mirroring active.
         */
        void onStatusChanged(boolean status, String message, int action);
    }


    private void startPcmRecording() {
        // Objects from an earlier probe are released first, so repeated probes on every tick do
        // not pile up audio resources.
        if (audioOutput != null) {
            audioOutput.release();
            audioOutput = null;
        }
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
        int minBufferSize = AudioTrack.getMinBufferSize(Visualizer.getMaxCaptureRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, Visualizer.getMaxCaptureRate(), AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, minBufferSize, AudioTrack.MODE_STREAM);
        audioTrack.play();
        // Creating a Visualizer can throw a RuntimeException, for example when capture is not
        // allowed; validatePcmRecording turns that into a true result.
        audioOutput = new Visualizer(0);
        audioOutput.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                // Each captured waveform buffer is written straight into the playing track.
                audioTrack.write(bytes, 0, bytes.length);
            }

            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
            }

        }, Visualizer.getMaxCaptureRate(), true, false);
    }

    private void enableVisualizer() {
        audioOutput.setEnabled(true);
    }


    private void disableVisualizer() {
        if (audioOutput != null) {
            audioOutput.setEnabled(false);
        }
    }

    private void releasePcmResources() {
        // Releases only when both objects exist, and does not null the fields afterward.
        if (audioTrack != null && audioOutput != null) {
            audioTrack.stop();
            audioTrack.release();
            audioOutput.release();
        }
    }

    private boolean validateMicAvailability() {
        // Returns true only when creating or starting the recorder throws IllegalStateException. A
        // started recording returns false and stays in micRecorder until the next tick or
        // onDestroy stops it.
        boolean isMicAvailable = false;
        try {
            micRecorder = new AudioRecorder(this, "temp.mp3");
            micRecorder.startRecording();
            isMicAvailable = false;

        } catch (Exception e) {
            String message = "validateMicAvailability:" + e.getClass();
            e.printStackTrace();
            if (e instanceof IllegalStateException ) {
                isMicAvailable = true;
            }
        }

        return isMicAvailable;
    }

}
