package bridelor.dublicatefilefixer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import bridelor.dublicatefilefixer.managers.SharedPreferencesManager;

/**
 * Shown by Home until the intro has been seen. Its button marks it seen and opens Home.
 */
public class IntroActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesManager.getInstance().setISViewIntro(true);
                startActivity(new Intent(IntroActivity.this, Home.class));
                finish();
            }
        });
    }
}
