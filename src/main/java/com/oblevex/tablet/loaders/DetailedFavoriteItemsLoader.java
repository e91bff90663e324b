/*
 * Shows a list of detailed favorite items as pages of a ViewPager, opening on the model's current
 * item. Each page is a DetailedItemView from the subclass, filled with language, title, author,
 * date, summary, image and body. Its body text view is recorded per item id so callers can reach
 * it through getBodyViews. loadDetailedItems must run before notifyDataSetChanged, since it
 * creates the adapter that call uses.
 */
package com.oblevex.tablet.loaders;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.views.DetailedItemView;
import com.oblevex.ui.components.KvTextView;

import java.util.HashMap;

public abstract class DetailedFavoriteItemsLoader {

    /**
     * Size passed to the image loader; setImageType changes it only for pages built afterwards.
     */
    private ImageType imageType = ImageType.LARGE;
    private ImagesLoader imagesLoader;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private BodyViewHolder bodyViewHolder;

    public DetailedFavoriteItemsLoader(ImagesLoader aImagesLoader, ViewPager aViewPager) {
        imagesLoader = aImagesLoader;
        viewPager = aViewPager;
        bodyViewHolder = new BodyViewHolder();
    }

    public void loadDetailedItems(final ShareDataModel.ItemModel<DetailedItem> aItems) {
        pagerAdapter = new PagerAdapter() {

            @Override
            public void restoreState(Parcelable aState, ClassLoader aLoader) {
            }

            @Override
            public void finishUpdate(View aView) {
            }

            @Override
            public void destroyItem(View aView, int aPosition, Object aObject) {
                ((ViewPager) aView).removeView((View)aObject);
            }

            @Override
            public void startUpdate(View aView) {
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public boolean isViewFromObject(View aView, Object aObject) {
                // instantiateItem returns the page view itself, so identity ties a view to its
                // key.
                return aView == aObject;
            }

            @Override
            public Parcelable saveState() {
                return null;
            }

            @Override
            public int getCount() {
                return aItems.getItems().size();
            }

            @Override
            public Object instantiateItem(View aView, int aPosition) {
                DetailedItem _item = aItems.getItems().get(aPosition);
                DetailedItemView _detailedItemView = getDetailedItemView();
                _detailedItemView.showLoader(true);
                loadDetailedItem(_detailedItemView, _item);
                ((ViewPager) aView).addView(_detailedItemView, 0);
                return _detailedItemView;
            }

        };
        viewPager.setAdapter(pagerAdapter);
        // The pager opens on the position of the model's current item within its list.
        viewPager.setCurrentItem(aItems.getItems().indexOf(aItems.getItem()));
    }

    public void notifyDataSetChanged() {
        pagerAdapter.notifyDataSetChanged();
    }

    public void setImageType(ImageType aImageType) {
        imageType = aImageType;
    }

    public BodyViewHolder getBodyViews() {
        return bodyViewHolder;
    }

    /**
     * Maps item ids to the body text views of their pages; an item without bodies maps to null.
     * Entries are added as pages are built and stay until a page with the same id replaces them.
     */
    public class BodyViewHolder extends HashMap<Long, KvTextView> {

        public void addView(long aId, KvTextView aKvTextView) {
            put(aId, aKvTextView);
        }

    }

    private void loadDetailedItem(final DetailedItemView aDetailedItemView, DetailedItem aItem) {
        aDetailedItemView.setLanguage(aItem.getLanguage());
        aDetailedItemView.setTitle(aItem.getTitle());
        aDetailedItemView.setAuthor(aItem.getByLine());
        aDetailedItemView.setPublicationDate(aItem.getPublicationDate());
        // Text items show no image and no summary; other items show the summary and go on to the
        // image step.
        if (aItem.isTextItem()) {
            aDetailedItemView.hideImage();
        } else {
            aDetailedItemView.setSummary(aItem.getSummary());
            loadItemImage(aItem, aDetailedItemView);
        }
        // onBodyLoaded runs once for each page whose item has bodies, after its body view is
        // recorded.
        if (aItem.getBodies() != null) {
            bodyViewHolder.addView(aItem.getId(), aDetailedItemView.setBody(aItem.getBody()));
            this.onBodyLoaded();
        } else {
            bodyViewHolder.addView(aItem.getId(), null);
        }
        aDetailedItemView.showLoader(false);
    }

    private void loadItemImage(DetailedItem aDetailedItem, final DetailedItemView aDetailedItemView) {
        // Video items get no image fetch here. Both the fail and the completion callbacks hide the
        // image's loading indicator.
        if (!aDetailedItem.isVideoItem()) {
            imagesLoader.favoriteImage(aDetailedItemView.getImage().getThumbnail(), aDetailedItem, imageType,
                    new ImagesLoader.OnImageLoading() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFail() {
                            aDetailedItemView.getImage().showLoader(false);
                        }

                        @Override
                        public void onComplete() {
                            aDetailedItemView.getImage().showLoader(false);
                        }
                    });
        }
    }

    /**
     * Called once for each page built; the returned view is added to the pager as that page.
     */
    protected abstract DetailedItemView getDetailedItemView();

    protected abstract void onBodyLoaded();

}
