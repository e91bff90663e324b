/*
 * Shows the current detailed item's locations as pins on a map. The activity supplies a shared map
 * view, which this fragment puts into its holder in onCreate and takes out again in onDestroy.
 * When the onConnection hook runs and the shared model holds an item, loadMap sets the title,
 * geocodes each location name, and adds one overlay pin per address it resolves. The camera ends
 * on the last location that resolved.
 */
package com.oblevex.tablet.fragments;

import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.Location;
import com.oblevex.presenter.domain.Locations;
import com.oblevex.tablet.R;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.activities.AppBaseActivity;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

import java.io.IOException;
import java.util.List;

/**
 * Returns a Map fragment, sets the title for location and load the location in the map
 */
public class MapFragment extends ConnectivityFragment {

	private MapView mapView;
	private LinearLayout mapHolder;

	public MapFragment() {
		super(R.layout.map_layout);
	}

	@Override
	protected void onCreate() {
		mapHolder = (LinearLayout) findViewById(R.id.mapview);
		// The map view belongs to the activity, not this fragment, so its overlays and settings
		// carry over between loads.
		mapView = ((AppBaseActivity) getActivity()).getMapView();
		// An Android view can have only one parent, so the shared map view must be detached
		// elsewhere before it is added here.
		mapHolder.addView(mapView);
	}

	@Override
	protected void onConnection() {
		ShareDataModel.Model<DetailedItem> _itemModel = getShareDataModel()
				.getDetailedItemModel();
		// Without an item in the shared detail model, nothing is loaded and the map keeps its
		// current state.
		if (_itemModel.hasItem())
			loadMap(_itemModel.getItem());
	}

	@Override
	protected void onNotConnected() {
	}

	@Override
	protected void onLandscape() {
	}

	@Override
	protected void onPortrait() {
	}

	@Override
	public void onDestroy() {
		// Detaching before destruction frees the shared map view, so another holder can add it
		// later without an exception for already having a parent.
		mapHolder.removeView(mapView);
		super.onDestroy();
	}

	private void loadMap(DetailedItem aDetailedItem) {
		setTitle(aDetailedItem.getTitle());
		mapView.setBuiltInZoomControls(true);
		mapView.setSatellite(false);
		// The shared map view keeps its overlays, so the pins of an earlier load or item go first.
		mapView.getOverlays().clear();
		/*
		 * Geocode each location and mark it on the map as an overlay
		 */
		Locations _locations = aDetailedItem.getLocations();
		if (!Strings.isEmpty(_locations)) {
			try {
				Geocoder _coder = new Geocoder(getActivity());
				for (Location _location : _locations) {
					// Asks for at most one match per location name; this is a blocking network
					// lookup.
					List<Address> _addresses = _coder.getFromLocationName(
							_location.getLocation(), 1);
					// Names that geocode to nothing are skipped without a pin or a message.
					if (!_addresses.isEmpty()) {
						Address _address = _addresses.get(0);
						List<Overlay> _mapOverlays = mapView.getOverlays();
						// A new drawable and a new overlay are built for each resolved address, so
						// every pin is its own overlay.
						Drawable _drawable = getResources().getDrawable(
								getCustomisation().drawable()
										.geoPointOverlay());
						CustomItemizedOverlay _itemizedOverlay = new CustomItemizedOverlay(
								_drawable, getActivity());
						// GeoPoint takes microdegrees, so a latitude of 51.5 becomes 51500000
						// after the cast.
						GeoPoint _point = new GeoPoint(
								(int) (_address.getLatitude() * 1E6),
								(int) (_address.getLongitude() * 1E6));
						OverlayItem _overlayItem = new OverlayItem(_point, "",
								"");
						_itemizedOverlay.addOverlay(_overlayItem);
						_mapOverlays.add(_itemizedOverlay);
						MapController _mapController = mapView.getController();
						// This runs for every resolved address, so the view ends centred on the
						// last one at zoom 15.
						_mapController.animateTo(_point);
						_mapController.setZoom(15);
					}
				}
			} catch (IOException aExc) {
				// A geocoder failure stops the loop, so pins already added stay and any later
				// locations are not looked up.
				getMessageHandler().sendError(aExc.getMessage());
			}
		}
	}

	private void setTitle(String aText) {
		KvTextView _kvTextView = TextViewUtil.getTextView(getActivity(),
				getView(), R.id.location);
		// An empty title leaves the previous text and its direction unchanged. Text is aligned
		// top-first only when the default language is Arabic.
		if (!Strings.isEmpty(aText)) {
			_kvTextView.setText(aText);
			TextViewUtil.setTextDirectionTop(
					getActivity(),
					_kvTextView,
					Language.AR.equals(getCustomisation().config()
							.getDefaultLanguage()));
		}
	}
}
