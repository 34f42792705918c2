// Stand-in for youth Banner 1.4.x (JCenter only): com.youth.banner.loader.ImageLoader. The app's subclass
// loads each banner page's image (displayImage); Banner asks it for the ImageView first.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
