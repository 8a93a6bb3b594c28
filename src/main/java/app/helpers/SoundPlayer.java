/*
 * Plays a looping beep through one lazily created SoundPool. getInstance builds the pool and
 * starts loading two raw sounds from the first Context it is given. startBeep plays only after a
 * load has completed and while nothing is playing; stopBeep stops the stream and loads the beep
 * sample again.
 */
package app.helpers;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.feres.delivery.R;

public class SoundPlayer {

    private static SoundPlayer instance;

    private SoundPool soundPool;
    private int pickupSoundId;
    private int beepSoundId;
    private int streamId;

    private boolean loaded;
    private boolean playing;

    private SoundPlayer(Context context) {
        loadSounds(context);
    }

    public static SoundPlayer getInstance(Context context) {
        if(instance==null){
            // Created from the first caller's Context; contexts passed to later calls are ignored.
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    private void loadSounds(Context context) {

        if(soundPool==null){
            AudioAttributes audioAttrs = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build();

            soundPool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(audioAttrs)
                    .build();

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Set by the first sample to finish loading, whatever its status.
                    loaded = true;
                }
            });

            beepSoundId = soundPool.load(context,R.raw.beep, 1);
            pickupSoundId = soundPool.load(context,R.raw.driver_notify_before_pickup, 1);
        }
    }

    public void startBeep() {
        if(loaded && !playing) {
            // Full volume on both channels, a loop value of -1 repeats until stopped, and a rate
            // of 0.5 plays at half speed.
            streamId = soundPool.play(beepSoundId,1,1,1,-1,0.5f);
            playing = true;
        }
    }

    public void stopBeep(Context context) {

        if(playing){
            soundPool.stop(streamId);
            // Loading again yields a new sample id, which the next startBeep plays.
            beepSoundId = soundPool.load(context,R.raw.beep, 1);
            playing = false;
        }
    }
}
