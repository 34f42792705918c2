// Stand-in for android-gif-drawable's GifDrawableBuilder (native decoder not loadable on the JVM): builds a GifDrawable from a path.
package pl.droidsonroids.gif;

import java.io.IOException;

public class GifDrawableBuilder {

    private String filePath;

    /** The drawable to reuse; the stand-in always decodes anew. */
    public GifDrawableBuilder with(GifDrawable drawable) {
        return this;
    }

    public GifDrawableBuilder from(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public GifDrawable build() throws IOException {
        return new GifDrawable(filePath);
    }
}
