/*
 * Builds the About screen as a single TextView inflated from R.layout.fragment_about, filling the
 * about_text format with the app name and the installed package's versionName. It reports its own
 * class's simple name as the log tag.
 */
package ro.galvevio.android.imemo.mvp.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.fragments.BaseFragment;

/**
 * Shows the app's name and version.
 */
public class AboutFragment extends BaseFragment implements AboutView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_about, container, false);
        String version = "";
        // Starts empty so that, if the package lookup throws NameNotFoundException, the text is
        // still set, just with an empty version in the format.
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always installed
        }
        view.setText(getString(R.string.about_text, getString(R.string.app_name), version));
        return view;
    }

    @Override
    protected String getLogTag() {
        return AboutFragment.class.getSimpleName();
    }
}
