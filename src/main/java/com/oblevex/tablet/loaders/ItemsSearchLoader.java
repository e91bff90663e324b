/*
 * Runs a text search through the adapter and shows the results in a grid. search shows the grid's
 * loader before making the request. With results, it appends the formatted count to the label,
 * stores the list in the shared search model and binds it to the grid. An empty result shows a
 * no-content message instead. Rows reuse SearchItemView instances through a holder, and a tap
 * hands the item to the subclass's loadItem.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.SearchItem;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.views.ItemView;
import com.oblevex.tablet.views.SearchItemView;
import com.oblevex.ui.components.KvGridView;
import com.oblevex.ui.components.KvTextView;

public abstract class ItemsSearchLoader {

    private Context context;
    private KvMessageHandler messageHandler;
    private Adapter adapter;
    private AbstractApplication application;
    private KvGridView gridView;
    private KvTextView textView;

    public ItemsSearchLoader(Context aContext, Adapter anAdapter, KvGridView aGridView, KvTextView aKvTextView, KvMessageHandler aMessageHandler) {
        context = aContext;
        adapter = anAdapter;
        application = (AbstractApplication) context.getApplicationContext();
        gridView = aGridView;
        textView = aKvTextView;
        messageHandler = aMessageHandler;
    }

    public void search(String aSearchString) {
        gridView.showLoader(true);
        adapter.searchItems(new SearchItem(aSearchString), new GotItems() {
            @Override
            public void got(Items aItems) {
                // Appends to whatever the label already holds, so each successful search adds
                // another count rather than replacing the previous one.
                textView.setText(textView.getText() + " " + context.getString(R.string.itemsFound,
                        application.getCustomisation().config().getFormattedNumber(aItems.size())));

                application.getShareDataModel().getSearchItemsModel().setItems(aItems);
                // Search results are always bound with the REMOTE request type, which is also
                // passed on for their thumbnails.
                loadItems(aItems, RequestType.REMOTE);
            }

            @Override
            public void isEmpty() {
                showMessage(R.string.noContent);
            }
        }, messageHandler);
    }

    /**
     * Shows the message on the grid, styled with the app font and text direction, and also
     * forwards the resource id to the message handler.
     */
    private void showMessage(int aResId) {
        KvTextView _message = gridView.setMessage(aResId);
        _message.setTypeface(application.getFont());
        TextViewUtil.setTextDirection(context, _message, application.isRTL());

        messageHandler.sendMessage(aResId);
    }

    private void loadItems(final Items aItems, final RequestType aRequestType) {
        // Resource id 0 is never inflated because getView builds every row itself. getCount reads
        // the same list that the click handler indexes.
        final ArrayAdapter<Item> _arrayAdapter = new ArrayAdapter<Item>(context, 0, aItems) {

            @Override
            public int getCount() {
                return aItems.size();
            }

            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                ViewHolder _holder;

                // A new SearchItemView is built only when there is nothing to recycle; recycled
                // views carry their holder in the tag.
                if (aConvertView == null) {
                    aConvertView = new SearchItemView(aParent.getContext());
                    _holder = new ViewHolder();
                    _holder.itemView = (SearchItemView) aConvertView;
                    aConvertView.setTag(_holder);
                } else {
                    _holder = (ViewHolder) aConvertView.getTag();
                }

                if (!aItems.isEmpty()) {
                    try {
                        Item _item = aItems.get(aPosition);
                        _holder.itemView.getItemView().setLanguage(_item.getLanguage());
                        _holder.itemView.getItemView().setTitle(_item.getTitle());
                        _holder.itemView.getItemView().setDate(_item.getPublicationDate(), _item.isTextItem());
                        // A description of one character or less counts as missing, so "" or "-"
                        // falls back to the body.
                        _holder.itemView.getItemView().setSummary((_item.getDescription().length() <= 1) ? _item.getBody() : _item.getDescription());
                        // Visibility is set on both branches because a recycled row may previously
                        // have shown the other kind of item.
                        if (_item.isTextItem()) {
                            _holder.itemView.getItemView().setThumbnailVisibility(false);
                        } else {
                            _holder.itemView.getItemView().setThumbnailVisibility(true);
                            loadItemThumbnail(_item, _holder.itemView.getItemView(), aRequestType);
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // position no longer in the list
                    }
                }

                return aConvertView;
            }

            class ViewHolder {
                SearchItemView itemView;
            }
        };

        gridView.setAdapter(_arrayAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long anId) {
                loadItem(aItems.get(aPosition));
            }
        });
    }

    /**
     * Skipped entirely when thumbnails are disabled in the configuration; otherwise the item
     * view's loader is hidden on either failure or completion.
     */
    private void loadItemThumbnail(Item anItem, final ItemView aItemView, RequestType aRequestType) {
        if (application.getCustomisation().config().isThumbnailsEnabled()) {
            application.getImagesLoader().thumbnailImage(aItemView.getThumbnail(), anItem, aRequestType, new ImagesLoader.OnImageLoading() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFail() {
                    aItemView.showLoader(false);
                }

                @Override
                public void onComplete() {
                    aItemView.showLoader(false);
                }
            });
        }
    }

    protected abstract void loadItem(Item aItem);

}
