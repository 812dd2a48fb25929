/*
 * Records, in a static field, the extension of the last path passed to setFileExtension.
 */
package com.dalmero.sunglasses.pictureditor.photoeditor.artappstudio.Utils;

import java.io.File;

/** The extension, dot included, of the picture that the crop screen opened. */
public class Const {
    public static String fileExt = "";

    public static void setFileExtension(String path) {
        String name = new File(path).getName();
        // Searches only the file name, so a dot in a folder such as "photos.old" is ignored, and
        // "beach" gives "".
        int dot = name.lastIndexOf('.');
        fileExt = dot < 0 ? "" : name.substring(dot);
    }
}
