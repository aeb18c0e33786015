package com.quanenor.quanenor.classes;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * ISO 286-1 limits and fits for nominal sizes up to 3150 mm. Tables are in micrometres; each size
 * range is "over the previous limit up to and including" its limit.
 */
public class Tolerance {

    /** Marks a table cell the standard leaves empty. */
    private static final int NO = Integer.MIN_VALUE;

    /** Zones in picker order, in shaft spelling; holes are the same in capitals. */
    private static final String[] ZONES = {"a", "b", "c", "d", "e", "f", "g", "h", "js", "j", "k",
            "m", "n", "p", "r", "s", "t", "u", "v", "x", "y", "z", "za", "zb", "zc"};
    private static final int H = 7, JS = 8, J = 9, K = 10, M = 11, N = 12;

    /** Lowest and highest grade given for each zone (ISO 286-2), in the order of ZONES. */
    private static final int[][] SHAFT_GRADES = {{9, 13}, {9, 13}, {8, 13}, {5, 13}, {5, 10},
            {3, 10}, {3, 10}, {1, 18}, {1, 18}, {5, 8}, {3, 13}, {3, 9}, {3, 9}, {3, 10}, {3, 10},
            {3, 10}, {5, 8}, {5, 9}, {5, 8}, {5, 10}, {6, 10}, {6, 11}, {6, 11}, {7, 11}, {7, 11}};
    private static final int[][] HOLE_GRADES = {{9, 13}, {8, 13}, {8, 13}, {6, 13}, {5, 10},
            {3, 10}, {3, 10}, {1, 18}, {1, 18}, {6, 8}, {3, 8}, {3, 10}, {3, 11}, {3, 10}, {3, 10},
            {3, 10}, {5, 8}, {5, 10}, {5, 8}, {5, 10}, {6, 10}, {6, 11}, {6, 11}, {7, 11}, {7, 11}};

    /** Upper limits of the ranges of the IT and J tables, in mm. */
    private static final int[] RANGES = {3, 6, 10, 18, 30, 50, 80, 120, 180, 250, 315, 400, 500,
            630, 800, 1000, 1250, 1600, 2000, 2500, 3150};

    /** IT1, IT2, IT3 in tenths of a micrometre, one row per range of RANGES. */
    private static final int[][] IT_FINE = {
            /* 0-3       */ {8, 12, 20},
            /* 3-6       */ {10, 15, 25},
            /* 6-10      */ {10, 15, 25},
            /* 10-18     */ {12, 20, 30},
            /* 18-30     */ {15, 25, 40},
            /* 30-50     */ {15, 25, 40},
            /* 50-80     */ {20, 30, 50},
            /* 80-120    */ {25, 40, 60},
            /* 120-180   */ {35, 50, 80},
            /* 180-250   */ {45, 70, 100},
            /* 250-315   */ {60, 80, 120},
            /* 315-400   */ {70, 90, 130},
            /* 400-500   */ {80, 100, 150},
            /* 500-630   */ {90, 110, 160},
            /* 630-800   */ {100, 130, 180},
            /* 800-1000  */ {110, 150, 210},
            /* 1000-1250 */ {130, 180, 240},
            /* 1250-1600 */ {150, 210, 290},
            /* 1600-2000 */ {180, 250, 350},
            /* 2000-2500 */ {220, 300, 410},
            /* 2500-3150 */ {260, 360, 500}};

    /** IT4 to IT18 in micrometres, one row per range of RANGES. */
    private static final int[][] IT = {
            /* 0-3       */ {3, 4, 6, 10, 14, 25, 40, 60, 100, 140, 250, 400, 600, 1000, 1400},
            /* 3-6       */ {4, 5, 8, 12, 18, 30, 48, 75, 120, 180, 300, 480, 750, 1200, 1800},
            /* 6-10      */ {4, 6, 9, 15, 22, 36, 58, 90, 150, 220, 360, 580, 900, 1500, 2200},
            /* 10-18     */ {5, 8, 11, 18, 27, 43, 70, 110, 180, 270, 430, 700, 1100, 1800, 2700},
            /* 18-30     */ {6, 9, 13, 21, 33, 52, 84, 130, 210, 330, 520, 840, 1300, 2100, 3300},
            /* 30-50     */ {7, 11, 16, 25, 39, 62, 100, 160, 250, 390, 620, 1000, 1600, 2500, 3900},
            /* 50-80     */ {8, 13, 19, 30, 46, 74, 120, 190, 300, 460, 740, 1200, 1900, 3000, 4600},
            /* 80-120    */ {10, 15, 22, 35, 54, 87, 140, 220, 350, 540, 870, 1400, 2200, 3500, 5400},
            /* 120-180   */ {12, 18, 25, 40, 63, 100, 160, 250, 400, 630, 1000, 1600, 2500, 4000, 6300},
            /* 180-250   */ {14, 20, 29, 46, 72, 115, 185, 290, 460, 720, 1150, 1850, 2900, 4600, 7200},
            /* 250-315   */ {16, 23, 32, 52, 81, 130, 210, 320, 520, 810, 1300, 2100, 3200, 5200, 8100},
            /* 315-400   */ {18, 25, 36, 57, 89, 140, 230, 360, 570, 890, 1400, 2300, 3600, 5700, 8900},
            /* 400-500   */ {20, 27, 40, 63, 97, 155, 250, 400, 630, 970, 1550, 2500, 4000, 6300, 9700},
            /* 500-630   */ {22, 32, 44, 70, 110, 175, 280, 440, 700, 1100, 1750, 2800, 4400, 7000, 11000},
            /* 630-800   */ {25, 36, 50, 80, 125, 200, 320, 500, 800, 1250, 2000, 3200, 5000, 8000, 12500},
            /* 800-1000  */ {28, 40, 56, 90, 140, 230, 360, 560, 900, 1400, 2300, 3600, 5600, 9000, 14000},
            /* 1000-1250 */ {33, 47, 66, 105, 165, 260, 420, 660, 1050, 1650, 2600, 4200, 6600, 10500, 16500},
            /* 1250-1600 */ {39, 55, 78, 125, 195, 310, 500, 780, 1250, 1950, 3100, 5000, 7800, 12500, 19500},
            /* 1600-2000 */ {46, 65, 92, 150, 230, 370, 600, 920, 1500, 2300, 3700, 6000, 9200, 15000, 23000},
            /* 2000-2500 */ {55, 78, 110, 175, 280, 440, 700, 1100, 1750, 2800, 4400, 7000, 11000, 17500, 28000},
            /* 2500-3150 */ {68, 96, 135, 210, 330, 540, 860, 1350, 2100, 3300, 5400, 8600, 13500, 21000, 33000}};

    /** Upper limits of the finer ranges of the fundamental deviation table, in mm. */
    private static final int[] SUB_RANGES = {3, 6, 10, 14, 18, 24, 30, 40, 50, 65, 80, 100, 120, 140,
            160, 180, 200, 225, 250, 280, 315, 355, 400, 450, 500, 560, 630, 710, 800, 900, 1000, 1120,
            1250, 1400, 1600, 1800, 2000, 2240, 2500, 2800, 3150};

    /**
     * Shaft fundamental deviations, one row per range of SUB_RANGES: upper deviation es of a to g,
     * then lower deviation ei of k (for k4 to k7), m, n, p, r, s, t, u, v, x, y, z, za, zb, zc.
     */
    private static final int[][] FD = {
            /* 0-3     */ {-270, -140, -60, -20, -14, -6, -2, 0, 2, 4, 6, 10, 14, NO, 18, NO, 20, NO, 26, 32, 40, 60},
            /* 3-6     */ {-270, -140, -70, -30, -20, -10, -4, 1, 4, 8, 12, 15, 19, NO, 23, NO, 28, NO, 35, 42, 50, 80},
            /* 6-10    */ {-280, -150, -80, -40, -25, -13, -5, 1, 6, 10, 15, 19, 23, NO, 28, NO, 34, NO, 42, 52, 67, 97},
            /* 10-14   */ {-290, -150, -95, -50, -32, -16, -6, 1, 7, 12, 18, 23, 28, NO, 33, NO, 40, NO, 50, 64, 90, 130},
            /* 14-18   */ {-290, -150, -95, -50, -32, -16, -6, 1, 7, 12, 18, 23, 28, NO, 33, 39, 45, NO, 60, 77, 108, 150},
            /* 18-24   */ {-300, -160, -110, -65, -40, -20, -7, 2, 8, 15, 22, 28, 35, NO, 41, 47, 54, 63, 73, 98, 136, 188},
            /* 24-30   */ {-300, -160, -110, -65, -40, -20, -7, 2, 8, 15, 22, 28, 35, 41, 48, 55, 64, 75, 88, 118, 160, 218},
            /* 30-40   */ {-310, -170, -120, -80, -50, -25, -9, 2, 9, 17, 26, 34, 43, 48, 60, 68, 80, 94, 112, 148, 200, 274},
            /* 40-50   */ {-320, -180, -130, -80, -50, -25, -9, 2, 9, 17, 26, 34, 43, 54, 70, 81, 97, 114, 136, 180, 242, 325},
            /* 50-65   */ {-340, -190, -140, -100, -60, -30, -10, 2, 11, 20, 32, 41, 53, 66, 87, 102, 122, 144, 172, 226, 300, 405},
            /* 65-80   */ {-360, -200, -150, -100, -60, -30, -10, 2, 11, 20, 32, 43, 59, 75, 102, 120, 146, 174, 210, 274, 360, 480},
            /* 80-100  */ {-380, -220, -170, -120, -72, -36, -12, 3, 13, 23, 37, 51, 71, 91, 124, 146, 178, 214, 258, 335, 445, 585},
            /* 100-120 */ {-410, -240, -180, -120, -72, -36, -12, 3, 13, 23, 37, 54, 79, 104, 144, 172, 210, 254, 310, 400, 525, 690},
            /* 120-140 */ {-460, -260, -200, -145, -85, -43, -14, 3, 15, 27, 43, 63, 92, 122, 170, 202, 248, 300, 365, 470, 620, 800},
            /* 140-160 */ {-520, -280, -210, -145, -85, -43, -14, 3, 15, 27, 43, 65, 100, 134, 190, 228, 280, 340, 415, 535, 700, 900},
            /* 160-180 */ {-580, -310, -230, -145, -85, -43, -14, 3, 15, 27, 43, 68, 108, 146, 210, 252, 310, 380, 465, 600, 780, 1000},
            /* 180-200 */ {-660, -340, -240, -170, -100, -50, -15, 4, 17, 31, 50, 77, 122, 166, 236, 284, 350, 425, 520, 670, 880, 1150},
            /* 200-225 */ {-740, -380, -260, -170, -100, -50, -15, 4, 17, 31, 50, 80, 130, 180, 258, 310, 385, 470, 575, 740, 960, 1250},
            /* 225-250 */ {-820, -420, -280, -170, -100, -50, -15, 4, 17, 31, 50, 84, 140, 196, 284, 340, 425, 520, 640, 820, 1050, 1350},
            /* 250-280 */ {-920, -480, -300, -190, -110, -56, -17, 4, 20, 34, 56, 94, 158, 218, 315, 385, 475, 580, 710, 920, 1200, 1550},
            /* 280-315 */ {-1050, -540, -330, -190, -110, -56, -17, 4, 20, 34, 56, 98, 170, 240, 350, 425, 525, 650, 790, 1000, 1300, 1700},
            /* 315-355 */ {-1200, -600, -360, -210, -125, -62, -18, 4, 21, 37, 62, 108, 190, 268, 390, 475, 590, 730, 900, 1150, 1500, 1900},
            /* 355-400 */ {-1350, -680, -400, -210, -125, -62, -18, 4, 21, 37, 62, 114, 208, 294, 435, 530, 660, 820, 1000, 1300, 1650, 2100},
            /* 400-450 */ {-1500, -760, -440, -230, -135, -68, -20, 5, 23, 40, 68, 126, 232, 330, 490, 595, 740, 920, 1100, 1450, 1850, 2400},
            /* 450-500 */ {-1650, -840, -480, -230, -135, -68, -20, 5, 23, 40, 68, 132, 252, 360, 540, 660, 820, 1000, 1250, 1600, 2100, 2600},
            /* 500-560 */ {NO, NO, NO, -260, -145, -76, -22, 0, 26, 44, 78, 150, 280, 400, 600, NO, NO, NO, NO, NO, NO, NO},
            /* 560-630 */ {NO, NO, NO, -260, -145, -76, -22, 0, 26, 44, 78, 155, 310, 450, 660, NO, NO, NO, NO, NO, NO, NO},
            /* 630-710 */ {NO, NO, NO, -290, -160, -80, -24, 0, 30, 50, 88, 175, 340, 500, 740, NO, NO, NO, NO, NO, NO, NO},
            /* 710-800 */ {NO, NO, NO, -290, -160, -80, -24, 0, 30, 50, 88, 185, 380, 560, 840, NO, NO, NO, NO, NO, NO, NO},
            /* 800-900 */ {NO, NO, NO, -320, -170, -86, -26, 0, 34, 56, 100, 210, 430, 620, 940, NO, NO, NO, NO, NO, NO, NO},
            /* 900-1000 */ {NO, NO, NO, -320, -170, -86, -26, 0, 34, 56, 100, 220, 470, 680, 1050, NO, NO, NO, NO, NO, NO, NO},
            /* 1000-1120 */ {NO, NO, NO, -350, -195, -98, -28, 0, 40, 66, 120, 250, 520, 780, 1150, NO, NO, NO, NO, NO, NO, NO},
            /* 1120-1250 */ {NO, NO, NO, -350, -195, -98, -28, 0, 40, 66, 120, 260, 580, 840, 1300, NO, NO, NO, NO, NO, NO, NO},
            /* 1250-1400 */ {NO, NO, NO, -390, -220, -110, -30, 0, 48, 78, 140, 300, 640, 960, 1450, NO, NO, NO, NO, NO, NO, NO},
            /* 1400-1600 */ {NO, NO, NO, -390, -220, -110, -30, 0, 48, 78, 140, 330, 720, 1050, 1600, NO, NO, NO, NO, NO, NO, NO},
            /* 1600-1800 */ {NO, NO, NO, -430, -240, -120, -32, 0, 58, 92, 170, 370, 820, 1200, 1850, NO, NO, NO, NO, NO, NO, NO},
            /* 1800-2000 */ {NO, NO, NO, -430, -240, -120, -32, 0, 58, 92, 170, 400, 920, 1350, 2000, NO, NO, NO, NO, NO, NO, NO},
            /* 2000-2240 */ {NO, NO, NO, -480, -260, -130, -34, 0, 68, 110, 195, 440, 1000, 1500, 2300, NO, NO, NO, NO, NO, NO, NO},
            /* 2240-2500 */ {NO, NO, NO, -480, -260, -130, -34, 0, 68, 110, 195, 460, 1100, 1650, 2500, NO, NO, NO, NO, NO, NO, NO},
            /* 2500-2800 */ {NO, NO, NO, -520, -290, -145, -38, 0, 76, 135, 240, 550, 1250, 1900, 2900, NO, NO, NO, NO, NO, NO, NO},
            /* 2800-3150 */ {NO, NO, NO, -520, -290, -145, -38, 0, 76, 135, 240, 580, 1400, 2100, 3200, NO, NO, NO, NO, NO, NO, NO}};

    /**
     * j and J, one row per range of RANGES up to 500 mm: lower deviation ei of j5 and j6, j7, j8,
     * then upper deviation ES of J6, J7, J8.
     */
    private static final int[][] JJ = {
            /* 0-3     */ {-2, -4, -6, 2, 4, 6},
            /* 3-6     */ {-2, -4, NO, 5, 6, 10},
            /* 6-10    */ {-2, -5, NO, 5, 8, 12},
            /* 10-18   */ {-3, -6, NO, 6, 10, 15},
            /* 18-30   */ {-4, -8, NO, 8, 12, 20},
            /* 30-50   */ {-5, -10, NO, 10, 14, 24},
            /* 50-80   */ {-7, -12, NO, 13, 18, 28},
            /* 80-120  */ {-9, -15, NO, 16, 22, 34},
            /* 120-180 */ {-11, -18, NO, 18, 26, 41},
            /* 180-250 */ {-13, -21, NO, 22, 30, 47},
            /* 250-315 */ {-16, -26, NO, 25, 36, 55},
            /* 315-400 */ {-18, -28, NO, 29, 39, 60},
            /* 400-500 */ {-20, -32, NO, 33, 43, 66}};

    /**
     * Returns the zones offered at this size, in picker order ("hole" in capitals, "shaft" in
     * small letters); empty for a size of 0 or less or over 3150.
     */
    public static List<String> getUniqueToleranceZone(double size, String toleranceSystem) {
        return getUniqueToleranceZone(new double[]{size}, toleranceSystem);
    }

    /** Returns the zones offered at any size up to 3150 mm. */
    public static List<String> getUniqueToleranceZone(String toleranceSystem) {
        return getUniqueToleranceZone(sampleSizes(), toleranceSystem);
    }

    /** Returns the grades ("1" to "18", ascending) offered for the zone at this size. */
    public static List<String> getToleranceGradeNumber(double size, String zone, String toleranceSystem) {
        return getToleranceGradeNumber(new double[]{size}, zone, toleranceSystem);
    }

    /** Returns the grades offered for the zone at any size up to 3150 mm. */
    public static List<String> getToleranceGradeNumber(String zone, String toleranceSystem) {
        return getToleranceGradeNumber(sampleSizes(), zone, toleranceSystem);
    }

    /**
     * Returns {lower deviation, upper deviation, tolerance} in mm, or three NaN where the standard
     * gives no value. Example: 20, "H", "7", "hole" gives {0.0, 0.021, 0.021}.
     */
    public static double[] getDeviations(double size, String zone, String grade, String toleranceSystem) {
        boolean hole = "hole".equals(toleranceSystem);
        int z = zoneIndex(zone, toleranceSystem), g = gradeNumber(grade);
        if (z < 0 || g < 0 || !offered(size, z, g, hole)) {
            return new double[]{Double.NaN, Double.NaN, Double.NaN};
        }
        // Work in tenths of a micrometre; js and JS in twentieths, to keep IT/2 whole.
        int it = it(rangeIndex(RANGES, size), g), lower, upper, unitsPerMm = 10000;
        if (z == JS) {
            lower = -it;
            upper = it;
            unitsPerMm = 20000;
        } else {
            int fd = fundamental(size, z, g, hole);
            // The fundamental deviation is the upper limit for a to h and for J to ZC.
            if ((z <= H) != hole) {
                upper = fd;
                lower = fd - it;
            } else {
                lower = fd;
                upper = fd + it;
            }
        }
        return new double[]{lower / (double) unitsPerMm, upper / (double) unitsPerMm,
                (upper - lower) / (double) unitsPerMm};
    }

    /** Returns the distinct zones offered at any of the sizes. */
    private static List<String> getUniqueToleranceZone(double[] sizes, String toleranceSystem) {
        List<String> zones = new ArrayList<>();
        for (String name : ZONES) {
            String zone = "hole".equals(toleranceSystem) ? name.toUpperCase(Locale.ROOT) : name;
            if (!getToleranceGradeNumber(sizes, zone, toleranceSystem).isEmpty()) zones.add(zone);
        }
        return zones;
    }

    /** Returns the distinct grades offered for the zone at any of the sizes. */
    private static List<String> getToleranceGradeNumber(double[] sizes, String zone, String toleranceSystem) {
        List<String> grades = new ArrayList<>();
        int z = zoneIndex(zone, toleranceSystem);
        for (int g = 1; g <= 18 && z >= 0; g++) {
            for (double size : sizes) {
                if (offered(size, z, g, "hole".equals(toleranceSystem))) {
                    grades.add(String.valueOf(g));
                    break;
                }
            }
        }
        return grades;
    }

    /** Returns one size from each range (its upper limit), plus 1 mm where some rules change. */
    private static double[] sampleSizes() {
        double[] sizes = new double[SUB_RANGES.length + 1];
        sizes[0] = 1;
        for (int i = 0; i < SUB_RANGES.length; i++) sizes[i + 1] = SUB_RANGES[i];
        return sizes;
    }

    /** Returns whether the standard gives zone z in grade g at this size. */
    private static boolean offered(double size, int z, int g, boolean hole) {
        int[] grades = (hole ? HOLE_GRADES : SHAFT_GRADES)[z];
        if (size <= 0 || size > 3150 || g < grades[0] || g > grades[1]) return false;
        // Up to 1 mm: no IT14 to IT18, no a, b, A, B, and no N above grade 8.
        if (size <= 1 && (g >= 14 || z <= 1 || (hole && z == N && g > 8))) return false;
        // Over 500 mm: grades from 6 only (H and JS all), and K, M, N up to grade 8.
        if (size > 500 && z != H && z != JS && (g < 6 || (hole && z >= K && z <= N && g > 8))) {
            return false;
        }
        return fundamental(size, z, g, hole) != NO;
    }

    /**
     * Returns the fundamental deviation in tenths of a micrometre: es of a to h, ei of j to zc, EI
     * of A to H, ES of J to ZC; NO where the table is empty.
     */
    private static int fundamental(double size, int z, int g, boolean hole) {
        int r = rangeIndex(RANGES, size), v;
        if (z == H || z == JS) return 0;
        if (z == J) {
            v = r < JJ.length ? JJ[r][(hole ? 3 : 0) + Math.max(g - 6, 0)] : NO;
        } else {
            v = FD[rangeIndex(SUB_RANGES, size)][z < H ? z : z - 3];
        }
        if (v == NO) return NO;
        if (z < H) return hole ? -10 * v : 10 * v;
        if (z == J) return 10 * v;
        if (!hole) return z == K && (g <= 3 || g > 7) ? 0 : 10 * v;
        // Holes K to ZC: ES = -ei, plus delta = ITn - IT(n-1) for K, M, N to grade 8 and P to ZC
        // to grade 7, over 3 mm up to 500 mm.
        int es = -10 * v;
        if (size > 3 && size <= 500 && g <= (z <= N ? 8 : 7)) es += it(r, g) - it(r, g - 1);
        if (z == M && g == 6 && r == 10) es = -90; // M6 over 250 up to 315: ES = -9
        if (z == N && g > 8 && size > 3) es = 0;
        return es;
    }

    /** Returns ITg of range r in tenths of a micrometre. */
    private static int it(int r, int g) {
        return g <= 3 ? IT_FINE[r][g - 1] : 10 * IT[r][g - 4];
    }

    /** Returns the index of the range holding the size (sizes up to 3150). */
    private static int rangeIndex(int[] limits, double size) {
        int i = 0;
        while (i < limits.length - 1 && size > limits[i]) i++;
        return i;
    }

    /** Returns the index in ZONES, or -1 for an unknown zone or one in the wrong case. */
    private static int zoneIndex(String zone, String toleranceSystem) {
        boolean hole = "hole".equals(toleranceSystem);
        if (!hole && !"shaft".equals(toleranceSystem)) return -1;
        for (int i = 0; i < ZONES.length; i++) {
            if ((hole ? ZONES[i].toUpperCase(Locale.ROOT) : ZONES[i]).equals(zone)) return i;
        }
        return -1;
    }

    /** Returns the grade 1 to 18 written in the string, or -1. */
    private static int gradeNumber(String grade) {
        for (int g = 1; g <= 18; g++) {
            if (String.valueOf(g).equals(grade)) return g;
        }
        return -1;
    }
}
