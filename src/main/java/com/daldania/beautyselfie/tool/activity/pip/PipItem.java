package com.daldania.beautyselfie.tool.activity.pip;

import org.photoart.lib.resource.ImageResource;

/**
 * One picture-in-picture frame: besides the name and icon of an ImageResource, its frame and
 * mask images (asset paths or URLs, as the icon type says), an optional home image, and the
 * frame's hole from (x1, y1) to (x2, y2) in frame pixels.
 */
public class PipItem extends ImageResource {

    private String frame;
    private String mask;
    private String homeImage;
    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public void setHomeImage(String homeImage) {
        this.homeImage = homeImage;
    }

    public float getX1() {
        return x1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public float getX2() {
        return x2;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public float getY2() {
        return y2;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }
}
