/*
 * Fragment that inflates a layout holding a zoomable PhotoView and fills it with the bus map
 * drawable at its full size.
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
import com.syvilix.miamimetro_app.utils.ConnectionDetector;

import uk.co.senab.photoview.PhotoView;

public class MetroBusFragment extends Fragment{

    private Context mContext;
    private View rootView;
    private static final String ARG_PAGE = "param";
    private ConnectionDetector cd;


    /**
     * Returns a new instance of this fragment for the given page.
     */
    public static MetroBusFragment newInstance(int page) {
        // Stores the page number in the fragment arguments under ARG_PAGE, where the framework
        // keeps it if the fragment is recreated.
        MetroBusFragment fragment = new MetroBusFragment();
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

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_offline_map_subway, container, false);

        mContext = getActivity();

        PhotoView mPhotoView = (PhotoView)rootView.findViewById(R.id.iv_photo);

        // The cast requires miamibus to load as a BitmapDrawable; any other drawable type throws
        // ClassCastException here.
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.miamibus);
        // A factor of 1.0 keeps width and height as they are. For example, a 2000x1500 source
        // stays 2000x1500, so the filter flag has no size change to smooth.
        Bitmap resized = Bitmap.createScaledBitmap(bd.getBitmap(), (int)(bd.getBitmap().getWidth() * 1.0), (int)(bd.getBitmap().getHeight() * 1.0), true);
        mPhotoView.setImageBitmap(resized);


        return rootView;
    }


}
