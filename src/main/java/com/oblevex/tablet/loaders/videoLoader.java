/*
 * Fills a grid with a channel's video items and opens one when the user taps it. loadVideoItems
 * asks the shared Adapter for the channel's items and binds them through loadItems, or binds an
 * empty list and shows a no-content message when there are none. Each grid cell is a VideoView
 * filled with the item's language, title and date, whose thumbnail loads asynchronously. A tap
 * first passes the application's item-access check, and only on success is the item handed to the
 * subclass's loadItem.
 */
package com.oblevex.tablet.loaders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.LoginCallback;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.views.VideoView;
import com.oblevex.ui.components.KvGridView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

public abstract class videoLoader {

   private Activity activity;
   private KvGridView gridView;
   private KvMessageHandler messageHandler;
   private Adapter adapter;
   private AbstractApplication application;

   public videoLoader(Activity aActivity, Adapter anAdapter,
                      KvGridView aGridView, KvMessageHandler aMessageHandler) {
      activity = aActivity;
      adapter = anAdapter;
      gridView = aGridView;
      // The cast requires an AbstractApplication, which supplies the font, text direction, images
      // loader and customisation used below.
      application = (AbstractApplication) activity.getApplicationContext();
      messageHandler = aMessageHandler;
   }

   public void loadVideoItems(Channel aChannel, final RequestType aRequestType) {
      gridView.showLoader(true);
      adapter.listItems(aChannel, new GotItems() {
         @Override
         public void got(Items aItems) {
            loadItems(aItems, aRequestType);
         }
         public void isEmpty(){
            // Binding an empty adapter replaces whatever the grid showed before, so the message
            // does not appear over old items.
            loadItems(new Items(), aRequestType);
            showMessage(R.string.noContent);
         }
      }, aRequestType, messageHandler);
   }

   /**
    * Shows the text in the grid's message view with the application font and text direction, and
    * also passes it to the message handler.
    */
   private void showMessage(String aMessage) {
      KvTextView _message = gridView.setMessage(aMessage);
      _message.setTypeface(application.getFont());
      TextViewUtil.setTextDirection(activity, _message, application.isRTL());
      messageHandler.sendMessage(aMessage);
   }

   private void showMessage(int aResId) {
      showMessage(activity.getString(aResId));
   }

   private void loadItems(final Items aItems, final RequestType aRequestType) {
      // Resource id 0 is never inflated because getView builds VideoView cells itself.
      ArrayAdapter<Item> _arrayAdapter = new ArrayAdapter<Item>(activity, 0, aItems) {
         @Override
         public int getCount() {
            return aItems.size();
         }

         @Override
         public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
            // Cells are recycled: a VideoView is created only when there is none to reuse, and the
            // setters below overwrite each text field so no previous item's text remains.
            if (aConvertView == null) {
               aConvertView = new VideoView(aParent.getContext());
            }

            // An empty list has no item at any position, so the cell is returned unfilled.
            if (!aItems.isEmpty()) {
               Item _item = aItems.get(aPosition);
               ((VideoView) aConvertView).setLanguage(_item.getLanguage());
               ((VideoView) aConvertView).setTitle(_item.getTitle());

               ((VideoView) aConvertView).setDate(_item.getPublicationDate());
               loadItemThumbnail(_item, (VideoView) aConvertView, aRequestType);
            }
            return aConvertView;
         }
      };
      gridView.setAdapter(_arrayAdapter);

      gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> aParent, View aView, final int aPosition, long anId) {
            // The tap goes through the configured access check, which may ask for login; onFailed
            // leaves the grid unchanged.
            application.getCustomisation().config().allowItemAccess(
               activity,
               new LoginCallback() {
                  @Override
                  public void onSuccess() {
                     // The position indexes the same list bound to the adapter, read when access
                     // is granted.
                     loadItem(aItems.get(aPosition));
                  }

                  public void onFailed() {
                  }
               });
         }
      });
   }

   private void loadItemThumbnail(Item aItem, final VideoView aVideoView,  final RequestType aRequestType) {
      // Only video items get a thumbnail; other items show none, not the one the cell held before.
      if (aItem.isVideoItem()) {
         // Items without an external video link get the application's own thumbnail, items with
         // one get a YouTube thumbnail; either way the cell's loader is hidden on completion or
         // failure.
         if (Strings.isEmpty(aItem.getExternalVideoLink())) {
            application.getImagesLoader().thumbnailImage(aVideoView.getThumbnail(), aItem, aRequestType, new ImagesLoader.OnImageLoading() {
               @Override
               public void onStart() {

               }

               @Override
               public void onFail() {
                  aVideoView.showLoader(false);
               }

               @Override
               public void onComplete() {
                  aVideoView.showLoader(false);
               }
            });
         } else {
            application.getImagesLoader().youTubeThumbnail(aVideoView.getThumbnail(), aItem, new ImagesLoader.OnImageLoading() {
               @Override
               public void onStart() {
               }

               @Override
               public void onFail() {
                  aVideoView.showLoader(false);
               }

               @Override
               public void onComplete() {
                  aVideoView.showLoader(false);
               }
            });
         }
      } else {
         aVideoView.getThumbnail().setImageDrawable(null);
      }
   }

   /**
    * Receives the tapped item once access has been granted.
    */
   protected abstract void loadItem(Item aItem);
}
