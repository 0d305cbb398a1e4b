// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper 2.8.0, served by
// no registry). The stand-in crops without an on-screen view, so only the nested types the app
// uses are here.
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {

    private CropImageView() {
    }

    /** When the crop overlay draws guidelines. */
    public enum Guidelines {
        /**
         * Only ON is defined here; the library also has OFF and ON_TOUCH.
         */
        ON
    }

    /** The outcome of one crop: the Uri of the cropped image, or the error that stopped it. */
    public static class CropResult {

        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
