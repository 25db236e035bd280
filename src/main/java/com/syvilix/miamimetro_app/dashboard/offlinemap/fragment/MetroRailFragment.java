/*
 * Fragment that shows the rail map drawable in a zoomable PhotoView, scaled down before display.
 */
package com.syvilix.miamimetro_app.dashboard.offlinemap.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvilix.miamimetro_app.R;

import uk.co.senab.photoview.PhotoView;

public class MetroRailFragment extends Fragment {

    private Context mContext;
    private View rootView;
    private static final String ARG_PAGE = "param";

    /**
     * Saves the page number in the fragment arguments under ARG_PAGE so it survives re-creation of
     * the fragment.
     */
    public static MetroRailFragment newInstance(int page) {
        MetroRailFragment fragment = new MetroRailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching because the fragment manager inserts the returned view into
        // the container.
        rootView = inflater.inflate(R.layout.fragment_offline_map_commuter_rail, container, false);

        mContext = getActivity();


        PhotoView mPhotoView = (PhotoView)rootView.findViewById(R.id.iv_photo);


        // The rail map is shown at half its original size
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.miamitrain);
        // Each dimension is multiplied by 0.5 and then truncated by the int cast. For example,
        // 1201x801 becomes 600x400, and filtering smooths the reduced image.
        Bitmap resized = Bitmap.createScaledBitmap(bd.getBitmap(), (int)(bd.getBitmap().getWidth() * 0.5), (int)(bd.getBitmap().getHeight() * 0.5), true);
        // PhotoView zooms the reduced copy, so full zoom shows the halved pixels, not the source
        // resolution.
        mPhotoView.setImageBitmap(resized);

        return rootView;
    }
}
