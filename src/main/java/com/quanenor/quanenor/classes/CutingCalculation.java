/*
 * Stateless machining formulas that callers combine freely. They cover feed rate and feed per
 * tooth, spindle speed and cutting speed, engagement angle, chip thickness, chip area found by
 * numeric integration, machining time, removal rate and turning decimal minutes into text.
 */
package com.quanenor.quanenor.classes;

public class CutingCalculation {

    public static  double  getFeedRate(double fz, double  z, double n)
    { //Fm
        // For example, fz 0.1, z 4 and n 1000 give 400.
        return  fz*z*n;
    }
    public static  double  getFeedTooth(double z,double  Fm, double n)
    {// fz
        // This inverts getFeedRate, so 400 / (1000 * 4) gives 0.1.
        return  Fm/(n*z);
    }
    public static  double  getSpeedRev(double d, double c)
    {
        // For example, c 100 and d 10 give 1000 * 100 / (π * 10), about 3183.1.
        return  1000*c/(Math.PI*d);
    }
    public static  double  getSpeedCut(double d, double n)
    {
        // This inverts getSpeedRev, so π * 10 * 3183.1 / 1000 gives about 100.
        return  Math.PI*d*n/1000;
    }
    public static  double  getAnglesSector(double D, double h)
    {
        // h = D/2 gives acos(0), which is 90°, and h = D gives 180°. h above D puts acos out of
        // range and yields NaN.
        return  Math.toDegrees( Math.acos(1- 2*h/D));// arccos
    }
    public static double getChipMiddleRound() {
        return -1;
    }
    public static  double  getChipMiddleLinear(double ae,double fz, double k, double D){
        // ae = width
        // k = angle
        // D = diameter
        return (180*ae*fz*Math.sin(k)/(Math.PI*D*Math.asin(ae/D)));
    }
    /**
     * Adds two midpoint sums of 100 steps each. The first runs from fz/2 to b5 = √(R² − (ap −
     * R)²). The second runs from b5 to fz + b5. ap must stay within 0 to 2R, or the square roots
     * give NaN.
     */
    public static double getAreaChipTurning(double fz, double R, double ap) {
        double a = fz/2;
        double b2 = Math.pow(R,2);
        double b3 = ap-R;
        double b4 = Math.pow(b3,2);
        double b5 = Math.sqrt(b2-b4);
        double numIterat = 100;
        double deltaX = (b5-a)/numIterat;
        double b12 = 0; double b13=0;
        System.out.println("a = "+a);
        System.out.println("b = "+b5);

        for (int i = 0; i < numIterat; i++) {
            double a7 = a + deltaX;
            double centr = (a + a7)/2;
            double a8 = Math.pow(R,2);
            double a9 = Math.pow(centr - fz,2);

            double a10 = Math.sqrt(a8-a9);
            double a11 = Math.sqrt(Math.pow(R,2)-Math.pow(centr,2));
            double a12 = a10-a11;
            double h = a12*deltaX;
            b12 = b12 + h;
            a = a7;
        }
        // второй интеграл
        double y0 = Math.sqrt(Math.pow(R,2)-Math.pow(b3,2));
        double b8 = fz + b5;
        double numItr2 = 100;
        double delta = (b8-y0)/numItr2;
        System.out.println("a = "+y0);
        System.out.println("b = "+b8);
        for (int i = 0; i < numItr2; i++) {
            // x(n+1) = xn+deltaX
            double y7 = y0 + delta;
            // x center = (xn+xn+1)/2
            double centr = (y0 + y7)/2;
            // r^2 - функции
            double y8 = Math.pow(R,2);
            double y9 = Math.pow(centr - fz,2);
            double y10 = Math.sqrt(y8-y9);
            double y12 = y10 + ap - R;
            double y13 = y12*delta;
            b13 = b13 + y13;
            y0 = y7;
        }
        return b12+b13;
    }

    public static  double  getTimeTravel(double  L0, double Fm,double L, double i){
       // For example, L 200, Fm 400 and i 2 give 1.0.
       return  L/Fm*i;
    }
    public static double getChipThick(double fz, double k, double y) {
        // Angles are in degrees. fz 0.2, k 90 and y 30 give 0.2 * 1 * 0.5, which is 0.1.
        return fz*Math.sin(Math.toRadians(k))*Math.sin(Math.toRadians(y));
    }
    public static double getChipThickRound(double fz, double k, double y, double r) {
        // When y equals r, √(2yr − y²)/r is 1, and the result equals fz * sin k.
        double pow = (2*y*r-y*y);
        return fz*Math.sin(Math.toRadians(k))*(Math.sqrt(pow)/r);
    }

    public static  double getRemovalRate(double ap, double ae, double Fm) {
        return (ap*ae*Fm)/1000; //cm^3/min
    }
    public static StringBuilder getTime(double lastCalculation){
        // The cast binds before the division, so whole minutes are divided. For 125.5 the hours
        // are 2, the minutes 5 and the seconds 0.5 * 60 = 30, giving "2 ч 5 м 30 c ". Parts that
        // are zero are left out, so an input under one second gives an empty builder.
        long Hours = (long) lastCalculation/60;
        int Minutes = (int) lastCalculation%60;
        int Seconds = (int) ((lastCalculation%60)%1*60);
        StringBuilder str = new StringBuilder();
        if(Hours>0){str.append(Hours+" ч ");}
        if(Minutes>0){str.append(Minutes+" м ");}
        if(Seconds>0){str.append(Seconds+" c ");}
        return str;
    }
}
