/*
 * Stand-in for Google Maps (a map renderer that can't be had here): only the members this app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
