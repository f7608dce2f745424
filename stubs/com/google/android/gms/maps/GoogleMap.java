/*
 * Stand-in for Google Maps (a map renderer that can't be had here). It draws nothing; it keeps the
 * markers, camera, info-window adapter and click listener it is given. getMarkers, getCamera,
 * getInfoContents and clickInfoWindow exist only so a test can act as the user looking at the map.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap() {
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	/**
	 * The last camera move, or null before any.
	 */
	public CameraUpdate getCamera() {
		return camera;
	}

	/**
	 * The contents the adapter gives for a marker's info window, or null without an adapter.
	 */
	public View getInfoContents(Marker marker) {
		return infoWindowAdapter == null ? null : infoWindowAdapter.getInfoContents(marker);
	}

	/**
	 * A tap on a marker's info window.
	 */
	public void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}
}
