/*
 * Fragment that inflates the milling performance screen, binds seven numeric input fields, and
 * fills the profile-type spinner with two choices taken from string resources. It attaches no
 * listeners; the fields have package access, so other classes in this package can read them.
 */
package com.quanenor.quanenor.milling;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.quanenor.quanenor.R;

public class MillingPerformance extends Fragment {

    String CutRadiusHint;
    EditText etRemovalRate, etWidthCut, etDepthCut, etChipMax, etAngleEdge, etRadiusEdge, etAngleSector;
    Spinner spProfileType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.milling_performance, container, false);


        CutRadiusHint = getString(R.string.length);



        etDepthCut = view.findViewById(R.id.etDepthCut);
        etWidthCut = view.findViewById(R.id.etWidthCut);
        etAngleEdge = view.findViewById(R.id.etAngleEdge);
        etRadiusEdge = view.findViewById(R.id.etRadiusEdge);
        etRemovalRate = view.findViewById(R.id.etRemovalRate);
        // The layout id is spelled etAnglesSector while the field is etAngleSector.
        etAngleSector = view.findViewById(R.id.etAnglesSector);
        etChipMax = view.findViewById(R.id.etChipMax);


        // Spinner position 0 is the cutting-edge entry and position 1 the vertex-radius entry, in
        // this array's order.
        String contentSpinner[] = {getResources().getString(R.string.CutEdge), getResources().getString(R.string.VertexRadius)};
        ArrayAdapter<String> adapterSpinner = new ArrayAdapter<>(getActivity(), R.layout.spinner_layout, contentSpinner);
        // Dropdown rows use their own layout, separate from the closed spinner's spinner_layout.
        adapterSpinner.setDropDownViewResource(R.layout.spinner_dropdown_item);

        spProfileType = view.findViewById(R.id.spProfileType);
        spProfileType.setAdapter(adapterSpinner);



        return view;
    }
}
