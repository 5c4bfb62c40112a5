/*
 * Starts ringtone playback when SoundPool finishes loading the RingtonePlayer's sound, and stores
 * the returned stream id back in the player.
 */
package com.netease.nimlib.avchat;

import android.media.SoundPool;

final class RingtonePlayerLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    final RingtonePlayer player;

    RingtonePlayerLoadCompleteListener(RingtonePlayer player) {
        this.player = player;
    }

    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A player soundId of 0 makes the callback return without playing.
        if (this.player.soundId == 0) {
            return;
        }
        if (status == 0) {
            if (this.player.audioManager.getRingerMode() == 2) {
                int ringerVolume = this.player.audioManager.getStreamVolume(2);
                RingtonePlayer ringtonePlayer = this.player;
                int playPlayerSoundId = this.player.soundId;
                // Playback happens only when status is 0 and the ringer mode is 2. The sound loops
                // without end (-1) while the ringing flag is set, and otherwise plays once at the
                // stream volume read above.
                int loopTime = this.player.ringing ? -1 : 0;
                ringtonePlayer.streamId = soundPool.play(playPlayerSoundId, ringerVolume, ringerVolume, 1, loopTime, 1.0f);
            }
        }
    }
}
