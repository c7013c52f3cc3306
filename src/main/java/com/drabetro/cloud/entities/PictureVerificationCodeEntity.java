/*
 * Serializable bean with an int step and an image string, both stored as given; the image is not
 * decoded here.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * Captcha state: step 1 means a picture code is needed; imgflow is the picture (Base64).
 */
public class PictureVerificationCodeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * An unset step reads 0.
     */
    private int step;
    private String imgflow;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getImgflow() {
        return imgflow;
    }

    public void setImgflow(String imgflow) {
        this.imgflow = imgflow;
    }
}
