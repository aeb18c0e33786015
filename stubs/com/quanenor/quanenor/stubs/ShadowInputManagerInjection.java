package com.quanenor.quanenor.stubs;

import android.hardware.input.InputManagerGlobal;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

/**
 * Stand-in for the device's input injection (the host's part, not the app's). Under Robolectric,
 * Instrumentation.sendKeyDownUpSync ends in InputManagerGlobal.injectInputEvent, which types
 * nothing; this shadow hands each key event to the focused window's view on the main looper, as
 * the device's input dispatcher does. Registered for every run in robolectric.properties.
 */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public class ShadowInputManagerInjection extends ShadowInputManagerGlobal {

    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode, int targetUid) {
        if (!(event instanceof KeyEvent)) {
            return false;
        }
        final KeyEvent keyEvent = (KeyEvent) event;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
                String[] names = windows.getViewRootNames();
                // The newest window that holds the focus gets the key.
                for (int i = names.length - 1; i >= 0; i--) {
                    View root = windows.getRootView(names[i]);
                    if (root != null && root.findFocus() != null) {
                        root.dispatchKeyEvent(keyEvent);
                        return;
                    }
                }
            }
        });
        return true;
    }
}
