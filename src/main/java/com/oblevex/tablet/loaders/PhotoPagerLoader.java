/*
 * Shows a set of items as swipeable full-size photos in a ViewPager. loadRelatedPhotos fetches an
 * item's details, stores the item plus its referenced items in the application's shared photo
 * model, then hands that model to loadPhotos. Each pager page fetches its own detailed item and
 * then its gallery image through the shared Adapter, showing a loader until the bitmap arrives.
 * Subclasses decide what a tap on a loaded photo does through onPhotoClick.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.GotImage;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.views.PhotoFullView;

public abstract class PhotoPagerLoader {

   private Context context;
   private KvMessageHandler messageHandler;
   private ViewPager viewPager;
   private Adapter adapter;
   private AbstractApplication application;


   public PhotoPagerLoader(Context aContext, Adapter anAdapter, KvMessageHandler aMessageHandler,
                                  ViewPager aViewPager) {
      context = aContext;
      adapter = anAdapter;
      // The cast requires the application object to be an AbstractApplication, which supplies the
      // shared photo model.
      application = (AbstractApplication) context.getApplicationContext();
      messageHandler = aMessageHandler;
      viewPager = aViewPager;
   }

   public void loadRelatedPhotos(Item aItem, RequestType aRequestType) {

      adapter.loadDetailedItem(aItem, new GotDetailedItem() {
         @Override
         public void got(DetailedItem aDetailedItem) {
            // The tapped item comes first and its referenced items follow, so an item with three
            // references gives four pages with the original at index 0.
            com.oblevex.presenter.domain.Items _items = new Items();
            _items.add(aItem);
            _items.addAll(aDetailedItem.getReferencedItems());

            // The list must be in the shared model before loadPhotos, because the pager reads its
            // pages and starting item from that model.
            application.getShareDataModel().getPhotoModel().setItems(_items);

            loadPhotos(application.getShareDataModel().getPhotoModel(), aRequestType);
         }
         public void isEmpty(){
         }
      }, aRequestType, messageHandler);
   }

   public void loadPhotos(final ShareDataModel.ItemModel<Item> aItems, final RequestType aRequestType) {
      PagerAdapter _pagerAdapter = new PagerAdapter() {

         @Override
         public Object instantiateItem(View aView, int aPosition) {

            // Nothing is prefetched: a page requests its detailed item only when the pager
            // instantiates it, and again if it is destroyed and recreated.
            Item _item = aItems.getItems().get(aPosition);
            PhotoFullView _photoView = new PhotoFullView(context);
            _photoView.showLoader(true);
            loadDetailedItem(_photoView, _item, aRequestType);

            ((ViewPager) aView).addView(_photoView, 0);

            return _photoView;
         }

         @Override
         public int getCount() {
            // Reads the model's list on each call, so the count follows that list rather than a
            // snapshot.
            return aItems.getItems().size();
         }

         @Override
         public void startUpdate(View aView) {
         }

         @Override
         public Parcelable saveState() {
            return null;
         }

         @Override
         public void restoreState(Parcelable aState, ClassLoader aLoader) {
         }

         @Override
         public boolean isViewFromObject(View aView, Object aObject) {
            // instantiateItem returns the page view itself, so identity is the match.
            return aView == aObject;
         }

         @Override
         public void finishUpdate(View aView) {
         }

         @Override
         public void destroyItem(View aView, int aPosition, Object aObject) {
            ((ViewPager) aView).removeView((View) aObject);
         }
      };
      viewPager.setAdapter(_pagerAdapter);
      // Opens at the model's current item; if it is missing from the list, indexOf gives -1 and
      // ViewPager clamps that to the first page.
      viewPager.setCurrentItem(aItems.getItems().indexOf(aItems.getItem()));
   }

   private void loadDetailedItem(final PhotoFullView aPhotoView, Item aItem, final RequestType aRequestType) {
      adapter.loadDetailedItem(aItem, new GotDetailedItem() {
         @Override
         public void got(DetailedItem aDetailedItem) {
            viewPhotoFullView(aPhotoView, aDetailedItem, aRequestType);
         }
         public void isEmpty(){
         }
      }, aRequestType, messageHandler);
   }

   private void viewPhotoFullView(PhotoFullView aPhotoFullView, DetailedItem aDetailedItem, final RequestType aRequestType) {
      // The title appears as soon as details arrive; the image follows in a second asynchronous
      // request.
      aPhotoFullView.setTitle(aDetailedItem.getTitle());
      loadItemImage(adapter, aDetailedItem, aPhotoFullView, aRequestType);
   }

   private void loadItemImage(Adapter aAdapter, DetailedItem aDetailedItem, final PhotoFullView aPhotoView, final RequestType aRequestType) {
      adapter.getImageFactory().itemImage(aDetailedItem, ImageType.GALLERY, new GotImage() {
         public void got(Bitmap aBitmap) throws ResponseException {

            // Hides the loader and shows the bitmap, and only then attaches the click listener, so
            // a photo still loading gets no tap handler here.
            aPhotoView.showLoader(false);
            aPhotoView.setThumbnail(aBitmap);
            aPhotoView.getThumbnail().setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  onPhotoClick();
               }
            });
         }
      }, aRequestType, messageHandler);
   }

   protected abstract void onPhotoClick();
}
