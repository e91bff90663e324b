/*
 * A sharing chooser dialog offering Facebook, Twitter and email. The constructor builds the
 * Facebook and Twitter clients from IDs and keys in the application's customisation config, with
 * dialog sizes from dimension resources. showSharedDialog builds three items, registers a click
 * handler whose indices must match the item order, and shows the dialog. Facebook and Twitter
 * receive only the link, while email receives the subject and message.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.content.DialogInterface;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.Customisation;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.KvDialog;
import com.oblevex.ui.components.CustomDialog;
import com.oblevex.ui.facebook.FaceBookApp;
import com.oblevex.ui.facebook.FacebookResource;
import com.oblevex.ui.twitter.TwitterApp;
import com.oblevex.ui.twitter.TwitterResource;
import com.oblevex.ui.utils.AndroidUtil;

import java.util.ArrayList;

public class SharedDialog extends KvDialog {
  private Context context;
  private Customisation customisation;
  private TwitterApp twitter;
  private FaceBookApp facebook;

  public SharedDialog(Context aContext, String aTitle) {
    super(aContext);
    this.context = aContext;
    // The application context must be an AbstractApplication, or this cast throws.
    customisation = ((AbstractApplication) context.getApplicationContext()).getCustomisation();
    facebook =
        new FaceBookApp(context, customisation.config().getFacebookAppId(), getFacebookResource());
    twitter =
        new TwitterApp(context, customisation.config().getTwitterConsumerKey(), customisation
            .config().getTwitterConsumerSecret(), getTwitterResource());

  }

  public void showSharedDialog(final String aSubject, final String aMessage,
      final String aSharingLink) {
    // The instance initializer adds the items in order, so Facebook is index 0, Twitter 1 and
    // email 2. The switch below depends on that order.
    ArrayList<CustomDialog.Item> _items = new ArrayList<CustomDialog.Item>() {
      {
        add(new CustomDialog.Item(context.getString(R.string.facebook), customisation.drawable()
            .sharing_facebook_icon()));
        add(new CustomDialog.Item(context.getString(R.string.twitter), customisation.drawable()
            .sharing_twitter_icon()));
        add(new CustomDialog.Item(context.getString(R.string.email), customisation.drawable()
            .sharing_email_icon()));
      }
    };

    setItems(new DialogInterface.OnClickListener() {

      public void onClick(DialogInterface aDialogInterface, int aIndex) {
        // The chooser is cancelled before the chosen action starts, so it is gone when the sharing
        // screen opens.
        aDialogInterface.cancel();
        switch (aIndex) {
          case 0:
            facebook.postToFacebook(aSharingLink);
            break;
          case 1:
            twitter.postTweet(aSharingLink);
            break;
          case 2:
            sendEmail(aSubject, aMessage);
            break;
          // Any index outside 0–2 falls back to email.
          default:
            sendEmail(aSubject, aMessage);
            break;
        }
      }
    }, _items, ((AbstractApplication) context.getApplicationContext()).getFont(),
        getTextDirection(context), ((AbstractApplication) context.getApplicationContext())
            .isRTL());
    showDialog();

  }

  public boolean getTextDirection(Context aContext) {
    boolean _direction = ((AbstractApplication) aContext.getApplicationContext()).isRTL();
    // An RTL app where Arabic is supported gives false. An RTL app without Arabic support gives
    // true. An LTR app gives false.
    if (_direction && AndroidUtil.isLanguageSupported(Language.AR.getCode())) {
      _direction = !_direction;
    }
    return _direction;
  }

  private void sendEmail(String aSubject, String aMessage) {
    // The subject and message pass through unchanged; the last argument is the localized sendEmail
    // string.
    AndroidUtil.sendEmail(context, "", aSubject, aMessage, context.getString(R.string.sendEmail));
  }

  /**
   * Both resource builders read the same four dimension resources, so the Twitter and Facebook
   * dialogs get identical sizes.
   */
  private TwitterResource getTwitterResource() {
    TwitterResource _twitterResource = new TwitterResource();
    _twitterResource.setPortraitDimension(
        context.getResources().getDimension(R.dimen.dailog_landscape_width), context.getResources()
            .getDimension(R.dimen.dailog_landscape_height));
    _twitterResource.setLandscapeDimension(
        context.getResources().getDimension(R.dimen.dailog_portrait_width), context.getResources()
            .getDimension(R.dimen.dailog_portrait_height));
    return _twitterResource;
  }

  private FacebookResource getFacebookResource() {
    FacebookResource _facebookResource = new FacebookResource();
    _facebookResource.setPortraitDimension(
        context.getResources().getDimension(R.dimen.dailog_landscape_width), context.getResources()
            .getDimension(R.dimen.dailog_landscape_height));
    _facebookResource.setLandscapeDimension(
        context.getResources().getDimension(R.dimen.dailog_portrait_width), context.getResources()
            .getDimension(R.dimen.dailog_portrait_height));
    return _facebookResource;
  }
}
