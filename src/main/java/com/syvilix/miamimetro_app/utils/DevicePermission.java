/*
 * Asks for read and write external storage permissions for a given Activity as soon as this object
 * is constructed. The constructor stores the Activity and calls checkPermissions. That method
 * requests both permissions when either one is missing, using request code MY_PERMISSIONS.
 * onRequestPermissionsResult handles that code: it logs when both are granted and otherwise calls
 * finish.
 */
package com.syvilix.miamimetro_app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * DevicePermission for external Storage
 */
public class DevicePermission extends AppCompatActivity {

    private Activity act;
    /**
     * Request code shared by requestPermissions and the switch in the result handler.
     */
    public static final int  MY_PERMISSIONS = 100;


    public DevicePermission(Activity activity) {
        this.act = activity;
        checkPermissions();
        Log.e("Inside","Device permission");
    }

    boolean checkPermissions() {
        Log.e("DevicePermission", "checkPermissions ");
        if (ActivityCompat.checkSelfPermission(act,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(act,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(act,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS);

            Log.e("Inside","Checkpermission");
        }
        // Returns false in every case, whether or not a request was made.
        return false;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case MY_PERMISSIONS : {
                Log.e("Inside","My permission case");
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0)
                        && (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1]==PackageManager.PERMISSION_GRANTED)) {
                    System.out.println("***** DEVICE Permission Granted");
                } else {
                    // Reached when either permission is denied or the result array is empty;
                    // finish then closes this activity.
                    System.out.println("Permission Denied");
                    finish();
                }
                return;
            }
        }
    }



}
