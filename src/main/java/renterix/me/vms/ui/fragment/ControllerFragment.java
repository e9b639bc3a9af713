/*
 * Forwards each lifecycle call of the fragment to the controller that a subclass creates.
 */
package renterix.me.vms.ui.fragment;

import android.support.v4.app.Fragment;

import renterix.me.vms.controller.BaseController;

/** Base of the fragments that host a controller: the controller follows the fragment's lifecycle. */
public abstract class ControllerFragment<C extends BaseController> extends Fragment {
    /**
     * Subclasses must assign controller in onCreateView, because onStart and the later callbacks
     * use it without a null check.
     */
    public C controller;

    @Override
    public void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onPause() {
        // Teardown reaches the controller before the fragment's own code, which mirrors start and
        // resume, where super runs first.
        controller.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        controller.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }
}
