/*
 * Shows two swipeable pages under a TabLayout, fed by a FragmentPagerAdapter: position 0 is
 * LocalBackupsFragment titled tab_local, and any other position is RemoteBackupsFragment titled
 * tab_drive. The TabLayout builds its tabs from the pager's page titles.
 */
package ro.galvevio.android.imemo.mvp.backupandrestoretabs;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ro.galvevio.android.imemo.R;
import ro.galvevio.android.imemo.mvp.localbackups.LocalBackupsFragment;
import ro.galvevio.android.imemo.mvp.remotebackups.RemoteBackupsFragment;

/**
 * Backup & restore with a connected Drive: the local backups and the Drive backups, one tab each.
 */
public class BackupAndRestoreTabsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_backup_tabs, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager makes the page fragments belong to this fragment, so they are
        // kept and removed along with it rather than with the activity.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new LocalBackupsFragment() : new RemoteBackupsFragment();
            }

            @Override
            public int getCount() {
                // getItem and getPageTitle only test for position 0, so a larger count would add
                // more remote pages, all titled tab_drive.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.tab_local : R.string.tab_drive);
            }
        });
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(pager);
        return view;
    }
}
