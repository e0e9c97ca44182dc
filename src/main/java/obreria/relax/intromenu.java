/*
 * Runs a screen that loops any mix of sounds at once. Each of eleven MediaPlayer fields belongs to
 * one sound and is toggled by its own click handler. A handler creates and starts its player when
 * the field is null, and stops, releases and nulls it when it is playing, swapping the visibility
 * of a pair of views both times. A clock icon opens a popup menu whose choice schedules a delayed
 * release of every player and a close of the app on the shared Handler. Back, the timer, the about
 * button and onDestroy all release every player that still exists.
 */
package obreria.relax;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * The activity is its own popup listener, so the clock menu calls back into onMenuItemClick.
 */
public class intromenu extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener {


    /**
     * Each field is null while its sound is off. The handlers use that null test as their only
     * on/off state, and releaseAllPlayers relies on it to skip sounds that are not loaded.
     */
    MediaPlayer musicaPlayer, lluviaFuertePlayer, lluviaSuavePlayer, vientoSuavePlayer, corrientePlayer, arroyoPlayer, playaPlayer, olasPlayer, diaPlayer, nochePlayer, truenosPlayer;

    /** Holds the pending sleep timer, built on the main thread with this screen. */
    final Handler temporizador = new Handler();

    @Override
    public void onBackPressed() {
        // Releasing first stops every sound before the screens close. finishAffinity also finishes
        // the activities below this one in the same task, not just this screen.
        releaseAllPlayers();
        finishAffinity();
    }

    /**
     * 5 * 60 * 1000 = 300000 ms. A pending timer is cancelled first, so only the latest choice
     * closes the app.
     */
    public void scheduleExitAfter5Minutes() {
        // Programa el cierre de la aplicación después de 5 minutos
        temporizador.removeCallbacksAndMessages(null);
        // The Runnable runs after the delay on the thread the Handler was built on, the same one
        // the click handlers use, so it reaches the player fields without locking.
        temporizador.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The exit steps match onBackPressed: release, then close every activity in the
                // task.
                releaseAllPlayers();
                finishAffinity();
            }
        }, 5 * 60 * 1000); // 5 minutos en milisegundos
    }

    /**
     * 15 * 60 * 1000 = 900000 ms. A pending timer is replaced the same way as by the 5-minute
     * one.
     */
    public void scheduleExitAfter15Minutes() {
        // Programa el cierre de la aplicación después de 15 minutos
        temporizador.removeCallbacksAndMessages(null);
        // This body matches the 5-minute timer and only the delay differs, so a change to the exit
        // steps must be made in all three schedulers.
        temporizador.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseAllPlayers();
                finishAffinity();
            }
        }, 15 * 60 * 1000); // 15 minutos en milisegundos
    }

    /**
     * 30 * 60 * 1000 = 1800000 ms. A pending timer is replaced the same way as by the others.
     */
    public void scheduleExitAfter30Minutes() {
        // Programa el cierre de la aplicación después de 30 minutos
        temporizador.removeCallbacksAndMessages(null);
        // The 30-minute value still fits an int, so the product needs no long.
        temporizador.postDelayed(new Runnable() {
            @Override
            public void run() {
                releaseAllPlayers();
                finishAffinity();
            }
        }, 30 * 60 * 1000); // 30 minutos en milisegundos
    }

    /**
     * Releases whatever players exist but leaves the fields pointing at the released objects. This
     * is why every caller finishes the activity right after calling it, or is onDestroy.
     */
    public void releaseAllPlayers() {
        // A null field means the sound was never started or its toggle already stopped and
        // released it, so it is skipped.
        if (musicaPlayer != null) {
            musicaPlayer.release();
        }
        if (lluviaFuertePlayer != null) {
            lluviaFuertePlayer.release();
        }
        if (lluviaSuavePlayer != null) {
            lluviaSuavePlayer.release();
        }
        if (vientoSuavePlayer != null) {
            vientoSuavePlayer.release();
        }
        if (corrientePlayer != null) {
            corrientePlayer.release();
        }
        if (arroyoPlayer != null) {
            arroyoPlayer.release();
        }
        if (playaPlayer != null) {
            playaPlayer.release();
        }
        if (olasPlayer != null) {
            olasPlayer.release();
        }
        if (diaPlayer != null) {
            diaPlayer.release();
        }
        if (nochePlayer != null) {
            nochePlayer.release();
        }
        if (truenosPlayer != null) {
            truenosPlayer.release();
        }
    }


    /**
     * Opens the about screen and closes this one.
     */
    public void acercade(View view) {
        Intent acercade = new Intent(intromenu.this, acercade.class);
        // Sounds are released first because this screen is finished right after and would
        // otherwise leave them playing with no way to stop them.
        releaseAllPlayers();
        startActivity(acercade);
        finish();
        // This runs after startActivity and finish, so the fade pair replaces the default
        // transition for this switch.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

    }

    /**
     * Toggle for the arroyo clip, tied to views play55 and play113. Each view flips on its own:
     * VISIBLE becomes GONE, anything else becomes VISIBLE. Example: on the first tap the field is
     * null, so both views flip and the clip starts. On the second tap isPlaying is true, so the
     * views flip back and the field returns to null. A player that exists but is not playing
     * matches neither branch, so nothing changes.
     */
    public void arroyo(View view) {
        if (arroyoPlayer == null) {
            View botonarroyo = findViewById(R.id.play55);
            View botonarroyo2 = findViewById(R.id.play113);
            botonarroyo.setVisibility(botonarroyo.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonarroyo2.setVisibility(botonarroyo2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            arroyoPlayer = MediaPlayer.create(this, R.raw.arroyo);
            // Looping is set before start, so the clip repeats from the first pass until it is
            // stopped.
            arroyoPlayer.setLooping(true);
            arroyoPlayer.start();
        } else if (arroyoPlayer.isPlaying()) {
            View botonarroyo = findViewById(R.id.play55);
            View botonarroyo2 = findViewById(R.id.play113);
            botonarroyo.setVisibility(botonarroyo.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonarroyo2.setVisibility(botonarroyo2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            // The order is stop, release, then null. The null sends the next tap back to the
            // create branch.
            arroyoPlayer.stop();
            arroyoPlayer.release();
            arroyoPlayer = null;
        }
    }

    /**
     * Same toggle as arroyo, with views play5 and play13 and the gotasdeagua clip in
     * corrientePlayer.
     */
    public void corrienteagua(View view) {
        if (corrientePlayer == null) {
            View botoncorriente = findViewById(R.id.play5);
            View botoncorriente2 = findViewById(R.id.play13);
            botoncorriente.setVisibility(botoncorriente.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botoncorriente2.setVisibility(botoncorriente2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            // Each start builds a fresh player, because the stop branch releases the old one
            // rather than keeping it for reuse.
            corrientePlayer = MediaPlayer.create(this, R.raw.gotasdeagua);
            corrientePlayer.setLooping(true);
            corrientePlayer.start();
        } else if (corrientePlayer.isPlaying()) {
            View botoncorriente = findViewById(R.id.play5);
            View botoncorriente2 = findViewById(R.id.play13);
            botoncorriente.setVisibility(botoncorriente.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botoncorriente2.setVisibility(botoncorriente2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            corrientePlayer.stop();
            corrientePlayer.release();
            corrientePlayer = null;
        }
    }

    /**
     * Same toggle as arroyo, with views play8 and play15 and the diapajaros clip in diaPlayer.
     */
    public void dia(View view) {
        if (diaPlayer == null) {
            View botondia = findViewById(R.id.play8);
            View botondia2 = findViewById(R.id.play15);
            botondia.setVisibility(botondia.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botondia2.setVisibility(botondia2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            diaPlayer = MediaPlayer.create(this, R.raw.diapajaros);
            diaPlayer.setLooping(true);
            diaPlayer.start();
        } else if (diaPlayer.isPlaying()) {
            View botondia = findViewById(R.id.play8);
            View botondia2 = findViewById(R.id.play15);
            botondia.setVisibility(botondia.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botondia2.setVisibility(botondia2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            // Once released, the player cannot be restarted, which is why the field is cleared
            // next.
            diaPlayer.stop();
            diaPlayer.release();
            diaPlayer = null;
        }

    }

    /**
     * Same toggle as arroyo, with views play33 and play111 and the lluviafuerte clip in
     * lluviaFuertePlayer.
     */
    public void lluviafuerte(View view) {
        if (lluviaFuertePlayer == null) {
            View botonlluviafuerte = findViewById(R.id.play33);
            View botonlluviafuerte2 = findViewById(R.id.play111);
            botonlluviafuerte.setVisibility(botonlluviafuerte.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonlluviafuerte2.setVisibility(botonlluviafuerte2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            lluviaFuertePlayer = MediaPlayer.create(this, R.raw.lluviafuerte);
            lluviaFuertePlayer.setLooping(true);
            lluviaFuertePlayer.start();
        } else if (lluviaFuertePlayer.isPlaying()) {
            View botonlluviafuerte = findViewById(R.id.play33);
            View botonlluviafuerte2 = findViewById(R.id.play111);
            botonlluviafuerte.setVisibility(botonlluviafuerte.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonlluviafuerte2.setVisibility(botonlluviafuerte2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            lluviaFuertePlayer.stop();
            lluviaFuertePlayer.release();
            lluviaFuertePlayer = null;
        }
    }

    /**
     * Same toggle as arroyo, with views play3 and play11 and the lluviasuave clip in
     * lluviaSuavePlayer.
     */
    public void lluviasuave(View view) {
        if (lluviaSuavePlayer == null) {
            View botonlluvia = findViewById(R.id.play3);
            View botonlluvia2 = findViewById(R.id.play11);
            botonlluvia.setVisibility(botonlluvia.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonlluvia2.setVisibility(botonlluvia2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            lluviaSuavePlayer = MediaPlayer.create(this, R.raw.lluviasuave);
            lluviaSuavePlayer.setLooping(true);
            lluviaSuavePlayer.start();
        } else if (lluviaSuavePlayer.isPlaying()) {
            View botonlluvia = findViewById(R.id.play3);
            View botonlluvia2 = findViewById(R.id.play11);
            botonlluvia.setVisibility(botonlluvia.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonlluvia2.setVisibility(botonlluvia2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            lluviaSuavePlayer.stop();
            lluviaSuavePlayer.release();
            lluviaSuavePlayer = null;
        }
    }

    /**
     * Same toggle as arroyo, with views play7 and play17 and the tothemoon clip in musicaPlayer.
     */
    public void musicaboton(View view) {
        if (musicaPlayer == null) {
            View botonmusica = findViewById(R.id.play7);
            View botonmusica2 = findViewById(R.id.play17);
            botonmusica.setVisibility(botonmusica.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonmusica2.setVisibility(botonmusica2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            // This uses the same clip as ServicioMusica, but through a player owned by this
            // screen. The two players share no state, so stopping one does not stop the other.
            musicaPlayer = MediaPlayer.create(this, R.raw.tothemoon);
            musicaPlayer.setLooping(true);
            musicaPlayer.start();
        } else if (musicaPlayer.isPlaying()) {
            View botonmusica = findViewById(R.id.play7);
            View botonmusica2 = findViewById(R.id.play17);
            botonmusica.setVisibility(botonmusica.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonmusica2.setVisibility(botonmusica2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            musicaPlayer.stop();
            musicaPlayer.release();
            musicaPlayer = null;
        }
    }

    /**
     * Same toggle as arroyo, with views play6 and play16 and the noche clip in nochePlayer.
     */
    public void noche(View view) {
        if (nochePlayer == null) {
            View botonnoche = findViewById(R.id.play6);
            View botonnoche2 = findViewById(R.id.play16);
            botonnoche.setVisibility(botonnoche.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonnoche2.setVisibility(botonnoche2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            nochePlayer = MediaPlayer.create(this, R.raw.noche);
            nochePlayer.setLooping(true);
            nochePlayer.start();
        } else if (nochePlayer.isPlaying()) {
            View botonnoche = findViewById(R.id.play6);
            View botonnoche2 = findViewById(R.id.play16);
            botonnoche.setVisibility(botonnoche.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonnoche2.setVisibility(botonnoche2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            nochePlayer.stop();
            nochePlayer.release();
            nochePlayer = null;
        }
    }

    /**
     * Same toggle as arroyo, with views play9 and play14 and the olasarena clip in olasPlayer.
     */
    public void olas(View view) {
        if (olasPlayer == null) {
            View botonolas = findViewById(R.id.play9);
            View botonolas2 = findViewById(R.id.play14);
            botonolas.setVisibility(botonolas.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonolas2.setVisibility(botonolas2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            olasPlayer = MediaPlayer.create(this, R.raw.olasarena);
            olasPlayer.setLooping(true);
            olasPlayer.start();
        } else if (olasPlayer.isPlaying()) {
            View botonolas = findViewById(R.id.play9);
            View botonolas2 = findViewById(R.id.play14);
            botonolas.setVisibility(botonolas.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonolas2.setVisibility(botonolas2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            olasPlayer.stop();
            olasPlayer.release();
            olasPlayer = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView adds content, so these two
        // calls stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_intromenu);

        //Inicializar AdMob
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        //Banner AdMob
        AdView adView = findViewById(R.id.adView1);
        // A default request with no extra targeting fills the banner placed in the layout as
        // adView1.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        //  Icono reloj, para mostrar el PopUp
        View img = findViewById(R.id.reloj);
        // Each tap builds a new popup anchored on the tapped icon, so no menu object is kept
        // between taps.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(intromenu.this, v);
                popupMenu.setOnMenuItemClickListener(intromenu.this);
                // The items come from the popup_menu resource, and their ids must match the cases
                // in onMenuItemClick.
                popupMenu.inflate(R.menu.popup_menu);
                popupMenu.show();
            }
        });

    }

    /**
     * Rotation or the system can destroy this screen while sounds play; the new instance could not
     * stop them, so they are released here.
     */
    @Override
    protected void onDestroy() {
        releaseAllPlayers();
        super.onDestroy();
    }

    //  PopUp
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int mensaje;
        // Each known item schedules its timer and picks the string resource for the confirmation
        // toast. Picking a second item replaces the first timer rather than adding another.
        switch (item.getItemId()) {
            case R.id.cinco:
                scheduleExitAfter5Minutes();
                mensaje = R.string.cincominutos;
                break;

            case R.id.quince:
                scheduleExitAfter15Minutes();
                mensaje = R.string.quinceminutos;
                break;

            case R.id.treinta:
                scheduleExitAfter30Minutes();
                mensaje = R.string.treintaminutos;
                break;

            default:
                // An unknown item is reported as not handled, with no timer and no toast.
                return false;
        }
        // mensaje holds a string resource id, so the int overload of makeText looks up the text.
        Toast.makeText(intromenu.this, mensaje, Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * Same toggle as arroyo, with views play99 and play144 and the playa clip in playaPlayer.
     */
    public void playa (View view){
        if (playaPlayer == null) {
            View botonplaya = findViewById(R.id.play99);
            View botonplaya2 = findViewById(R.id.play144);
            botonplaya.setVisibility(botonplaya.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonplaya2.setVisibility(botonplaya2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            playaPlayer = MediaPlayer.create(this, R.raw.playa);
            playaPlayer.setLooping(true);
            playaPlayer.start();
        } else if (playaPlayer.isPlaying()) {
            View botonplaya = findViewById(R.id.play99);
            View botonplaya2 = findViewById(R.id.play144);
            botonplaya.setVisibility(botonplaya.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonplaya2.setVisibility(botonplaya2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            playaPlayer.stop();
            playaPlayer.release();
            playaPlayer = null;
        }
    }

    /**
     * Same toggle as arroyo, with views play2 and play10 and the truenos clip in truenosPlayer.
     */
    public void truenos(View view) {
        if (truenosPlayer == null) {
            View botontruenos = findViewById(R.id.play2);
            View botontruenos2 = findViewById(R.id.play10);
            botontruenos.setVisibility(botontruenos.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botontruenos2.setVisibility(botontruenos2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            truenosPlayer = MediaPlayer.create(this, R.raw.truenos);
            truenosPlayer.setLooping(true);
            truenosPlayer.start();
        } else if (truenosPlayer.isPlaying()) {
            View botontruenos = findViewById(R.id.play2);
            View botontruenos2 = findViewById(R.id.play10);
            botontruenos.setVisibility(botontruenos.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botontruenos2.setVisibility(botontruenos2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            truenosPlayer.stop();
            truenosPlayer.release();
            truenosPlayer = null;
        }
    }

    /**
     * Same toggle as arroyo, with views play4 and play12 and the vientosuave clip in
     * vientoSuavePlayer.
     */
    public void vientosuave(View view) {
        if (vientoSuavePlayer == null) {
            View botonviento = findViewById(R.id.play4);
            View botonviento2 = findViewById(R.id.play12);
            botonviento.setVisibility(botonviento.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonviento2.setVisibility(botonviento2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            vientoSuavePlayer = MediaPlayer.create(this, R.raw.vientosuave);
            vientoSuavePlayer.setLooping(true);
            vientoSuavePlayer.start();
        } else if (vientoSuavePlayer.isPlaying()) {
            View botonviento = findViewById(R.id.play4);
            View botonviento2 = findViewById(R.id.play12);
            botonviento.setVisibility(botonviento.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);
            botonviento2.setVisibility(botonviento2.getVisibility() == View.VISIBLE
                    ? View.GONE
                    : View.VISIBLE);

            vientoSuavePlayer.stop();
            vientoSuavePlayer.release();
            vientoSuavePlayer = null;
        }
    }
}
