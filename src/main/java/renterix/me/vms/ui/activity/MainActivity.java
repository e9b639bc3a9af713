package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import media.music.oq.R;

import renterix.me.vms.ui.view.slidingmenu.SlidingMenu;

/**
 * The launcher: the library menus in the sliding menu, and one entry for each screen that
 * nothing else opens.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    public SlidingMenu slidingMenu;
    /** Receives the controllers' messages (BaseController.MSG_CONTROLLER). */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onControllerMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
        findViewById(R.id.entry_search).setOnClickListener(this);
        findViewById(R.id.entry_local_files).setOnClickListener(this);
    }

    void onControllerMessage(Message msg) {
    }

    /** Opens the fragment through FragmentManagerActivity, with the extras as its arguments. */
    public void openFragment(String fragmentName, Bundle extras) {
        Intent intent = new Intent(this, FragmentManagerActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("fragment_name", fragmentName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.entry_search) {
            openFragment("renterix.me.vms.ui.fragment.SearchFragment", null);
        } else if (id == R.id.entry_local_files) {
            openFragment("renterix.me.vms.ui.fragment.LocalBrowserFragment", null);
        }
    }
}
