// Stand-in for Matisse's Matisse (library not served): from(activity).choose(types) starts a selection
// spec (SelectionCreator) that ui.MatisseActivity reads; obtainResult reads the chosen image Uris from the
// Intent MatisseActivity returns.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.List;
import java.util.Set;

public final class Matisse {

    /** Extra of MatisseActivity's result Intent: ArrayList<Uri> of the chosen images. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private Matisse() {
    }

    /** The caller starts MatisseActivity itself (and gets its result), so the activity is not kept. */
    public static Matisse from(Activity activity) {
        return new Matisse();
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }
}
