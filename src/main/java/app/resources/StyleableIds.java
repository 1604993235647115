/*
 * Pairs fixed integer id arrays with integer constants that give positions inside them. Each array
 * is named XAttrs, and each constant is named XAttrsIndexN with the value N. A constant means
 * something only when used on the array with the same prefix, where it picks the slot to read.
 * Every constant shown falls inside its array's bounds. The class has no methods and only static
 * final fields, so correctness depends on the array order and the constant values staying in step.
 * The same id often sits in several arrays at different slots, so one array's index must never be
 * used on another array.
 */
package app.resources;

// Attribute id arrays, and the positions of single attributes within them.
public final class StyleableIds {
  /**
   * Picks paddingAttrs[27], which is 0x7f0400c6 when counted from 0 along the array's rows of
   * eight.
   */
  public static final int paddingAttrsIndex27 = 27;

  /**
   * Picks the last slot of the 23-entry headerAttrs, which is 0x7f040437.
   */
  public static final int headerAttrsIndex22 = 22;

  /**
   * Picks the last slot of the 10-entry imageAttrs, which is 0x7f04046f.
   */
  public static final int imageAttrsIndex9 = 9;

  /**
   * Picks spacingAttrs[0], which is 0x7f040127.
   */
  public static final int spacingAttrsIndex0 = 0;

  /**
   * Picks tabLayoutAttrs[18], which is 0x7f0403d3.
   */
  public static final int tabLayoutAttrsIndex18 = 18;

  /**
   * Picks inputAttrs[27], which is 0x7f04019f: the third row ends at slot 23, and the fourth row
   * runs 0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f04019f.
   */
  public static final int inputAttrsIndex27 = 27;

  /**
   * Picks textAttrs[0], which is 0x101011f. The same id is paddingAttrs[4], menuAttrs[0] and
   * inputAttrs[2], so this index cannot be used on those arrays.
   */
  public static final int textAttrsIndex0 = 0;

  public static final int paddingAttrsIndex28 = 28;

  public static final int spacingAttrsIndex1 = 1;

  public static final int tabLayoutAttrsIndex19 = 19;

  public static final int inputAttrsIndex28 = 28;

  public static final int textAttrsIndex1 = 1;

  public static final int paddingAttrsIndex29 = 29;

  /**
   * Picks behaviorAttrs[0], which is 0x7f040259.
   */
  public static final int behaviorAttrsIndex0 = 0;

  /**
   * Picks insetAttrs[0], which is 0x10101b7. In buttonAttrs the same id sits at slot 1.
   */
  public static final int insetAttrsIndex0 = 0;

  public static final int spacingAttrsIndex2 = 2;

  public static final int tabLayoutAttrsIndex20 = 20;

  public static final int inputAttrsIndex29 = 29;

  public static final int textAttrsIndex2 = 2;

  public static final int paddingAttrsIndex30 = 30;

  public static final int behaviorAttrsIndex1 = 1;

  public static final int insetAttrsIndex1 = 1;

  public static final int spacingAttrsIndex3 = 3;

  public static final int tabLayoutAttrsIndex21 = 21;

  public static final int inputAttrsIndex30 = 30;

  public static final int textAttrsIndex3 = 3;

  public static final int paddingAttrsIndex31 = 31;

  public static final int insetAttrsIndex2 = 2;

  public static final int spacingAttrsIndex4 = 4;

  public static final int tabLayoutAttrsIndex22 = 22;

  public static final int inputAttrsIndex31 = 31;

  public static final int textAttrsIndex4 = 4;

  public static final int paddingAttrsIndex32 = 32;

  /**
   * Picks anchorAttrs[0], which is 0x7f040054, the same id that anchorBaseAttrs holds at its only
   * slot.
   */
  public static final int anchorAttrsIndex0 = 0;

  public static final int insetAttrsIndex3 = 3;

  public static final int spacingAttrsIndex5 = 5;

  public static final int tabLayoutAttrsIndex23 = 23;

  public static final int inputAttrsIndex32 = 32;

  public static final int textAttrsIndex5 = 5;

  public static final int paddingAttrsIndex33 = 33;

  public static final int anchorAttrsIndex1 = 1;

  public static final int insetAttrsIndex4 = 4;

  public static final int spacingAttrsIndex6 = 6;

  public static final int tabLayoutAttrsIndex24 = 24;

  public static final int inputAttrsIndex33 = 33;

  public static final int textAttrsIndex6 = 6;

  public static final int paddingAttrsIndex34 = 34;

  public static final int insetAttrsIndex5 = 5;

  public static final int spacingAttrsIndex7 = 7;

  public static final int tabLayoutAttrsIndex25 = 25;

  public static final int inputAttrsIndex34 = 34;

  public static final int textAttrsIndex7 = 7;

  public static final int paddingAttrsIndex35 = 35;

  /**
   * The only valid index into the one-entry anchorBaseAttrs.
   */
  public static final int anchorBaseAttrsIndex0 = 0;

  public static final int insetAttrsIndex6 = 6;

  public static final int spacingAttrsIndex8 = 8;

  public static final int inputAttrsIndex35 = 35;

  public static final int textAttrsIndex8 = 8;

  public static final int paddingAttrsIndex36 = 36;

  public static final int insetAttrsIndex7 = 7;

  public static final int spacingAttrsIndex9 = 9;

  /**
   * Picks appearanceAttrs[0], which is 0x1010095. In paddingAttrs the same id is slot 1.
   */
  public static final int appearanceAttrsIndex0 = 0;

  public static final int inputAttrsIndex36 = 36;

  public static final int textAttrsIndex9 = 9;

  /**
   * Picks paddingAttrs[37], which is 0x7f040379. textAttrs holds that id at 20 and strokeAttrs
   * holds it at 0.
   */
  public static final int paddingAttrsIndex37 = 37;

  /**
   * Picks scrollAttrs[0], which is 0x7f04023f.
   */
  public static final int scrollAttrsIndex0 = 0;

  public static final int insetAttrsIndex8 = 8;

  public static final int appearanceAttrsIndex1 = 1;

  public static final int inputAttrsIndex37 = 37;

  public static final int textAttrsIndex10 = 10;

  /**
   * Picks paddingAttrs[39], which is 0x7f040386.
   */
  public static final int paddingAttrsIndex39 = 39;

  public static final int scrollAttrsIndex1 = 1;

  public static final int insetAttrsIndex9 = 9;

  /**
   * Picks tabAttrs[0], which is 0x7f04011c. layoutAttrs holds the same id at slot 8.
   */
  public static final int tabAttrsIndex0 = 0;

  public static final int appearanceAttrsIndex2 = 2;

  public static final int inputAttrsIndex38 = 38;

  public static final int textAttrsIndex11 = 11;

  public static final int paddingAttrsIndex40 = 40;

  public static final int tabAttrsIndex1 = 1;

  public static final int appearanceAttrsIndex3 = 3;

  public static final int inputAttrsIndex39 = 39;

  public static final int textAttrsIndex12 = 12;

  /**
   * Picks the last slot of the 42-entry paddingAttrs, which is 0x7f040413.
   */
  public static final int paddingAttrsIndex41 = 41;

  /**
   * Picks listAttrs[0], which is 0x1010109.
   */
  public static final int listAttrsIndex0 = 0;

  /**
   * Picks cardAttrs[0], which is 0x10101e5. paddingAttrs holds the same id at 6 and buttonAttrs at
   * 5.
   */
  public static final int cardAttrsIndex0 = 0;

  public static final int tabAttrsIndex2 = 2;

  public static final int appearanceAttrsIndex4 = 4;

  public static final int inputAttrsIndex40 = 40;

  public static final int textAttrsIndex13 = 13;

  public static final int listAttrsIndex1 = 1;

  public static final int cardAttrsIndex1 = 1;

  public static final int tabAttrsIndex3 = 3;

  public static final int appearanceAttrsIndex5 = 5;

  public static final int inputAttrsIndex41 = 41;

  public static final int textAttrsIndex14 = 14;

  /**
   * Picks cornerAttrs[0], which is 0x7f04009f.
   */
  public static final int cornerAttrsIndex0 = 0;

  public static final int listAttrsIndex2 = 2;

  public static final int cardAttrsIndex2 = 2;

  public static final int tabAttrsIndex4 = 4;

  public static final int appearanceAttrsIndex6 = 6;

  public static final int inputAttrsIndex42 = 42;

  public static final int textAttrsIndex15 = 15;

  public static final int cornerAttrsIndex1 = 1;

  public static final int cardAttrsIndex3 = 3;

  public static final int tabAttrsIndex5 = 5;

  public static final int appearanceAttrsIndex7 = 7;

  public static final int inputAttrsIndex43 = 43;

  public static final int textAttrsIndex16 = 16;

  public static final int cornerAttrsIndex2 = 2;

  /**
   * Picks popupAttrs[0], which is 0x1010220.
   */
  public static final int popupAttrsIndex0 = 0;

  public static final int cardAttrsIndex4 = 4;

  public static final int tabAttrsIndex6 = 6;

  public static final int appearanceAttrsIndex8 = 8;

  public static final int inputAttrsIndex44 = 44;

  public static final int textAttrsIndex17 = 17;

  public static final int cornerAttrsIndex3 = 3;

  public static final int popupAttrsIndex1 = 1;

  public static final int cardAttrsIndex5 = 5;

  /**
   * Picks tabAttrs[9], which is 0x7f0403ab. The same id is cardAttrs[11] and buttonAttrs[19], and
   * each of those has its own constant.
   */
  public static final int tabAttrsIndex9 = 9;

  public static final int appearanceAttrsIndex9 = 9;

  public static final int inputAttrsIndex45 = 45;

  public static final int textAttrsIndex18 = 18;

  public static final int cornerAttrsIndex4 = 4;

  public static final int popupAttrsIndex2 = 2;

  public static final int cardAttrsIndex6 = 6;

  public static final int tabAttrsIndex10 = 10;

  public static final int appearanceAttrsIndex10 = 10;

  public static final int inputAttrsIndex46 = 46;

  public static final int textAttrsIndex19 = 19;

  public static final int cornerAttrsIndex5 = 5;

  public static final int cardAttrsIndex7 = 7;

  /**
   * Picks appearanceAttrs[12], which is 0x7f0401eb.
   */
  public static final int appearanceAttrsIndex12 = 12;

  public static final int inputAttrsIndex47 = 47;

  /**
   * Picks textAttrs[20], which is 0x7f040379. That is the same id as strokeAttrs[0] and
   * paddingAttrs[37].
   */
  public static final int textAttrsIndex20 = 20;

  public static final int cornerAttrsIndex6 = 6;

  /**
   * Picks buttonAttrs[0], which is 0x10100d4, the same id as themeAttrs[0].
   */
  public static final int buttonAttrsIndex0 = 0;

  public static final int cardAttrsIndex11 = 11;

  /**
   * Picks menuAttrs[0], which is 0x101011f.
   */
  public static final int menuAttrsIndex0 = 0;

  public static final int appearanceAttrsIndex14 = 14;

  public static final int inputAttrsIndex48 = 48;

  public static final int buttonAttrsIndex1 = 1;

  public static final int cardAttrsIndex12 = 12;

  public static final int menuAttrsIndex1 = 1;

  public static final int inputAttrsIndex49 = 49;

  /**
   * Picks layoutAttrs[3], which is 0x7f040091.
   */
  public static final int layoutAttrsIndex3 = 3;

  /**
   * Picks checkAttrs[0], which is 0x7f0400c0.
   */
  public static final int checkAttrsIndex0 = 0;

  public static final int buttonAttrsIndex2 = 2;

  public static final int menuAttrsIndex2 = 2;

  /**
   * Picks the only slot of overlayAttrs, which is 0x7f04040d.
   */
  public static final int overlayAttrsIndex0 = 0;

  public static final int inputAttrsIndex50 = 50;

  public static final int checkAttrsIndex1 = 1;

  public static final int buttonAttrsIndex3 = 3;

  /**
   * Picks sliderAttrs[0], which is 0x7f04007e, the same id as thumbAttrs[0].
   */
  public static final int sliderAttrsIndex0 = 0;

  public static final int menuAttrsIndex3 = 3;

  public static final int inputAttrsIndex51 = 51;

  public static final int paddingAttrsIndex0 = 0;

  public static final int buttonAttrsIndex4 = 4;

  public static final int sliderAttrsIndex1 = 1;

  public static final int menuAttrsIndex4 = 4;

  public static final int inputAttrsIndex0 = 0;

  public static final int inputAttrsIndex52 = 52;

  public static final int paddingAttrsIndex1 = 1;

  /**
   * Picks groupAttrs[0], which is 0x7f0400c1.
   */
  public static final int groupAttrsIndex0 = 0;

  public static final int buttonAttrsIndex5 = 5;

  /**
   * Picks sliderAttrs[2], which is 0x7f040456. thumbAttrs drops the middle slider entry, so the
   * same id is thumbAttrs[1].
   */
  public static final int sliderAttrsIndex2 = 2;

  public static final int menuAttrsIndex5 = 5;

  public static final int inputAttrsIndex1 = 1;

  public static final int inputAttrsIndex53 = 53;

  /**
   * Picks themeAttrs[0], which is 0x10100d4.
   */
  public static final int themeAttrsIndex0 = 0;

  public static final int paddingAttrsIndex2 = 2;

  /**
   * Picks groupAttrs[1], which is 0x7f0402e7, the same id that selectionAttrs holds at its only
   * slot.
   */
  public static final int groupAttrsIndex1 = 1;

  public static final int buttonAttrsIndex6 = 6;

  public static final int menuAttrsIndex6 = 6;

  public static final int inputAttrsIndex2 = 2;

  public static final int inputAttrsIndex54 = 54;

  public static final int themeAttrsIndex1 = 1;

  public static final int paddingAttrsIndex3 = 3;

  public static final int groupAttrsIndex2 = 2;

  public static final int buttonAttrsIndex7 = 7;

  public static final int thumbAttrsIndex0 = 0;

  public static final int menuAttrsIndex7 = 7;

  public static final int inputAttrsIndex3 = 3;

  public static final int inputAttrsIndex55 = 55;

  public static final int themeAttrsIndex2 = 2;

  public static final int paddingAttrsIndex4 = 4;

  public static final int buttonAttrsIndex8 = 8;

  /**
   * Picks thumbAttrs[1], which is 0x7f040456, the id held at slot 2 of sliderAttrs.
   */
  public static final int thumbAttrsIndex1 = 1;

  public static final int inputAttrsIndex4 = 4;

  public static final int inputAttrsIndex56 = 56;

  public static final int themeAttrsIndex3 = 3;

  public static final int paddingAttrsIndex5 = 5;

  /**
   * Picks headerAttrs[0], which is 0x7f0400cf.
   */
  public static final int headerAttrsIndex0 = 0;

  public static final int buttonAttrsIndex9 = 9;

  /**
   * Picks dividerAttrs[0], which is 0x1010002.
   */
  public static final int dividerAttrsIndex0 = 0;

  public static final int inputAttrsIndex5 = 5;

  /**
   * Picks inputAttrs[59], which is 0x7f04039d.
   */
  public static final int inputAttrsIndex59 = 59;

  public static final int themeAttrsIndex4 = 4;

  public static final int paddingAttrsIndex6 = 6;

  public static final int headerAttrsIndex1 = 1;

  public static final int buttonAttrsIndex10 = 10;

  /**
   * Picks strokeAttrs[0], which is 0x7f040379. The same id sits at 20 in textAttrs, 37 in
   * paddingAttrs, 57 in inputAttrs, 7 in tabAttrs, 8 in cardAttrs and 17 in buttonAttrs.
   */
  public static final int strokeAttrsIndex0 = 0;

  public static final int dividerAttrsIndex1 = 1;

  public static final int inputAttrsIndex6 = 6;

  public static final int inputAttrsIndex60 = 60;

  public static final int themeAttrsIndex5 = 5;

  public static final int paddingAttrsIndex7 = 7;

  public static final int headerAttrsIndex2 = 2;

  public static final int buttonAttrsIndex11 = 11;

  public static final int strokeAttrsIndex1 = 1;

  public static final int dividerAttrsIndex2 = 2;

  public static final int inputAttrsIndex7 = 7;

  public static final int inputAttrsIndex61 = 61;

  public static final int themeAttrsIndex6 = 6;

  public static final int paddingAttrsIndex8 = 8;

  public static final int headerAttrsIndex3 = 3;

  public static final int buttonAttrsIndex12 = 12;

  public static final int inputAttrsIndex8 = 8;

  public static final int inputAttrsIndex62 = 62;

  public static final int themeAttrsIndex7 = 7;

  public static final int paddingAttrsIndex9 = 9;

  public static final int headerAttrsIndex4 = 4;

  public static final int buttonAttrsIndex13 = 13;

  /**
   * Picks stateAttrs[0], which is 0x10104b6. stateAttrs and labelAttrs differ only in this first
   * slot.
   */
  public static final int stateAttrsIndex0 = 0;

  public static final int tabLayoutAttrsIndex0 = 0;

  public static final int inputAttrsIndex9 = 9;

  public static final int inputAttrsIndex63 = 63;

  public static final int paddingAttrsIndex10 = 10;

  public static final int headerAttrsIndex5 = 5;

  public static final int buttonAttrsIndex14 = 14;

  public static final int stateAttrsIndex1 = 1;

  public static final int tabLayoutAttrsIndex1 = 1;

  public static final int inputAttrsIndex10 = 10;

  public static final int inputAttrsIndex64 = 64;

  /**
   * Picks iconAttrs[0], which is 0x7f040299.
   */
  public static final int iconAttrsIndex0 = 0;

  public static final int paddingAttrsIndex11 = 11;

  public static final int headerAttrsIndex6 = 6;

  public static final int buttonAttrsIndex15 = 15;

  public static final int stateAttrsIndex2 = 2;

  public static final int tabLayoutAttrsIndex2 = 2;

  public static final int inputAttrsIndex11 = 11;

  public static final int inputAttrsIndex65 = 65;

  public static final int iconAttrsIndex1 = 1;

  public static final int paddingAttrsIndex12 = 12;

  public static final int headerAttrsIndex7 = 7;

  public static final int buttonAttrsIndex16 = 16;

  public static final int tabLayoutAttrsIndex3 = 3;

  public static final int inputAttrsIndex12 = 12;

  /**
   * Picks the last slot of the 67-entry inputAttrs, which is 0x7f0403ba.
   */
  public static final int inputAttrsIndex66 = 66;

  public static final int iconAttrsIndex2 = 2;

  public static final int paddingAttrsIndex13 = 13;

  public static final int headerAttrsIndex8 = 8;

  public static final int buttonAttrsIndex19 = 19;

  /**
   * Picks labelAttrs[0], which is 0x1010034. paddingAttrs and toolbarAttrs also hold that id at
   * slot 0.
   */
  public static final int labelAttrsIndex0 = 0;

  public static final int tabLayoutAttrsIndex4 = 4;

  public static final int inputAttrsIndex13 = 13;

  public static final int paddingAttrsIndex14 = 14;

  public static final int headerAttrsIndex9 = 9;

  public static final int buttonAttrsIndex20 = 20;

  public static final int labelAttrsIndex1 = 1;

  public static final int tabLayoutAttrsIndex5 = 5;

  public static final int inputAttrsIndex14 = 14;

  /**
   * Picks toolbarAttrs[0], which is 0x1010034.
   */
  public static final int toolbarAttrsIndex0 = 0;

  /**
   * Picks sizeAttrs[0], which is 0x7f040040.
   */
  public static final int sizeAttrsIndex0 = 0;

  public static final int paddingAttrsIndex15 = 15;

  public static final int headerAttrsIndex10 = 10;

  public static final int labelAttrsIndex2 = 2;

  public static final int tabLayoutAttrsIndex6 = 6;

  public static final int inputAttrsIndex15 = 15;

  public static final int toolbarAttrsIndex1 = 1;

  public static final int sizeAttrsIndex1 = 1;

  public static final int paddingAttrsIndex16 = 16;

  public static final int headerAttrsIndex11 = 11;

  /**
   * Picks sheetAttrs[0], which is 0x7f04009e.
   */
  public static final int sheetAttrsIndex0 = 0;

  public static final int tabLayoutAttrsIndex7 = 7;

  public static final int inputAttrsIndex16 = 16;

  public static final int toolbarAttrsIndex2 = 2;

  public static final int sizeAttrsIndex2 = 2;

  public static final int paddingAttrsIndex17 = 17;

  public static final int headerAttrsIndex12 = 12;

  public static final int sheetAttrsIndex1 = 1;

  /**
   * Picks snackbarAttrs[0], which is 0x7f0402b3.
   */
  public static final int snackbarAttrsIndex0 = 0;

  public static final int tabLayoutAttrsIndex8 = 8;

  public static final int inputAttrsIndex17 = 17;

  public static final int sizeAttrsIndex3 = 3;

  public static final int paddingAttrsIndex18 = 18;

  public static final int headerAttrsIndex13 = 13;

  public static final int sheetAttrsIndex2 = 2;

  public static final int snackbarAttrsIndex1 = 1;

  public static final int tabLayoutAttrsIndex9 = 9;

  public static final int inputAttrsIndex18 = 18;

  public static final int sizeAttrsIndex4 = 4;

  public static final int paddingAttrsIndex19 = 19;

  public static final int headerAttrsIndex14 = 14;

  public static final int snackbarAttrsIndex2 = 2;

  public static final int tabLayoutAttrsIndex10 = 10;

  public static final int inputAttrsIndex19 = 19;

  public static final int sizeAttrsIndex5 = 5;

  public static final int paddingAttrsIndex20 = 20;

  public static final int headerAttrsIndex15 = 15;

  /**
   * Picks imageAttrs[1], which is 0x7f040165.
   */
  public static final int imageAttrsIndex1 = 1;

  public static final int snackbarAttrsIndex3 = 3;

  public static final int tabLayoutAttrsIndex11 = 11;

  public static final int inputAttrsIndex20 = 20;

  public static final int sizeAttrsIndex6 = 6;

  public static final int paddingAttrsIndex21 = 21;

  public static final int headerAttrsIndex16 = 16;

  public static final int imageAttrsIndex2 = 2;

  public static final int snackbarAttrsIndex4 = 4;

  public static final int tabLayoutAttrsIndex12 = 12;

  public static final int inputAttrsIndex21 = 21;

  public static final int sizeAttrsIndex7 = 7;

  public static final int paddingAttrsIndex22 = 22;

  public static final int headerAttrsIndex17 = 17;

  public static final int imageAttrsIndex3 = 3;

  public static final int tabLayoutAttrsIndex13 = 13;

  public static final int inputAttrsIndex22 = 22;

  public static final int sizeAttrsIndex8 = 8;

  public static final int paddingAttrsIndex23 = 23;

  public static final int headerAttrsIndex18 = 18;

  public static final int imageAttrsIndex4 = 4;

  /**
   * Picks the only slot of selectionAttrs, which is 0x7f0402e7.
   */
  public static final int selectionAttrsIndex0 = 0;

  public static final int tabLayoutAttrsIndex14 = 14;

  public static final int inputAttrsIndex23 = 23;

  public static final int sizeAttrsIndex9 = 9;

  public static final int paddingAttrsIndex24 = 24;

  public static final int headerAttrsIndex19 = 19;

  public static final int imageAttrsIndex6 = 6;

  public static final int tabLayoutAttrsIndex15 = 15;

  public static final int inputAttrsIndex24 = 24;

  public static final int sizeAttrsIndex10 = 10;

  public static final int paddingAttrsIndex25 = 25;

  public static final int headerAttrsIndex20 = 20;

  public static final int imageAttrsIndex7 = 7;

  /**
   * Picks the only slot of viewAttrs, which is 0x7f04005b.
   */
  public static final int viewAttrsIndex0 = 0;

  public static final int tabLayoutAttrsIndex16 = 16;

  public static final int inputAttrsIndex25 = 25;

  public static final int sizeAttrsIndex11 = 11;

  public static final int paddingAttrsIndex26 = 26;

  public static final int headerAttrsIndex21 = 21;

  public static final int imageAttrsIndex8 = 8;

  public static final int tabLayoutAttrsIndex17 = 17;

  public static final int inputAttrsIndex26 = 26;

  /**
   * Holds 8 ids, so indices 0 to 7. Like every array here, the ids run in ascending order.
   * Inserting an id to keep that order shifts every later slot, so the index constants for those
   * slots must change with it.
   */
  public static final int[] themeAttrs = new int[] {
    0x10100d4, 0x101048f, 0x1010540, 0x7f040196, 0x7f0401ad, 0x7f04029d, 0x7f04029e, 0x7f0403a9 };

  /**
   * Holds 3 ids, so indices 0 to 2.
   */
  public static final int[] iconAttrs = new int[] {
    0x7f040299, 0x7f04029a, 0x7f04029b };

  /**
   * Holds 12 ids, so indices 0 to 11.
   */
  public static final int[] sizeAttrs = new int[] {
    0x7f040040, 0x7f04004a, 0x7f04004b, 0x7f04004d, 0x7f04004e, 0x7f04004f, 0x7f04020e, 0x7f04020f,
    0x7f0402f3, 0x7f040329, 0x7f040458, 0x7f040459 };

  /**
   * Holds 22 ids, so indices 0 to 21. The last two entries match strokeAttrs.
   */
  public static final int[] textAttrs = new int[] {
    0x101011f, 0x1010120, 0x1010440, 0x7f040048, 0x7f040056, 0x7f040057, 0x7f040058, 0x7f040059,
    0x7f04005a, 0x7f04005c, 0x7f04005d, 0x7f04005e, 0x7f0401fa, 0x7f0402c8, 0x7f0402c9, 0x7f0402ca,
    0x7f040334, 0x7f040336, 0x7f040337, 0x7f04033a, 0x7f040379, 0x7f04037c };

  /**
   * Holds 13 ids, but only slot 3 has a named index.
   */
  public static final int[] layoutAttrs = new int[] {
    0x101013f, 0x1010140, 0x7f040090, 0x7f040091, 0x7f040092, 0x7f040094, 0x7f040095, 0x7f040096,
    0x7f04011c, 0x7f04011d, 0x7f04011f, 0x7f040120, 0x7f040122 };

  /**
   * Holds 42 ids, so indices 0 to 41. The rows hold eight ids each, so slot N is in row N/8 at
   * column N%8. For example, 27 is row 3, column 3, which is 0x7f0400c6.
   */
  public static final int[] paddingAttrs = new int[] {
    0x1010034, 0x1010095, 0x1010098, 0x10100ab, 0x101011f, 0x101014f, 0x10101e5, 0x7f0400a0,
    0x7f0400a1, 0x7f0400a5, 0x7f0400a6, 0x7f0400a8, 0x7f0400a9, 0x7f0400aa, 0x7f0400ac, 0x7f0400ad,
    0x7f0400ae, 0x7f0400af, 0x7f0400b0, 0x7f0400b1, 0x7f0400b2, 0x7f0400b7, 0x7f0400b8, 0x7f0400b9,
    0x7f0400bb, 0x7f0400c4, 0x7f0400c5, 0x7f0400c6, 0x7f0400c7, 0x7f0400c8, 0x7f0400c9, 0x7f0400ca,
    0x7f0401a4, 0x7f040205, 0x7f040212, 0x7f040216, 0x7f040368, 0x7f040379, 0x7f04037c, 0x7f040386,
    0x7f040409, 0x7f040413 };

  /**
   * Holds 7 ids, so indices 0 to 6. Its slots 4 and 6 are the same ids as sheetAttrs slots 1 and
   * 2.
   */
  public static final int[] cornerAttrs = new int[] {
    0x7f04009f, 0x7f0400b3, 0x7f0400b4, 0x7f0400b5, 0x7f040376, 0x7f04038e, 0x7f04038f };

  /**
   * Holds 2 ids, so indices 0 and 1.
   */
  public static final int[] checkAttrs = new int[] {
    0x7f0400c0, 0x7f0400c3 };

  /**
   * Holds 3 ids, so indices 0 to 2.
   */
  public static final int[] groupAttrs = new int[] {
    0x7f0400c1, 0x7f0402e7, 0x7f040377 };

  /**
   * Holds 23 ids, so indices 0 to 22, and each of them has a named constant.
   */
  public static final int[] headerAttrs = new int[] {
    0x7f0400cf, 0x7f0400d0, 0x7f0400d1, 0x7f040123, 0x7f0401af, 0x7f0401b0, 0x7f0401b1, 0x7f0401b2,
    0x7f0401b3, 0x7f0401b4, 0x7f0401b5, 0x7f0401b6, 0x7f0401bd, 0x7f0401f6, 0x7f0402f7, 0x7f04036d,
    0x7f04036f, 0x7f0403aa, 0x7f040429, 0x7f04042b, 0x7f04042c, 0x7f040433, 0x7f040437 };

  /**
   * Holds 2 ids, so indices 0 and 1.
   */
  public static final int[] behaviorAttrs = new int[] {
    0x7f040259, 0x7f04025a };

  /**
   * Holds 2 ids. Its first entry is the whole of anchorBaseAttrs.
   */
  public static final int[] anchorAttrs = new int[] {
    0x7f040054, 0x7f040055 };

  /**
   * A one-entry array, so 0 is its only valid index.
   */
  public static final int[] anchorBaseAttrs = new int[] {
    0x7f040054 };

  /**
   * Holds 2 ids, so indices 0 and 1.
   */
  public static final int[] scrollAttrs = new int[] {
    0x7f04023f, 0x7f0402a1 };

  /**
   * Holds 3 ids, so indices 0 to 2.
   */
  public static final int[] listAttrs = new int[] {
    0x1010109, 0x1010200, 0x7f0401f7 };

  /**
   * Holds 3 ids, so indices 0 to 2.
   */
  public static final int[] popupAttrs = new int[] {
    0x1010220, 0x7f04038b, 0x7f04038c };

  /**
   * Holds 21 ids, so indices 0 to 20. Slots 17 to 20 hold the same ids as tabAttrs slots 7 to 10.
   */
  public static final int[] buttonAttrs = new int[] {
    0x10100d4, 0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x10101e5, 0x7f040048, 0x7f040049,
    0x7f04012c, 0x7f040196, 0x7f040211, 0x7f040213, 0x7f040214, 0x7f040215, 0x7f040217, 0x7f040218,
    0x7f040368, 0x7f040379, 0x7f04037c, 0x7f0403ab, 0x7f0403ac };

  /**
   * Holds 3 ids, so indices 0 to 2.
   */
  public static final int[] sheetAttrs = new int[] {
    0x7f04009e, 0x7f040376, 0x7f04038f };

  /**
   * Holds 10 ids, so indices 0 to 9.
   */
  public static final int[] imageAttrs = new int[] {
    0x101020d, 0x7f040165, 0x7f040166, 0x7f040167, 0x7f040168, 0x7f040328, 0x7f04035e, 0x7f04046d,
    0x7f04046e, 0x7f04046f };

  /**
   * Holds 10 ids, so indices 0 to 9. The first four entries match buttonAttrs slots 1 to 4.
   */
  public static final int[] insetAttrs = new int[] {
    0x10101b7, 0x10101b8, 0x10101b9, 0x10101ba, 0x7f04022c, 0x7f040238, 0x7f040239, 0x7f040240,
    0x7f040241, 0x7f040245 };

  /**
   * Holds 13 ids, so indices 0 to 12. Slots 8 to 12 line up with different positions in tabAttrs
   * and buttonAttrs.
   */
  public static final int[] cardAttrs = new int[] {
    0x10101e5, 0x7f040093, 0x7f0400a0, 0x7f0400a2, 0x7f0400a3, 0x7f0400a4, 0x7f0400a5, 0x7f040368,
    0x7f040379, 0x7f04037c, 0x7f0403a5, 0x7f0403ab, 0x7f0403ac };

  /**
   * Holds 3 ids, so indices 0 to 2.
   */
  public static final int[] sliderAttrs = new int[] {
    0x7f04007e, 0x7f040098, 0x7f040456 };

  /**
   * Holds 2 ids: sliderAttrs without its middle entry, so slider index 2 becomes index 1 here.
   */
  public static final int[] thumbAttrs = new int[] {
    0x7f04007e, 0x7f040456 };

  /**
   * Holds 2 ids, so indices 0 and 1.
   */
  public static final int[] strokeAttrs = new int[] {
    0x7f040379, 0x7f04037c };

  /**
   * Holds 3 ids, so indices 0 to 2. It shares slots 1 and 2 with labelAttrs.
   */
  public static final int[] stateAttrs = new int[] {
    0x10104b6, 0x101057f, 0x7f0402a0 };

  /**
   * Holds 3 ids, so indices 0 to 2.
   */
  public static final int[] labelAttrs = new int[] {
    0x1010034, 0x101057f, 0x7f0402a0 };

  /**
   * Holds 5 ids, so indices 0 to 4.
   */
  public static final int[] snackbarAttrs = new int[] {
    0x7f0402b3, 0x7f0402b5, 0x7f040322, 0x7f0403b4, 0x7f04042a };

  /**
   * A one-entry array, so 0 is its only valid index.
   */
  public static final int[] selectionAttrs = new int[] {
    0x7f0402e7 };

  /**
   * A one-entry array, so 0 is its only valid index.
   */
  public static final int[] viewAttrs = new int[] {
    0x7f04005b };

  /**
   * Holds 10 ids, so indices 0 to 9.
   */
  public static final int[] spacingAttrs = new int[] {
    0x7f040127, 0x7f040128, 0x7f040129, 0x7f04012a, 0x7f04012b, 0x7f04012d, 0x7f04012e, 0x7f04012f,
    0x7f040130, 0x7f040131 };

  /**
   * Holds 11 ids, so indices 0 to 10.
   */
  public static final int[] tabAttrs = new int[] {
    0x7f04011c, 0x7f04011d, 0x7f04011e, 0x7f04011f, 0x7f040120, 0x7f040121, 0x7f040122, 0x7f040379,
    0x7f04037c, 0x7f0403ab, 0x7f0403ac };

  /**
   * Holds 8 ids, so indices 0 to 7.
   */
  public static final int[] menuAttrs = new int[] {
    0x101011f, 0x7f040022, 0x7f040030, 0x7f040045, 0x7f040048, 0x7f040049, 0x7f040196, 0x7f0402f1 };

  /**
   * Holds 3 ids, so indices 0 to 2.
   */
  public static final int[] dividerAttrs = new int[] {
    0x1010002, 0x10100f2, 0x101014f };

  /**
   * Holds 26 ids, so indices 0 to 25. Each slot up to 21 is 0x7f0403c1 plus its index. After that
   * the ids skip values, so slot 22 is 0x7f0403d8 and slot 23 is 0x7f0403da.
   */
  public static final int[] tabLayoutAttrs = new int[] {
    0x7f0403c1, 0x7f0403c2, 0x7f0403c3, 0x7f0403c4, 0x7f0403c5, 0x7f0403c6, 0x7f0403c7, 0x7f0403c8,
    0x7f0403c9, 0x7f0403ca, 0x7f0403cb, 0x7f0403cc, 0x7f0403cd, 0x7f0403ce, 0x7f0403cf, 0x7f0403d0,
    0x7f0403d1, 0x7f0403d2, 0x7f0403d3, 0x7f0403d4, 0x7f0403d5, 0x7f0403d6, 0x7f0403d8, 0x7f0403da,
    0x7f0403db, 0x7f0403dc };

  /**
   * Holds 16 ids, so indices 0 to 15.
   */
  public static final int[] appearanceAttrs = new int[] {
    0x1010095, 0x1010096, 0x1010097, 0x1010098, 0x101009a, 0x101009b, 0x1010161, 0x1010162,
    0x1010163, 0x1010164, 0x10103ac, 0x1010585, 0x7f0401eb, 0x7f0401f4, 0x7f0403e1, 0x7f040412 };

  /**
   * A one-entry array, so 0 is its only valid index.
   */
  public static final int[] overlayAttrs = new int[] {
    0x7f04040d };

  /**
   * Holds 67 ids, so indices 0 to 66. The rows hold eight ids each, so slot 59 is row 7, column 3,
   * which is 0x7f04039d.
   */
  public static final int[] inputAttrs = new int[] {
    0x101000e, 0x101009a, 0x101011f, 0x101013f, 0x1010150, 0x1010157, 0x101015a, 0x7f040066,
    0x7f040067, 0x7f040068, 0x7f040069, 0x7f04006a, 0x7f04006b, 0x7f04006c, 0x7f04006d, 0x7f04006e,
    0x7f04006f, 0x7f040070, 0x7f040132, 0x7f040133, 0x7f040134, 0x7f040135, 0x7f040136, 0x7f040137,
    0x7f04019c, 0x7f04019d, 0x7f04019e, 0x7f04019f, 0x7f0401a0, 0x7f0401a1, 0x7f0401a5, 0x7f0401a6,
    0x7f0401a7, 0x7f0401a8, 0x7f0401a9, 0x7f0401aa, 0x7f0401ab, 0x7f0401ae, 0x7f040200, 0x7f040201,
    0x7f040202, 0x7f040203, 0x7f040208, 0x7f040209, 0x7f04020a, 0x7f04020b, 0x7f04033e, 0x7f04033f,
    0x7f040340, 0x7f040341, 0x7f040342, 0x7f04034b, 0x7f04034c, 0x7f04034d, 0x7f040353, 0x7f040354,
    0x7f040355, 0x7f040379, 0x7f04037c, 0x7f04039d, 0x7f04039e, 0x7f04039f, 0x7f0403a0, 0x7f0403a1,
    0x7f0403b8, 0x7f0403b9, 0x7f0403ba };

  /**
   * Holds 3 ids, so indices 0 to 2. Slot 0 is the same id as labelAttrs[0] and paddingAttrs[0].
   */
  public static final int[] toolbarAttrs = new int[] {
    0x1010034, 0x7f0401a2, 0x7f0401a3 };
}
