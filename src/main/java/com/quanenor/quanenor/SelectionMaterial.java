/*
 * Shows material groups in an expandable list and returns the picked material to the activity that
 * started this screen. onCreate builds each group's children from string-array resources, gives
 * each group a color from color resources and lets only one group stay open. A tap on a child
 * looks up that child's kc and mc coefficients by group and child position. It puts them with the
 * child's name into the result intent and closes the screen. Group positions 0 to 6 must mean P,
 * M, K, N, S, H, O in groupChild, in colorsGroup and in the switch of childClick alike.
 */
package com.quanenor.quanenor;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectionMaterial extends AppCompatActivity {
    ExpandableListView listView;
    /**
     * The outer index is the group position and the inner index is the child position, so it is
     * read with the same two positions the click listener receives.
     */
    ArrayList<ArrayList<String>> groupChild= new ArrayList<>();
    //кф съема стружки
    int[] arrayPkc = new int[]{1500,1700,2000,2200,2500}; double[] arrayPmc= new double[]{0.21,0.25,0.25,0.25,0.25};
    /**
     * Each kc array pairs with the mc array on its line by index, and entry i belongs to child i
     * of the matching group resource. Each pair must be at least as long as that group's child
     * list, or a tap on a later child throws. For example, the second P child returns kc 1700 and
     * mc 0.25.
     */
    int[] arrayMkc = new int[]{1800,2000,2400}; double[] arrayMmc= new double[]{0.21,0.21,0.21};
    int[] arrayKkc = new int[]{800,950,1200,1400}; double[] arrayKmc= new double[]{0.28,0.28,0.28,0.28};
    int[] arrayNkc = new int[]{350,600,600,700,550,1000}; double[] arrayNmc= new double[]{0.25,0.25,0.25,0.25,0.25,0.25};
    int[] arraySkc = new int[]{2400,2500,1300,1500,2800,2900,3000};double[] arraySmc= new double[]{0.25,0.25,0.25,0.25,0.25,0.25,0.25};
    int[] arrayHkc = new int[]{3000,3700,4300,3500}; double[] arrayHmc= new double[]{0.25,0.25,0.25,0.25};
    int[] arrayOkc = new int[]{150,300,400}; double[] arrayOmc= new double[]{0.2,0.3,0.25};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selection_material);
        // Keeps the screen in portrait, so rotation does not recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//отключил авто поворот экрана

        // The colors come from color resources read as strings and parsed. Index i colors group i,
        // so this order must follow the order of the adds below.
        final int[] colorsGroup = {Color.parseColor(getResources().getString(R.color.colorGroupP)),
                Color.parseColor(getResources().getString(R.color.colorGroupM)),
                Color.parseColor(getResources().getString(R.color.colorGroupK)),
                Color.parseColor(getResources().getString(R.color.colorGroupN)),
                Color.parseColor(getResources().getString(R.color.colorGroupS)),
                Color.parseColor(getResources().getString(R.color.colorGroupH)),
                Color.parseColor(getResources().getString(R.color.colorGroupO))};

        listView = findViewById(R.id.exListView);

        listView.setOnChildClickListener(childClick);
        String[] groupNames = getResources().getStringArray(R.array.groupMaterials);
        String[] groupPNames = getResources().getStringArray(R.array.groupP);
        String[] groupMNames = getResources().getStringArray(R.array.groupM);
        String[] groupKNames = getResources().getStringArray(R.array.groupK);
        String[] groupNNames = getResources().getStringArray(R.array.groupN);
        String[] groupSNames = getResources().getStringArray(R.array.groupS);
        String[] groupHNames = getResources().getStringArray(R.array.groupH);
        String[] groupONames = getResources().getStringArray(R.array.groupO);
        // The order of these adds fixes the group positions that childClick switches on.
        groupChild.add(putArray(groupPNames));
        groupChild.add(putArray(groupMNames));
        groupChild.add(putArray(groupKNames));
        groupChild.add(putArray(groupNNames));
        groupChild.add(putArray(groupSNames));
        groupChild.add(putArray(groupHNames));
        groupChild.add(putArray(groupONames));

        ExpListAdapter mMaterialAdapter = new ExpListAdapter(getApplicationContext(),
                groupChild, groupNames, colorsGroup);

        /** заполнение адаптера данными */
        listView.setAdapter(mMaterialAdapter);

        // Collapses every other group when one expands, so at most one group is open.
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                for (int i = 0; i < groupChild.size(); i++) {
                    if (i != groupPosition) listView.collapseGroup(i);
                }

            }

        });
    }
    /**
     * Copies the resource array into a new list in the same order.
     */
    ArrayList<String> putArray(String[] ar){
        ArrayList<String> arrayList = new ArrayList<>();
        for (String s : ar) {
            arrayList.add(s);
        }
        return arrayList;
    }
    //Listening to user clicks on child items
    ExpandableListView.OnChildClickListener childClick = new ExpandableListView.OnChildClickListener() {

        @Override
        public boolean onChildClick(ExpandableListView parent, View v,
                                    int groupPosition, int childPosition, long id) {
            // They start empty. A group position outside 0 to 6 leaves them empty, and the
            // indexing below then throws.
            int[] Kc = new int[0]; double[] Mc = new double[0];
            Intent intent = new Intent();
            switch (groupPosition) {
                case 0:
                    // Works on copies, so the coefficient fields are never changed through Kc or
                    // Mc.
                    Kc = Arrays.copyOf(arrayPkc,arrayPkc.length);
                    Mc = Arrays.copyOf(arrayPmc,arrayPmc.length);
                    break;
                case 1:
                    Kc = Arrays.copyOf(arrayMkc,arrayMkc.length);
                    Mc = Arrays.copyOf(arrayMmc,arrayMmc.length);
                    break;
                case 2:
                    Kc = Arrays.copyOf(arrayKkc,arrayKkc.length);
                    Mc = Arrays.copyOf(arrayKmc,arrayKmc.length);
                    break;
                case 3:
                    Kc = Arrays.copyOf(arrayNkc,arrayNkc.length);
                    Mc = Arrays.copyOf(arrayNmc,arrayNmc.length);
                    break;
                case 4:
                    Kc = Arrays.copyOf(arraySkc,arraySkc.length);
                    Mc = Arrays.copyOf(arraySmc,arraySmc.length);
                    break;
                case 5:
                    Kc = Arrays.copyOf(arrayHkc,arrayHkc.length);
                    Mc = Arrays.copyOf(arrayHmc,arrayHmc.length);
                    break;
                case 6:
                    Kc = Arrays.copyOf(arrayOkc,arrayOkc.length);
                    Mc = Arrays.copyOf(arrayOmc,arrayOmc.length);
                    break;
            }
            // The coefficients go back as strings, so the receiver has to parse kc as an int and
            // mc as a double. "name" carries the picked material's name.
            intent.putExtra("kc", Integer.toString(Kc[childPosition]));
            intent.putExtra("mc",Double.toString(Mc[childPosition]));
            intent.putExtra("name", groupChild.get(groupPosition).get(childPosition));
            // The result is set before finish so the caller receives RESULT_OK with these extras.
            setResult(RESULT_OK, intent);
            finish();
            return false;
        }
    };
}
