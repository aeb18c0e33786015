/*
 * Provides an on-screen numeric keypad fragment that types into whichever view in the host
 * activity has focus, by injecting system key events rather than editing a view directly. Digit,
 * point and backspace taps pick a key code and send it from a fresh background thread. A long
 * press on backspace sends ten deletes, and the up and down arrows move focus backward or forward,
 * passing over disabled views. The clear button only shows a toast. Beyond the last key code
 * chosen, the keypad holds no state of its own.
 */
package com.quanenor.quanenor;

import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

public class KeyboardSimple extends Fragment {
    Button btnZero, btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine, btnPoint;
    ImageButton btnBackSpace, btnUp, btnDown, btnClear;
    /**
     * Last key code chosen by KeyboardClick. It starts at 0 and keeps its previous value if a
     * click matches no case.
     */
    int KEY;

    @ Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.keyboard_simple, container, false);

        btnZero = view.findViewById(R.id.btnZero);
        btnOne = view.findViewById(R.id.btnOne);
        btnTwo = view.findViewById(R.id.btnTwo);
        btnThree = view.findViewById(R.id.btnThree);
        btnFour = view.findViewById(R.id.btnFour);
        btnFive = view.findViewById(R.id.btnFive);
        btnSix = view.findViewById(R.id.btnSix);
        btnSeven = view.findViewById(R.id.btnSeven);
        btnEight = view.findViewById(R.id.btnEight);
        btnNine = view.findViewById(R.id.btnNine);
        btnPoint = view.findViewById(R.id.btnPoint);
        btnBackSpace = view.findViewById(R.id.btnBackSpaceTest);
        btnUp = view.findViewById(R.id.btnUp);
        btnDown = view.findViewById(R.id.btnDown);
        btnClear = view.findViewById(R.id.btnClear);

        btnZero.setOnClickListener(KeyboardClick);
        btnOne.setOnClickListener(KeyboardClick);
        btnTwo.setOnClickListener(KeyboardClick);
        btnThree.setOnClickListener(KeyboardClick);
        btnFour.setOnClickListener(KeyboardClick);
        btnFive.setOnClickListener(KeyboardClick);
        btnSix.setOnClickListener(KeyboardClick);
        btnSeven.setOnClickListener(KeyboardClick);
        btnEight.setOnClickListener(KeyboardClick);
        btnNine.setOnClickListener(KeyboardClick);
        btnPoint.setOnClickListener(KeyboardClick);
        btnBackSpace.setOnClickListener(KeyboardClick);
        btnUp.setOnClickListener(NavigationClick);
        btnDown.setOnClickListener(NavigationClick);
        // Backspace has both a click and a long-click listener. BackSpaceLongClick returns true,
        // so a long press is consumed and does not also fire the single delete from KeyboardClick.
        btnBackSpace.setOnLongClickListener(BackSpaceLongClick);
        btnClear.setOnClickListener(btnClearClick);

        return view;
    }

    /**
     * Maps the pressed button to an Android KeyEvent key code.
     */
    View.OnClickListener KeyboardClick = new View.OnClickListener() {
        @ Override
        public void onClick(View v) {
            // The vibration cue is given on the UI thread before the injection thread starts, so
            // feedback does not wait for the key to be delivered.
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            switch (v.getId()) {
                case R.id.btnZero:
                    KEY = KeyEvent.KEYCODE_0;
                    break;
                case R.id.btnOne:
                    KEY = KeyEvent.KEYCODE_1;
                    break;
                case R.id.btnTwo:
                    KEY = KeyEvent.KEYCODE_2;
                    break;
                case R.id.btnThree:
                    KEY = KeyEvent.KEYCODE_3;
                    break;
                case R.id.btnFour:
                    KEY = KeyEvent.KEYCODE_4;
                    break;
                case R.id.btnFive:
                    KEY = KeyEvent.KEYCODE_5;
                    break;
                case R.id.btnSix:
                    KEY = KeyEvent.KEYCODE_6;
                    break;
                case R.id.btnSeven:
                    KEY = KeyEvent.KEYCODE_7;
                    break;
                case R.id.btnEight:
                    KEY = KeyEvent.KEYCODE_8;
                    break;
                case R.id.btnNine:
                    KEY = KeyEvent.KEYCODE_9;
                    break;
                case R.id.btnPoint:
                    KEY = KeyEvent.KEYCODE_PERIOD;
                    break;
                case R.id.btnBackSpaceTest:
                    KEY = KeyEvent.KEYCODE_DEL;
                    break;
            }
            // Synchronous injection waits for the event to be handled and may not run on the UI
            // thread, so each press gets its own thread. The thread gets this press's key, so a
            // fast second press cannot change it first.
            final int key = KEY;
            new Thread(new Runnable() {
                public void run() {
                    Instrumentation mInstrumentation = new Instrumentation();
                    mInstrumentation.sendKeyDownUpSync(key);
                }
            }).start();
        }
    };

    View.OnClickListener NavigationClick = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Directions for focusSearch: NEXT walks forward through the focus order, and PREVIOUS
            // walks backward.
            final int NEXT = View.FOCUS_FORWARD;
            final int PREVIOUS = View.FOCUS_BACKWARD;
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

            switch (v.getId()) {
                case R.id.btnUp:
                    // Moves focus one step back, and repeats while the newly focused view is
                    // disabled, so focus lands on the nearest enabled view. Each step needs a
                    // focused view in the activity and a target found by focusSearch.
                    do {
                        getActivity().getCurrentFocus().focusSearch(PREVIOUS).requestFocus();
                    } while (!getActivity().getCurrentFocus().isEnabled());
                    getActivity().getCurrentFocus().requestFocus();
                    break;
                case R.id.btnDown:
                    do {
                        // Same walk as the up arrow, but forward through the focus order.
                        getActivity().getCurrentFocus().focusSearch(NEXT).requestFocus();
                    } while (!getActivity().getCurrentFocus().isEnabled());
                    getActivity().getCurrentFocus().requestFocus();
                    break;
            }
        }
    };

    View.OnLongClickListener BackSpaceLongClick = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Starts ten separate threads, each sending one delete key. They run concurrently, so
            // the deletes have no fixed order among themselves, which makes no difference because
            // all ten are the same key.
            for (int i = 0; i < 10; i++) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Instrumentation mInstrumentation = new Instrumentation();
                        mInstrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
                    }
                }).start();
            }
            // Returning true marks the long press as handled.
            return true;
        }
    };

    View.OnClickListener btnClearClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only a message is shown; this listener clears nothing itself.
            Toast.makeText(getActivity(), getResources().getString(R.string.message_Clear),
                    Toast.LENGTH_SHORT).show();
        }
    };
}
