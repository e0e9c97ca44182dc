/*
 * Plays one bundled clip in a loop as a background service. onCreate builds the player, each start
 * command starts it with looping on, and onDestroy stops and releases it.
 */
package obreria.relax;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

public class ServicioMusica extends Service {

    MediaPlayer player;
    //LocalBinder es el servicicio en segundo plano vinculado
    private final IBinder binder = new LocalBinder();

    class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        player = MediaPlayer.create(this, R.raw.tothemoon);
    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        player.setLooping(true);
        // If the system kills the process, the service is not recreated to resume playback.
        return START_NOT_STICKY;
    }
}
