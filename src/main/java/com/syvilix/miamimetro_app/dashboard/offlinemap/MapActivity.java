/*
 * Shows an offline transit map screen with two tabs, each swapping a zoomable map fragment into
 * frame_container. onCreate builds both fragments once and shows the bus map first. Each tab click
 * flips the selected state of the two buttons and passes the stored fragment to replaceFragment.
 * The static instance field exposes the most recently created activity through getInstance.
 */
package com.syvilix.miamimetro_app.dashboard.offlinemap;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.syvilix.miamimetro_app.R;
import com.syvilix.miamimetro_app.dashboard.offlinemap.fragment.MetroBusFragment;
import com.syvilix.miamimetro_app.dashboard.offlinemap.fragment.MetroRailFragment;
import com.syvilix.miamimetro_app.utils.Utility;

public class MapActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;

    /**
     * Created once in onCreate, and every tab click hands this same object back to
     * replaceFragment, which recreates its view when it is added again.
     */
    MetroRailFragment fragmentCommutorRail;
    MetroBusFragment fragmentSubway;

    /**
     * Set in onCreate and never cleared in this class, so getInstance returns null before the
     * first onCreate and the last created activity afterwards.
     */
    public static MapActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(Utility.getCustomStyleString(mContext, mContext.getString(R.string.Boston_Map)));
        }
        instance = this;

        ((Button) findViewById(R.id.btnRailTab)).setTypeface(Utility.setFontStyle(mContext, "regular"));
        ((Button) findViewById(R.id.btnSubwayTab)).setTypeface(Utility.setFontStyle(mContext, "regular"));

        findViewById(R.id.btnRailTab).setOnClickListener(this);
        findViewById(R.id.btnSubwayTab).setOnClickListener(this);

        fragmentCommutorRail = new MetroRailFragment();
        fragmentSubway = new MetroBusFragment();


        // Marks the bus tab selected before its fragment is shown, so the button state matches the
        // first visible map.
        findViewById(R.id.btnSubwayTab).setSelected(true);
        replaceFragment(fragmentSubway);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                // The up arrow enabled in onCreate simply closes this screen.
                finish();
                break;


            default:
                retval = super.onOptionsItemSelected(item);
                break;
        }

        return retval;
    }

    @Override
    public void onClick(View v) {
        // Each branch selects one button and clears the other, so only one tab looks active, then
        // shows that tab's map.
        switch (v.getId()) {
            case R.id.btnRailTab:
                ((Button) findViewById(R.id.btnRailTab)).setSelected(true);
                ((Button) findViewById(R.id.btnSubwayTab)).setSelected(false);
                replaceFragment(fragmentCommutorRail);
                break;
            case R.id.btnSubwayTab:
                ((Button) findViewById(R.id.btnSubwayTab)).setSelected(true);
                ((Button) findViewById(R.id.btnRailTab)).setSelected(false);
                replaceFragment(fragmentSubway);
                break;

            default:
                break;
        }
    }

    public static MapActivity getInstance() {
        return instance;
    }


    /**
     * Replaces whatever fragment is in frame_container with the given one. commit only schedules
     * the change, so the new view exists once the main thread runs the transaction.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

}
