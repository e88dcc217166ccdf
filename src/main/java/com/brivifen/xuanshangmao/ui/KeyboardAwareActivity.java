/*
 * Lets an AppCompat screen react to the soft keyboard: after creation it attaches a
 * SoftKeyboardWatcher to itself and forwards the watcher's shown and hidden callbacks, with the
 * reported height, to two hooks that subclasses override. It also keeps the same lazily built
 * per-id view cache as the other base screens.
 */
package com.brivifen.xuanshangmao.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.brivifen.xuanshangmao.util2.SoftKeyboardWatcher;

import java.util.HashMap;

public abstract class KeyboardAwareActivity extends android.support.v7.app.AppCompatActivity
{
    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Created in onPostCreate, which runs after onCreate has finished, so the watcher is set
        // up once the subclass has set its content view.
        keyboardHelper = new SoftKeyboardWatcher(this);
        keyboardHelper.setListener(new KeyboardAwareActivity.KeyboardListener());
    }

    private SoftKeyboardWatcher keyboardHelper;

    /**
     * Both hooks are empty by default; the height passed in is whatever the watcher reports.
     */
    protected void onKeyboardShow(int height) { }

    protected void onKeyboardHide(int height) { }

    /**
     * A non-static inner class, so it can reach the outer activity's hooks and its class name for
     * logging.
     */
    private final class KeyboardListener implements SoftKeyboardWatcher.KeyboardListener
    {
        @Override
        public void onKeyboardShown(int height)
        {
            Log.d("XSM-Activity", KeyboardAwareActivity.this.getClass().getSimpleName() + ": onKeyboardShow, height=" + height);
            onKeyboardShow(height);
        }

        @Override
        public void onKeyboardHidden(int height)
        {
            Log.d("XSM-Activity", KeyboardAwareActivity.this.getClass().getSimpleName() + ": onKeyboardHide, height=" + height);
            onKeyboardHide(height);
        }
    }

    private HashMap viewCache;

    public View findView(int id)
    {
        if (viewCache == null)
        {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null)
        {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion
    {
        private Companion() { }
    }

    public static final KeyboardAwareActivity.Companion Companion = new KeyboardAwareActivity.Companion();
}
