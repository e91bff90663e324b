/*
 * Base for the app's fragments: it inflates the layout chosen by the subclass constructor, applies
 * the app's language first, then calls the subclass's onCreate so it can look up child views. Most
 * other methods reach app-wide services by casting the activity's application context to
 * AbstractApplication, so they need the fragment to be attached to an activity. It also offers
 * helpers to swap fragments, restart at KvActivity and open a link in a browser.
 */
package com.oblevex.tablet.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.Customisation;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.tablet.cache.CacheManager;
import com.oblevex.tablet.cache.SettingManager;
import com.oblevex.tablet.loaders.ImagesLoader;
import com.oblevex.ui.utils.AndroidUtil;

public abstract class BaseFragment extends Fragment
{
    private int layoutId;

    private View view;

    public BaseFragment( int aId )
    {
        layoutId = aId;
    }

    @Override
    public View onCreateView( LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState )
    {
        // The language is applied before the layout is inflated and before the subclass hook runs.
        AndroidUtil.localize( getLanguage().getCode(), getActivity() );
        // Not attached to the container here; the container only supplies layout parameters and
        // the fragment framework adds the returned view.
        view = aInflater.inflate( layoutId, aContainer, false );
        // The hook runs after the view field is set, so getView and findViewById work inside it.
        onCreate();
        return view;
    }

    /**
     * Returns the view kept from onCreateView, which is null until that has run.
     */
    @Override
    public View getView()
    {
        return view;
    }

    public View findViewById( int aId )
    {
        return view.findViewById( aId );
    }

    public Adapter getAdapter()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getAdapter();
    }

    public AbstractApplication getMainApplication()
    {
        return (AbstractApplication) getActivity().getApplicationContext();
    }

    /* convenience routines */
    public void loadFragment( Fragment aFragment )
    {
        loadFragment( aFragment, true );
    }

    public void loadFragment( Fragment aFragment, boolean aClearStack )
    {
        getFragmentsManager().loadFragment( getActivity(), aFragment, aClearStack );
    }

    public void restartApp()
    {
        try
        {
            Intent _intent = new Intent( getActivity(), KvActivity.class );
            // CLEAR_TOP closes the activities above an existing KvActivity in the task; NEW_TASK
            // lets the start run outside the current task if needed.
            _intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
            startActivity( _intent );
        }
        catch ( RuntimeException anExc )
        {
            // A failure to start the activity is reported through the message handler instead of
            // being thrown.
            getMessageHandler().sendError( "Exception: " + anExc.getMessage() );
        }
    }

    public KvMessageHandler getMessageHandler()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getMessageHandler();
    }

    public ShareDataModel getShareDataModel()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getShareDataModel();
    }

    public KvFragmentsManager getFragmentsManager()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getFragmentsManager();
    }

    public CacheManager getCacheManager()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getCacheManager();
    }

    public SettingManager getSettingManager()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getSettingManager();
    }

    public String transformWord( String aString )
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).transformWord( aString );
    }

    public boolean isRTL()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).isRTL();
    }

    public Language getLanguage()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getLanguage();
    }

    public Typeface getFont()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getFont();
    }

    public Customisation getCustomisation()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getCustomisation();
    }

    public ImagesLoader getImagesLoader()
    {
        return ( (AbstractApplication) getActivity().getApplicationContext() ).getImagesLoader();
    }

    public void openWebBrowser( String aLink )
    {
        Intent i = new Intent( Intent.ACTION_VIEW );
        i.setData( Uri.parse( aLink ) );
        startActivity( i );
    }

    /**
     * Subclass hook called from onCreateView each time the layout is inflated.
     */
    protected abstract void onCreate();
}
