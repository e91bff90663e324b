/*
 * Lists the links of a detailed item in a list view, with one PdfView row per link, and every row
 * uses the detailed item's language. When the links are empty, a no-content message is shown
 * instead. A tap passes the chosen link to the subclass's loadLink.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.Link;
import com.oblevex.presenter.domain.Links;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.views.PdfView;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

public abstract class LinksLoader {

    private Context context;
    private KvListView listView;
    private AbstractApplication application;


    public LinksLoader(Context aContext, KvListView aListView) {
        context = aContext;
        application = (AbstractApplication) context.getApplicationContext();
        listView = aListView;
    }

    public void loadLinks(DetailedItem aDetailedItem) {
        Links _links = aDetailedItem.getLinks();
        // Strings.isEmpty decides the empty case; non-empty links go to the private overload
        // together with the item's language.
        if (Strings.isEmpty(_links)) {
            showMessage(R.string.noContent);
        } else {
            loadLinks(_links, aDetailedItem.getLanguage());
        }
    }

    /**
     * No message handler is involved here: the message is only shown on the list view.
     */
    private void showMessage(int aResId) {
        KvTextView _message = listView.setMessage(aResId);
        _message.setTypeface(application.getFont());
        TextViewUtil.setTextDirection(context, _message, application.isRTL());
    }

    private void loadLinks(final Links aLinks, final Language aLanguage) {
        // getView builds every row itself, so resource 0 is never inflated, and getCount reads the
        // links list directly.
        ArrayAdapter<Link> _arrayAdapter = new ArrayAdapter<Link>(context, 0, aLinks) {

            @Override
            public int getCount() {
                return aLinks.size();
            }

            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                // Rows are recycled without a holder; the casts below rely on every recycled view
                // being a PdfView created here.
                if (aConvertView == null) {
                    aConvertView = new PdfView(context);
                }

                try {
                    Link _link = aLinks.get(aPosition);
                    ((PdfView) aConvertView).setLanguage(aLanguage);
                    ((PdfView) aConvertView).setTitle(_link.getLabel());
                } catch (IndexOutOfBoundsException e) {
                    // position no longer in the list
                }

                return aConvertView;
            }
        };

        listView.setAdapter(_arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long anId) {
                loadLink(aLinks.get(aPosition));
            }
        });
    }

    protected abstract void loadLink(Link aLink);
}
