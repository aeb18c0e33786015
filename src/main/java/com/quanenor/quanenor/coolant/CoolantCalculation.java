/*
 * Builds the top-up message for a coolant tank from its volume and its actual and wanted
 * concentrate percentages, as a static helper that takes the Resources holding the message
 * strings.
 */
package com.quanenor.quanenor.coolant;

import android.content.res.Resources;

import com.quanenor.quanenor.R;

import java.util.Locale;

public class CoolantCalculation{

    // The second argument is not used. The messages come from the app's resources, which the
    // caller hands in (the system's own resources do not hold them).
    public static String getTopUp(Resources resources, double Volume, double unusedValue, double ActualConcen, double NecessaryConcen){
        String returnString="";
        double result,resultWater;
        // Percentages become fractions, so 5 becomes 0.05.
        ActualConcen=ActualConcen/100;
        NecessaryConcen=NecessaryConcen/100;

        // Concentrate is added until it makes up the wanted fraction of the new total; for a
        // volume of 100 at 5% wanting 8%: 100*0.95*0.08/0.92 - 5 = 3.26, shown as 3.3 with a new
        // volume of 103.3.
        if (ActualConcen<NecessaryConcen){
            // Amount of concentrate to add
            result=Volume*(1-ActualConcen)*NecessaryConcen/(1-NecessaryConcen)-Volume*ActualConcen;
            returnString= resources.getString(R.string.message_AddCoolant)
                    + String.format(Locale.ENGLISH, "%.1f",result)
                    + " "+ resources.getString(R.string.volume) + " \n"
                    + resources.getString(R.string.message_NewVolume)
                    + String.format(Locale.ENGLISH, "%.1f",(Volume+result))
                    + " "+ resources.getString(R.string.volume)
                    ;
        }
        // Water dilutes the concentrate down to the wanted fraction; for 100 at 10% wanting 8%:
        // (10 - 0.8)/0.08 - 90 = 25, new volume 125.
        if (ActualConcen>NecessaryConcen){
            // Amount of water to add
            resultWater=(ActualConcen*Volume-ActualConcen*Volume*NecessaryConcen)/NecessaryConcen-(1-ActualConcen)*Volume;
            returnString= resources.getString(R.string.message_AddWater)
                    + String.format(Locale.ENGLISH, "%.1f",resultWater)
                    + " " + resources.getString(R.string.volume) +" \n"
                    + resources.getString(R.string.message_NewVolume)
                    + String.format(Locale.ENGLISH, "%.1f",(Volume+resultWater))
                    + " " + resources.getString(R.string.volume)
                    ;
        }
        if (ActualConcen==NecessaryConcen){
            returnString=resources.getString(R.string.message_AddNotRequired) +" "+ resources.getString(R.string.volume);
        }
        // If either percentage is NaN, none of the three comparisons holds and the empty string is
        // returned.
        return returnString;
    }
}
