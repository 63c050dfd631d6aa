/*
 * Map tab: it inflates a layout holding a child map, asks that map for a callback, and in
 * onMapReady adds one marker per country row of countries.csv. Each marker's tag carries the
 * country code. The info-window listener reads that tag and starts AllCameras with it as the
 * "country" extra, which is the same filter the camera list applies for a country.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.CSVReader;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.AllCameras;

import java.io.IOException;

/**
 * Map tab. It puts a marker on each country of the asset countries.csv (code, latitude,
 * longitude, name); tapping a marker's info window opens AllCameras for that country code.
 */
public class MapFragment extends Fragment implements OnMapReadyCallback {

    /**
     * Fragments are recreated through a public no-argument constructor, so this one must stay.
     */
    public MapFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mothsleep_fragment_map, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is a child fragment declared in this layout, so it is looked up through the
        // child fragment manager, not the activity's.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs on the main thread once the map is ready, not during this call.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // Columns are code, latitude, longitude and name.
            for (String[] row : new CSVReader(requireContext(), "countries.csv").readCSV()) {
                // CSVReader drops trailing empty fields, so a row without coordinates is skipped.
                if (row.length < 3) {
                    continue;
                }
                // Column 1 is latitude and column 2 is longitude, so swapping them would misplace
                // every marker.
                LatLng position = new LatLng(Double.parseDouble(row[1]), Double.parseDouble(row[2]));
                // When a row has no name column the code is used as the title; for example
                // "NO,60.47,8.47" gets the title "NO".
                Marker marker = googleMap.addMarker(new MarkerOptions().position(position).title(row.length > 3 ? row[3] : row[0]));
                // The code goes on the tag, not the title, so the click listener can filter by
                // code while the user sees the name.
                marker.setTag(row[0]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // One listener serves all markers, since each marker carries its own code in its tag.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Intent allWebCamsActivity = new Intent(getContext(), AllCameras.class);
                // The tag is always a String, because only String codes are set as tags above.
                allWebCamsActivity.putExtra("country", (String) marker.getTag());
                startActivity(allWebCamsActivity);
            }
        });
    }
}
