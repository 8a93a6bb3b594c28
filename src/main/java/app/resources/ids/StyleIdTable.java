/*
 * Holds a fixed set of small int values and int tables, all public static final and all set once
 * by the static initializer when the class is first initialized. The int fields hold values from 0
 * to 27, and many of them share a value. Each table is its own non-empty array whose values run in
 * strictly ascending order, so no value repeats inside one table, though the same value often
 * appears in several tables. The class has no methods and no field is read inside the class, so
 * the order of the assignments in the initializer does not change any value.
 */
package app.resources.ids;

// ------------------------------------------------------------
// Top-level styleable id tables
// ------------------------------------------------------------
public final class StyleIdTable {
  /**
   * These are blank finals set in the static block rather than at declaration, so Java does not
   * treat them as constant expressions. Other classes read the field at run time instead of
   * copying the number in, the first such read triggers class initialization, and none of them can
   * be used as a switch case label. Values in this first group run from 0 to 24.
   */
  public static final int slotA;
  public static final int slotA0;
  public static final int slotA1;
  public static final int slotB;
  public static final int slotB0;
  public static final int slotB1;
  public static final int slotC0;
  public static final int slotC1;
  /**
   * slotD, slotE, slotF and slotG form the run 0, 1, 2, 3.
   */
  public static final int slotD;
  public static final int slotD0;
  public static final int slotD1;
  public static final int slotE;
  public static final int slotE0;
  public static final int slotE1;
  public static final int slotF;
  public static final int slotF0;
  public static final int slotF1;
  public static final int slotG;
  public static final int slotG0;
  public static final int slotH0;
  public static final int slotI0;
  /**
   * slotI1 through slotR1 hold 0 to 9 in letter order.
   */
  public static final int slotI1;
  public static final int slotJ0;
  public static final int slotJ1;
  public static final int slotK1;
  public static final int slotL1;
  public static final int slotM1;
  public static final int slotN1;
  public static final int slotO1;
  public static final int slotP1;
  public static final int slotQ1;
  public static final int slotR1;
  public static final int slotS1;
  public static final int slotT1;
  /**
   * slotU through slotZ count 0 to 5. slotW0 is declared between them and is a separate field that
   * also holds 0.
   */
  public static final int slotU;
  public static final int slotU1;
  public static final int slotV;
  public static final int slotV1;
  public static final int slotW;
  public static final int slotW0;
  public static final int slotW1;
  public static final int slotX;
  public static final int slotX1;
  public static final int slotY;
  public static final int slotY1;
  public static final int slotZ;
  public static final int slotZ1;

  /**
   * final fixes only which array each field points to; the elements can still be written through
   * the public field. Every reader shares the one array object, so callers must treat the contents
   * as read-only if all reads are to agree.
   */
  public static final int[] attrIdsA;
  public static final int[] attrIdsB;
  public static final int[] attrIdsC;
  public static final int[] attrIdsD;
  public static final int[] attrIdsE;
  public static final int[] attrIdsF;
  public static final int[] attrIdsG;
  public static final int[] attrIdsH;
  public static final int[] attrIdsI;
  public static final int[] attrIdsL;
  public static final int[] attrIdsM;
  public static final int[] attrIdsN;
  public static final int[] attrIdsO;
  public static final int[] attrIdsP;
  public static final int[] attrIdsQ;
  public static final int[] attrIdsR;
  public static final int[] attrIdsCapC;
  public static final int[] attrIdsCapH;
  public static final int[] attrIdsCapI;
  public static final int[] attrIdsCapJ;
  public static final int[] attrIdsCapK;
  public static final int[] attrIdsCapL;
  public static final int[] attrIdsCapM;
  public static final int[] attrIdsCapN;
  public static final int[] attrIdsCapO;
  public static final int[] attrIdsCapP;
  public static final int[] attrIdsCapQ;
  public static final int[] attrIdsCapR;
  public static final int[] attrIdsCapS;
  public static final int[] attrIdsCapT;

  /**
   * Values in this group run from 0 to 27. slotLowerH1 through slotLowerZ1 count 0 to 18, and
   * slotLowerA2 through slotLowerI2 continue from 19 to 27, so the two suffixes together give one
   * unbroken run of 28 values.
   */
  public static final int slotLowerA0;
  public static final int slotLowerA1;
  public static final int slotLowerA2;
  public static final int slotLowerB0;
  public static final int slotLowerB1;
  public static final int slotLowerB2;
  public static final int slotLowerC0;
  public static final int slotLowerC1;
  public static final int slotLowerC2;
  public static final int slotLowerD0;
  public static final int slotLowerD2;
  public static final int slotLowerE0;
  public static final int slotLowerE2;
  public static final int slotLowerF0;
  public static final int slotLowerF2;
  public static final int slotLowerG0;
  public static final int slotLowerG2;
  public static final int slotLowerH1;
  public static final int slotLowerH2;
  public static final int slotLowerI0;
  public static final int slotLowerI1;
  public static final int slotLowerI2;
  /**
   * slotLowerJ and slotLowerK (0 and 1), like slotLowerS through slotLowerZ (0 to 7), are separate
   * fields from the same letters with a digit suffix. For example, slotLowerJ is 0 while
   * slotLowerJ1 is 2.
   */
  public static final int slotLowerJ;
  public static final int slotLowerJ1;
  public static final int slotLowerK;
  public static final int slotLowerK1;
  public static final int slotLowerK2;
  public static final int slotLowerL1;
  public static final int slotLowerL2;
  public static final int slotLowerM1;
  public static final int slotLowerM2;
  public static final int slotLowerN0;
  public static final int slotLowerN1;
  public static final int slotLowerO0;
  public static final int slotLowerO1;
  public static final int slotLowerP0;
  public static final int slotLowerP1;
  public static final int slotLowerQ1;
  public static final int slotLowerR1;
  public static final int slotLowerS;
  public static final int slotLowerS1;
  public static final int slotLowerT;
  public static final int slotLowerT1;
  public static final int slotLowerU;
  public static final int slotLowerU0;
  public static final int slotLowerU1;
  public static final int slotLowerV;
  public static final int slotLowerV0;
  public static final int slotLowerV1;
  public static final int slotLowerW;
  public static final int slotLowerW0;
  public static final int slotLowerW1;
  public static final int slotLowerX;
  public static final int slotLowerX0;
  public static final int slotLowerX1;
  public static final int slotLowerY;
  public static final int slotLowerY0;
  public static final int slotLowerY1;
  public static final int slotLowerZ;
  public static final int slotLowerZ0;
  public static final int slotLowerZ1;

  /**
   * These tables follow the same rules as those above: each is built once in the static block, and
   * each keeps its values in strictly ascending order. Sizes in this group run from 1 entry to 32.
   */
  public static final int[] attrIdsH0;
  public static final int[] attrIdsJ0;
  public static final int[] attrIdsK0;
  public static final int[] attrIdsL0;
  public static final int[] attrIdsM0;
  public static final int[] attrIdsQ0;
  public static final int[] attrIdsR0;
  public static final int[] attrIdsS0;
  public static final int[] attrIdsT0;
  public static final int[] attrIdsCapK0;
  public static final int[] attrIdsCapL0;
  public static final int[] attrIdsCapM0;
  public static final int[] attrIdsCapN0;
  public static final int[] attrIdsCapO0;
  public static final int[] attrIdsCapP0;
  public static final int[] attrIdsCapQ0;
  public static final int[] attrIdsCapR0;
  public static final int[] attrIdsCapS0;
  public static final int[] attrIdsCapT0;
  public static final int[] attrIdsCapU0;
  public static final int[] attrIdsCapV0;
  public static final int[] attrIdsCapX0;
  public static final int[] attrIdsCapY0;
  public static final int[] attrIdsCapZ0;

  /**
   * Tables of 5, 14 and 3 entries.
   */
  public static final int[] attrIdsD1;
  public static final int[] attrIdsE1;
  public static final int[] attrIdsF1;

  /**
   * These are the last tables filled in the static block. Their sizes run from 3 entries to 30.
   */
  public static final int[] attrIdsG1;
  public static final int[] attrIdsCapG1;
  public static final int[] attrIdsCapH1;
  public static final int[] attrIdsJ2;
  public static final int[] attrIdsN2;
  public static final int[] attrIdsO2;
  public static final int[] attrIdsP2;
  public static final int[] attrIdsQ2;

  static {
    // Java requires each blank final above to be assigned exactly once before this block ends, so
    // dropping or repeating an assignment is a compile error. 0x00000000 is plain 0, the same as
    // the decimal zeros below.
    slotD = 0x00000000;
    slotE = 1;
    slotF = 2;
    slotG = 3;
    slotI1 = 0;
    slotJ1 = 1;
    slotK1 = 2;
    slotL1 = 3;
    slotM1 = 4;
    slotN1 = 5;
    slotO1 = 6;
    slotP1 = 7;
    slotQ1 = 8;
    slotR1 = 9;
    slotS1 = 11;
    slotT1 = 12;
    // slotU restarts at 0 even though slotD is already 0. Each letter run counts from its own
    // start.
    slotU = 0x00000000;
    slotV = 1;
    slotW = 2;
    // slotW0 breaks into the slotU to slotZ run. It holds 0 while slotW, assigned just before it,
    // holds 2.
    slotW0 = 0x00000000;
    slotX = 3;
    slotY = 4;
    slotZ = 5;
    // slotA and slotB hold 8 and 9, the same numbers that slotC0 and slotD0 receive a few lines
    // below. Several fields share each number, so code that gets one of these ints cannot tell
    // from the value alone which field it came from.
    slotA = 8;
    slotB = 9;
    // slotA0 through slotJ0 count from 6 to 15 in letter order. For example, slotE0 is 6 plus 4,
    // which gives 10.
    slotA0 = 6;
    slotB0 = 7;
    slotC0 = 8;
    slotD0 = 9;
    slotE0 = 10;
    slotF0 = 11;
    slotG0 = 12;
    slotH0 = 13;
    slotI0 = 14;
    slotJ0 = 15;
    // slotU1 through slotZ1 and then slotA1 through slotF1 continue without a gap from 13 to 24,
    // twelve fields in all.
    slotU1 = 13;
    slotV1 = 14;
    slotW1 = 15;
    slotX1 = 16;
    slotY1 = 17;
    slotZ1 = 18;
    slotA1 = 19;
    slotB1 = 20;
    slotC1 = 21;
    slotD1 = 22;
    slotE1 = 23;
    slotF1 = 24;
    // slotLowerA0 to slotLowerG0 repeat 6 to 12, the same values as slotA0 to slotG0. Likewise,
    // slotLowerA2 to slotLowerF2 repeat 19 to 24 from slotA1 to slotF1, and slotLowerU1 to
    // slotLowerZ1 below repeat 13 to 18 from slotU1 to slotZ1.
    slotLowerA0 = 6;
    // slotLowerA1, slotLowerB1 and slotLowerC1 hold 0, 1 and 2, the same values as slotLowerH1,
    // slotLowerI1 and slotLowerJ1.
    slotLowerA1 = 0;
    slotLowerA2 = 19;
    slotLowerB0 = 7;
    slotLowerB1 = 1;
    slotLowerB2 = 20;
    slotLowerC0 = 8;
    slotLowerC1 = 2;
    slotLowerC2 = 21;
    slotLowerD0 = 9;
    slotLowerD2 = 22;
    slotLowerE0 = 10;
    slotLowerE2 = 23;
    slotLowerF0 = 11;
    slotLowerF2 = 24;
    slotLowerG0 = 12;
    slotLowerG2 = 25;
    slotLowerH1 = 0;
    slotLowerH2 = 26;
    slotLowerI0 = 0;
    slotLowerI1 = 1;
    slotLowerI2 = 27;
    slotLowerJ = 0;
    slotLowerJ1 = 2;
    slotLowerK = 1;
    slotLowerK1 = 3;
    // slotLowerK2, slotLowerL2 and slotLowerM2 restart at 0, 1 and 2, while slotLowerA2 to
    // slotLowerI2 sit at 19 to 27. The suffix 2 alone does not fix a range.
    slotLowerK2 = 0;
    slotLowerL1 = 4;
    slotLowerL2 = 1;
    slotLowerM1 = 5;
    slotLowerM2 = 2;
    // slotLowerN0, slotLowerO0 and slotLowerP0 count 0, 1, 2, separate from the 6 to 12 run of
    // slotLowerA0 to slotLowerG0.
    slotLowerN0 = 0;
    slotLowerN1 = 6;
    slotLowerO0 = 1;
    slotLowerO1 = 7;
    slotLowerP0 = 2;
    slotLowerP1 = 8;
    slotLowerQ1 = 9;
    slotLowerR1 = 10;
    slotLowerS = 0;
    slotLowerS1 = 11;
    slotLowerT = 1;
    slotLowerT1 = 12;
    slotLowerU = 2;
    // From U to Z, each letter has three lower fields in three separate runs. For W, for example,
    // slotLowerW is 4, slotLowerW0 is 2 and slotLowerW1 is 15.
    slotLowerU0 = 0;
    slotLowerU1 = 13;
    slotLowerV = 3;
    slotLowerV0 = 1;
    slotLowerV1 = 14;
    slotLowerW = 4;
    slotLowerW0 = 2;
    slotLowerW1 = 15;
    slotLowerX = 5;
    slotLowerX0 = 3;
    slotLowerX1 = 16;
    slotLowerY = 6;
    slotLowerY0 = 4;
    slotLowerY1 = 17;
    slotLowerZ = 7;
    slotLowerZ0 = 5;
    slotLowerZ1 = 18;
    // The one local tmp is reused for every table. Each new int[] makes a fresh array, so pointing
    // tmp at the next one leaves the array already stored in a field unchanged. Writing into tmp
    // before it is reassigned would, however, change the field's array, since both refer to the
    // same object.
    int[] tmp = new int[] {
      0x7F040034,
      0x7F040036,
      0x7F040037,
      0x7F0400C2,
      0x7F0400C3,
      0x7F0400C4,
      0x7F0400C5,
      0x7F0400C6,
      0x7F0400C7,
      0x7F040103,
      0x7F040108,
      0x7F040109,
      0x7F04011C,
      0x7F040149,
      0x7F04014F,
      0x7F040154,
      0x7F040155,
      0x7F040157,
      0x7F040163,
      0x7F040177,
      0x7F0401DA,
      0x7F0401E8,
      0x7F0401FB,
      0x7F040201,
      0x7F040202,
      0x7F040255,
      0x7F040258,
      0x7F04029E,
      0x7F0402A8
    };
    // attrIdsA has 29 entries, so its valid positions are 0 to 28.
    attrIdsA = tmp;
    tmp = new int[] {
      0x010100B3
    };
    // This table has a single entry. The same value is also the first entry of attrIdsCapQ and
    // attrIdsR0, and each of those is a separate array.
    attrIdsB = tmp;
    tmp = new int[] {
      0x0101013F
    };
    attrIdsC = tmp;
    tmp = new int[] {
      0x7F040034,
      0x7F040036,
      0x7F04009D,
      0x7F040149,
      0x7F040258,
      0x7F0402A8
    };
    // attrIdsD has 6 entries. Five of them (0x7F040034, 0x7F040036, 0x7F040149, 0x7F040258,
    // 0x7F0402A8) also appear in attrIdsA; only 0x7F04009D does not.
    attrIdsD = tmp;
    tmp = new int[] {
      0x7F040123,
      0x7F040164
    };
    attrIdsE = tmp;
    tmp = new int[] {
      0x010100F2,
      0x7F040059,
      0x7F04005A,
      0x7F0401CE,
      0x7F0401CF,
      0x7F0401E5,
      0x7F04023C,
      0x7F04023D
    };
    // The ascending order puts every value starting 0x0101 ahead of every value starting 0x7F04.
    // That pattern holds in every mixed table here.
    attrIdsF = tmp;
    tmp = new int[] {
      0x010100D4,
      0x0101048F,
      0x01010540,
      0x7F04011C,
      0x7F040124,
      0x7F0401C5
    };
    attrIdsG = tmp;
    tmp = new int[] {
      0x7F04024A,
      0x7F04024B,
      0x7F04024C,
      0x7F04024D
    };
    attrIdsH = tmp;
    tmp = new int[] {
      0x7F0401C3,
      0x7F0401C4
    };
    attrIdsI = tmp;
    tmp = new int[] {
      0x01010119,
      0x7F040247,
      0x7F04029C,
      0x7F04029D
    };
    attrIdsL = tmp;
    tmp = new int[] {
      0x01010142,
      0x7F040299,
      0x7F04029A,
      0x7F04029B
    };
    attrIdsM = tmp;
    tmp = new int[] {
      0x01010034,
      0x0101016D,
      0x0101016E,
      0x0101016F,
      0x01010170,
      0x01010392,
      0x01010393
    };
    // attrIdsN has 7 entries and starts with 0x01010034. attrIdsO, attrIdsCapJ and attrIdsJ2 also
    // start with that value.
    attrIdsN = tmp;
    tmp = new int[] {
      0x01010034,
      0x7F04002F,
      0x7F040030,
      0x7F040031,
      0x7F040032,
      0x7F040033,
      0x7F04010D,
      0x7F04010E,
      0x7F04010F,
      0x7F040110,
      0x7F040112,
      0x7F040113,
      0x7F040114,
      0x7F040115,
      0x7F04011D,
      0x7F040137,
      0x7F04013A,
      0x7F040143,
      0x7F040182,
      0x7F0401C7,
      0x7F040278,
      0x7F040292
    };
    // attrIdsO has 22 entries. Its last three values, 0x7F040278 and 0x7F040292 after 0x7F040143,
    // also end attrIdsCapG1.
    attrIdsO = tmp;
    tmp = new int[] {
      0x01010057,
      0x010100AE,
      0x7F040000,
      0x7F040001,
      0x7F040002,
      0x7F040003,
      0x7F040004,
      0x7F040005,
      0x7F040006,
      0x7F040007,
      0x7F040008,
      0x7F040009,
      0x7F04000A,
      0x7F04000B,
      0x7F04000C,
      0x7F04000E,
      0x7F04000F,
      0x7F040010,
      0x7F040011,
      0x7F040012,
      0x7F040013,
      0x7F040014,
      0x7F040015,
      0x7F040016,
      0x7F040017,
      0x7F040018,
      0x7F040019,
      0x7F04001A,
      0x7F04001B,
      0x7F04001C,
      0x7F04001D,
      0x7F04001E,
      0x7F04001F,
      0x7F040020,
      0x7F040023,
      0x7F040024,
      0x7F040025,
      0x7F040026,
      0x7F040027,
      0x7F04002E,
      0x7F040044,
      0x7F040052,
      0x7F040053,
      0x7F040054,
      0x7F040055,
      0x7F040056,
      0x7F04005C,
      0x7F04005D,
      0x7F040079,
      0x7F04007E,
      0x7F0400A3,
      0x7F0400A4,
      0x7F0400A5,
      0x7F0400A6,
      0x7F0400A7,
      0x7F0400A8,
      0x7F0400A9,
      0x7F0400AA,
      0x7F0400AB,
      0x7F0400AE,
      0x7F0400CE,
      0x7F040105,
      0x7F040106,
      0x7F040107,
      0x7F04010A,
      0x7F04010C,
      0x7F040117,
      0x7F040118,
      0x7F040119,
      0x7F04011A,
      0x7F04011B,
      0x7F040154,
      0x7F040162,
      0x7F0401CA,
      0x7F0401CB,
      0x7F0401CC,
      0x7F0401CD,
      0x7F0401D0,
      0x7F0401D1,
      0x7F0401D2,
      0x7F0401D3,
      0x7F0401D4,
      0x7F0401D5,
      0x7F0401D6,
      0x7F0401D7,
      0x7F0401D8,
      0x7F0401F2,
      0x7F0401F3,
      0x7F0401F4,
      0x7F0401FA,
      0x7F0401FC,
      0x7F040206,
      0x7F040207,
      0x7F040208,
      0x7F040209,
      0x7F04021F,
      0x7F040220,
      0x7F040221,
      0x7F040222,
      0x7F040244,
      0x7F040245,
      0x7F04025C,
      0x7F040283,
      0x7F040284,
      0x7F040285,
      0x7F040286,
      0x7F040288,
      0x7F040289,
      0x7F04028A,
      0x7F04028B,
      0x7F04028E,
      0x7F04028F,
      0x7F0402AB,
      0x7F0402AC,
      0x7F0402AD,
      0x7F0402AE,
      0x7F0402C7,
      0x7F0402CA,
      0x7F0402CB,
      0x7F0402CC,
      0x7F0402CD,
      0x7F0402CE,
      0x7F0402CF,
      0x7F0402D0,
      0x7F0402D1,
      0x7F0402D2,
      0x7F0402D3
    };
    // attrIdsP is the largest table, with 127 entries. Inserting a value to keep the ascending
    // order moves every later entry up by one position, so any stored position that points past
    // the insertion point would then name a different entry.
    attrIdsP = tmp;
    tmp = new int[] {
      0x7F040038,
      0x7F04012C,
      0x7F04012D,
      0x7F04012E,
      0x7F04012F,
      0x7F040150
    };
    attrIdsQ = tmp;
    tmp = new int[] {
      0x7F04011C,
      0x7F04016F,
      0x7F040173,
      0x7F040175,
      0x7F040176,
      0x7F04017B,
      0x7F04017C,
      0x7F04017D,
      0x7F040181,
      0x7F0401E4
    };
    // attrIdsR has 10 entries. Five of its values (0x7F04011C, 0x7F04016F, 0x7F040176, 0x7F04017D,
    // 0x7F0401E4) also appear in attrIdsCapP0.
    attrIdsR = tmp;
    tmp = new int[] {
      0x7F04003E,
      0x7F04003F,
      0x7F040041,
      0x7F040042
    };
    attrIdsCapC = tmp;
    tmp = new int[] {
      0x7F040028
    };
    attrIdsCapH = tmp;
    tmp = new int[] {
      0x0101013F,
      0x01010140,
      0x7F04006E,
      0x7F04006F,
      0x7F040070,
      0x7F040071,
      0x7F040072,
      0x7F040073,
      0x7F0400C8,
      0x7F0400C9,
      0x7F0400CA,
      0x7F0400CB,
      0x7F0400CC
    };
    attrIdsCapI = tmp;
    tmp = new int[] {
      0x01010034,
      0x010100AB,
      0x0101011F,
      0x0101014F,
      0x010101E5,
      0x7F04007B,
      0x7F04007C,
      0x7F04007D,
      0x7F04007F,
      0x7F040080,
      0x7F040081,
      0x7F040083,
      0x7F040084,
      0x7F040085,
      0x7F040086,
      0x7F040087,
      0x7F040088,
      0x7F04008D,
      0x7F04008E,
      0x7F04008F,
      0x7F040096,
      0x7F040097,
      0x7F040098,
      0x7F040099,
      0x7F04009A,
      0x7F04009B,
      0x7F04009C,
      0x7F04014E,
      0x7F040158,
      0x7F04015C,
      0x7F04020C,
      0x7F04023A,
      0x7F040290,
      0x7F040293
    };
    // attrIdsCapJ has 34 entries: five starting 0x0101, then twenty-nine starting 0x7F04.
    attrIdsCapJ = tmp;
    tmp = new int[] {
      0x7F04007A,
      0x7F040089,
      0x7F04008A,
      0x7F04008B,
      0x7F04023E,
      0x7F04023F
    };
    attrIdsCapK = tmp;
    tmp = new int[] {
      0x7F0400A0,
      0x7F0400A1,
      0x7F0400CD,
      0x7F040125,
      0x7F040126,
      0x7F040127,
      0x7F040128,
      0x7F040129,
      0x7F04012A,
      0x7F04012B,
      0x7F04021A,
      0x7F04021C,
      0x7F040250,
      0x7F04029E,
      0x7F04029F,
      0x7F0402AA
    };
    // attrIdsCapL has 16 entries. 0x7F04029E here is also in attrIdsA and attrIdsN2.
    attrIdsCapL = tmp;
    tmp = new int[] {
      0x7F04018C,
      0x7F04018D
    };
    attrIdsCapM = tmp;
    tmp = new int[] {
      0x010101A5,
      0x0101031F,
      0x01010647,
      0x7F040029,
      0x7F040180
    };
    attrIdsCapN = tmp;
    tmp = new int[] {
      0x01010107,
      0x7F040057,
      0x7F04005E,
      0x7F04005F
    };
    attrIdsCapO = tmp;
    tmp = new int[] {
      0x7F04017F,
      0x7F04024F
    };
    attrIdsCapP = tmp;
    tmp = new int[] {
      0x010100B3,
      0x7F040189,
      0x7F04018A,
      0x7F04018B,
      0x7F0401B7,
      0x7F0401C0,
      0x7F0401C1
    };
    attrIdsCapQ = tmp;
    tmp = new int[] {
      0x7F040047,
      0x7F040048
    };
    // The two values here are also the first two entries of attrIdsCapL0, but the arrays are
    // separate, so a write into one is not seen through the other.
    attrIdsCapR = tmp;
    tmp = new int[] {
      0x7F04002C,
      0x7F04002D,
      0x7F04003A,
      0x7F0400A2,
      0x7F040111,
      0x7F040146,
      0x7F040243,
      0x7F040295
    };
    attrIdsCapS = tmp;
    tmp = new int[] {
      0x7F040038,
      0x7F040039,
      0x7F040043,
      0x7F04011C,
      0x7F040130,
      0x7F040131,
      0x7F04014E,
      0x7F040156,
      0x7F0401E2,
      0x7F040200,
      0x7F04020C,
      0x7F04023A,
      0x7F0402C5
    };
    attrIdsCapT = tmp;
    tmp = new int[] {
      0x7F04003D
    };
    // attrIdsH0 holds one value. Like every table, it is never empty, so position 0 always exists.
    attrIdsH0 = tmp;
    tmp = new int[] {
      0x7F040179,
      0x7F0401C8
    };
    attrIdsJ0 = tmp;
    tmp = new int[] {
      0x7F04013B,
      0x7F04013C,
      0x7F04013D,
      0x7F04013E,
      0x7F04013F,
      0x7F040140,
      0x7F040141
    };
    attrIdsK0 = tmp;
    tmp = new int[] {
      0x01010532,
      0x01010533,
      0x0101053F,
      0x0101056F,
      0x01010570,
      0x7F040139,
      0x7F040142,
      0x7F040143,
      0x7F040144,
      0x7F0402B3
    };
    attrIdsL0 = tmp;
    tmp = new int[] {
      0x01010109,
      0x01010200,
      0x7F040145
    };
    attrIdsM0 = tmp;
    tmp = new int[] {
      0x010100AF,
      0x010100C4,
      0x01010126,
      0x01010127,
      0x01010128,
      0x7F040109,
      0x7F04010B,
      0x7F0401E3,
      0x7F040239
    };
    attrIdsQ0 = tmp;
    tmp = new int[] {
      0x010100B3,
      0x010100F4,
      0x010100F5,
      0x01010181
    };
    attrIdsR0 = tmp;
    tmp = new int[] {
      0x010102AC,
      0x010102AD
    };
    attrIdsS0 = tmp;
    tmp = new int[] {
      0x010101B7,
      0x010101B8,
      0x010101B9,
      0x010101BA,
      0x7F040038,
      0x7F040039,
      0x7F0400D0,
      0x7F040157,
      0x7F040159,
      0x7F04015A,
      0x7F04015B,
      0x7F04015D,
      0x7F04015E,
      0x7F04020C,
      0x7F040251,
      0x7F040252
    };
    attrIdsT0 = tmp;
    tmp = new int[] {
      0x7F040251,
      0x7F040252
    };
    // The same two values end attrIdsT0, yet this is its own array of 2 entries rather than a view
    // into that table.
    attrIdsCapK0 = tmp;
    tmp = new int[] {
      0x7F040047,
      0x7F040048,
      0x7F040082,
      0x7F04008C,
      0x7F040090,
      0x7F0400A3,
      0x7F0400A4,
      0x7F0400AA,
      0x7F0400AB,
      0x7F0400AD,
      0x7F04011B,
      0x7F040138,
      0x7F0401DE,
      0x7F0401DF,
      0x7F0401E9,
      0x7F04021B,
      0x7F040240,
      0x7F040274,
      0x7F040279,
      0x7F04027A,
      0x7F04027B,
      0x7F04027C,
      0x7F04027D,
      0x7F04027E,
      0x7F04027F,
      0x7F040280,
      0x7F040281,
      0x7F040282,
      0x7F040287,
      0x7F04028C,
      0x7F04028D,
      0x7F040291
    };
    // attrIdsCapL0 has 32 entries. Ten of them, 0x7F040279 through 0x7F040282, form one
    // consecutive block.
    attrIdsCapL0 = tmp;
    tmp = new int[] {
      0x0101000E,
      0x010100D0,
      0x01010194,
      0x010101DE,
      0x010101DF,
      0x010101E0
    };
    attrIdsCapM0 = tmp;
    tmp = new int[] {
      0x01010002,
      0x0101000E,
      0x010100D0,
      0x01010106,
      0x01010194,
      0x010101DE,
      0x010101DF,
      0x010101E1,
      0x010101E2,
      0x010101E3,
      0x010101E4,
      0x010101E5,
      0x0101026F,
      0x7F04000D,
      0x7F040021,
      0x7F040022,
      0x7F04002A,
      0x7F0400BF,
      0x7F04015D,
      0x7F04015E,
      0x7F0401EB,
      0x7F040238,
      0x7F0402AF
    };
    attrIdsCapN0 = tmp;
    tmp = new int[] {
      0x010100AE,
      0x0101012C,
      0x0101012D,
      0x0101012E,
      0x0101012F,
      0x01010130,
      0x01010131,
      0x7F0401FF,
      0x7F040253
    };
    // attrIdsCapO0 has 9 entries. 0x0101012C through 0x01010131 are six consecutive values.
    attrIdsCapO0 = tmp;
    tmp = new int[] {
      0x010100D4,
      0x010100DD,
      0x0101011F,
      0x7F04011C,
      0x7F040148,
      0x7F04016F,
      0x7F040172,
      0x7F040174,
      0x7F040176,
      0x7F04017A,
      0x7F04017D,
      0x7F0401E4
    };
    attrIdsCapP0 = tmp;
    tmp = new int[] {
      0x01010176,
      0x010102C9,
      0x7F0401ED
    };
    attrIdsCapQ0 = tmp;
    tmp = new int[] {
      0x7F040249
    };
    attrIdsCapR0 = tmp;
    tmp = new int[] {
      0x7F0401EE,
      0x7F0401F1
    };
    attrIdsCapS0 = tmp;
    tmp = new int[] {
      0x010100C4,
      0x010100EB,
      0x010100F1,
      0x7F040132,
      0x7F040133,
      0x7F040134,
      0x7F040135,
      0x7F040136,
      0x7F040188,
      0x7F04020B,
      0x7F040242,
      0x7F040248
    };
    // attrIdsCapT0 has 12 entries. 0x7F040132 through 0x7F040136 are consecutive.
    attrIdsCapT0 = tmp;
    tmp = new int[] {
      0x7F04016D
    };
    attrIdsCapU0 = tmp;
    tmp = new int[] {
      0x7F040040
    };
    attrIdsCapV0 = tmp;
    tmp = new int[] {
      0x010100DA,
      0x0101011F,
      0x01010220,
      0x01010264,
      0x7F040096,
      0x7F0400BB,
      0x7F040104,
      0x7F040147,
      0x7F04015F,
      0x7F040187,
      0x7F040203,
      0x7F040204,
      0x7F04021D,
      0x7F04021E,
      0x7F040254,
      0x7F040259,
      0x7F0402C9
    };
    // attrIdsCapX0 has 17 entries, four starting 0x0101 and thirteen starting 0x7F04.
    attrIdsCapX0 = tmp;
    tmp = new int[] {
      0x7F040240,
      0x7F040241
    };
    attrIdsCapY0 = tmp;
    tmp = new int[] {
      0x0101011F,
      0x7F04011C,
      0x7F0401E0
    };
    attrIdsCapZ0 = tmp;
    tmp = new int[] {
      0x010100B2,
      0x01010176,
      0x0101017B,
      0x01010262,
      0x7F0401FB
    };
    // attrIdsD1 ends with 0x7F0401FB, a value that also appears in attrIdsA and attrIdsN2.
    attrIdsD1 = tmp;
    tmp = new int[] {
      0x01010124,
      0x01010125,
      0x01010142,
      0x7F04023B,
      0x7F040246,
      0x7F04025A,
      0x7F04025B,
      0x7F04025D,
      0x7F040296,
      0x7F040297,
      0x7F040298,
      0x7F0402B0,
      0x7F0402B1,
      0x7F0402B2
    };
    attrIdsE1 = tmp;
    tmp = new int[] {
      0x01010002,
      0x010100F2,
      0x0101014F
    };
    attrIdsF1 = tmp;
    tmp = new int[] {
      0x7F04025E,
      0x7F04025F,
      0x7F040260,
      0x7F040261,
      0x7F040262,
      0x7F040263,
      0x7F040264,
      0x7F040265,
      0x7F040266,
      0x7F040267,
      0x7F040268,
      0x7F040269,
      0x7F04026A,
      0x7F04026B,
      0x7F04026C,
      0x7F04026D,
      0x7F04026E,
      0x7F04026F,
      0x7F040270,
      0x7F040271,
      0x7F040272,
      0x7F040273,
      0x7F040275,
      0x7F040276,
      0x7F040277
    };
    // attrIdsG1 has 25 entries: 22 consecutive values from 0x7F04025E to 0x7F040273, then
    // 0x7F040275 to 0x7F040277. 0x7F040274 is left out.
    attrIdsG1 = tmp;
    tmp = new int[] {
      0x01010095,
      0x01010096,
      0x01010097,
      0x01010098,
      0x0101009A,
      0x0101009B,
      0x01010161,
      0x01010162,
      0x01010163,
      0x01010164,
      0x010103AC,
      0x01010585,
      0x7F04013A,
      0x7F040143,
      0x7F040278,
      0x7F040292
    };
    attrIdsCapG1 = tmp;
    tmp = new int[] {
      0x0101009A,
      0x01010150,
      0x7F040049,
      0x7F04004A,
      0x7F04004B,
      0x7F04004C,
      0x7F04004D,
      0x7F04004E,
      0x7F04004F,
      0x7F040050,
      0x7F040051,
      0x7F0400D1,
      0x7F0400D2,
      0x7F0400D3,
      0x7F0400D4,
      0x7F040121,
      0x7F040122,
      0x7F04014A,
      0x7F04014B,
      0x7F04014C,
      0x7F040151,
      0x7F040152,
      0x7F040153,
      0x7F0401F5,
      0x7F0401F6,
      0x7F0401F7,
      0x7F0401F8,
      0x7F0401F9
    };
    // attrIdsCapH1 has 28 entries. Two of them start with 0x0101 and the other twenty-six with
    // 0x7F04.
    attrIdsCapH1 = tmp;
    tmp = new int[] {
      0x01010034,
      0x7F04011F,
      0x7F040120
    };
    attrIdsJ2 = tmp;
    tmp = new int[] {
      0x010100AF,
      0x01010140,
      0x7F040058,
      0x7F04009E,
      0x7F04009F,
      0x7F0400C2,
      0x7F0400C3,
      0x7F0400C4,
      0x7F0400C5,
      0x7F0400C6,
      0x7F0400C7,
      0x7F0401DA,
      0x7F0401DB,
      0x7F0401E1,
      0x7F0401E4,
      0x7F0401E6,
      0x7F0401E7,
      0x7F0401FB,
      0x7F040255,
      0x7F040256,
      0x7F040257,
      0x7F04029E,
      0x7F0402A0,
      0x7F0402A1,
      0x7F0402A2,
      0x7F0402A3,
      0x7F0402A4,
      0x7F0402A5,
      0x7F0402A6,
      0x7F0402A7
    };
    // attrIdsN2 has 30 entries. Eight of them, 0x7F0402A0 through 0x7F0402A7, are consecutive.
    attrIdsN2 = tmp;
    tmp = new int[] {
      0x01010000,
      0x010100DA,
      0x7F0401EF,
      0x7F0401F0,
      0x7F040294
    };
    attrIdsO2 = tmp;
    tmp = new int[] {
      0x010100D4,
      0x7F040038,
      0x7F040039
    };
    attrIdsP2 = tmp;
    tmp = new int[] {
      0x010100D0,
      0x010100F2,
      0x010100F3
    };
    // This is the last assignment. Once it runs, every field declared above has its value and
    // class initialization completes, so any reader outside the class sees only these final
    // contents.
    attrIdsQ2 = tmp;
  }
}
