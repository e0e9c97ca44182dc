package obreria.relax;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen. The background music of ServicioMusica plays while it is shown.
 */
public class acercade extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_acercade);

        startService(new Intent(this, ServicioMusica.class));
    }

    /**
     * Back stops the music and goes to intromenu, and this screen finishes.
     */
    @Override
    public void onBackPressed() {

        stopService(new Intent(this, ServicioMusica.class));
        Intent intro = new Intent(this, intromenu.class);
        startActivity(intro);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Privacy policy button.
     */
    public void privacidad(View view) {
        Intent privacidad = new Intent(this, privacidad.class);
        startActivity(privacidad);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
