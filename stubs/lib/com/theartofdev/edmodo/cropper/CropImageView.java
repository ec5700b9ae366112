/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper is not served
 * here). Only the Guidelines option the app passes to CropImage's builder is present.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** When the crop guidelines show. */
    public enum Guidelines {
        ON
    }

    private CropImageView() {
    }
}
