/*
 * Fragment that inflates the milling force screen, binds its efficiency, kc, mc, cutting power and
 * cutting moment fields, and opens SelectionMaterial for a result when the material button is
 * pressed. Once the host activity exists, it asks the host to collect its view elements and then
 * load values, so this fragment's fields must already be bound by then.
 */
package com.quanenor.quanenor.milling;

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

public class MillingForce extends Fragment {
    TextView tvInfo;

    EditText etEfficiency, etkc, etmc, etPowerCut, etMomentCut;
    Button btnMaterial;

    public String PowerCutSymbol,MomentCutSymbol;

    public View.OnClickListener btnMaterialClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent ActivityIntent = new Intent(getActivity(), SelectionMaterial.class);
            // The answer is delivered to this fragment's onActivityResult with request code 1.
            startActivityForResult(ActivityIntent, 1);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.milling_force, container, false);
        tvInfo = view.findViewById(R.id.tvInfo);

        etEfficiency = view.findViewById(R.id.etEfficiency);
        etkc = view.findViewById(R.id.etkc);
        etmc = view.findViewById(R.id.etmc);
        etPowerCut = view.findViewById(R.id.etPowerCut);
        etMomentCut = view.findViewById(R.id.etMomentCut);


        btnMaterial = view.findViewById(R.id.btnMaterial);
        btnMaterial.setOnClickListener(btnMaterialClick);

        // The resource strings are read here, while the fragment is attached, and kept in public
        // fields.
        PowerCutSymbol=getResources().getString(R.string.power);
        MomentCutSymbol= getResources().getString(R.string.moment);

        return view;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((MillingActivity) getActivity()).getViewElements();
        ((MillingActivity) getActivity()).loadValues();
    }}
