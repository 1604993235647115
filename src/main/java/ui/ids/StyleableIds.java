/*
 * Holds fixed integer tables and positions into them. Each int[] field lists values in ascending
 * order, and each int field whose name is an array name plus "Index" gives one position in that
 * array; every such position lies inside its array. An index is meaningful only with the array it
 * is named after, because the same value often sits at different slots in different arrays.
 * Nothing here computes or changes state: every member is a static final value read directly.
 */
package ui.ids;

/**
 * Every int member is a compile-time constant, which Java inlines into the classes that read it,
 * so changing one here requires recompiling the code that uses it.
 */
public final class StyleableIds {
    /**
     * 29 entries, so valid positions run 0 to 28, and attrSetsAllIndex28 is the last. Its values
     * 2130968854 to 2130968859 sit at positions 3 to 8 here but at 5 to 10 in attrSetThirty.
     */
    public static final int[] attrSetsAll = {
            2130968639, 2130968646, 2130968647, 2130968854, 2130968855, 2130968856, 2130968857, 2130968858,
            2130968859, 2130968930, 2130968946, 2130968947, 2130968982, 2130969087, 2130969094, 2130969100,
            2130969101, 2130969105, 2130969118, 2130969140, 2130969266, 2130969379, 2130969425, 2130969432,
            2130969433, 2130969523, 2130969527, 2130969641, 2130969654
    };

    /**
     * A one-element array; attrSetSingleIndex0 further down is its only index.
     */
    public static final int[] attrSetSingle = {
            16842931
    };

    /**
     * Index constants are interleaved with no grouping by array, so the array name inside each
     * constant, not its place in the file, says which table it addresses. Example:
     * attrSetSixIndex3 = 3 selects attrSetSix[3], which is 2130969087.
     */
    public static final int attrSetSixIndex3 = 3;
    public static final int attrSetHugeIndex1 = 1;
    public static final int attrSetTwentyTwoIndex6 = 6;
    public static final int attrSetThirtyIndex24 = 24;
    public static final int attrSetSixIndex4 = 4;
    /**
     * attrSetHuge rows hold eight values, so position 86 is row 10, slot 6: 2130969403.
     */
    public static final int attrSetHugeIndex86 = 86;
    public static final int attrSetTwentyTwoIndex7 = 7;
    public static final int attrSetFourteenIndex0 = 0;
    public static final int attrSetThirtyIndex25 = 25;
    public static final int attrSetSixIndex5 = 5;
    /**
     * Indices 116 to 126 cover eleven consecutive slots of attrSetHuge; 126 is its last element,
     * 2130969708.
     */
    public static final int attrSetHugeIndex116 = 116;
    public static final int attrSetTwentyTwoIndex8 = 8;
    public static final int attrSetFourteenIndex1 = 1;
    public static final int attrSetThirtyIndex26 = 26;
    public static final int attrSetHugeIndex117 = 117;
    public static final int attrSetTwentyTwoIndex9 = 9;
    public static final int attrSetFourteenIndex2 = 2;
    public static final int attrSetThirtyIndex27 = 27;
    public static final int attrSetTwoIndex0 = 0;
    public static final int attrSetHugeIndex118 = 118;
    public static final int attrSetTwentyTwoIndex10 = 10;
    public static final int attrSetFourteenIndex3 = 3;
    public static final int attrSetThirtyIndex28 = 28;
    public static final int attrSetTwoIndex1 = 1;
    public static final int attrSetHugeIndex119 = 119;
    public static final int attrSetTwentyTwoIndex11 = 11;
    public static final int attrSetFourteenIndex4 = 4;
    public static final int attrSetThirtyIndex29 = 29;
    public static final int attrSetHugeIndex120 = 120;
    public static final int attrSetTwentyTwoIndex12 = 12;
    public static final int attrSetFourteenIndex5 = 5;
    public static final int attrSetEightIndex0 = 0;
    public static final int attrSetHugeIndex121 = 121;
    public static final int attrSetTwentyTwoIndex13 = 13;
    public static final int attrSetFourteenIndex6 = 6;
    /**
     * attrSetFive2 has constants only for positions 0 and 4; positions 1 to 3 have none.
     */
    public static final int attrSetFive2Index0 = 0;
    public static final int attrSetEightIndex1 = 1;
    public static final int attrSetHugeIndex122 = 122;
    public static final int attrSetTwentyTwoIndex14 = 14;
    public static final int attrSetFourteenIndex7 = 7;
    public static final int attrSetFive2Index4 = 4;
    public static final int attrSetEightIndex2 = 2;
    public static final int attrSetHugeIndex123 = 123;
    public static final int attrSetTwentyTwoIndex15 = 15;
    public static final int attrSetFourteenIndex8 = 8;
    public static final int attrSetEightIndex3 = 3;
    public static final int attrSetHugeIndex124 = 124;
    public static final int attrSetTwentyTwoIndex16 = 16;
    public static final int attrSetFourteenIndex9 = 9;
    public static final int attrSetThree2Index0 = 0;
    public static final int attrSetEightIndex4 = 4;
    public static final int attrSetHugeIndex125 = 125;
    public static final int attrSetTwentyTwoIndex17 = 17;
    public static final int attrSetFourteenIndex10 = 10;
    public static final int attrSetThree2Index1 = 1;
    public static final int attrSetEightIndex5 = 5;
    public static final int attrSetHugeIndex126 = 126;
    public static final int attrSetTwentyTwoIndex18 = 18;
    public static final int attrSetFourteenIndex11 = 11;
    public static final int attrSetThree2Index2 = 2;
    public static final int attrSetEightIndex6 = 6;
    public static final int attrSetTwentyTwoIndex19 = 19;
    public static final int attrSetFourteenIndex12 = 12;
    public static final int attrSetEightIndex7 = 7;
    public static final int attrSetOneIndex0 = 0;
    public static final int attrSetTwentyTwoIndex20 = 20;
    public static final int attrSetFourteenIndex13 = 13;
    public static final int attrSetThree3Index0 = 0;
    public static final int attrSetTwentyTwoIndex21 = 21;
    public static final int attrSetThree3Index1 = 1;
    /**
     * attrSetFour has constants for 1, 2 and 3 but none for 0.
     */
    public static final int attrSetFourIndex1 = 1;
    public static final int attrSetFourCIndex0 = 0;
    public static final int attrSetTwentyTwoIndex22 = 22;
    public static final int attrSetSixteenIndex0 = 0;
    public static final int attrSetThree3Index2 = 2;
    public static final int attrSetFourIndex2 = 2;
    public static final int attrSetFourCIndex1 = 1;
    public static final int attrSetSixteenIndex1 = 1;
    public static final int attrSetFourIndex3 = 3;
    public static final int attrSetFourCIndex2 = 2;
    /**
     * attrSetNineB is addressed only at 1, 5, 7 and 8.
     */
    public static final int attrSetNineBIndex1 = 1;
    public static final int attrSetSixteenIndex2 = 2;
    public static final int attrSetFourCIndex3 = 3;
    public static final int attrSetNineBIndex5 = 5;
    public static final int attrSetSixteenIndex3 = 3;
    public static final int attrSetFourBIndex0 = 0;
    public static final int attrSetNineBIndex7 = 7;
    public static final int attrSetSixteenIndex4 = 4;
    public static final int attrSetFourBIndex1 = 1;
    public static final int attrSetFourDIndex0 = 0;
    public static final int attrSetNineBIndex8 = 8;
    public static final int attrSetSixteenIndex5 = 5;
    public static final int attrSetFourBIndex2 = 2;
    public static final int attrSetFourDIndex1 = 1;
    public static final int attrSetSixteenIndex10 = 10;
    public static final int attrSetFourBIndex3 = 3;
    public static final int attrSetFourDIndex2 = 2;
    /**
     * attrSetThree has constants for 0 and 2 only.
     */
    public static final int attrSetThreeIndex0 = 0;
    public static final int attrSetSixteenIndex11 = 11;
    public static final int attrSetFourDIndex3 = 3;
    public static final int attrSetThreeIndex2 = 2;
    public static final int attrSetSixteenIndex12 = 12;
    public static final int attrSetSevenIndex0 = 0;
    public static final int attrSetSixteenIndex13 = 13;

    /**
     * Another one-element array, read through attrSetFlagIndex0.
     */
    public static final int[] attrSetFlag = {
            16843071
    };

    public static final int attrSetSevenIndex1 = 1;
    public static final int attrSetNineIndex0 = 0;
    public static final int attrSetPairBIndex0 = 0;
    public static final int attrSetSixteenIndex14 = 14;
    /**
     * attrSetsAll has constants only at 0 to 3, 7, 9, 10, 12 to 15, 17, 20, 22 and 25 to 28; its
     * other positions have none here.
     */
    public static final int attrSetsAllIndex0 = 0;
    public static final int attrSetSevenIndex2 = 2;
    public static final int attrSetNineIndex1 = 1;
    public static final int attrSetPairBIndex1 = 1;
    public static final int attrSetSixteenIndex15 = 15;
    public static final int attrSetsAllIndex1 = 1;
    public static final int attrSetSevenIndex3 = 3;
    public static final int attrSetNineIndex2 = 2;
    public static final int attrSetsAllIndex2 = 2;
    public static final int attrSetSevenIndex4 = 4;
    public static final int attrSetNineIndex3 = 3;
    public static final int attrSetSeventeenIndex0 = 0;
    public static final int attrSetThirtyIndex0 = 0;
    public static final int attrSetsAllIndex3 = 3;
    public static final int attrSetSevenIndex5 = 5;
    public static final int attrSetNineIndex4 = 4;
    public static final int attrSetSeventeenIndex1 = 1;
    public static final int attrSetThirtyIndex2 = 2;
    public static final int attrSetsAllIndex7 = 7;
    public static final int attrSetSevenIndex6 = 6;
    public static final int attrSetNineIndex5 = 5;
    public static final int attrSetSeventeenIndex2 = 2;
    public static final int attrSetThirtyIndex3 = 3;
    public static final int attrSetsAllIndex9 = 9;
    public static final int attrSetNineIndex6 = 6;
    public static final int attrSetSeventeenIndex3 = 3;
    public static final int attrSetThirtyIndex4 = 4;
    public static final int attrSetsAllIndex10 = 10;
    /**
     * attrSetLarge (22 entries) has constants for 1 to 15, 18 and 19, leaving 0, 16, 17, 20 and 21
     * unnamed.
     */
    public static final int attrSetLargeIndex1 = 1;
    public static final int attrSetNineIndex7 = 7;
    public static final int attrSetSeventeenIndex4 = 4;
    public static final int attrSetThirtyIndex5 = 5;
    public static final int attrSetsAllIndex12 = 12;
    public static final int attrSetLargeIndex2 = 2;
    public static final int attrSetNineIndex8 = 8;
    public static final int attrSetSeventeenIndex5 = 5;
    public static final int attrSetThirtyIndex6 = 6;
    public static final int attrSetsAllIndex13 = 13;
    public static final int attrSetLargeIndex3 = 3;
    public static final int attrSetSeventeenIndex6 = 6;
    public static final int attrSetThirtyIndex7 = 7;
    public static final int attrSetsAllIndex14 = 14;
    public static final int attrSetLargeIndex4 = 4;
    public static final int attrSetPairIndex0 = 0;
    public static final int attrSetSeventeenIndex7 = 7;
    public static final int attrSetThirtyIndex8 = 8;

    /**
     * Six entries with constants at 0 and 2 to 5. Its first two values, 2130968639 and 2130968646,
     * also start attrSetsAll, at the same positions 0 and 1.
     */
    public static final int[] attrSetSix = {
            2130968639, 2130968646, 2130968779, 2130969087, 2130969527, 2130969654
    };

    public static final int attrSetsAllIndex15 = 15;
    public static final int attrSetLargeIndex5 = 5;
    public static final int attrSetPairIndex1 = 1;
    public static final int attrSetSeventeenIndex8 = 8;
    public static final int attrSetThirtyIndex9 = 9;
    public static final int attrSetsAllIndex17 = 17;
    public static final int attrSetLargeIndex6 = 6;
    public static final int attrSetSeventeenIndex9 = 9;
    public static final int attrSetThirtyIndex10 = 10;
    public static final int attrSetsAllIndex20 = 20;
    public static final int attrSetLargeIndex7 = 7;
    public static final int attrSetSixBIndex0 = 0;
    public static final int attrSetSeventeenIndex10 = 10;
    public static final int attrSetThirtyIndex11 = 11;
    public static final int attrSetsAllIndex22 = 22;
    public static final int attrSetLargeIndex8 = 8;
    public static final int attrSetSixBIndex1 = 1;
    public static final int attrSetSeventeenIndex11 = 11;
    public static final int attrSetThirtyIndex12 = 12;
    public static final int attrSetsAllIndex25 = 25;
    public static final int attrSetLargeIndex9 = 9;
    public static final int attrSetSixBIndex2 = 2;
    public static final int attrSetSeventeenIndex12 = 12;
    public static final int attrSetThirtyIndex13 = 13;
    public static final int attrSetsAllIndex26 = 26;
    public static final int attrSetLargeIndex10 = 10;
    public static final int attrSetSixBIndex3 = 3;
    public static final int attrSetSeventeenIndex13 = 13;
    public static final int attrSetThirtyIndex14 = 14;
    public static final int attrSetsAllIndex27 = 27;
    public static final int attrSetLargeIndex11 = 11;
    public static final int attrSetSixBIndex4 = 4;
    public static final int attrSetSeventeenIndex14 = 14;
    public static final int attrSetThirtyIndex15 = 15;
    public static final int attrSetsAllIndex28 = 28;
    public static final int attrSetLargeIndex12 = 12;
    public static final int attrSetSixBIndex5 = 5;
    public static final int attrSetSeventeenIndex15 = 15;
    public static final int attrSetThirtyIndex16 = 16;
    public static final int attrSetLargeIndex13 = 13;
    public static final int attrSetSeventeenIndex16 = 16;
    public static final int attrSetThirtyIndex17 = 17;
    /**
     * attrSetSingle[0] is 16842931; since the array has one element, any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int attrSetSingleIndex0 = 0;
    public static final int attrSetLargeIndex14 = 14;
    /**
     * attrSetTwentyTwo has 23 entries, and its constants run 0 to 22, so every position is named.
     */
    public static final int attrSetTwentyTwoIndex0 = 0;
    public static final int attrSetThirtyIndex18 = 18;
    public static final int attrSetLargeIndex15 = 15;
    public static final int attrSetTwentyTwoIndex1 = 1;
    public static final int attrSetFiveIndex0 = 0;
    public static final int attrSetThirtyIndex19 = 19;
    public static final int attrSetFlagIndex0 = 0;
    public static final int attrSetLargeIndex18 = 18;
    public static final int attrSetTwentyTwoIndex2 = 2;
    public static final int attrSetFiveIndex1 = 1;
    public static final int attrSetThirtyIndex20 = 20;
    public static final int attrSetLargeIndex19 = 19;
    public static final int attrSetTwentyTwoIndex3 = 3;
    public static final int attrSetFiveIndex2 = 2;
    public static final int attrSetThirtyIndex21 = 21;
    public static final int attrSetSixIndex0 = 0;
    public static final int attrSetTwentyTwoIndex4 = 4;
    public static final int attrSetFiveIndex3 = 3;
    public static final int attrSetThirtyIndex22 = 22;
    public static final int attrSetSixIndex2 = 2;
    /**
     * attrSetHuge is indexed only at 0, 1, 86 and 116 to 126.
     */
    public static final int attrSetHugeIndex0 = 0;
    public static final int attrSetTwentyTwoIndex5 = 5;
    public static final int attrSetFiveIndex4 = 4;
    public static final int attrSetThirtyIndex23 = 23;

    /**
     * Two entries, named by attrSetTwoIndex0 and attrSetTwoIndex1.
     */
    public static final int[] attrSetTwo = {
            2130969004, 2130969124
    };

    /**
     * Eight entries, each addressed by attrSetEightIndex0 to attrSetEightIndex7. Its 16842994 is
     * also attrSetThree3[1].
     */
    public static final int[] attrSetEight = {
            16842994, 2130968697, 2130968698, 2130969255, 2130969256, 2130969375, 2130969481, 2130969485
    };

    /**
     * Four entries; attrSetFour[1] is 2130969498.
     */
    public static final int[] attrSetFour = {
            16843033, 2130969498, 2130969639, 2130969640
    };

    /**
     * 16843074 at attrSetFourB[0] also sits at attrSetFourteen[2], so the same value is reached
     * through attrSetFourBIndex0 or attrSetFourteenIndex2.
     */
    public static final int[] attrSetFourB = {
            16843074, 2130969635, 2130969636, 2130969637
    };

    /**
     * Seven entries, each named by attrSetSevenIndex0 to 6; 16842804 also starts attrSetLarge.
     */
    public static final int[] attrSetSeven = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * 22 entries. The values 2130969067, 2130969076, 2130969569 and 2130969618 at positions 16,
     * 17, 20 and 21 reappear in attrSetSixteen at 12 to 15.
     */
    public static final int[] attrSetLarge = {
            16842804, 2130968633, 2130968634, 2130968635, 2130968636, 2130968637, 2130968963, 2130968964,
            2130968965, 2130968966, 2130968968, 2130968969, 2130968970, 2130968971, 2130968986, 2130969034,
            2130969067, 2130969076, 2130969167, 2130969248, 2130969569, 2130969618
    };

    /**
     * 127 entries: fifteen rows of eight and seven in the last, so positions run 0 to 126.
     */
    public static final int[] attrSetHuge = {
            16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968632,
            2130968672, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968700, 2130968701,
            2130968733, 2130968743, 2130968792, 2130968793, 2130968794, 2130968796, 2130968797, 2130968798,
            2130968799, 2130968816, 2130968818, 2130968829, 2130968869, 2130968943, 2130968944, 2130968945,
            2130968952, 2130968957, 2130968975, 2130968976, 2130968979, 2130968980, 2130968981, 2130969100,
            2130969116, 2130969251, 2130969252, 2130969253, 2130969254, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969403, 2130969404,
            2130969405, 2130969424, 2130969426, 2130969437, 2130969439, 2130969440, 2130969441, 2130969458,
            2130969459, 2130969460, 2130969461, 2130969495, 2130969496, 2130969535, 2130969592, 2130969594,
            2130969595, 2130969596, 2130969598, 2130969599, 2130969600, 2130969601, 2130969607, 2130969608,
            2130969656, 2130969657, 2130969659, 2130969660, 2130969690, 2130969699, 2130969700, 2130969701,
            2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708
    };

    /**
     * One entry, read through attrSetOneIndex0.
     */
    public static final int[] attrSetOne = {
            2130968619
    };

    /**
     * Four entries, each addressed by attrSetFourCIndex0 to 3.
     */
    public static final int[] attrSetFourC = {
            16843016, 2130968730, 2130968731, 2130968732
    };

    /**
     * Same shape as attrSetFourC: four entries, each addressed by attrSetFourDIndex0 to 3.
     */
    public static final int[] attrSetFourD = {
            16843015, 2130968695, 2130968702, 2130968703
    };

    /**
     * Nine entries, each named by attrSetNineIndex0 to 8. attrSetNine[5] is 2130968947, which is
     * also attrSetsAll[11], a position with no constant.
     */
    public static final int[] attrSetNine = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968947, 2130968955, 2130969339, 2130969477
    };

    /**
     * Two entries, named by attrSetPairIndex0 and 1.
     */
    public static final int[] attrSetPair = {
            16843436, 16843437
    };

    /**
     * Five of its six values (all but 16843232) also occur in attrSetTwentyTwo at other positions;
     * for example 16842960 is attrSetSixB[1] but attrSetTwentyTwo[2].
     */
    public static final int[] attrSetSixB = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * 23 entries in rows of nine, nine and five; attrSetTwentyTwoIndex22 reaches the last one,
     * 2130969662.
     */
    public static final int[] attrSetTwentyTwo = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968621, 2130968853,
            2130969111, 2130969112, 2130969386, 2130969472, 2130969662
    };

    /**
     * 16842926 sits at attrSetNineB[0], which has no constant, and is also attrSetHuge[1], reached
     * through attrSetHugeIndex1.
     */
    public static final int[] attrSetNineB = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969430, 2130969517
    };

    /**
     * Three entries; 16843126 here is also attrSetFive[1].
     */
    public static final int[] attrSetThree = {
            16843126, 16843465, 2130969393
    };

    /**
     * Two entries, named by attrSetPairBIndex0 and 1.
     */
    public static final int[] attrSetPairB = {
            2130969395, 2130969401
    };

    /**
     * 17 entries in rows of eight, eight and one, so attrSetSeventeenIndex16 reaches the lone
     * value on the last row, 2130969692.
     */
    public static final int[] attrSetSeventeen = {
            16842970, 16843039, 16843296, 16843364, 2130968772, 2130968846, 2130968938, 2130969083,
            2130969113, 2130969169, 2130969434, 2130969435, 2130969456, 2130969457, 2130969522, 2130969531,
            2130969692
    };

    /**
     * Five entries. attrSetFive[4] is 2130969425, which is also attrSetThirty[17] and
     * attrSetsAll[22].
     */
    public static final int[] attrSetFive = {
            16842930, 16843126, 16843131, 16843362, 2130969425
    };

    /**
     * 14 entries, each named by attrSetFourteenIndex0 to 13.
     */
    public static final int[] attrSetFourteen = {
            16843044, 16843045, 16843074, 2130969480, 2130969497, 2130969533, 2130969534, 2130969536,
            2130969629, 2130969630, 2130969631, 2130969667, 2130969674, 2130969675
    };

    /**
     * 16 entries in rows of nine and seven. Constants cover 0 to 5 and 10 to 15, leaving 6 to 9
     * unnamed.
     */
    public static final int[] attrSetSixteen = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969067, 2130969076, 2130969569, 2130969618
    };

    /**
     * 30 entries, each named by attrSetThirtyIndex0 to 29 except position 1.
     */
    public static final int[] attrSetThirty = {
            16842927, 16843072, 2130968696, 2130968780, 2130968781, 2130968854, 2130968855, 2130968856,
            2130968857, 2130968858, 2130968859, 2130969266, 2130969268, 2130969330, 2130969340, 2130969376,
            2130969377, 2130969425, 2130969523, 2130969525, 2130969526, 2130969641, 2130969645, 2130969646,
            2130969647, 2130969648, 2130969649, 2130969650, 2130969652, 2130969653
    };

    /**
     * Five entries; 16842970 at attrSetFive2[1] is also attrSetSeventeen[0].
     */
    public static final int[] attrSetFive2 = {
            16842752, 16842970, 2130969397, 2130969400, 2130969620
    };

    /**
     * Three entries, each named by attrSetThree2Index0 to 2.
     */
    public static final int[] attrSetThree2 = {
            16842964, 2130968648, 2130968649
    };

    /**
     * Three entries, each named by attrSetThree3Index0 to 2. Its 16842960 at position 0 is also
     * attrSetSixB[1] and attrSetTwentyTwo[2].
     */
    public static final int[] attrSetThree3 = {
            16842960, 16842994, 16842995
    };
}
