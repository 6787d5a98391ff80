package ro.galvevio.android.imemo.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import ro.galvevio.android.imemo.R;

/**
 * Sets the layout shared by the app's activities: the toolbar as the action bar, the fragment
 * container R.id.container and a loading overlay, hidden at first.
 */
public class BaseActivity extends AppCompatActivity {

    protected Toolbar mToolbar;
    protected View mLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mLoadingView = findViewById(R.id.loading_overlay);
    }
}
