/*
 * Shows a splash layout with its text in the semi-bold font. After 2000 ms it resets two stored
 * preferences, opens DashboardActivity and finishes itself, so Back does not return to the splash.
 */
package com.syvilix.miamimetro_app.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.DashboardActivity;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.utils.Utility;

/**
 * Class for Splash Screen
 */
public class SplashActivity extends AppCompatActivity {
    private Context mContext;

    /**
     * on Create method
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Runnable uses this activity as the Context for preferences and for the Intent.
        mContext = this;

        TextView tvSplash= (TextView) findViewById(R.id.txt_splash);
        tvSplash.setTypeface(Utility.setFontStyle(mContext, "semi_bold"));

        // Screen will be displayed for 2 seconds then move for further action
        try {
            // The Handler is created on the main thread in onCreate, so run also executes on the
            // main thread after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A splash left with Back within the 2 seconds opens nothing.
                    if (isFinishing()) return;
                    // These values are stored before startActivity: search_visible becomes false
                    // and current_fragment becomes 1.
                    PreferenceClass.setBooleanPreference(mContext, "search_visible", false);
                    PreferenceClass.setIntegerPreference(mContext, "current_fragment", 1);
                    startActivity(new Intent(mContext, DashboardActivity.class));
                    finish();
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
