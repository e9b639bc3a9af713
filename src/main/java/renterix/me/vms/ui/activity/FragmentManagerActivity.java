/*
 * A host activity that builds one fragment from a class name in its intent extras and forwards
 * back presses and key presses to it. The fragment is created by Fragment.instantiate with the
 * whole extras bundle as its arguments, so it also sees the fragment_name key. Key and back events
 * go first to the fragment in the container, if it implements KeyHandler or BackHandler. Anything
 * the fragment declines goes to the default activity handling.
 */
package renterix.me.vms.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import media.music.oq.R;

/**
 * Shows the fragment named by the extra "fragment_name", with the intent's extras as its
 * arguments. A fragment that implements BackHandler is asked first when back is pressed.
 */
public class FragmentManagerActivity extends FragmentActivity {
    /** The handler that the shown fragment's controller sends its messages to. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** A fragment that consumes the back key returns true. */
    public interface BackHandler {
        boolean onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_manager);
        // On recreation the fragment manager restores the fragment itself, so adding it again here
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            String name = extras == null ? null : extras.getString("fragment_name");
            if (name == null) {
                // Without a fragment name there is nothing to show, so the activity closes at
                // once.
                finish();
                return;
            }
            Fragment fragment = Fragment.instantiate(this, name, extras);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, fragment).commit();
        }
    }

    /** A fragment that takes a key (e.g. the volume keys for a play-to device) returns true. */
    public interface KeyHandler {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The instanceof check keeps fragments that do not implement KeyHandler on the default
        // path, and a false return from the fragment also falls through to it.
        if (fragment instanceof KeyHandler && ((KeyHandler) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Returning early consumes the press; otherwise the default back handling runs.
        if (fragment instanceof BackHandler && ((BackHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
