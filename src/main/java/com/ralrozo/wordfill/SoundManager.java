/*
 * Static sound playback through one SoundPool, with soundIds mapping resource ids to loaded sample
 * ids; both fields must be assigned before either method runs.
 */
package com.ralrozo.wordfill;

import android.content.Context;
import android.media.SoundPool;

import com.ralrozo.an.draw.Settings;

import java.util.HashMap;

public final class SoundManager
{
    static SoundPool pool;
    static HashMap soundIds;
    
    public static void playSound(int soundId) {
    	// Plays at full volume, priority 2, no loop and normal rate; an id never passed to
    	// loadSound unboxes null and throws.
    	if (Settings.isSoundEnabled())
    		pool.play((Integer)soundIds.get(soundId), 1.0f, 1.0f, 2,0,1.0f);
    }
    
    public static void loadSound(int id, Context context) {
    	soundIds.put(id, pool.load(context, id, 1));
    }
}
