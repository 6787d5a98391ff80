package ro.galvevio.android.imemo.fragments;

import android.support.v4.app.Fragment;

/**
 * The app's screens, each with its own log tag.
 */
public abstract class BaseFragment extends Fragment {

    protected abstract String getLogTag();
}
