// Stand-in for play-services-maps' SupportMapFragment: the served library draws maps only through the
// Google Play services app, which is not here, so its getMapAsync never answers. This fragment shows an
// empty view and hands each caller of getMapAsync, on the main thread, one GoogleMap stand-in that
// records the markers and the camera.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Answers after the caller returns, as the real fragment does once its map is drawn. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** The map handed to getMapAsync callers, with what they put on it. */
    public GoogleMap getMap() {
        return map;
    }
}
