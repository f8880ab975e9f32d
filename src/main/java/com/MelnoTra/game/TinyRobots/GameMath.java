/*
 * Holds game-wide static state that other code reads and writes, together with the numeric and
 * drawing helpers the game uses. Values use 16.16 fixed point: intToFixed and floatToFixed convert
 * into it, and sinFixed reads a quarter-degree sine table that the static block fills once. The
 * drawNumber family draws an integer right to left, one digit sprite per decimal place, through
 * core's scene manager, and setViewMode moves that scene's origin and offset for one of three
 * vertical layouts. core must be assigned before any drawing or view call, because each of these
 * methods dereferences it.
 */
package com.MelnoTra.game.TinyRobots;

import java.util.Random;

public final class GameMath {
    
    public static int spawnCounter = 0;
    public static boolean scrollEnabled = true;
    public static int viewStep = 0;
    public static oms.GameEngine.GameCore core = null;
    public static int layoutMode = 1;
    public static int baseY = 0;
    public static int scrollOffset = 0;
    public static int screenHeight = 576;
    /**
     * This copies screenHeight's initial 576 when the class loads and does not follow later
     * changes to screenHeight; setViewMode uses the difference between the two.
     */
    public static int defaultScreenHeight = GameMath.screenHeight;
    public static int topLimit = 0;
    public static int currentViewMode = 0;
    public static int savedScroll = 0;
    public static int extraHeight = 0;
    public static int paused = 0;
    public static boolean adsEnabled = true;
    public static boolean musicOn = true;
    public static int maxLevel = 0;
    /**
     * One shared generator serves every randomInt call.
     */
    public static final Random random;
    
    // 16.16 fixed-point sine values for 0..90 degrees in quarter-degree steps
    private static final int[] sineTable = new int[361];
    
    static {
        random = new Random();
        sineTable[0] = 0;
        sineTable[1] = 285;
        sineTable[2] = 571;
        sineTable[3] = 857;
        sineTable[4] = 1143;
        sineTable[5] = 1429;
        sineTable[6] = 1715;
        sineTable[7] = 2001;
        sineTable[8] = 2287;
        sineTable[9] = 2572;
        sineTable[10] = 2858;
        sineTable[11] = 3144;
        sineTable[12] = 3429;
        sineTable[13] = 3715;
        sineTable[14] = 4000;
        sineTable[15] = 4286;
        sineTable[16] = 4571;
        sineTable[17] = 4856;
        sineTable[18] = 5141;
        sineTable[19] = 5426;
        sineTable[20] = 5711;
        sineTable[21] = 5996;
        sineTable[22] = 6281;
        sineTable[23] = 6565;
        sineTable[24] = 6850;
        sineTable[25] = 7134;
        sineTable[26] = 7418;
        sineTable[27] = 7702;
        sineTable[28] = 7986;
        sineTable[29] = 8270;
        sineTable[30] = 8554;
        sineTable[31] = 8837;
        sineTable[32] = 9120;
        sineTable[33] = 9403;
        sineTable[34] = 9686;
        sineTable[35] = 9969;
        sineTable[36] = 10252;
        sineTable[37] = 10534;
        sineTable[38] = 10816;
        sineTable[39] = 11098;
        sineTable[40] = 11380;
        sineTable[41] = 11661;
        sineTable[42] = 11942;
        sineTable[43] = 12224;
        sineTable[44] = 12504;
        sineTable[45] = 12785;
        sineTable[46] = 13065;
        sineTable[47] = 13345;
        sineTable[48] = 13625;
        sineTable[49] = 13905;
        sineTable[50] = 14184;
        sineTable[51] = 14463;
        sineTable[52] = 14742;
        sineTable[53] = 15020;
        sineTable[54] = 15299;
        sineTable[55] = 15576;
        sineTable[56] = 15854;
        sineTable[57] = 16131;
        sineTable[58] = 16408;
        sineTable[59] = 16685;
        sineTable[60] = 16961;
        sineTable[61] = 17238;
        sineTable[62] = 17513;
        sineTable[63] = 17789;
        sineTable[64] = 18064;
        sineTable[65] = 18338;
        sineTable[66] = 18613;
        sineTable[67] = 18887;
        sineTable[68] = 19160;
        sineTable[69] = 19434;
        sineTable[70] = 19707;
        sineTable[71] = 19979;
        sineTable[72] = 20251;
        sineTable[73] = 20523;
        sineTable[74] = 20794;
        sineTable[75] = 21065;
        sineTable[76] = 21336;
        sineTable[77] = 21606;
        sineTable[78] = 21876;
        sineTable[79] = 22145;
        sineTable[80] = 22414;
        sineTable[81] = 22683;
        sineTable[82] = 22951;
        sineTable[83] = 23218;
        sineTable[84] = 23486;
        sineTable[85] = 23752;
        sineTable[86] = 24019;
        sineTable[87] = 24284;
        sineTable[88] = 24550;
        sineTable[89] = 24815;
        sineTable[90] = 25079;
        sineTable[91] = 25343;
        sineTable[92] = 25606;
        sineTable[93] = 25869;
        sineTable[94] = 26132;
        sineTable[95] = 26394;
        sineTable[96] = 26655;
        sineTable[97] = 26916;
        sineTable[98] = 27177;
        sineTable[99] = 27437;
        sineTable[100] = 27696;
        sineTable[101] = 27955;
        sineTable[102] = 28213;
        sineTable[103] = 28471;
        sineTable[104] = 28729;
        sineTable[105] = 28985;
        sineTable[106] = 29242;
        sineTable[107] = 29497;
        sineTable[108] = 29752;
        sineTable[109] = 30007;
        sineTable[110] = 30261;
        sineTable[111] = 30514;
        sineTable[112] = 30767;
        sineTable[113] = 31019;
        sineTable[114] = 31271;
        sineTable[115] = 31522;
        sineTable[116] = 31772;
        sineTable[117] = 32022;
        sineTable[118] = 32271;
        sineTable[119] = 32520;
        sineTable[120] = 32768;
        sineTable[121] = 33015;
        sineTable[122] = 33262;
        sineTable[123] = 33508;
        sineTable[124] = 33753;
        sineTable[125] = 33998;
        sineTable[126] = 34242;
        sineTable[127] = 34485;
        sineTable[128] = 34728;
        sineTable[129] = 34970;
        sineTable[130] = 35212;
        sineTable[131] = 35453;
        sineTable[132] = 35693;
        sineTable[133] = 35932;
        sineTable[134] = 36171;
        sineTable[135] = 36409;
        sineTable[136] = 36647;
        sineTable[137] = 36883;
        sineTable[138] = 37119;
        sineTable[139] = 37355;
        sineTable[140] = 37589;
        sineTable[141] = 37823;
        sineTable[142] = 38056;
        sineTable[143] = 38289;
        sineTable[144] = 38521;
        sineTable[145] = 38752;
        sineTable[146] = 38982;
        sineTable[147] = 39211;
        sineTable[148] = 39440;
        sineTable[149] = 39668;
        sineTable[150] = 39895;
        sineTable[151] = 40122;
        sineTable[152] = 40347;
        sineTable[153] = 40572;
        sineTable[154] = 40797;
        sineTable[155] = 41020;
        sineTable[156] = 41243;
        sineTable[157] = 41464;
        sineTable[158] = 41685;
        sineTable[159] = 41906;
        sineTable[160] = 42125;
        sineTable[161] = 42344;
        sineTable[162] = 42562;
        sineTable[163] = 42779;
        sineTable[164] = 42995;
        sineTable[165] = 43210;
        sineTable[166] = 43425;
        sineTable[167] = 43639;
        sineTable[168] = 43852;
        sineTable[169] = 44064;
        sineTable[170] = 44275;
        sineTable[171] = 44485;
        sineTable[172] = 44695;
        sineTable[173] = 44904;
        sineTable[174] = 45111;
        sineTable[175] = 45318;
        sineTable[176] = 45525;
        sineTable[177] = 45730;
        sineTable[178] = 45934;
        sineTable[179] = 46138;
        sineTable[180] = 46340;
        sineTable[181] = 46542;
        sineTable[182] = 46743;
        sineTable[183] = 46943;
        sineTable[184] = 47142;
        sineTable[185] = 47340;
        sineTable[186] = 47538;
        sineTable[187] = 47734;
        sineTable[188] = 47929;
        sineTable[189] = 48124;
        sineTable[190] = 48318;
        sineTable[191] = 48510;
        sineTable[192] = 48702;
        sineTable[193] = 48893;
        sineTable[194] = 49083;
        sineTable[195] = 49272;
        sineTable[196] = 49460;
        sineTable[197] = 49647;
        sineTable[198] = 49833;
        sineTable[199] = 50019;
        sineTable[200] = 50203;
        sineTable[201] = 50386;
        sineTable[202] = 50569;
        sineTable[203] = 50750;
        sineTable[204] = 50930;
        sineTable[205] = 51110;
        sineTable[206] = 51288;
        sineTable[207] = 51466;
        sineTable[208] = 51642;
        sineTable[209] = 51818;
        sineTable[210] = 51993;
        sineTable[211] = 52166;
        sineTable[212] = 52339;
        sineTable[213] = 52510;
        sineTable[214] = 52681;
        sineTable[215] = 52851;
        sineTable[216] = 53019;
        sineTable[217] = 53187;
        sineTable[218] = 53353;
        sineTable[219] = 53519;
        sineTable[220] = 53683;
        sineTable[221] = 53847;
        sineTable[222] = 54009;
        sineTable[223] = 54171;
        sineTable[224] = 54331;
        sineTable[225] = 54491;
        sineTable[226] = 54649;
        sineTable[227] = 54806;
        sineTable[228] = 54963;
        sineTable[229] = 55118;
        sineTable[230] = 55272;
        sineTable[231] = 55425;
        sineTable[232] = 55577;
        sineTable[233] = 55728;
        sineTable[234] = 55878;
        sineTable[235] = 56027;
        sineTable[236] = 56175;
        sineTable[237] = 56321;
        sineTable[238] = 56467;
        sineTable[239] = 56612;
        sineTable[240] = 56755;
        sineTable[241] = 56898;
        sineTable[242] = 57039;
        sineTable[243] = 57179;
        sineTable[244] = 57318;
        sineTable[245] = 57457;
        sineTable[246] = 57594;
        sineTable[247] = 57729;
        sineTable[248] = 57864;
        sineTable[249] = 57998;
        sineTable[250] = 58131;
        sineTable[251] = 58262;
        sineTable[252] = 58392;
        sineTable[253] = 58522;
        sineTable[254] = 58650;
        sineTable[255] = 58777;
        sineTable[256] = 58903;
        sineTable[257] = 59028;
        sineTable[258] = 59151;
        sineTable[259] = 59274;
        sineTable[260] = 59395;
        sineTable[261] = 59515;
        sineTable[262] = 59635;
        sineTable[263] = 59753;
        sineTable[264] = 59870;
        sineTable[265] = 59985;
        sineTable[266] = 60100;
        sineTable[267] = 60213;
        sineTable[268] = 60326;
        sineTable[269] = 60437;
        sineTable[270] = 60547;
        sineTable[271] = 60656;
        sineTable[272] = 60763;
        sineTable[273] = 60870;
        sineTable[274] = 60975;
        sineTable[275] = 61079;
        sineTable[276] = 61183;
        sineTable[277] = 61284;
        sineTable[278] = 61385;
        sineTable[279] = 61485;
        sineTable[280] = 61583;
        sineTable[281] = 61680;
        sineTable[282] = 61776;
        sineTable[283] = 61871;
        sineTable[284] = 61965;
        sineTable[285] = 62057;
        sineTable[286] = 62149;
        sineTable[287] = 62239;
        sineTable[288] = 62328;
        sineTable[289] = 62416;
        sineTable[290] = 62502;
        sineTable[291] = 62588;
        sineTable[292] = 62672;
        sineTable[293] = 62755;
        sineTable[294] = 62837;
        sineTable[295] = 62917;
        sineTable[296] = 62997;
        sineTable[297] = 63075;
        sineTable[298] = 63152;
        sineTable[299] = 63228;
        sineTable[300] = 63302;
        sineTable[301] = 63376;
        sineTable[302] = 63448;
        sineTable[303] = 63519;
        sineTable[304] = 63589;
        sineTable[305] = 63657;
        sineTable[306] = 63725;
        sineTable[307] = 63791;
        sineTable[308] = 63856;
        sineTable[309] = 63919;
        sineTable[310] = 63982;
        sineTable[311] = 64043;
        sineTable[312] = 64103;
        sineTable[313] = 64162;
        sineTable[314] = 64220;
        sineTable[315] = 64276;
        sineTable[316] = 64331;
        sineTable[317] = 64385;
        sineTable[318] = 64438;
        sineTable[319] = 64490;
        sineTable[320] = 64540;
        sineTable[321] = 64589;
        sineTable[322] = 64637;
        sineTable[323] = 64683;
        sineTable[324] = 64729;
        sineTable[325] = 64773;
        sineTable[326] = 64816;
        sineTable[327] = 64857;
        sineTable[328] = 64898;
        sineTable[329] = 64937;
        sineTable[330] = 64975;
        sineTable[331] = 65011;
        sineTable[332] = 65047;
        sineTable[333] = 65081;
        sineTable[334] = 65114;
        sineTable[335] = 65146;
        sineTable[336] = 65176;
        sineTable[337] = 65206;
        sineTable[338] = 65234;
        sineTable[339] = 65261;
        sineTable[340] = 65286;
        sineTable[341] = 65310;
        sineTable[342] = 65333;
        sineTable[343] = 65355;
        sineTable[344] = 65376;
        sineTable[345] = 65395;
        sineTable[346] = 65413;
        sineTable[347] = 65430;
        sineTable[348] = 65446;
        sineTable[349] = 65460;
        sineTable[350] = 65473;
        sineTable[351] = 65485;
        sineTable[352] = 65496;
        sineTable[353] = 65505;
        sineTable[354] = 65513;
        sineTable[355] = 65520;
        sineTable[356] = 65526;
        sineTable[357] = 65530;
        sineTable[358] = 65533;
        sineTable[359] = 65535;
        // Entry 360 holds 65536, which is 1.0; sinFixed reads only entries 0 to 360.
        sineTable[360] = 65536;
    }
    
    /**
     * The cast truncates toward zero: 0.5f gives 32768 and -1.5f gives -98304.
     */
    public static final int floatToFixed(final float value) {
        return (int)(65536.0f * value);
    }
    
    /**
     * Digits are drawn least significant first, starting at x and moving left by spacing, so x is
     * the rightmost digit's position. With trimMode 1, the loop stops once place exceeds value,
     * which drops leading zeros while a value of 0 still draws one digit; any other trimMode pads
     * with zeros up to maxDigits. Example: value 407 with maxDigits 5 draws 7, 0, 4 and returns 3
     * under trimMode 1, and draws 7, 0, 4, 0, 0 under trimMode 0. value must not be negative,
     * because digit indexes digitSprites directly.
     */
    public static int drawNumber(final int[] digitSprites, final int value, int x, final int y, final int spacing, final int maxDigits, final int layer, final int trimMode) {
        int drawn = 0;
        int place = 1;
        for (int i = 0; i < maxDigits; ++i) {
            if (trimMode == 1 && i > 0) {
                if (!(value >= place)) {
                    break;
                }
            }
            final int digit = value % (place * 10) / place;
            GameMath.core.getSceneManager().drawSprite(digitSprites[digit], x, y, layer);
            place *= 10;
            x -= spacing;
            ++drawn;
        }
        return drawn;
    }
    
    /**
     * Uses the same digit walk as drawNumber but passes 0.0f and scale to drawSprite; spacing is
     * applied unscaled, so callers must size it for the scale they use.
     */
    public static int drawNumberScaled(final int[] digitSprites, final int value, int x, final int y, final int spacing, final int maxDigits, final int layer, final int trimMode, final float scale) {
        int drawn = 0;
        int place = 1;
        for (int i = 0; i < maxDigits; ++i) {
            if (trimMode == 1 && i > 0) {
                if (!(value >= place)) {
                    break;
                }
            }
            final int digit = value % (place * 10) / place;
            GameMath.core.getSceneManager().drawSprite(digitSprites[digit], x, y, layer, 0.0f, scale);
            ++drawn;
            place *= 10;
            x -= spacing;
        }
        return drawn;
    }
    
    /**
     * Same digit walk as drawNumber. Each returned handle is then given the alpha.
     */
    public static int drawNumberAlpha(final int[] digitSprites, final int value, int x, final int y, final int spacing, final int maxDigits, final int layer, final int trimMode, final short alpha) {
        int drawn = 0;
        int place = 1;
        for (int i = 0; i < maxDigits; ++i) {
            if (trimMode == 1 && i > 0) {
                if (!(value >= place)) {
                    break;
                }
            }
            final int digit = value % (place * 10) / place;
            final int handle = GameMath.core.getSceneManager().drawSprite(digitSprites[digit], x, y, layer);
            // A handle of -1 gets no alpha; the digit still counts as drawn and the position
            // still moves.
            if (handle != -1) {
                GameMath.core.resourceManager.setAlpha(handle, alpha);
            }
            place *= 10;
            x -= spacing;
            ++drawn;
        }
        return drawn;
    }
    
    /**
     * Acts only when layoutMode is 1 and the mode actually changes. An unknown mode is still
     * stored and still reaches core.updateFrame(), but moves nothing.
     */
    public static final void setViewMode(final int mode) {
        if (GameMath.layoutMode != 1) {
            return;
        }
        if (mode == GameMath.currentViewMode) {
            return;
        }
        GameMath.currentViewMode = mode;
        switch (mode) {
            case 0: {
                // Splits the extra height evenly: with screenHeight 672 and default 576, top is
                // -96/2 = -48, so the offset and topLimit become 0 and scrollOffset becomes -48 -
                // (-48) = 0.
                final int top = -(GameMath.screenHeight - GameMath.defaultScreenHeight) / 2;
                GameMath.core.getSceneManager().setOrigin(0, top);
                GameMath.core.getSceneManager().setOffset(0, top + 48);
                GameMath.topLimit = top + 48;
                GameMath.scrollOffset = -48 - top;
                break;
            }
            case 1: {
                // Ignores screenHeight and pins the origin at 0 with a 48-pixel offset.
                GameMath.core.getSceneManager().setOrigin(0, 0);
                GameMath.core.getSceneManager().setOffset(0, 48);
                GameMath.topLimit = 48;
                GameMath.scrollOffset = -48;
                break;
            }
            case 2: {
                // Puts all the extra height above the view: with screenHeight 672, top is 576 -
                // 672 = -96 and topLimit is -48, while scrollOffset depends only on
                // defaultScreenHeight (576 gives -48).
                final int top = GameMath.defaultScreenHeight - GameMath.screenHeight;
                GameMath.core.getSceneManager().setOrigin(0, top);
                GameMath.core.getSceneManager().setOffset(0, top + 48);
                GameMath.topLimit = top + 48;
                GameMath.scrollOffset = -(GameMath.defaultScreenHeight - 480 - 48);
                break;
            }
        }
        GameMath.core.updateFrame();
        // While scrolling is off, the new scrollOffset is also stored in savedScroll.
        if (!GameMath.scrollEnabled) {
            GameMath.savedScroll = GameMath.scrollOffset;
        }
    }
    
    /**
     * Returns 0 to bound-1; Random.nextInt throws IllegalArgumentException for a bound of 0 or
     * less.
     */
    public static final int randomInt(final int bound) {
        return GameMath.random.nextInt(bound);
    }
    
    /**
     * Shifts into 16.16, so 3 becomes 196608; inputs outside -32768 to 32767 wrap around.
     */
    public static final int intToFixed(final int value) {
        return value << 16;
    }
    
    // Angle is in 16.16 fixed-point degrees; shifting by 14 gives quarter degrees.
    public static final int sinFixed(final int angle) {
        // A 16.16 value in degrees shifted right by 14 gives quarter degrees, so 30 << 16 =
        // 1966080 becomes index 120.
        int index = angle >> 14;
        if (index < 0) {
            index = -index;
        }
        // 1440 quarter degrees make a full turn, and index 1440 itself becomes 0.
        if (index >= 1440) {
            index %= 1440;
        }
        // In the first quadrant the table is read directly; a negative angle negates the result,
        // since sin(-x) = -sin(x). Example: 30 degrees returns entry 120, which is 32768 (0.5),
        // and -30 degrees returns -32768.
        if (index <= 360) {
            if (angle > 0) {
                return GameMath.sineTable[index];
            }
            return -GameMath.sineTable[index];
        }
        else if (index > 360 && index <= 720) {
            if (angle > 0) {
                return GameMath.sineTable[720 - index];
            }
            return -GameMath.sineTable[720 - index];
        }
        else if (index > 720 && index <= 1080) {
            if (angle > 0) {
                return -GameMath.sineTable[index - 720];
            }
            return GameMath.sineTable[index - 720];
        }
        else {
            if (index <= 1080 || index > 1440) {
                return 0;
            }
            // The fourth quadrant mirrors the third: 330 degrees (index 1320) reads entry 1440 -
            // 1320 = 120, negated.
            if (angle > 0) {
                return -GameMath.sineTable[1440 - index];
            }
            return GameMath.sineTable[1440 - index];
        }
    }
}
