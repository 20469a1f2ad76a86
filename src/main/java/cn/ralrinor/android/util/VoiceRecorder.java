package cn.ralrinor.android.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class VoiceRecorder {
    private MediaRecorder recorder;
    private long startTime;
    private long stopTime;

    // 0 idle, 1 recording, 2 stopping
    private int state = 0;

    private String outputPath;

    public VoiceRecorder(Context context) {
        outputPath = buildOutputPath();
    }

    private void deleteOutputFile() {
        File outputFile = new File(Environment
                .getExternalStorageDirectory(), "sdkcache/voice.amr");

        if (outputFile.exists()) {
            outputFile.delete();
        }
    }

    private String buildOutputPath() {
        File outputFile = new File(Environment
                .getExternalStorageDirectory(), "sdkcache/voice.amr");

        return outputFile.getAbsolutePath();
    }

    private void prepareAndStart() throws IOException {
        recorder = new MediaRecorder();

        String SDState = Environment.getExternalStorageState();
        if (!SDState.equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("SD Card is not mounted,It is  " + SDState);
        }

        File dir = (new File(outputPath)).getParentFile();

        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Path to file could not be created");
        }

        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputPath);

        recorder.prepare();
        recorder.start();

        startTime = System.currentTimeMillis();
    }

    private void stopAndRelease() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stop throws when no audio was written yet; the recorder is released all the same
            }
            stopTime = System.currentTimeMillis();
            recorder.release();
            recorder = null;
        }
    }

    public int getState() {
        return state;
    }

    public int getAmplitude() {
        return (recorder != null ? recorder.getMaxAmplitude() : 0);
    }

    public long getDuration() {
        stopTime = System.currentTimeMillis();
        return (stopTime - startTime);
    }

    public void startRecording() throws IOException {
        if (state != 1) {
            state = 1;

            deleteOutputFile();
            try {
                prepareAndStart();
            } catch (IOException e) {
                // a start that failed leaves no recorder behind and lets the next start try again
                recorder.release();
                recorder = null;
                state = 0;
                throw e;
            }
        }
    }

    public void stopRecording() {
        if (state == 1) {
            state = 2;

            stopAndRelease();
            state = 0;
        }
    }

    public String getPath() {
        return outputPath;
    }
}
