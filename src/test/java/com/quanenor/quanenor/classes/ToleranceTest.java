/*
 * Unit tests of Tolerance. getDeviations must return lower deviation, upper deviation and
 * tolerance in millimetres, with all three NaN when the size or the zone and grade pair is not
 * offered. The other tests check the lists of offered zones and grades by size and by system.
 */
package com.quanenor.quanenor.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ToleranceTest {

    /** Asserts lower and upper deviation (mm) and that the tolerance is their difference. */
    private static void check(double size, String zone, String grade, String system, double lower, double upper) {
        // d[0] is the lower deviation, d[1] the upper deviation and d[2] the tolerance.
        double[] d = Tolerance.getDeviations(size, zone, grade, system);
        // The message prefix reads for example "20.0 H7", because the size is printed as a double.
        String name = size + " " + zone + grade;
        assertEquals(name + " lower", lower, d[0], 1e-9);
        assertEquals(name + " upper", upper, d[1], 1e-9);
        // The tolerance must equal upper minus lower; for H7 at 20 mm that is 0.021 - 0 = 0.021.
        assertEquals(name + " tolerance", upper - lower, d[2], 1e-9);
    }

    private static void checkNaN(double size, String zone, String grade, String system) {
        double[] d = Tolerance.getDeviations(size, zone, grade, system);
        // All three entries must be NaN, not just one of them.
        for (double v : d) assertTrue(size + " " + zone + grade, Double.isNaN(v));
    }

    @Test
    public void aToHFromUpperOrLowerDeviation() {
        // Capital zones go with "hole" and lowercase zones with "shaft". For F8 at 10 mm, lower is
        // 0.013 and upper 0.035, giving a tolerance of 0.022.
        check(10, "F", "8", "hole", 0.013, 0.035);
        check(20, "g", "6", "shaft", -0.020, -0.007);
        check(50, "f", "7", "shaft", -0.050, -0.025);
        check(100, "e", "8", "shaft", -0.126, -0.072);
        check(20, "H", "7", "hole", 0, 0.021);
        check(20, "h", "6", "shaft", -0.013, 0);
    }

    @Test
    public void jsIsHalfTheToleranceUnrounded() {
        check(20, "JS", "7", "hole", -0.0105, 0.0105);
        // The printed form is compared, so half of 0.021 must come out as exactly 0.0105, with no
        // rounding step.
        assertEquals("0.0105", String.valueOf(Tolerance.getDeviations(20, "JS", "7", "hole")[1]));
        check(20, "js", "6", "shaft", -0.0065, 0.0065);
    }

    @Test
    public void jHasItsOwnTable() {
        // J is not symmetric: J7 at 20 mm spans -0.009 to +0.012, which is the same 0.021 width as
        // H7 but shifted.
        check(20, "J", "7", "hole", -0.009, 0.012);
        check(10, "j", "6", "shaft", -0.002, 0.007);
    }

    @Test
    public void kToZcWithDelta() {
        check(25, "k", "6", "shaft", 0.002, 0.015);
        check(20, "K", "7", "hole", -0.015, 0.006);
        check(100, "N", "7", "hole", -0.045, -0.010);
        check(300, "M", "6", "hole", -0.041, -0.009);
        check(25, "s", "6", "shaft", 0.035, 0.048);
        check(50, "P", "7", "hole", -0.042, -0.017);
        check(40, "u", "6", "shaft", 0.060, 0.076);
        check(80, "r", "6", "shaft", 0.043, 0.062);
        check(600, "P", "7", "hole", -0.148, -0.078);
    }

    @Test
    public void rangeEdges() {
        // 30 mm still gets the 0.021 tolerance while 30.5 mm gets 0.025, so a size band includes
        // its upper edge.
        check(30, "H", "7", "hole", 0, 0.021);
        check(30.5, "H", "7", "hole", 0, 0.025);
        check(1000, "H", "7", "hole", 0, 0.090);
    }

    @Test
    public void outOfRangeOrNotOffered() {
        // Sizes 0 and 4000 fall outside every band; J9, T7 and t7 at these sizes and H14 at 1 mm
        // are combinations that are not offered.
        checkNaN(0, "H", "7", "hole");
        checkNaN(4000, "H", "7", "hole");
        checkNaN(20, "J", "9", "hole");
        checkNaN(30, "T", "7", "shaft");
        checkNaN(20, "t", "7", "shaft");
        checkNaN(1, "H", "14", "hole");
    }

    @Test
    public void offeredLists() {
        // At 600 mm, A, J and V must be absent while H and U are present. The shaft zone t first
        // appears between 24 and 24.5 mm, size 0 gives an empty list, and the overload without a
        // size lists 25 hole zones.
        List<String> at600 = Tolerance.getUniqueToleranceZone(600, "hole");
        assertFalse(at600.contains("A") || at600.contains("J") || at600.contains("V"));
        assertTrue(at600.contains("H") && at600.contains("U"));
        assertFalse(Tolerance.getUniqueToleranceZone(24, "shaft").contains("t"));
        assertTrue(Tolerance.getUniqueToleranceZone(24.5, "shaft").contains("t"));
        assertTrue(Tolerance.getUniqueToleranceZone(0, "shaft").isEmpty());
        assertEquals(25, Tolerance.getUniqueToleranceZone("hole").size());
        // Grades come back as strings in ascending order. At 1 mm, H stops at 13, which agrees
        // with H14 being NaN above.
        assertEquals(Arrays.asList("6", "7", "8"), Tolerance.getToleranceGradeNumber("J", "hole"));
        List<String> h1 = Tolerance.getToleranceGradeNumber(1, "H", "hole");
        assertEquals("13", h1.get(h1.size() - 1));
        assertArrayEquals(new String[]{"9", "10", "11", "12", "13"},
                Tolerance.getToleranceGradeNumber("A", "hole").toArray(new String[0]));
    }
}
