/*
 * Static helpers with no shared state: queue a file download into a Media folder, delete that
 * folder's files, load one of three bundled fonts, wrap text in a span using the regular font, and
 * measure a given HH:mm time against the current New York clock. getCustomStyleString depends on
 * setFontStyle for its font.
 */
package com.syvilix.miamimetro_app.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Class for Utility method
 */
public class Utility {


    /**
     * Download a file through the DownloadManager
     *
     * @param mContext
     * @param FileName
     * @param downloadURLPath
     */
    public static long downloadFiles(Context mContext, String FileName, String downloadURLPath) {

        long downloadReference = 0;
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(downloadURLPath);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        //Restrict the types of networks over which this download may proceed.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        //Set whether this download may proceed over a roaming connection.
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        String rootPath = "/MIAMi/Media";
        File root = new File(rootPath);

        if (!root.exists()) {
            root.mkdir();
        }

        // This path string is the directory passed to setDestinationInExternalPublicDir, so the
        // file is saved in a MIAMi/Media folder under public external storage, which is the folder
        // deleteDirectory clears.
        String strPath = root.getAbsolutePath();
        // Replaces the visibility set above, so the request keeps only this hidden setting.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(false);
        request.setTitle(FileName);
        request.setDescription("downloading..." + FileName);
        //Set the local destination for the downloaded file within the public external storage
        request.setDestinationInExternalPublicDir(strPath, File.separator + FileName);
        // enqueue returns the id that DownloadManager assigns to this download, and that id is the
        // result.
        downloadReference = downloadManager.enqueue(request);
        return downloadReference;
    }


    public static boolean deleteDirectory(Context mContext) {

        // The same Media folder under external storage that downloadFiles writes into.
        File root = new File(Environment.getExternalStorageDirectory().toString() + "/MIAMi/Media");

        if (root.isDirectory()) {
            String[] children = root.list();
            // Deletes only direct children, and a subfolder that still has content fails to
            // delete, so root.delete below then returns false.
            for (int i = 0; i < children.length; i++) {
                new File(root, children[i]).delete();
            }
        }
        // True only when the folder itself was removed; a folder that is missing gives false.
        return root.delete();
    }

    public static Typeface setFontStyle(Context mContext, String style) {
        Typeface tfFontUI = null;

        if (style.equals("regular")) {
            tfFontUI = Typeface.createFromAsset(mContext.getAssets(), "montserratregular.ttf");

        } else if (style.equals("regularlight")) {

            tfFontUI = Typeface.createFromAsset(mContext.getAssets(), "montserrat_light.ttf");

        } else if (style.equals("semi_bold")) {

            tfFontUI = Typeface.createFromAsset(mContext.getAssets(), "montserrat_semibold.otf");

        }
        // Any other style string returns null, and a null style throws NullPointerException at the
        // first equals.
        return tfFontUI;
    }


    public static SpannableString getCustomStyleString(Context mContext, String actionbarTitle) {

        Typeface font = Utility.setFontStyle(mContext, "regular");
        SpannableString mNewTitle = new SpannableString(actionbarTitle);

        // The span covers the whole string, from 0 to length; INCLUSIVE_INCLUSIVE gives the same
        // font to text inserted at either end.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return mNewTitle;

    }


    /**
     * Returns the given time minus the New York time of day, in milliseconds: for "14:30 PM" while
     * New York reads 14:00, the result is 1800000. There is no wrap past midnight, so 00:10
     * against 23:50 gives -85200000.
     */
    public static long timeInLong(String timeString) {
        long timeInLong = 0;
        try {
            // Only the text before the first space is parsed, so "08:15 AM" uses "08:15".
            String[] ArrivalData = timeString.split(" ");
            String ArrivalTime = ArrivalData[0];

            Calendar c1 = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

            Date dateArrivl = sdf.parse(ArrivalTime);
            c1.setTime(dateArrivl);
            //To get East time zone time, daylight saving included
            Calendar c2 = GregorianCalendar.getInstance(TimeZone.getTimeZone("America/New_York"));
            SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
            sdf1.setTimeZone(TimeZone.getTimeZone("America/New_York"));
            String easternTime = sdf1.format(c2.getTime());
            Log.e("Time PST", easternTime);
            // Parsing again with sdf puts both times on the same epoch day and zone, so their
            // difference is only the gap between the two clock readings.
            Date date = sdf.parse(easternTime);
            c2.setTime(date);
            Log.e("date.getTime()", "" + date.getTime());
            Log.e("dateArrivl.getTime()", "" + dateArrivl.getTime());
            timeInLong = dateArrivl.getTime() - date.getTime();
            Log.e("dateArrivl.mills()", "" + timeInLong);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays 0 when a parse fails; a null timeString throws NullPointerException, which the
        // catch does not cover.
        return timeInLong;
    }
}
