/*
 * Fragment that inflates the drilling performance layout and binds its six edit fields and two
 * text views to fields; no listener or calculation is attached in this class.
 */
package com.quanenor.quanenor.drilling;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quanenor.quanenor.R;

public class DrillingPerformance extends Fragment {

    /**
     * Set only in onCreateView, so these stay null until the view exists and are never cleared
     * after it is destroyed.
     */
    EditText etDepthHole, etNumberHoles, etDrillPointAngle, etTimeProcessing,
             etRemovalRate, etChipMax;

    TextView tvRemovalRate, tvInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drilling_performance, container, false);

        etDepthHole = view.findViewById(R.id.etDepthHole);
        etNumberHoles = view.findViewById(R.id.etNumberHoles);
        etDrillPointAngle = view.findViewById(R.id.etDrillPointAngle);
        etTimeProcessing = view.findViewById(R.id.etTimeProcessing);

        etRemovalRate = view.findViewById(R.id.etRemovalRate);
        etChipMax = view.findViewById(R.id.etChipMax);

        tvRemovalRate = view.findViewById(R.id.tvRemovalRate);
        tvInfo = view.findViewById(R.id.tvInfo);

        return view;
    }

}
