/*
 * Shows an image through a transform matrix that a touch listener pans with one finger and zooms
 * with two. Each gesture start snapshots the matrix, and every move rebuilds the live matrix from
 * that snapshot, so offsets and zoom ratios are measured from the gesture's start rather than
 * added up per event. The setImage overloads replace the picture and reset both matrices to a
 * centred fit, which later gestures start from.
 */
package com.oblevex.ui.components.touchimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that supports pinch zooming and repositioning of the image on drag.
 */

public class TouchImageView extends ImageView {
   private Matrix matrix = new Matrix();
   private Matrix savedMatrix = new Matrix();
   /**
    * DRAG after the first finger goes down, ZOOM once a second finger lands far enough away, NONE
    * after any finger lifts.
    */
   private int mode = NONE;
   private PointF start = new PointF();
   /**
    * Pinch centre fixed when the second finger lands, so zoom pivots where the fingers started,
    * not where they are now.
    */
   private PointF mid = new PointF();
   private float oldDist = 1f;
   private static final int NONE = 0;
   private static final int DRAG = 1;
   private static final int ZOOM = 2;

   public TouchImageView(Context aContext)
   {
      super(aContext);
      init();
   }

   public TouchImageView(Context aContext, AttributeSet aAttributes)
   {
      super(aContext, aAttributes);
      init();
   }

   private void init()
   {
      super.setClickable(true);
      this.matrix.setTranslate(1f, 1f);
      setImageMatrix(this.matrix);
      // MATRIX is the scale type under which the view draws with the image matrix; other scale
      // types ignore it.
      setScaleType(ImageView.ScaleType.MATRIX);
      setOnTouchListener(new View.OnTouchListener()
      {
         public boolean onTouch(View aView, MotionEvent aMotionEvent)
         {

            WrapMotionEvent _event = WrapMotionEvent.wrap(aMotionEvent);

            switch (_event.getAction() & MotionEvent.ACTION_MASK)
            {
               case MotionEvent.ACTION_DOWN:
                  savedMatrix.set(matrix);
                  start.set(_event.getX(), _event.getY());
                  mode = DRAG;
                  break;
               case MotionEvent.ACTION_POINTER_DOWN:
                  oldDist = spacing(_event);
                  // A second finger 10 pixels or closer leaves mode unchanged, and it keeps
                  // oldDist well away from zero as a divisor.
                  if (oldDist > 10f) {
                     savedMatrix.set(matrix);
                     midPoint(mid, _event);
                     mode = ZOOM;
                  }
                  break;
               case MotionEvent.ACTION_MOVE:
                  if (mode == DRAG) //pan gesture
                  {
                     matrix.set(savedMatrix);
                     // The offset is the total movement since ACTION_DOWN: a finger going from
                     // (100,200) to (130,180) shifts the snapshot by (30,-20).
                     matrix.postTranslate(_event.getX() - start.x, _event.getY() - start.y);
                  } else if (mode == ZOOM) //pinch zooming
                  {
                     float _newDist = spacing(_event);
                     if (_newDist > 10f) {
                        matrix.set(savedMatrix);
                        // A ratio against the starting distance: fingers 100 px apart spreading to
                        // 150 px scale the snapshot by 1.5 around mid.
                        float _scale = (_newDist / oldDist);
                        matrix.postScale(_scale, _scale, mid.x, mid.y);
                     }
                  }
                  break;
               case MotionEvent.ACTION_UP:

                  // a release close to the press position counts as a click
                  int _xDiff = (int) Math.abs(_event.getX() - start.x);
                  int _yDiff = (int) Math.abs(_event.getY() - start.y);
                  if (_xDiff < 8 && _yDiff < 8) {
                     TouchImageView.this.performClick();
                  }
               // ACTION_UP has no break, so a release falls through here too; lifting either
               // finger of a pinch ends the gesture, and the remaining finger does not resume
               // dragging.
               case MotionEvent.ACTION_POINTER_UP:
                  mode = NONE;
                  break;
            }

            // Set the final calculated transform matrix
            setImageMatrix(matrix);

            return true;
         }
      });

   }

   /**
    * Fits the drawable inside displayWidth by displayHeight using the smaller ratio, then centres
    * it. For a 1000x1000 image on 480x800 the ratios are 0.48 and 0.8, so the scale is 0.48, the
    * result is 480x480, and the leftover (0, 320) is halved into a shift of (0, 160).
    */
   public void setImage(Drawable aDrawable, int displayWidth, int displayHeight)
   {
      super.setImageDrawable(aDrawable);
      float _redundantXSpace, _redundantYSpace;

      float _scale =
            (float) displayHeight / aDrawable.getIntrinsicHeight() >= (float) displayWidth / aDrawable.getIntrinsicWidth() ? (float) displayWidth /
                  aDrawable.getIntrinsicWidth()
                  : (float) displayHeight / aDrawable.getIntrinsicHeight();

      // The fit starts from no transform, not from an earlier image's or the user's pan and zoom.
      savedMatrix.reset();
      matrix.set(savedMatrix);
      matrix.postScale(_scale, _scale);
      setImageMatrix(matrix);

      _redundantYSpace = displayHeight - _scale * aDrawable.getIntrinsicHeight();
      _redundantXSpace = displayWidth - _scale * aDrawable.getIntrinsicWidth();

      _redundantYSpace /= 2;
      _redundantXSpace /= 2;

      // savedMatrix keeps only the scale, but the next ACTION_DOWN or pinch copies matrix over it,
      // so gestures start from the centred fit.
      savedMatrix.set(matrix);
      matrix.set(savedMatrix);
      matrix.postTranslate(_redundantXSpace, _redundantYSpace);
      setImageMatrix(matrix);
   }

   public void setImage(Bitmap aBitmap, int displayWidth, int displayHeight)
   {
      super.setImageBitmap(aBitmap);
      float _redundantXSpace, _redundantYSpace;

      float _scale =
            (float) displayHeight / aBitmap.getHeight() >= (float) displayWidth / aBitmap.getWidth() ? (float) displayWidth / aBitmap.getWidth()
                  : (float) displayHeight / aBitmap.getHeight();

      savedMatrix.reset();
      matrix.set(savedMatrix);
      matrix.postScale(_scale, _scale);
      setImageMatrix(matrix);

      _redundantYSpace = displayHeight - _scale * aBitmap.getHeight();
      _redundantXSpace = displayWidth - _scale * aBitmap.getWidth();

      _redundantYSpace /= 2;
      _redundantXSpace /= 2;

      savedMatrix.set(matrix);
      matrix.set(savedMatrix);
      matrix.postTranslate(_redundantXSpace, _redundantYSpace);
      setImageMatrix(matrix);
   }

   /**
    * Callers use this only while two fingers are down, with pointers 0 and 1 present.
    */
   private float spacing(WrapMotionEvent aEvent)
   {
      float _x = aEvent.getX(0) - aEvent.getX(1);
      float _y = aEvent.getY(0) - aEvent.getY(1);
      return FloatMath.sqrt(_x * _x + _y * _y);
   }

   private void midPoint(PointF aPoint, WrapMotionEvent aEvent)
   {
      float _x = aEvent.getX(0) + aEvent.getX(1);
      float _y = aEvent.getY(0) + aEvent.getY(1);
      aPoint.set(_x / 2, _y / 2);
   }
}
