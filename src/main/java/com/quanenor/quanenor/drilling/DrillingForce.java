/*
 * Third calculator tab: it inflates the force layout, keeps its efficiency, kc, mc, power and
 * moment fields, and wires the material button. While building its view it makes the host activity
 * map the fields into its tables and then load stored values. That order matters, because loading
 * reads those tables.
 */
package com.quanenor.quanenor.drilling;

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

public class DrillingForce extends Fragment {

    Button btnMaterial;
    /**
     * The host activity reads these fields directly, so renaming them or their layout ids breaks
     * its maps.
     */
    EditText etEfficiency,etkc,etmc,etPowerCut,etMomentCut;
    TextView tvInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.drilling_force,container, false);

        tvInfo=v.findViewById(R.id.tvInfo);

        etEfficiency = v.findViewById(R.id.etEfficiency);
        etkc = v.findViewById(R.id.etkc);
        etmc = v.findViewById(R.id.etmc);
        etPowerCut = v.findViewById(R.id.etPowerCut);
        etMomentCut = v.findViewById(R.id.etMomentCut);

        btnMaterial = v.findViewById(R.id.btnMaterial);
        btnMaterial.setOnClickListener(btnMaterialClick);

        ((DrillingActivity) getActivity()).getViewElements();  // вызвать получение ссылок на вьюхсы
        ((DrillingActivity) getActivity()).loadValues();       // подгрузка значения.
        return v;
    }

    public View.OnClickListener btnMaterialClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), SelectionMaterial.class);  // переход к форме
            // The host activity's onActivityResult ignores the request code and copies any
            // returned kc and mc extras into etkc and etmc.
            startActivityForResult(intent, 1);
        }
    };
}
