/*
 * Shows an event's venue: the address text from the event row, a map with a marker at the geocoded
 * address, and buttons that open the Uber app or an emergency-exit screen. onCreateView styles the
 * screen from the theme and event rows, then calls showData. showData stores the address, bundle
 * and root view in fields and, when online, goes through requestLocationPermission or straight to
 * initMap. initMap geocodes the address through getLocationFromAddress, which also fills the
 * latitude and longitude fields that the marker reads. The lifecycle overrides forward to mapView,
 * which exists only once initMap has run.
 */
package com.quarafen.pcgeneration.BCCMEvent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quarafen.pcgeneration.CommonUse.ProgressBarCircle;
import com.quarafen.pcgeneration.CommonUse.SessionManager;
import com.quarafen.pcgeneration.CommonUse.Utils.CommonData;
import com.quarafen.pcgeneration.CommonUse.Utils.InternetConnectionDetector;
import com.quarafen.pcgeneration.DataBase.AnalyticDB;
import com.quarafen.pcgeneration.DataBase.EmergencyExitsDB;
import com.quarafen.pcgeneration.DataBase.EventsDB;
import com.quarafen.pcgeneration.DataBase.ThemesDB;
import com.quarafen.pcgeneration.R;

import java.util.List;

public class VenueBCCMFragment extends Fragment implements OnMapReadyCallback {

    GoogleMap map;
    TextView venue_address;
    /**
     * venueName is the address with its spaces removed and locationName the address as shown;
     * showData sets both, and only locationName feeds the geocoder and the marker title.
     */
    String venueName, locationName;
    /**
     * Filled by getLocationFromAddress as a side effect; initMap places the marker and camera from
     * these fields, not from the LatLng it returns.
     */
    double latitude;
    double longitude;
    /**
     * Assigned only in initMap, so it stays null until the map is built; each lifecycle forward
     * catches the exception a null here raises.
     */
    MapView mapView;
    /**
     * Cached by showData so that initMap can run later, from onRequestPermissionsResult, with the
     * bundle and root view of the current view.
     */
    Bundle _savedInstanceState;
    View vName;
    ProgressBarCircle progress;
    CleverTapAPI ct;
    InternetConnectionDetector icd;
    ImageView uber, exit;
    String theme_id, event_id;
    ThemesDB t;
    SessionManager sessionManager;
    TextView venue_text;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; that
     * method ignores any other code.
     */
    final int PERMISSION_REQUEST_LOCATION = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_venue_bccm, container, false);
        // Event and theme ids come from the hosting activity's intent extras rather than from
        // fragment arguments.
        final Intent intent = getActivity().getIntent();
        sessionManager = new SessionManager(getActivity());
        event_id = intent.getStringExtra("EventsDB Id");
        ImageView bg = (ImageView) v.findViewById(R.id.bg);
        venue_address = (TextView) v.findViewById(R.id.venue_address);
        venue_text = (TextView) v.findViewById(R.id.venue_text);
        progress = (ProgressBarCircle) v.findViewById(R.id.progress);
        icd = new InternetConnectionDetector(getActivity());
        theme_id = intent.getStringExtra("Theme Id");
        uber = (ImageView) v.findViewById(R.id.uber);
        exit = (ImageView) v.findViewById(R.id.exit);
        List<ThemesDB> lis = ThemesDB.find(ThemesDB.class, "theme_id=?", theme_id);
        Log.e("Theme Size::", "" + lis.size());
        // The first matching theme row is used; with no matching row get(0) throws
        // IndexOutOfBoundsException and the view is never built.
        t = lis.get(0);
        List<EmergencyExitsDB> listEmerg = EmergencyExitsDB.find(EmergencyExitsDB.class, "event_id=?", event_id);
        Log.e("Theme Size::", "" + lis.size());
        // Only the first emergency-exit row for the event sets the icon: a blank icon_url falls
        // back to the header logo, and otherwise the file path is the session's base path plus
        // icon_url. With no row the button is made INVISIBLE, which keeps its space in the layout.
        if (listEmerg.size() > 0) {
            if (listEmerg.get(0).icon_url.isEmpty()) {
                CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, exit, CommonData.noPlaceholder());
            } else {
                CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse((sessionManager.getPATH() + listEmerg.get(0).icon_url)), exit, CommonData.noPlaceholder());
            }
        } else {
            exit.setVisibility(View.INVISIBLE);
        }
        // Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException
        // on anything else, so the theme's color fields must hold that form.
        venue_text.setTextColor(Color.parseColor(t.content_font_color));
        //Set Background
        if (!t.skin_image.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse((sessionManager.getPATH() + t.skin_image)), bg, CommonData.noPlaceholder());
        } else {
            bg.setBackgroundColor(Color.parseColor(t.background_color));
        }
        ImageView logo = (ImageView) v.findViewById(R.id.logo);
        List<EventsDB> list = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB eventsDB = list.get(0);
        // The event's inside logo is used, or the bundled header logo when inside_logo_url is
        // empty; the logo view is then passed to BCCMEventActivity.showOptionsScreen with this
        // fragment manager.
        if (!eventsDB.inside_logo_url.equals("")) {
            CommonData.initUiv(getActivity()).displayImage("file://" + Uri.parse((sessionManager.getPATH() + eventsDB.inside_logo_url)), logo, CommonData.noPlaceholder());
        } else {
            CommonData.initUiv(getActivity()).displayImage("drawable://" + R.drawable.header_logo, logo, CommonData.noPlaceholder());
        }
        BCCMEventActivity.showOptionsScreen(logo, getFragmentManager());
        showData(savedInstanceState, v);

        // The refresh icon lives in the activity layout, so setting its listener here replaces any
        // listener set earlier on it. A tap re-reads the venue and runs the map path again with
        // the first bundle.
        ImageView refresh = (ImageView) getActivity().findViewById(R.id.refresh);
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showData(savedInstanceState, v);
            }
        });
        // A page-view row is saved each time the view is created, including when the user returns
        // to this screen from the back stack.
        AnalyticDB analyticDB = new AnalyticDB("Venue", "", "page view", sessionManager.getUserId(), event_id, "Android");
        analyticDB.save();
        uber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launches the installed Uber app. Otherwise it opens the app's store page,
                // falling back from the market: scheme to the web store address when no activity
                // handles market links.
                boolean installed = appInstalledOrNot("com.ubercab");
                if (installed) {
                    Intent LaunchIntent = getActivity().getPackageManager()
                            .getLaunchIntentForPackage("com.ubercab");
                    startActivity(LaunchIntent);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ubercab")));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ubercab")));
                    }
                }

            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emergency-exit screen opens only when a connection is detected. It replaces
                // this fragment in fragmentLayout and is pushed on the back stack, so Back returns
                // here. Its event and theme ids go in as fragment arguments.
                if (icd.isConnectingToInternet()) {
                    Fragment fragment = new EmergencyExitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("event_id", event_id);
                    bundle.putString("theme_id", theme_id);
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getActivity().
                            getFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.animator.enter_anim, R.animator.exit_anim);
                    transaction.replace(R.id.fragmentLayout, fragment).addToBackStack("EmergencyExit")
                            .commit();
                } else {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("No Internet Connection")
                            .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                            .show();
                }
            }
        });
        return v;
    }


    /**
     * Reads the venue text from the event, shows it unchanged and keeps it for geocoding. The
     * bundle and root view are cached because initMap may run later from the permission callback.
     */
    private void showData(Bundle savedInstanceState, View v) {
        List<EventsDB> listEvents = EventsDB.find(EventsDB.class, "p_id=?", event_id);
        EventsDB event = listEvents.get(0);
        String Place = event.venues;
        String venue = event.venues;
        venue_address.setText(Place);
        if (venue.contains(" ")) {
            // Only this copy loses its spaces; the map geocodes the address as shown.
            venue = venue.replace(" ", "");
        }
        _savedInstanceState = savedInstanceState;
        vName = v;
        venueName = venue;
        locationName = Place;
        // Offline, only the warning is shown and no map is built. On API 23 and above, the
        // runtime-permission path decides when initMap runs.
        if (icd.isConnectingToInternet()) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestLocationPermission();
            } else {
                initMap();
            }
        } else {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("No Internet Connection")
                    .setContentText("Please note some features may not work properly without a WiFi or 3G enabled network.")
                    .show();
        }
    }

    /**
     * Asks the platform Geocoder for up to five matches and uses only the first. The method
     * returns null when the lookup gives a null list, or an empty one (get(0) throws and the catch
     * returns the still-null p1), or when the lookup fails. The latitude and longitude fields
     * change only when a match is read. The call blocks the thread it runs on.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;
        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            p1 = new LatLng(location.getLatitude(), location.getLongitude());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return p1;

    }

    /**
     * The map is resumed only where initMap could have run: with fine-location permission on API
     * 23+, always below that. Before initMap, mapView is null and the catch absorbs the
     * NullPointerException. super.onResume runs after the forward.
     */
    @Override
    public void onResume() {
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mapView.onResume();
                }
            } else {
                mapView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onResume();

    }

    /**
     * Uses the same guard as onResume, but super.onPause runs before the map is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mapView.onPause();
                }
            } else {
                mapView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The MapView lives as long as this fragment's view: a view left for a back-stack entry is
     * replaced by a new one when the user comes back.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same permission guard and null handling as onResume, so a map that was never
        // created is not destroyed.
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mapView.onDestroy();
                }
            } else {
                mapView.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    mapView.onLowMemory();
                }
            } else {
                mapView.onLowMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Detects an installed package by asking PackageManager for its info; NameNotFoundException
     * means it is not installed.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Must run only after fine-location permission is granted, or below API 23, because
     * setMyLocationEnabled(true) needs that permission. mapView.onCreate has to receive the bundle
     * before getMap is read. The camera animates to zoom level 15 on the geocoded point.
     */
    private void initMap() {
        // Geocodes the venue, as it is shown, into latitude and longitude
        LatLng found = getLocationFromAddress(getActivity(), locationName);

        mapView = (MapView) vName.findViewById(R.id.mapview);
        mapView.onCreate(_savedInstanceState);
        map = mapView.getMap();
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setMyLocationEnabled(true);
        MapsInitializer.initialize(getActivity());
        // A venue the geocoder cannot find gets no marker, rather than one at 0,0.
        if (found != null) {
            MarkerOptions marker = new MarkerOptions().position(
                    new LatLng(latitude, longitude)).title(locationName);

            // Move the location to Map
            map.addMarker(marker);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(latitude, longitude), 15);
            map.animateCamera(cameraUpdate);
        }
    }

    /**
     * When CommonData.checkPermission returns true, the permission is requested and initMap waits
     * for onRequestPermissionsResult. A false result builds the map at once, and below API 23 the
     * map is always built directly.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (CommonData.checkPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        PERMISSION_REQUEST_LOCATION);
            } else {
                initMap();
            }
        } else {
            initMap();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_LOCATION:
                Log.e("grantResults", "" + grantResults.length);

                for (int i = 0; i < grantResults.length; i++) {
                    Log.e("grantResults 1", "" + grantResults[i]);
                }
                // An empty grantResults, which Android gives when the request is interrupted, is
                // handled as a denial. Only the first result is checked because a single
                // permission is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMap();
                } else {
                    CommonData.showPermissionDeniedDialog(getActivity(), getResources().getString(R.string.locationPermissionDenied));
                }

                break;
            default:
                break;
        }
    }
}
