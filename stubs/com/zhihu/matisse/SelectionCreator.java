// Stand-in for Matisse's SelectionCreator (library not served): the options of the next album pick,
// kept (static) for ui.MatisseActivity, which reads them when it opens.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.Set;

public final class SelectionCreator {

    private static Set<MimeType> mimeTypes;
    private static boolean countable;
    private static int maxSelectable;
    private static int spanCount;
    private static float thumbnailScale;
    private static ImageEngine imageEngine;
    private static int themeId;

    SelectionCreator(Set<MimeType> mimeTypes) {
        SelectionCreator.mimeTypes = mimeTypes;
        countable = false;
        maxSelectable = 1;
        spanCount = 3;
        thumbnailScale = 0.5f;
        imageEngine = null;
        themeId = 0;
    }

    /** Show the order of each chosen image on it (else a check mark). */
    public SelectionCreator countable(boolean countable) {
        SelectionCreator.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        SelectionCreator.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator spanCount(int spanCount) {
        SelectionCreator.spanCount = spanCount;
        return this;
    }

    /** Thumbnail size as a share of a grid cell's width. */
    public SelectionCreator thumbnailScale(float scale) {
        thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public SelectionCreator theme(int themeId) {
        SelectionCreator.themeId = themeId;
        return this;
    }

    /** The grid lists only the chosen types anyway, so there is nothing to switch. */
    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    public static Set<MimeType> getMimeTypes() {
        return mimeTypes;
    }

    public static boolean isCountable() {
        return countable;
    }

    public static int getMaxSelectable() {
        return maxSelectable;
    }

    public static int getSpanCount() {
        return spanCount;
    }

    public static float getThumbnailScale() {
        return thumbnailScale;
    }

    public static ImageEngine getImageEngine() {
        return imageEngine;
    }

    public static int getThemeId() {
        return themeId;
    }
}
