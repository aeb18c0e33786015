/*
 * Stores maps in named private SharedPreferences with each value written as a string, and reads
 * them back. saveValues and saveString overwrite the given keys, addValues writes only keys not
 * yet stored, and loadValues returns every stored entry.
 */
package com.quanenor.quanenor.classes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

public class WorkValues {
    //запись
    public static void saveValues(Activity activity, Map<String, Double> values, String nameSettings){

        SharedPreferences sPref = activity.getSharedPreferences(
                nameSettings, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        for (Map.Entry<String, Double> pair : values.entrySet()) {
            ed.putString(pair.getKey().toString(), pair.getValue().toString());
        }
        // commit writes before returning. Stored keys that are not in the map are kept.
        ed.commit();
        Log.d("MyLog", "saveValues"+values.toString());
    }
    public static void saveString(Activity activity, Map<String, String> values, String name){
        SharedPreferences sPref = activity.getSharedPreferences(
                name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        for (Map.Entry<String, String> pair : values.entrySet()) {
            ed.putString(pair.getKey().toString(), pair.getValue().toString());
        }
        ed.commit();
        Log.d("MyLog", "saveValues"+values.toString());
    }
    public static void addValues(Activity activity, Map<String, Double> values, String name){

        SharedPreferences sPref = activity.getSharedPreferences(
                name, Activity.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        // The stored keys are read once before the loop. A key already present keeps its old value
        // even when the map holds a different one.
        Map<String, ?> sharedPref = sPref.getAll(); //чтение общих настроек

        for (Map.Entry<String, Double> pair : values.entrySet()) {
            if(!sharedPref.containsKey(pair.getKey())) {
                ed.putString(pair.getKey().toString(), pair.getValue().toString());
            }
        }

        ed.commit();
        // The toast lists the whole map, including entries that were skipped.
        Toast.makeText(activity, "AddValues: " + values.toString(), Toast.LENGTH_LONG).show();
    }
    public static Map loadValues (Activity activity, String nameSettings){
        SharedPreferences sPref = activity.getSharedPreferences(
                nameSettings, Activity.MODE_PRIVATE);

        // Values written by these helpers come back as Strings, so a saved 2.5 reads as "2.5" and
        // must be parsed.
        Map toolList = sPref.getAll();
        Log.d("MyLog", "loadValues"+toolList.toString());
        return toolList;
    }

}
