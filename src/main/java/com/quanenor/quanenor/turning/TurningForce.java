/*
 * Fragment for the turning cutting-force screen. It inflates the turning_force layout, binds the
 * input fields and the material button, and then hands control to the hosting TurningActivity,
 * which binds its own view references and fills in saved values. Pressing the material button
 * opens SelectionMaterial for a result.
 */
package com.quanenor.quanenor.turning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quanenor.quanenor.R;
import com.quanenor.quanenor.SelectionMaterial;

public class TurningForce extends Fragment {

    TextView tvInfo;
    /**
     * Inputs for kc, mc, efficiency, cutting power and cutting moment. They stay null until
     * onCreateView runs.
     */
    EditText etkc, etmc, etEfficiency, etPowerCut, etMomentCut;
    Button btnMaterial;

    /**
     * Launches SelectionMaterial through the fragment with request code 1, so whatever receives
     * the reply has to match that code.
     */
    public View.OnClickListener btnMaterialClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent i = new Intent(getActivity(), SelectionMaterial.class);
            startActivityForResult(i, 1);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.turning_force, container, false);

        tvInfo = rootView.findViewById(R.id.tvInfo);
        etEfficiency = rootView.findViewById(R.id.etEfficiency);
        etkc = rootView.findViewById(R.id.etkc);
        etmc = rootView.findViewById(R.id.etmc);
        etPowerCut = rootView.findViewById(R.id.etPowerCut);
        etMomentCut = rootView.findViewById(R.id.etMomentCut);
        btnMaterial = rootView.findViewById(R.id.btnMaterial);
        btnMaterial.setOnClickListener(btnMaterialClick);

        // Let the host activity bind its view references and restore saved values
        ((TurningActivity) getActivity()).getViewElements();
        ((TurningActivity) getActivity()).loadValues();

        // The host must be a TurningActivity; in any other activity the casts above throw
        // ClassCastException before this view is returned.
        return rootView;
    }
}
