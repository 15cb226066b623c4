/*
 * Shows matchmaker users as markers on a Google map held in a child SupportMapFragment. The caller
 * stores a list with setUsersData and then calls refreshUser, which clears the map and adds one
 * marker per user, titled with the username. The map fragment is created on the first onCreateView
 * and kept in the child manager for later views.
 */
package com.midevia.appsl.score.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.midevia.appsl.score.R;
import com.midevia.appsl.score.model.Users;

import java.util.ArrayList;

/**
 * Matchmaker users on a map, one marker per user at the user's location, titled with the username.
 */
public class MapGameFrgm extends Fragment {

    private View view;
    private SupportMapFragment mapFragment;
    private ArrayList<Users> usersData;

    public MapGameFrgm() {
    }

    public ArrayList<Users> getUsersData() {
        return usersData;
    }

    /**
     * The markers follow the list at the next refreshUser.
     */
    public void setUsersData(ArrayList<Users> usersData) {
        this.usersData = usersData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is removed from its old parent before a new one is
        // inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            view = inflater.inflate(R.layout.frgm_map_game, container, false);
        } catch (InflateException e) {
        }

        // Added only once; until then refreshUser returns without drawing.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.map_game_container, mapFragment).commit();
        }
        return view;
    }

    /** Redraws one marker per user of the list. */
    public void refreshUser() {
        if (mapFragment == null) {
            return;
        }
        GoogleMap googleMap = mapFragment.getMap();
        googleMap.clear();
        if (usersData != null) {
            for (Users user : usersData) {
                // Coordinates are decimal strings: a value such as "45.81" parses, while null or
                // non-numeric text throws out of refreshUser.
                LatLng position = new LatLng(Double.parseDouble(user.getLocation_latitude()),
                        Double.parseDouble(user.getLocation_longitude()));
                googleMap.addMarker(new MarkerOptions().position(position).title(user.getUsername()));
            }
        }
    }
}
