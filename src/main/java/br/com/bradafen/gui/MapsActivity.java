/*
 * Lets the user pick a place on a Google map and hands it back to the caller. init wires views,
 * listeners, colors and the GoogleApiClient; onStart connects it, and onConnected calls
 * fetchLocation, which moves the map to the last known position and asks for one fresh update.
 * Every camera move stores its target in selectedLatLng and starts FetchAddressIntentService,
 * whose reply through AddressResultReceiver fills areaName, streetName and the address field,
 * falling back to a Geocoder lookup that raises geocodeCount. The Places search can move the map
 * to a typed address, and ConfirmClickListener reads selectedLatLng and addressField to build the
 * result.
 */
package br.com.bradafen.gui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.bradafen.forms.ws.SubFormDTO;
import br.com.bradafen.framework.utils.Utils;
import br.com.bradafen.model.CompanyInfo;
import br.com.bradafen.utils.FetchAddressIntentService;
import br.com.bradafen.widgets.TextViewPlus;
import br.com.mtmtecnologia.mobilex.R;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import app.ui.handlers.DialogChoiceListener;
import app.ui.handlers.MapsCloseListener;
import app.ui.handlers.NoOpDialogListener;
import app.ui3.HeaderView;
import app.ui3.LoaderView;
import app.exam.CryptoUtils;
import helpers.LocationUtils;

/**
 * Class to provide the picking location from Google Maps.
 **/
@EActivity(R.layout.activity_maps)
public class MapsActivity extends AppCompatActivity
		implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	public GoogleApiClient apiClient;
	public GoogleMap map;
	/**
	 * Target of the latest camera change; null until the map first moves, and ConfirmClickListener
	 * returns nothing while it is null.
	 */
	public LatLng selectedLatLng;
	public TextView locationText;
	/**
	 * Text from the address service, used as the marker title; addressFromLatLng replaces it with
	 * " [lat,lon]" when address conversion is off.
	 */
	public String resultData;
	@ViewById
	public Button manualButton;
	@ViewById
	public Button locateButton;
	/**
	 * Written by the address service reply and by the Geocoder lookup; shown in addressField
	 * whenever the reply leaves it non-empty.
	 */
	public String streetName;
	public String areaName;
	public EditText addressField;
	/**
	 * Set to this in init and used as the Context for dialogs and location checks, so it is null
	 * before init runs.
	 */
	public MapsActivity activity;
	/**
	 * Result of the last Geocoder lookup, holding at most one address because only one is
	 * requested.
	 */
	public List<Address> addresses;
	public Button startButton;
	public Button cancelButton;
	/**
	 * Created in init on the main thread's Handler and put into every address service intent so
	 * replies come back to this activity.
	 */
	public AddressResultReceiver addressReceiver;
	/**
	 * Portuguese (Portugal) locale given to the Geocoder, which shapes the language of the
	 * returned address lines.
	 */
	public final Locale locale = new Locale("pt", "PT");

	/**
	 * Form settings that gate behaviour: isUseMaps allows panning, isConvertToAddress enables the
	 * Geocoder, isAllowManualChange enables the search.
	 */
	@Extra
	public SubFormDTO formDto;

	/**
	 * Supplies the toolbar and button color and the optional font color applied in init.
	 */
	@Extra
	public CompanyInfo companyInfo;

	@ViewById
	public HeaderView toolbar;
	@ViewById
	public TextViewPlus titleText;
	@ViewById
	public LoaderView loadingView;
	@ViewById
	public LinearLayout overlayLayout;

	/**
	 * Counts Geocoder fallbacks in AddressResultReceiver; once above zero, camera moves and
	 * moveMapTo stop overwriting locationText and addressField with the area name.
	 */
	public int geocodeCount = 0;

	/**
	 * Registered while the activity is constructed, because result launchers must be registered
	 * before it starts. On RESULT_OK the camera moves to the chosen place and its name or
	 * coordinates and address are shown; any other code leaves the map as it was.
	 */
	public ActivityResultLauncher<Intent> autocompleteLauncher =
			registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
				if (result.getResultCode() == RESULT_OK) {
					Intent intent = result.getData();
					Place place = Autocomplete.getPlaceFromIntent(intent);

					LatLng latLng = place.getLatLng();

					try {
						// Without either location permission both are requested with code 1, whose
						// grant reruns startAutocomplete and fetchLocation; the place just chosen
						// is not applied in that case.
						if (ContextCompat.checkSelfPermission(MapsActivity.this,
								Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MapsActivity.this,
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(MapsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
						} else {
							// Move the camera to the current or latest location fetched
							map.setMyLocationEnabled(true);
							// Moving the camera also fires the camera-change listener, which
							// updates selectedLatLng and starts an address lookup for the new
							// target.
							CameraPosition cameraPosition = new CameraPosition.Builder()
									.target(latLng).zoom(20).tilt(0).build();
							map.animateCamera(CameraUpdateFactory
									.newCameraPosition(cameraPosition));
							if (place.getName() != null) {
								locationText.setText(place.getName());
							} else {
								locationText.setText("Lat : " + place.getLatLng().latitude + ","
										+ "Long : " + place.getLatLng().longitude);
							}
							addressField.setText(place.getAddress());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}


				} else if (result.getResultCode() == AutocompleteActivity.RESULT_ERROR) {
					Intent intent = result.getData();
					Status status = Autocomplete.getStatusFromIntent(intent);
					status.getStatusMessage();
				}
			});


	/** Call back from Maps Object . To get Google Map object to control the Map.**/
	@Override
	public void onMapReady(GoogleMap googleMap) {

				// Kept for moveMapTo, which only shows a toast while the map is still null.
				map = googleMap;
				// Runs on every camera stop, including animated moves made in code. The reply from
				// the address service arrives later on the same thread, so the marker title drawn
				// here is the text from the previous position.
				googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
					@Override
					public void onCameraChange(CameraPosition cameraPosition) {

						// Starting ReverseGeoLocation Address service
						selectedLatLng = cameraPosition.target;

						try {



							Location sCurrentLocation = new Location("");
							sCurrentLocation.setLatitude(selectedLatLng.latitude);
							sCurrentLocation.setLongitude(selectedLatLng.longitude);
							startAddressService(sCurrentLocation); // Start Address service intent

							// Updating location in Marker
							String markerSnippet = resultData;
							if (selectedLatLng != null) {
								// Clearing first keeps exactly one marker on the map.
								map.clear(); // clear all existing markers

								// Adding Markers to Google Map
								map.addMarker(
										new MarkerOptions().position(selectedLatLng)
												.title(markerSnippet)
												.snippet(areaName))
										.showInfoWindow();
								selectedLatLng.toString();
							}

							/*  Displaying the area in the UI . **/

							if(geocodeCount==0){
								// With no area name yet, the label shows the coordinates, e.g.
								// "Lat : -23.5,Lon : -46.6".
								locationText.setText(areaName == null ? "Lat : "
										+ selectedLatLng.latitude + ","
										+ "Lon : " + selectedLatLng.longitude
										: areaName);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	/** Called when connected to Google Location Services **/
	@Override
	public void onConnected(Bundle connectionHint) {

		// getLastLocation needs a connected client, so the first location fetch waits for this
		// callback.
		fetchLocation();
	}

	/** Moves the map to the given location object **/
	public void moveMapTo(Location sCurrentLocation) {
		try {

			// If the map is not ready yet, only a toast is shown and the camera is not moved.
			if (map != null) {
				map.getUiSettings().setZoomControlsEnabled(false);
				LatLng latLong = new LatLng(sCurrentLocation.getLatitude(),
						sCurrentLocation.getLongitude());

				// Enabling the my-location layer requires a granted permission, which is why
				// SecurityException is caught below.
				map.setMyLocationEnabled(true);
				map.getUiSettings().setMyLocationButtonEnabled(true);
				// Without use-maps, panning is off so the pin stays on the device position; zoom
				// gestures still work.
				if(!formDto.isUseMaps()){
					map.getUiSettings().setScrollGesturesEnabled(false);
				}

				//Move the camera to the current or latest location fetched
				CameraPosition cameraPosition = new CameraPosition.Builder()
						.target(latLong).zoom(20).tilt(0).build();
				map.animateCamera(CameraUpdateFactory
						.newCameraPosition(cameraPosition));
				map.setMapType(80);

				// This label, e.g. "Lat : -23.5,Long : -46.6", is replaced by the camera listener
				// once the animation ends, while geocodeCount is 0.
				locationText.setText("Lat : " + sCurrentLocation.getLatitude()
						+ "," + "Long : " + sCurrentLocation.getLongitude());
				// Starting Geo coder Service
					startAddressService(sCurrentLocation);

                // The address service just started answers later, so areaName here still comes
                // from an earlier reply and may be null on the first load.
                if (geocodeCount == 0)
                    addressField.setText(areaName);
			} else {
				Toast.makeText(getApplicationContext(),
						"N\u00e3o foi poss\u00edvel criar o mapa", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverse-geocodes latLng into its first address line and writes it to addressField when
	 * isConvertToAddress is set; otherwise it stores the coordinates in resultData, e.g. "
	 * [-23.5,-46.6]". The returned value is whatever streetName last held, with en dashes turned
	 * into hyphens.
	 */
	public String addressFromLatLng(LatLng latLng){

		if (formDto.isConvertToAddress()) {
			Geocoder geocoder = new Geocoder(getApplicationContext() , locale);
			if (latLng != null) {
				try {
					addresses = geocoder.getFromLocation(latLng.latitude,
							latLng.longitude, 1);

					// An empty Geocoder result clears the address field instead of keeping an
					// older address.
					if (addresses.size() > 0) {
						String stringSet;
							streetName = addresses.get(0).getAddressLine(0); // Get Street name
						stringSet = streetName;

						addressField.setText(stringSet);
					} else {
						addressField.setText("");
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			String coordinate = " [" + latLng.latitude + "," + latLng.longitude + "]";
			resultData = coordinate;
		}

		return streetName.replace("\u2013","-");
	}

	/**
	 * On first use, Places is initialized with a key that CryptoUtils decrypts. The overlay search
	 * is limited to Brazil and returns only address and coordinates. If initialization fails, the
	 * search is simply not launched.
	 */
	public void startAutocomplete() {
		try {
			if (!Places.isInitialized()) {
				try {
					String newApiKey = CryptoUtils.decrypt("IZD0MNas+gSBN7T44uS3jFiVjDk//TlzOv108ONCeU/FKCCCHUORaQjgUmXmq1R5");

					Places.initialize(getApplicationContext(), newApiKey);

				}
				catch (Exception e) {

				}
			}

			final List<Place.Field> fields = Arrays.asList(Place.Field.ADDRESS, Place.Field.LAT_LNG);
			Intent intent = new Autocomplete.IntentBuilder(
					AutocompleteActivityMode.OVERLAY, fields)
					.setCountry("BR") //BRASIL
					.build(this);

			if(Places.isInitialized())
				autocompleteLauncher.launch(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@AfterViews
	public void init() {
		activity = this;

		// Getting reference to SupportMapFragment
 		SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map);
		// Getting reference to locationText
		locationText = (TextView) findViewById(R.id.locationMarkertext);

		// Getting reference to Address
		addressField = (EditText) findViewById(R.id.Address);

		// Getting reference to Locality
		TextView city = (TextView) findViewById(R.id.Locality);

		Toolbar actionToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(actionToolbar);

		getSupportActionBar().setDisplayShowHomeEnabled(true);

		String title = getResources().getString(R.string.app_name);
		getSupportActionBar().setTitle(title);

		// Creating map object. To provide user location and for directions
		fm.getMapAsync(this);

		// Creating a reciever to fetch address
		addressReceiver = new AddressResultReceiver(new Handler());

		// Getting Google Play availability status
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		// The client is built only when Play Services are available; otherwise apiClient stays
		// null, and the connect call in onStart fails inside its try block.
		if (status == ConnectionResult.SUCCESS) {

			if (!LocationUtils.isLocationEnabled(activity)) {

				showGpsDisabledDialog();
			}
			synchronized (this) {
				apiClient = new GoogleApiClient.Builder(this)
						.addConnectionCallbacks(this)
						.addOnConnectionFailedListener(
								this).addApi(LocationServices.API)
						.build();
			}

		} else {
			// Google Play Services are not available
			// Showing alert dialog if the error can be resolved by the user
			if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
				GooglePlayServicesUtil.getErrorDialog(status, this, 9000).show();
			}

			Toast.makeText(activity, "Location not supported in this device",
					Toast.LENGTH_SHORT).show();
		}

		// The listeners' constructors accept only MapsActivity_, so these casts need the running
		// instance to be that subclass.
		locateButton.setOnClickListener(new LocateClickListener((MapsActivity_) this));
		manualButton.setOnClickListener(new ManualChangeClickListener((MapsActivity_) this));




		startButton = (Button) findViewById(R.id.btn_start);
		cancelButton = (Button) findViewById(R.id.btn_cancelar);

		startButton.setOnClickListener(new ConfirmClickListener((MapsActivity_) this));
		cancelButton.setOnClickListener(new CancelClickListener((MapsActivity_) this));

        // A failure while styling the toolbar is printed and skipped, so the button setup below
        // still runs.
        try {
            toolbar.titleText.setText("Localiza\u00e7\u00e3o");
			toolbar.backImage.setImageResource(R.drawable.ic_chevron_left);

            toolbar.backImage.setOnClickListener(new MapsCloseListener((MapsActivity_) this) );
            toolbar.setBackgroundColor(companyInfo.getColor());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

		// Both drawables use the company color; only gdDefault gets rounded corners, and it is
		// used for the start and cancel buttons.
		GradientDrawable gdDefault = new GradientDrawable();
		GradientDrawable gdDefaultFocus = new GradientDrawable();

		gdDefault.setColor(Utils.parseColor( companyInfo.getColor() ));
		gdDefaultFocus.setColor(Utils.parseColor( companyInfo.getColor() ));

		gdDefault.setCornerRadius(60f);

		Paint paint = new Paint();
		paint.setColor(Utils.parseColor("#F40000"));
		Canvas canvas = new Canvas();
		int x = 1;
		int y = 1;
		int radius = 1;
		canvas.drawCircle(x, y, radius, paint);

		gdDefault.draw(canvas);

		startButton.setBackground(gdDefault);
		manualButton.setBackground(gdDefaultFocus);
		locateButton.setBackground(gdDefaultFocus);
        cancelButton.setBackground(gdDefault);

		// Without a company font color, text falls back to white "#FFF".
		String colorFont = null;
		if (companyInfo.getColorBaseFont() != null)
			colorFont = companyInfo.getColorBaseFont();
		else
			colorFont = "#FFF";

        locateButton.setTextColor(Utils.parseColor( colorFont ));
        manualButton.setTextColor(Utils.parseColor( colorFont ));
		cancelButton.setTextColor(Utils.parseColor( colorFont ));
        startButton.setTextColor(Utils.parseColor( colorFont ));


        // The text icon replaces the image, so back taps go to BackClickListener rather than the
        // hidden image's close listener.
        toolbar.backIcon.setVisibility(View.VISIBLE);
        toolbar.backImage.setVisibility(View.GONE);
        toolbar.backIcon.setText(getResources().getString(R.string.icon_arrow_left));
		toolbar.backIcon.setTextColor(Utils.parseColor( colorFont ));
	    toolbar.backIcon.setOnClickListener(new BackClickListener((MapsActivity_) this));


        toolbar.titleText.setTextColor(Utils.parseColor( colorFont ));

		toolbar.subtitleText.setTextColor(Utils.parseColor( colorFont ));

	}

	/**
	 * Both permissions are always requested together, so a denial of both shows the rationale
	 * dialog when Android asks for one. Any grant resumes the flow: code 2 fetches the location,
	 * and code 1 reopens the search and then fetches.
	 */
	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage(getString(R.string.msg_permission_location));
                    builder.setPositiveButton(getString(R.string.ok), new DialogChoiceListener(this, requestCode));
                    builder.setNegativeButton(getString(R.string.bt_cancelar), new NoOpDialogListener() );
                    builder.show();
                }
            } else {
                switch (requestCode) {
                    case 2:
                        fetchLocation();
                        break;
                    case 1:
                        startAutocomplete();
                        fetchLocation();
                        break;
                    default:
                        break;
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Either permission is enough, so coarse-only access counts as granted.
     */
    public boolean hasLocationPermission() {
        int res = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int res2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return res == PackageManager.PERMISSION_GRANTED ||
                res2 == PackageManager.PERMISSION_GRANTED;
    }

    public void requestLocationPermission(int requestCode) {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, requestCode);
    }

    /**
     * Moves the map to the last known position when there is one, then always requests
     * high-accuracy updates. onLocationChanged removes them after the first update, so each call
     * yields one fresh position; without permission it requests it with code 2.
     */
    public void fetchLocation() {
        if (hasLocationPermission()) {
            try {
                Location sCurrentLocation =
                        LocationServices.FusedLocationApi.getLastLocation(apiClient);
                if (sCurrentLocation != null) {
                    moveMapTo(sCurrentLocation);
                } else {
                    // With no cached position, any earlier update request on this listener is
                    // cleared before the new request below.
                    try {
                        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    LocationRequest request = new LocationRequest();
                    // Intervals are in milliseconds: updates about every 10 s and never faster
                    // than 5 s.
                    request.setInterval(10 * 1000);
                    request.setFastestInterval(5 * 1000);
                    request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            requestLocationPermission(2);
        }
    }

	/**
	 * Every exit (back, cancel, confirm, GPS dialog cancel) passes through here, so location
	 * updates always stop before the screen closes; a failure to remove them is ignored.
	 */
	@Override
	public void finish() {
		try {
					LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
		} catch (Exception e) {
			e.getMessage();
		}
		super.finish();
	}

	/**
	 * The positive button opens the system location settings and leaves this screen open; the
	 * negative button closes the screen.
	 */
	public void showGpsDisabledDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(getString(R.string.location_not_enable));
		builder.setPositiveButton(getString(R.string.habilitar_gps),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent settingsIntent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(settingsIntent);
					}
				});
		builder.setNegativeButton(getString(R.string.bt_cancelar),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.show();
	}

	/** Get the address corresponding to the received location Object. **/
	public void startAddressService(Location location) {
		// The extra keys form the contract with FetchAddressIntentService and with
		// AddressResultReceiver, which reads its reply under matching key prefixes.
		Intent intent = new Intent(this, FetchAddressIntentService.class);
		intent.putExtra("com.sample.demo.maplocation.RECEIVER", addressReceiver);
		intent.putExtra("com.sample.demo.maplocation.LOCATION_DATA_EXTRA", location);
        // From Android O on, the service is started with startForegroundService; older versions
        // use a plain startService.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			// Connecting here pairs with the disconnect in onStop; onConnected then follows
			// asynchronously and triggers the first location fetch.
			apiClient.connect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (apiClient != null && apiClient.isConnected()) {
			apiClient.disconnect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Do Nothing
	}

	/**
	 * A suspended connection is reopened at once, and onConnected fetches the location again once
	 * it reconnects.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		apiClient.connect();
	}

	/**
	 * Takes a single update: it moves the map and then unregisters, even when the location is
	 * null.
	 */
	@Override
	public void onLocationChanged(Location location) {
		try {
		// Updating current location
		if (location != null) {
			moveMapTo(location);
		}
			LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replies are posted to the Handler created in init on the main thread, so onReceiveResult may
	 * update views directly.
	 */
	public final class AddressResultReceiver extends ResultReceiver {

		public AddressResultReceiver(Handler handler) {
			super(handler);
		}

		/**  Receives data sent from FetchAddressIntentService .
		 *  **/
		@Override
		public void onReceiveResult(int resultCode, Bundle resultData) {
			// The resultData parameter shadows the field, hence the explicit outer-instance
			// reference.
			MapsActivity.this.resultData = resultData.getString("com.sample.demo.maplocation.RESULT_DATA_KEY") ;
			areaName = resultData.getString("com.sample.demo.maplocation.LOCATION_DATA_AREA");
			resultData.getString("com.sample.demo.maplocation.LOCATION_DATA_CITY");
			streetName = resultData
					.getString("com.sample.demo.maplocation.LOCATION_DATA_STREET");
			LatLng latLng = selectedLatLng;

			try {
				// The Geocoder fallback runs when the street is present but empty, or when the
				// street is missing and an area exists. For example, area "Centro" with a null
				// street triggers it, while a non-empty street, or a missing area and street,
				// skips it.
				if (areaName == null || streetName != null) {
					if (streetName != null) {
						if (streetName.isEmpty()) {
							addressFromLatLng(latLng);
							geocodeCount++;
						}
					}
				} else {

					addressFromLatLng(latLng);
					geocodeCount++;
				}

				// Show the address in ediText box
				if (streetName != null) {
					// This check runs after the fallback may have replaced streetName, so the
					// field shows the latest street text; an empty or null street leaves the field
					// unchanged.
					if (!streetName.isEmpty()) {
						addressField.setText(streetName);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
