/*
 * Lists the pill kinds, each carrying an id, a display name, an 0xRRGGBB colour, a catalyst item,
 * a lowest grade, a batch size and a toxic flag. Grades are indexes 0 to 4 into GRADES, and itemId
 * and itemName combine a grade index with these fields. The cauldron reads the colour for
 * particles and messages, the batch size for pill counts, and the catalyst for failure messages.
 */
package com.dg.cultivation.pill;

import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1802;

/**
 * The pill roster. Every pill comes in five grades (Low/Mid/High/Earth/
 * Heaven).
 */
public enum PillType {
    /**
     * Colour is 0xRRGGBB, split into channels for particles and used directly as text colour.
     */
    INEDIA("inedia", "Inedia Pill", 0xE8D9A8, () -> class_1802.field_8861, 0, 6, false),
    TIGER_MIGHT("tiger_might", "Tiger Might Pill", 0xC8402A, () -> class_1802.field_8606, 0, 3, true),
    WIND_STEP("wind_step", "Wind Step Pill", 0x8FE3F0, () -> class_1802.field_8479, 0, 3, true),
    IRON_BODY("iron_body", "Iron Body Pill", 0x9A9AA6, () -> class_1802.field_8620, 0, 3, true),
    CLEAR_SIGHT("clear_sight", "Clear Sight Pill", 0x6FD08A, () -> class_1802.field_8179, 0, 3, true),
    SPIRIT_RESTORING("spirit_restoring", "Spirit Restoring Pill", 0x4FA3FF, () -> class_1802.field_8759, 0, 3, true),
    PURIFYING("purifying", "Purifying Pill", 0xB8F060, () -> class_1802.field_20414, 0, 3, false),
    HEALING("healing", "Healing Pill", 0xF06080, () -> class_1802.field_8597, 0, 3, true),
    SOUL_GATHERING("soul_gathering", "Soul Gathering Pill", 0xB266FF, () -> class_1802.field_27063, 0, 2, true),
    THUNDER_WARD("thunder_ward", "Thunder Ward Pill", 0xE8C04A, () -> class_1802.field_27022, 0, 2, true),
    /**
     * A minGrade of 2 makes High the lowest grade that exists for this pill and the next one.
     */
    SPIRIT_NURTURING("spirit_nurturing", "Spirit Nurturing Pill", 0xF2A6E8, () -> class_1802.field_8477, 2, 1, true),
    MARROW_CLEANSING("marrow_cleansing", "Marrow Cleansing Pill", 0xF5F0E0, () -> class_1802.field_8463, 2, 1, true);

    /** Grade designations, lowest first. */
    public static final String[] GRADES = {"Low", "Mid", "High", "Earth", "Heaven"};
    /**
     * Index of the last entry in GRADES, 4; valid grade arguments run from 0 to this value.
     */
    public static final int MAX_GRADE = GRADES.length - 1;

    public final String id;
    public final String displayName;
    public final int color;
    /**
     * Kept as a supplier, so catalyst() looks up the item on each call rather than when the enum
     * is initialised.
     */
    private final Supplier<class_1792> catalyst;
    /** lowest grade that exists for this pill */
    public final int minGrade;
    /** pills per batch */
    public final int batch;
    public final boolean toxic;

    PillType(String id, String displayName, int color, Supplier<class_1792> catalyst,
             int minGrade, int batch, boolean toxic) {
        this.id = id;
        this.displayName = displayName;
        this.color = color;
        this.catalyst = catalyst;
        this.minGrade = minGrade;
        this.batch = batch;
        this.toxic = toxic;
    }

    public class_1792 catalyst() {
        return catalyst.get();
    }

    /** registry id, e.g. "earth_grade_healing_pill" */
    public String itemId(int grade) {
        // Grade 3 with id "healing" gives "earth_grade_healing_pill"; a grade outside 0 to
        // MAX_GRADE throws an index exception.
        return GRADES[grade].toLowerCase() + "_grade_" + id + "_pill";
    }

    public String itemName(int grade) {
        // Grade 1 of TIGER_MIGHT reads "Mid-Grade Tiger Might Pill".
        return GRADES[grade] + "-Grade " + displayName;
    }
}
