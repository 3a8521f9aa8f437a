// Stand-in: replaces com.lzy.imagepicker's ImageItem (no registry serves it here).
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * One picture of the device.
 */
public class ImageItem implements Serializable {
    public String path;
}
