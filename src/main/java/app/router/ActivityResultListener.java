/*
 * Callback that receives the activity result reported for one request code.
 */
package app.router;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
