/*
 * Robolectric tests that drive the relaxation app's screens and music service through their
 * lifecycles and check the observable results: which media players play, loop and get released,
 * which views swap visibility, which toasts appear and which screen opens next. SONIDOS pairs each
 * start button with its stop twin, its raw clip and the intromenu field holding its player, so one
 * loop can check all of them. Before each test, mediaIsKnown registers media info so shadow
 * players can prepare and play. siguiente checks that a screen faded out and finished, then builds
 * the screen it launched, so navigation tests can be chained.
 */
package obreria.relax;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupMenu;

import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric resets shadow state, such as toasts and popups, between tests, so each test starts
 * from a fresh application.
 */
@RunWith(RobolectricTestRunner.class)
public class RelaxTest {

    /**
     * boton starts a sound and hides itself, gemelo stops it, raw is the expected clip, and player
     * reads the matching intromenu field, which is null once the sound is stopped.
     */
    record Sonido(int boton, int gemelo, int raw, Function<intromenu, MediaPlayer> player) {
    }

    /**
     * Eleven entries; each test loop walks every one, so a sound added to the screen needs a row
     * here to be covered.
     */
    static final List<Sonido> SONIDOS = List.of(
            new Sonido(R.id.play55, R.id.play113, R.raw.arroyo, a -> a.arroyoPlayer),
            new Sonido(R.id.play5, R.id.play13, R.raw.gotasdeagua, a -> a.corrientePlayer),
            new Sonido(R.id.play8, R.id.play15, R.raw.diapajaros, a -> a.diaPlayer),
            new Sonido(R.id.play33, R.id.play111, R.raw.lluviafuerte, a -> a.lluviaFuertePlayer),
            new Sonido(R.id.play3, R.id.play11, R.raw.lluviasuave, a -> a.lluviaSuavePlayer),
            new Sonido(R.id.play7, R.id.play17, R.raw.tothemoon, a -> a.musicaPlayer),
            new Sonido(R.id.play6, R.id.play16, R.raw.noche, a -> a.nochePlayer),
            new Sonido(R.id.play9, R.id.play14, R.raw.olasarena, a -> a.olasPlayer),
            new Sonido(R.id.play99, R.id.play144, R.raw.playa, a -> a.playaPlayer),
            new Sonido(R.id.play2, R.id.play10, R.raw.truenos, a -> a.truenosPlayer),
            new Sonido(R.id.play4, R.id.play12, R.raw.vientosuave, a -> a.vientoSuavePlayer));

    /** Each clip lasts an hour here, so the host's simulated playback never loops within a test. */
    @Before
    public void mediaIsKnown() {
        // The second MediaInfo argument is the preparation delay; zero lets prepare complete
        // without advancing the looper.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    /**
     * setup() runs create, start, post-create, resume and makes the window visible, so views can
     * be clicked at once.
     */
    static intromenu start() {
        return Robolectric.buildActivity(intromenu.class).setup().get();
    }

    /** The screen that desde opened, after it faded out and finished. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        // Every screen change in the app must finish the old screen and use the fade pair; any
        // other transition fails here.
        assertTrue(desde.isFinishing());
        assertEquals(R.anim.fade_in, shadowOf(desde).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.fade_out, shadowOf(desde).getPendingTransitionExitAnimationResourceId());
        // Each call takes the oldest recorded start off the queue, so a second call sees the next
        // launch, not the same one.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        // The recorded intent is passed on, so the new screen sees the same extras as on a device.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    @Test
    public void launcherOpensMainScreenFullScreenWithBanner() throws Exception {
        // The launcher entry comes from the manifest, so the test checks which activity the
        // manifest marks as the entry point.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("obreria.relax");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();

        assertTrue(activity instanceof intromenu);
        // A nonzero AND means the full-screen bit is set among the window flags.
        assertNotEquals(0, activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(activity.findViewById(R.id.adView1) instanceof AdView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.reloj).getVisibility());
    }

    @Test
    public void eachSoundLoopsItsOwnClipBesideTheOthersAndItsTwinStopsIt() {
        intromenu activity = start();
        // All sounds are started before any is stopped, so this proves they play side by side and
        // no start stops another.
        for (Sonido sonido : SONIDOS) {
            activity.findViewById(sonido.boton()).performClick();
            assertEquals(View.GONE, activity.findViewById(sonido.boton()).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(sonido.gemelo()).getVisibility());
        }
        for (Sonido sonido : SONIDOS) {
            MediaPlayer player = sonido.player().apply(activity);
            assertTrue(player.isPlaying());
            assertTrue(player.isLooping());
            assertEquals(sonido.raw(), shadowOf(player).getSourceResId());

            // State.END is only reached through release(), so stopping must release the player and
            // clear its field.
            activity.findViewById(sonido.gemelo()).performClick();
            assertNull(sonido.player().apply(activity));
            assertEquals(State.END, shadowOf(player).getState());
            assertEquals(View.VISIBLE, activity.findViewById(sonido.boton()).getVisibility());
            assertEquals(View.GONE, activity.findViewById(sonido.gemelo()).getVisibility());
        }

        // recreate() destroys this instance and builds a new one, as on rotation; the old player
        // must still be released.
        ActivityController<intromenu> girada = Robolectric.buildActivity(intromenu.class).setup();
        girada.get().findViewById(R.id.play55).performClick();
        MediaPlayer sonando = girada.get().arroyoPlayer;
        girada.recreate();
        assertEquals(State.END, shadowOf(sonando).getState());
    }

    @Test
    public void timerToastsThenReleasesPlayersAndClosesAfterItsDelay() {
        // Each row holds a menu item id, its delay in minutes and the toast text expected when it
        // is chosen.
        int[][] casos = {
                {R.id.cinco, 5, R.string.cincominutos},
                {R.id.quince, 15, R.string.quinceminutos},
                {R.id.treinta, 30, R.string.treintaminutos}};
        for (int[] caso : casos) {
            intromenu activity = start();
            activity.findViewById(R.id.play55).performClick();
            MediaPlayer player = activity.arroyoPlayer;
            activity.findViewById(R.id.reloj).performClick();
            // The popup opened by the reloj click is the latest one Robolectric recorded.
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();

            assertTrue(popup.getMenu().performIdentifierAction(caso[0], 0));
            assertEquals(activity.getString(caso[2]), ShadowToast.getTextOfLatestToast());
            // With row {cinco, 5, ...} the looper advances 4 min 59 s: the screen is still open;
            // one more second reaches exactly 5 min and it closes.
            shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(caso[1]).minusSeconds(1));
            assertFalse(activity.isFinishing());
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(activity.isFinishing());
            assertEquals(State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void menuItemOfAnotherIdIsNotConsumed() {
        intromenu activity = start();
        activity.findViewById(R.id.reloj).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Id 1 belongs to none of the timer items, so the listener must return false and show no
        // toast.
        popup.getMenu().add(0, 1, 0, "otro");

        assertFalse(popup.getMenu().performIdentifierAction(1, 0));
        // This relies on Robolectric clearing recorded toasts between tests.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOnMainScreenReleasesPlayersAndCloses() {
        intromenu activity = start();
        activity.findViewById(R.id.play3).performClick();
        MediaPlayer player = activity.lluviaSuavePlayer;

        // Called directly, so only the activity's own back handling runs.
        activity.onBackPressed();
        assertEquals(State.END, shadowOf(player).getState());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutButtonReleasesSoundsAndOpensAcercadeWithItsMusic() {
        intromenu activity = start();
        activity.findViewById(R.id.play7).performClick();
        MediaPlayer sonido = activity.musicaPlayer;

        activity.findViewById(R.id.botonacercade).performClick();
        assertEquals(State.END, shadowOf(sonido).getState());
        acercade about = siguiente(activity, acercade.class);

        // This is the service start that acercade recorded in onCreate.
        Intent musica = shadowOf(about).getNextStartedService();
        // Resolving through the package manager also proves the service is declared in the
        // manifest.
        assertEquals(ServicioMusica.class.getName(),
                about.getPackageManager().resolveService(musica, 0).serviceInfo.name);
        // Robolectric records started services but does not run them, so the service is created
        // here with the same intent; flags 0, start id 1.
        MediaPlayer player = Robolectric.buildService(ServicioMusica.class, musica)
                .create().startCommand(0, 1).get().player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(R.raw.tothemoon, shadowOf(player).getSourceResId());
    }

    @Test
    public void privacyPolicyLoadsInsideAndItsExitOrBackReturnToAcercade() {
        acercade about = Robolectric.buildActivity(acercade.class).setup().get();
        about.findViewById(R.id.botonprivacidad).performClick();
        privacidad politica = siguiente(about, privacidad.class);

        WebView webView = politica.findViewById(R.id.visorwebprivacidad);
        assertEquals("https://privacy-policy.example/politica-de-privacidad",
                shadowOf(webView).getLastLoadedUrl());
        // Returning false lets the WebView load the link itself instead of handing it to another
        // app.
        assertFalse(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, "https://privacy-policy.example/otra"));

        politica.findViewById(R.id.botonsalirprivacidad).performClick();
        siguiente(politica, acercade.class);

        // The first privacidad instance has already finished, so a fresh one checks the back path
        // on its own.
        privacidad otra = Robolectric.buildActivity(privacidad.class).setup().get();
        otra.onBackPressed();
        siguiente(otra, acercade.class);
    }

    @Test
    public void backFromAcercadeStopsTheMusicAndReturnsToMainScreen() {
        acercade about = Robolectric.buildActivity(acercade.class).setup().get();
        about.onBackPressed();

        // The stop request is recorded rather than run, so the test reads it back from acercade's
        // shadow.
        assertEquals(ServicioMusica.class.getName(),
                shadowOf(about).getNextStoppedService().getComponent().getClassName());
        siguiente(about, intromenu.class);
    }

    @Test
    public void musicServiceLoopsOnStartResumesOnEachStartAndStopsWhenStopped() {
        ServiceController<ServicioMusica> servicio =
                Robolectric.buildService(ServicioMusica.class).create().startCommand(0, 1);
        MediaPlayer player = servicio.get().player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // The player is paused by hand so that the next start command must resume it.
        player.pause();
        servicio.startCommand(0, 2);
        // Same instance: a repeated start reuses the existing player instead of creating a second
        // one.
        assertSame(player, servicio.get().player);
        assertTrue(player.isPlaying());

        // destroy() runs onDestroy, which must release the player.
        servicio.destroy();
        assertEquals(State.END, shadowOf(player).getState());
    }
}
