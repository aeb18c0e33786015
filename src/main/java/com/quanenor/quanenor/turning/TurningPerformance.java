/*
 * Fragment for the turning performance screen. It inflates the turning_performance layout, binds
 * the depth-of-cut, removal-rate, edge and chip fields, and fills the profile-type spinner with
 * two choices.
 */
package com.quanenor.quanenor.turning;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quanenor.quanenor.R;

public class TurningPerformance extends Fragment {

    String[] values = new String[]{"", "", "", "", "", "", "", "", "", ""};
    EditText etDepthCut, etRemovalRate, etAngleEdge, etRadiusEdge, etChipMax, etChipArea;
    TextView tvInfo, tvRemovalRate;
    Spinner spProfileType;
    double Diametr, SpeedCut, SpeedRev, DepthCut, FeedTooth, FeedRate, RemovalRate, CutEdge, RadiusEdge, ChipMax, ChipArea;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.turning_performance, container, false);

        // Views are looked up in rootView rather than the activity, because the fragment's layout
        // is not yet attached when onCreateView runs.
        etDepthCut = rootView.findViewById(R.id.etDepthCut);
        etRemovalRate = rootView.findViewById(R.id.etRemovalRate);
        etAngleEdge = rootView.findViewById(R.id.etAngleEdge);
        etRadiusEdge = rootView.findViewById(R.id.etRadiusEdge);
        etChipMax = rootView.findViewById(R.id.etChipMax);
        etChipArea = rootView.findViewById(R.id.etChipArea);
        tvRemovalRate = rootView.findViewById(R.id.tvRemovalRate);

        // The labels come from string resources, so the CutEdge entry sits at position 0 and the
        // VertexRadius entry at position 1, shown in the device language.
        String[] txt = new String[]{getResources().getString(R.string.CutEdge), getResources().getString(R.string.VertexRadius)};
        // spinner_layout draws the closed spinner, while the dropdown resource set below styles
        // each row of the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, txt);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spProfileType = rootView.findViewById(R.id.spProfileType);
        spProfileType.setAdapter(adapter);

        return rootView;
    }
}
