/*
 * Shows a channel's items as a grid of PhotoView cells and hands a tapped item to the subclass.
 * loadImageItems shows the grid loader and asks the adapter for the list. It stores a returned
 * list in the application's shared photo model and builds the grid adapter from it. An empty
 * result installs an empty grid and shows a no-content message. Each cell bind requests that
 * item's thumbnail, guarded by the cell's tag, and a tap must pass the customisation's access
 * check before loadItem runs.
 */
package com.oblevex.tablet.loaders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotImage;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.LoginCallback;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.views.PhotoView;
import com.oblevex.ui.components.KvGridView;
import com.oblevex.ui.components.KvTextView;

public abstract class PhotoLoader {
    private Adapter adapter;
    private Activity activity;
    private KvGridView gridView;
    private AbstractApplication application;
	private KvMessageHandler messageHandler;

	public PhotoLoader(Activity aActivity, Adapter anAdapter, KvGridView aGridView,
			KvMessageHandler aMessageHandler) {
		activity = aActivity;
        adapter = anAdapter;
		gridView = aGridView;
        // The application object must be an AbstractApplication for this cast; it supplies the
        // shared model, font, text direction and customisation.
        application = (AbstractApplication) activity.getApplicationContext();
		messageHandler = aMessageHandler;
    }

    public void loadImageItems(Channel aChannel, final RequestType aRequestType) {
        gridView.showLoader(true);
        adapter.listItems(aChannel, new GotItems() {
            @Override
            public void got(Items aItems) {
                // The shared model receives the list before the grid is built from it.
                application
                        .getShareDataModel()
                        .getPhotoModel()
                        .setItems(aItems);
				loadItems(aItems, aRequestType);
            }

            @Override
            public void isEmpty() {
				// An adapter over empty Items replaces any earlier grid content before the message
				// appears.
				loadItems(new Items(), aRequestType);
                showMessage(R.string.noContent);
            }
		}, aRequestType, messageHandler);
    }

    private void showMessage(String aMessage) {
        KvTextView _message = gridView.setMessage(aMessage);
        _message.setTypeface(application.getFont());
        TextViewUtil.setTextDirection(activity, _message,
                application.isRTL());
        // The same text appears in the grid and is also sent through the message handler.
        messageHandler.sendMessage(aMessage);
    }

    private void showMessage(int aResId) {
        // Resolves the resource through the activity, then takes the string path.
        showMessage(activity.getString(aResId));
    }

	private void loadItems(final Items aItems, final RequestType aRequestType) {
		// Layout resource 0 is never inflated, since getView builds each cell itself.
		ArrayAdapter<Item> _arrayAdapter = new ArrayAdapter<Item>(activity, 0,
                aItems) {
            @Override
            public int getCount() {
                return aItems.size();
            }

            @Override
            public View getView(int aPosition, View aConvertView,
                    ViewGroup aParent) {
                // Recycled views get a thumbnail request on every bind, so a fast scroll can start
                // several requests for one view; only the one for the item bound last sets the image.
                if (aConvertView == null) {
                    aConvertView = new PhotoView(aParent.getContext());
                }
                if (!aItems.isEmpty()) {
					Item _item = aItems.get(aPosition);
					loadItemThumbnail(_item, (PhotoView) aConvertView,
							aRequestType);
                }
                return aConvertView;
            }
        };
        gridView.setAdapter(_arrayAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView,
                    final int aPosition, long anId) {
                // loadItem runs only after the access check succeeds; a failed check does nothing.
                application.getCustomisation().config()
						.allowItemAccess(activity, new LoginCallback() {
                    
                    @Override
                    public void onSuccess() {
                        loadItem(aItems.get(aPosition));
                    }
                    
                    @Override
                    public void onFailed() {

                    }
                });
            }
        });

    }

	private void loadItemThumbnail(final Item aItem, final PhotoView aPhotoView,
			RequestType aRequestType) {
		// The cell is tagged with its item; bound to another item, it drops the earlier image.
		if (aPhotoView.getTag() != aItem) {
			aPhotoView.setTag(aItem);
			// The image is cleared and the loader shown only when the item changes, so rebinding
			// the same item keeps its image.
			aPhotoView.getThumbnail().setImageDrawable(null);
			aPhotoView.showLoader(true);
		}
		// A request is still made on every bind, even for the item already shown.
		adapter.getImageFactory().thumbnailImage(aItem, new GotImage() {
            @Override
            public void got(Bitmap aBitmap) throws ResponseException {
                // Identity check against the tag: if a cell is bound to A and then to B, A's late
                // bitmap finds tag B and is dropped.
                if (aPhotoView.getTag() == aItem) {
                    aPhotoView.setThumbnail(aBitmap);
                }
            }
		}, aRequestType, messageHandler);
    }

    /**
     * Receives the tapped item once access has been allowed.
     */
    protected abstract void loadItem(Item aItem);

}
