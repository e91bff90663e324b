/*
 * Posts text messages to the user's Facebook feed, or passes a Facebook access token to a callback
 * supplied by the caller. Both entry points first try to restore a stored session. If that fails,
 * they clear cookies and start authorisation, and the login listener saves the session and then
 * resumes the same flow. Posting can first ask for extra text in a dialog, then sends one
 * asynchronous "me/feed" POST per message, and each result is shown as a toast on the UI thread.
 * The message array and the input flag are fields: postToFacebook sets them and they are read
 * later, when the login callback or the dialog fires.
 */
package com.oblevex.ui.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.oblevex.ui.R;
import com.oblevex.ui.utils.Strings;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class FaceBookApp {
   /**
    * Scopes requested by every authorize call, whether it is for posting or for handing out the
    * token.
    */
   private static final String[] PERMISSIONS =
         new String[]{"publish_stream", "read_stream", "offline_access", "email", "user_events", "user_videos", "publish_actions",
               "user_interests", "user_notes", "user_about_me", "user_education_history", "user_groups", "user_likes", "user_photos",
               "user_relationships", "friends_photos", "friends_videos", "friends_notes", "photo_upload", "read_friendlists",
               "read_page_mailboxes", "status_update", "share_item", "create_note", "video_upload"};
   private Facebook facebook;
   /**
    * A Handler built with no Looper argument binds to the thread that constructs this object, so
    * construct it on the UI thread for the toasts to show there.
    */
   private Handler runOnUi = new Handler();
   private String[] message;
   private boolean withAdditionalInput;
   private Context context;

   /**
    * The context must be an Activity whenever no stored session restores, because authorize
    * receives it cast to Activity.
    */
   public FaceBookApp(Context aContext, String aFacebookAppId, FacebookResource aFacebookResource)
   {
      this.context = aContext;
      this.facebook = new Facebook(aFacebookAppId, aFacebookResource);
   }

   public FaceBookApp(Context aContext, String aFacebookAppId)
   {
      this(aContext, aFacebookAppId, new FacebookResource());
   }

   public void postToFacebook(String aMessage)
   {
      postToFacebook(new String[] {aMessage}, true);
   }

   public void postToFacebook(String[] aMessages, boolean aWithAdditionalInput)
   {
      this.message = aMessages;
      this.withAdditionalInput = aWithAdditionalInput;

      // A restored session skips login; otherwise FbLoginDialogListener saves the new session and
      // then opens the message dialog.
      if (FacebookSession.restore(this.facebook, this.context))
      {
         showMessageDialog();
      }
      else
      {
         FaceBookUtil.clearCookies(this.context);
         facebook.authorize((Activity)this.context, PERMISSIONS, -1, new FbLoginDialogListener());
      }
   }

   public void restFbToFaceBook(RestFbDialog aRestFbDialog)
   {
      if (FacebookSession.restore(this.facebook, this.context))
      {
         // The callback receives the token straight away here, or from RestFbLoginDialogListener
         // after a login.
         aRestFbDialog.onRestFbDialog(this.facebook.getAccessToken());
      }
      else
      {
         FaceBookUtil.clearCookies(this.context);
         facebook.authorize((Activity)this.context, PERMISSIONS, -1, new RestFbLoginDialogListener(aRestFbDialog));
      }
   }

   private void showMessageDialog()
   {
      if(this.withAdditionalInput)
      {
         AlertDialog.Builder _inputDialog = new AlertDialog.Builder(this.context);
         _inputDialog.setTitle(Strings.transformWord(this.context.getString(R.string.enterMessage)));
         final EditText _message = new EditText(this.context);
         _message.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
         _inputDialog.setView(_message);
         _inputDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
         {
            public void onClick(DialogInterface aDialog, int aWhich)
            {
               // The text is read when OK is pressed; Cancel has a null listener, so it only
               // closes the dialog and posts nothing.
               post(FaceBookApp.this.message, _message.getText().toString());
            }
         });
         _inputDialog.setNegativeButton(R.string.cancel, null);
         _inputDialog.show();
      }
      else
      {
         post(this.message, "");
      }
   }

   private void post(String[] aMessage, String aAdditionalInput)
   {
      // A null array posts nothing and shows no toast.
      if(aMessage != null)
      {
         for (String _message : aMessage)
         {
            // Each message gets its own runner and WallPostListener, so one toast appears per
            // message.
            AsyncFacebookRunner _asyncFbRunner = new AsyncFacebookRunner(this.facebook);
            Bundle _params = new Bundle();

            // The extra input, a space, then the message: "Great game" and "Score 42" give "Great
            // game Score 42"; with no extra input the text starts with a space.
            _params.putString("message", new StringBuilder().append(aAdditionalInput).append(" ").append(_message).toString());
            _asyncFbRunner.request("me/feed", _params, "POST", new WallPostListener());
         }
      }
   }

   private final class FbLoginDialogListener implements Facebook.DialogListener
   {
      public void onComplete(Bundle aValues)
      {
         FacebookSession.save(FaceBookApp.this.facebook, FaceBookApp.this.context);
         showMessageDialog();
      }

      public void onFacebookError(FacebookError aFacebookError)
      {
         Toast.makeText(FaceBookApp.this.context, "Facebook connection failed", Toast.LENGTH_SHORT).show();
      }

      public void onError(DialogError aDialogError)
      {
         Toast.makeText(FaceBookApp.this.context, "Facebook connection failed", Toast.LENGTH_SHORT).show();
      }

      /**
       * Cancelling login does nothing: no toast and no post.
       */
      public void onCancel() {}
   }

   public static interface RestFbDialog
   {
      public void onRestFbDialog(String theFacebookAccessToken);
   }

   private final class RestFbLoginDialogListener implements Facebook.DialogListener
   {
      private FaceBookApp.RestFbDialog restFbDialog;

      RestFbLoginDialogListener(FaceBookApp.RestFbDialog aRestFbDialog)
      {
         this.restFbDialog = aRestFbDialog;
      }

      public void onComplete(Bundle aValues)
      {
         FacebookSession.save(FaceBookApp.this.facebook, FaceBookApp.this.context);
         restFbDialog.onRestFbDialog(FaceBookApp.this.facebook.getAccessToken());
      }

      public void onFacebookError(FacebookError aFacebookError)
      {
         Toast.makeText(FaceBookApp.this.context, "Facebook connection failed", Toast.LENGTH_SHORT).show();
      }

      public void onError(DialogError aDialogError)
      {
         Toast.makeText(FaceBookApp.this.context, "Facebook connection failed", Toast.LENGTH_SHORT).show();
      }

      public void onCancel() {}
   }

   /**
    * All four error callbacks show the same failure text, and success shows the posted text.
    */
   private final class WallPostListener implements AsyncFacebookRunner.RequestListener
   {
      public void onComplete(String aResponse)
      {
         this.showToast(FaceBookApp.this.context.getString(R.string.postedToFacebook));
      }

      public void onIOException(IOException aIOException)
      {
         this.showToast(FaceBookApp.this.context.getString(R.string.postedToFacebookFailed));
      }

      public void onFileNotFoundException(FileNotFoundException aFileNotFoundException)
      {
         this.showToast(FaceBookApp.this.context.getString(R.string.postedToFacebookFailed));
      }

      public void onMalformedURLException(MalformedURLException aMalformedURLException)
      {
         this.showToast(FaceBookApp.this.context.getString(R.string.postedToFacebookFailed));
      }

      public void onFacebookError(FacebookError aFacebookError)
      {
         this.showToast(FaceBookApp.this.context.getString(R.string.postedToFacebookFailed));
      }

      private void showToast(final String aMessage) {
         // request callbacks arrive off the UI thread
         FaceBookApp.this.runOnUi.post(new Runnable()
         {
            public void run()
            {
               Toast.makeText(FaceBookApp.this.context, Strings.transformWord(aMessage), Toast.LENGTH_SHORT).show();
            }
         });
      }
   }
}
