/*
 * Loads groups of short game sounds into a SoundPool and plays them by the sample IDs kept in
 * public fields. It also drives one background MediaPlayer through load, start, pause, volume,
 * stop and unload calls. Every effect passes through the four-argument playSound, which skips
 * playback when the DataSource reports sound off. The background calls expect loadBackgroundSound
 * to have run first. After that, the three bg flags track whether the player is prepared, playing
 * and at full volume, so repeated calls do nothing.
 */
package com.peldedex.balloonarcher;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.peldedex.balloonarcher.data.DataSource;

/**
 * SoundPool plays the short effects and MediaPlayer plays the looping background track. The bg
 * flags guard every player call; unloadBGSound releases the player in any state.
 */
public class SoundManager {

    /**
     * Caps how many SoundPool streams can play at once, and is also the default priority that the
     * shorter playSound overloads pass on.
     */
    private static final int SOUND_POOL_MAX_STREAMS = 5;
    /**
     * Group keys for loadSounds and unloadSounds; each group's sample IDs are stored in the fields
     * below so the same group can later be unloaded.
     */
    public static final int SOUND_GROUP_COMMON = 0;
    public static final int SOUND_GROUP_PLAY = 2;

    private static final String TAG = "SoundManager";

    private SoundPool soundPool;
    private Context context;
    private DataSource dataSource;
    /**
     * Hold the IDs SoundPool.load returned; playSound needs them, and unloadSounds frees the
     * samples behind them.
     */
    public int buttonSoundID,bombBlastSoundID,balloonPopSoundID,arrowSoundID,gameOverSoundID;


    private MediaPlayer mediaPlayer;
    /**
     * True means the player is at full volume 1, false means the reduced 0.1 it is created with.
     */
    public boolean bgSoundVolume = false;
    /**
     * True while the player has been started and not paused or stopped, so start and pause are not
     * repeated.
     */
    public boolean bgSoundResumed = false;
    public boolean bgSoundPrepared = false;

    @SuppressWarnings("deprecation")
    public SoundManager(Context context,DataSource dataSource){

        this.context=context;
        this.dataSource=dataSource;

        // Create the sound pool supported by the running API level
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            createNewSoundPool();
        } else {
            createOldSoundPool();
        }

    }
    @TargetApi(21)
    protected void createNewSoundPool(){
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(SOUND_POOL_MAX_STREAMS)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(){
        soundPool = new SoundPool(SOUND_POOL_MAX_STREAMS,AudioManager.STREAM_MUSIC,0);
    }

    /**
     * A group value other than the two keys loads nothing and leaves the ID fields as they were.
     */
    public void loadSounds(int sound_group) {
        switch(sound_group){
            case SOUND_GROUP_COMMON:
                buttonSoundID = soundPool.load(context, R.raw.button_sound, 1);
                break;
            case SOUND_GROUP_PLAY:
                balloonPopSoundID = soundPool.load(context, R.raw.balloon_pop_sound, 1);
                arrowSoundID = soundPool.load(context, R.raw.arrow_sound, 1);
                bombBlastSoundID = soundPool.load(context, R.raw.bomb_blast_sound, 1);
                gameOverSoundID = soundPool.load(context, R.raw.game_over, 1);

                break;

        }

    }

    public void unloadSounds(int sound_group){
        switch(sound_group){
            case SOUND_GROUP_COMMON:
                soundPool.unload(buttonSoundID);
                break;
            case SOUND_GROUP_PLAY:
                soundPool.unload(balloonPopSoundID);
                soundPool.unload(arrowSoundID);
                soundPool.unload(bombBlastSoundID);
                soundPool.unload(gameOverSoundID);
                break;
        }
    }

    public int playSound(int soundID){
        // Play the sound with no loops
        return playSound(soundID, 1, SOUND_POOL_MAX_STREAMS, false);
    }

    public int playSound(int soundID, float volume){
        Log.d(TAG, "play sound");
        // Play the sound with no loops
        return playSound(soundID, volume, SOUND_POOL_MAX_STREAMS, false);
    }

    public int playSound(int soundID, float volume, boolean shouldLoop){
        return playSound(soundID, volume, SOUND_POOL_MAX_STREAMS, shouldLoop);
    }

    /**
     * Worked case: playSound(id, 1.5f) arrives with volume 1.5, priority 5 and no loop. The clamp
     * lowers the volume to 1, so SoundPool.play(id, 1, 1, 5, 0, 1.0f) plays the sample once at
     * normal rate on both channels.
     */
    public int playSound(int soundID, float volume, int priority, boolean shouldLoop){
        int streamID=0;

        // An ID of -1 skips playback and returns 0, the same stream ID returned when sound is
        // switched off.
        if(soundID==-1)
            return 0;

        if(volume>1)
            volume=1.f;
        if(dataSource.getIsSoundOn()){

            // A loop count of -1 repeats until stopped, while 0 plays once; keep the returned
            // stream ID to stop a looping sound.
            if(shouldLoop)
                streamID = soundPool.play(soundID,volume, volume, priority, -1, 1.0f);
            else
                streamID = soundPool.play(soundID,volume, volume, priority, 0, 1.0f);
        }
        return streamID;
    }
    public void pauseSound(int streamID){
        soundPool.pause(streamID);
    }
    public void resumeSound(int streamID){
        soundPool.resume(streamID);
    }
    public void stopSound(int streamID){
        soundPool.stop(streamID);
    }

    public void loadBackgroundSound(int resourceID){
        mediaPlayer=MediaPlayer.create(context,resourceID);
        if(mediaPlayer!=null){
            mediaPlayer.setVolume(.1f,.1f);
            // create() returns a prepared player, so it loops and counts as prepared at once. The
            // listener serves the prepareAsync that startBGSound runs after a stop.
            mediaPlayer.setLooping(true);
            bgSoundPrepared=true;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    bgSoundPrepared=true;
                    Log.d(TAG, "bgSoundPrepared");
                }
            });
        }
    }

    /**
     * After a stop, the first call only starts preparation. Playback begins on a later call (or
     * resumeBGSound), after onPrepared has set bgSoundPrepared.
     */
    public void startBGSound(){
        if(!bgSoundPrepared) mediaPlayer.prepareAsync();
        if(bgSoundPrepared&&!bgSoundResumed){
            Log.d(TAG, "starting bg sound!");
            mediaPlayer.start();
            bgSoundResumed=true;
        }
    }
    public void resumeBGSound(){
        if(bgSoundPrepared&&!bgSoundResumed){
            Log.d(TAG, "resuming bg sound!");
            mediaPlayer.start();
            bgSoundResumed=true;
        }
    }

    public void reduceBGSoundVolume(){
        if(bgSoundPrepared&&bgSoundVolume){
            mediaPlayer.setVolume(.1f,.1f);
            bgSoundVolume=false;
        }
    }

    public void resetBGSoundVolume(){
        if(bgSoundPrepared&&!bgSoundVolume){
            mediaPlayer.setVolume(1,1);
            bgSoundVolume=true;
        }
    }

    public void pauseBGSound(){
        // Pausing keeps bgSoundPrepared set, so resumeBGSound continues from the paused position
        // without preparing again.
        if(bgSoundPrepared&&bgSoundResumed){
            Log.d(TAG, "pausing bg sound!");
            mediaPlayer.pause();
            bgSoundResumed=false;
        }
    }
    public void stopBGSound(){
        if(bgSoundPrepared&&bgSoundResumed){
            Log.d(TAG, "stoping bg sound!");
            // A stopped MediaPlayer must be prepared again before it can start, so bgSoundPrepared
            // is cleared and the next startBGSound calls prepareAsync.
            mediaPlayer.stop();
            bgSoundResumed=false;
            bgSoundPrepared=false;
        }
    }
    public void unloadBGSound(){
        if(mediaPlayer!=null){
            // stop runs only when the player is prepared. release then frees the player, and
            // resetting the flags makes them match the state before any loadBackgroundSound.
            if(bgSoundPrepared) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer=null;
            bgSoundVolume=false;
            bgSoundResumed=false;
            bgSoundPrepared=false;
        }
    }

}
