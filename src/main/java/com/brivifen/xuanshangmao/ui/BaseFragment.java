/*
 * Base for the app's fragments: non-lazy fragments join the RxBus for their whole
 * create-to-destroy life, while LazyFragment subclasses are left to register themselves. It
 * refuses new arguments once state has been saved, logging a warning instead of letting the
 * platform throw. It keeps a view cache keyed by id that is cleared in onDestroyView, so views
 * from a destroyed layout are not handed out after the fragment builds a new one.
 */
package com.brivifen.xuanshangmao.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.brivifen.xuanshangmao.widget.pager.LazyFragment;
import com.hwangjr.rxbus.RxBus;

import java.util.HashMap;

public abstract class BaseFragment extends Fragment
{
    // Pages get the bus events their @Subscribe methods take, as BaseActivity's screens do. Lazy
    // pages listen only while their content exists (LazyFragment registers them itself).
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (!(this instanceof LazyFragment)) RxBus.get().register(this);
    }

    @Override
    public void onDestroy()
    {
        // Same condition as in onCreate, so register and unregister calls stay paired.
        if (!(this instanceof LazyFragment)) RxBus.get().unregister(this);
        super.onDestroy();
    }

    @Override
    public void setArguments(Bundle args)
    {
        if (!isStateSaved())
        {
            super.setArguments(args);

        } else
        {
            Log.w("XSM-Fragment", "Fragment already active and state has been saved");
        }
    }

    public final View requireView()
    {
        // Unlike getView, this throws instead of returning null, so callers can use the result
        // without a null check.
        View view = getView();
        if (view == null)
        {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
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
            View root = getView();
            // Returns null without caching anything when there is no view yet, so a call made
            // after onCreateView still finds the view.
            if (root == null) { return null; }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache()
    {
        if (viewCache != null)
        {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing after the view is torn down keeps the next onCreateView from being answered
        // with views of the old layout.
        clearViewCache();
    }

    public static final class Companion
    {
        private Companion() { }
    }

    public static final BaseFragment.Companion Companion = new BaseFragment.Companion();
}
