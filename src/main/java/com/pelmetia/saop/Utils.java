/*
 * Holds three static name lists, in English, Arabic and French, for other code to pick from.
 */
package com.pelmetia.saop;

public class Utils {

    public static String[] englishName = {
            "Noah", "William", "Oliver", "Liam", "James", "Olivia", "Ava", "Sophia", "Charlotte", "Mia"
    };


    /**
     * Holds nine entries, against ten in the other two arrays, so one shared index stays in range
     * for all three only from 0 to 8.
     */
    public static String[] arabicName = {
            "ريان",
            "عزيز",
            "أحمد",
            "كريم",
            "نادية",
            "نورة",
            "سلمى",
            "مهى",
            "مروى"
    };

    public static String[] frenchName = {
            "Martin", "Bernard", "Robert", "Thomas", "Simon", "Emma", "Amice", "Lina", "Léa", "Rose"
    };
}
