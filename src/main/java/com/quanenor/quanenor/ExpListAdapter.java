/*
 * Feeds an ExpandableListView from a list of string lists: each outer entry is a group, and each
 * inner string is a child row. Group headers take their label and background from the parallel
 * arrays groupsName and colorsGroup, by group position. Child rows reuse their group's color. Row
 * heights come from the parent's current height, so the headers share the list's height evenly.
 */
package com.quanenor.quanenor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class ExpListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * The outer index is the group position, and the name and color arrays are read with the same
     * index, so each array must hold at least as many entries as this list.
     */
    private ArrayList<ArrayList<String>> mGroups;
    String[] mGroupsName;
    int[] colorsGroup;

    public ExpListAdapter(Context context, ArrayList<ArrayList<String>> groups, String[] groupsName, int[] colorsGroup) {
        mContext = context;
        mGroups = groups;
        mGroupsName = groupsName;
        this.colorsGroup = colorsGroup;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A null inner list counts as a group with no children instead of throwing.
        return (mGroups.get(i) == null) ? 0 : mGroups.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return mGroups.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mGroups.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        // Ids are plain positions, so a child id is unique only within its group.
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_adapter_group_view, null);
        }
        int heightViewMax = parent.getHeight();

        TextView textGroup = convertView.findViewById(R.id.textGroup);
        textGroup.setText(mGroupsName[groupPosition]);
        LinearLayout ll = convertView.findViewById(R.id.ll);
        ll.setBackgroundColor(colorsGroup[groupPosition]);
        // Splits the parent's height among the groups, then subtracts half the group count using
        // integer division. For example, a 1200 px parent with 5 groups gives 1200/5 - 5/2 = 240 -
        // 2 = 238 px minimum per header.
        ll.setMinimumHeight((heightViewMax / mGroups.size()) - mGroups.size() / 2);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_adapter_child_view, null);
        }
        int heightViewMax = parent.getHeight();

        LinearLayout ll = convertView.findViewById(R.id.llChild);
        ll.setBackgroundColor(colorsGroup[groupPosition]);
        // Each child row is at least a sixth of the parent's height, for example 200 px in a 1200
        // px parent.
        ll.setMinimumHeight(heightViewMax/6);

        TextView textChild = convertView.findViewById(R.id.textChild);
        textChild.setText(mGroups.get(groupPosition).get(childPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
