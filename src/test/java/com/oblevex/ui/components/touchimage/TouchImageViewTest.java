package com.oblevex.ui.components.touchimage;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The ui library needs no application of its own.
@Config(application = android.app.Application.class)
public class TouchImageViewTest {

    /** A 960x1200 image on a 480x800 display is halved and moved 100 down, each time it is set. */
    @Test
    public void setImageFitsAndCentresTheImageEachTime() {
        TouchImageView _view = new TouchImageView(RuntimeEnvironment.getApplication());
        _view.layout(0, 0, 480, 800);
        Bitmap _image = Bitmap.createBitmap(960, 1200, Bitmap.Config.ARGB_8888);
        Matrix _fit = new Matrix();
        _fit.setScale(0.5f, 0.5f);
        _fit.postTranslate(0f, 100f);
        float[] _expected = new float[9];
        _fit.getValues(_expected);
        for (int _i = 0; _i < 2; _i++) {
            // The scale is 0.5 = 480/960, the smaller of 480/960 and 800/1200. The scaled image is
            // 480x600, leaving (800 − 600) / 2 = 100 above. The image is set twice, and the second
            // call must not scale it again.
            _view.setImage(_image, 480, 800);
            float[] _values = new float[9];
            _view.getImageMatrix().getValues(_values);
            assertArrayEquals(_expected, _values, 0.001f);
        }
    }
}
