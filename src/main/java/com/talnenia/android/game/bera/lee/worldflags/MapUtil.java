/*
 * Holds, per level, a picture set and a card count, and builds shuffled boards from them. The
 * tables are parallel by level: pointtypes[i] names pointsets[i], and pointcards[i] is that
 * level's card count, all at index level - 1. configByPoint copies one level's row into Config.
 * createMap turns a card count and a type name into an array of drawable ids in which every
 * picture sits on an even number of slots. The shown code only reads the tables.
 */
package com.talnenia.android.game.bera.lee.worldflags;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Deals the cards: the picture set and card count of each level, and the shuffled board.
 */
public class MapUtil {

    /**
     * Each array is one picture set, and its length is how many distinct pictures that level can
     * show. For example, b's 6 pictures exactly fill level 1's 12 cards, while ny's 13 leave one
     * picture unused on level 9's 24 cards.
     */
    private static final int[] b = new int[]{R.drawable.b1, R.drawable.b2, R.drawable.b3,
            R.drawable.b4, R.drawable.b5, R.drawable.b6};
    private static final int[] c = new int[]{R.drawable.c1, R.drawable.c2, R.drawable.c3,
            R.drawable.c4, R.drawable.c5};
    private static final int[] n = new int[]{R.drawable.n1, R.drawable.n2, R.drawable.n3,
            R.drawable.n4, R.drawable.n5, R.drawable.n6, R.drawable.n7};
    private static final int[] f = new int[]{R.drawable.f1, R.drawable.f2, R.drawable.f3,
            R.drawable.f4, R.drawable.f5, R.drawable.f6, R.drawable.f7, R.drawable.f8};
    private static final int[] fa = new int[]{R.drawable.fa1, R.drawable.fa2, R.drawable.fa3,
            R.drawable.fa4, R.drawable.fa5, R.drawable.fa6, R.drawable.fa7, R.drawable.fa8,
            R.drawable.fa9};
    private static final int[] e = new int[]{R.drawable.e1, R.drawable.e2, R.drawable.e3,
            R.drawable.e4, R.drawable.e5, R.drawable.e6, R.drawable.e7, R.drawable.e8,
            R.drawable.e9, R.drawable.e10, R.drawable.e11, R.drawable.e12};
    private static final int[] ct = new int[]{R.drawable.ct1, R.drawable.ct2, R.drawable.ct3,
            R.drawable.ct4, R.drawable.ct5, R.drawable.ct6, R.drawable.ct7, R.drawable.ct8,
            R.drawable.ct9, R.drawable.ct10, R.drawable.ct11, R.drawable.ct12, R.drawable.ct13,
            R.drawable.ct14, R.drawable.ct15, R.drawable.ct16};
    private static final int[] p = new int[]{R.drawable.p1, R.drawable.p2, R.drawable.p3,
            R.drawable.p4, R.drawable.p5, R.drawable.p6, R.drawable.p7, R.drawable.p8,
            R.drawable.p9, R.drawable.p10, R.drawable.p11, R.drawable.p12, R.drawable.p13,
            R.drawable.p14, R.drawable.p15, R.drawable.p16, R.drawable.p17, R.drawable.p18,
            R.drawable.p19, R.drawable.p20};
    private static final int[] ny = new int[]{R.drawable.ny1, R.drawable.ny2, R.drawable.ny3,
            R.drawable.ny4, R.drawable.ny5, R.drawable.ny6, R.drawable.ny7, R.drawable.ny8,
            R.drawable.ny9, R.drawable.ny10, R.drawable.ny11, R.drawable.ny12, R.drawable.ny13};
    private static final int[] t = new int[]{R.drawable.t1, R.drawable.t2, R.drawable.t3,
            R.drawable.t4, R.drawable.t5, R.drawable.t6, R.drawable.t7, R.drawable.t8,
            R.drawable.t9, R.drawable.t10, R.drawable.t11, R.drawable.t12, R.drawable.t13,
            R.drawable.t14, R.drawable.t15, R.drawable.t16, R.drawable.t17, R.drawable.t18,
            R.drawable.t19, R.drawable.t20, R.drawable.t21};
    private static final int[] kt = new int[]{R.drawable.kt1, R.drawable.kt2, R.drawable.kt3,
            R.drawable.kt4, R.drawable.kt5, R.drawable.kt6, R.drawable.kt7, R.drawable.kt8,
            R.drawable.kt9, R.drawable.kt10, R.drawable.kt11, R.drawable.kt12, R.drawable.kt13,
            R.drawable.kt14, R.drawable.kt15, R.drawable.kt16, R.drawable.kt17, R.drawable.kt18,
            R.drawable.kt19, R.drawable.kt20, R.drawable.kt21, R.drawable.kt22, R.drawable.kt23,
            R.drawable.kt24};
    private static final int[] nb = new int[]{R.drawable.nb1, R.drawable.nb2, R.drawable.nb3,
            R.drawable.nb4, R.drawable.nb5, R.drawable.nb6, R.drawable.nb7, R.drawable.nb8,
            R.drawable.nb9, R.drawable.nb10, R.drawable.nb11, R.drawable.nb12, R.drawable.nb13,
            R.drawable.nb14, R.drawable.nb15, R.drawable.nb16, R.drawable.nb17, R.drawable.nb18,
            R.drawable.nb19, R.drawable.nb20, R.drawable.nb21, R.drawable.nb22, R.drawable.nb23,
            R.drawable.nb24};
    /**
     * One picture set per level, at index level - 1: the set whose picture ChoosePoint.allicon
     * shows for that level. The challenge ("tiaozhan") draws from all of them.
     */
    private static final String[] pointtypes = new String[]{"b", "c", "n", "f", "fa", "e",
            "ct", "p", "ny", "t", "kt", "nb"};
    /**
     * Must list the arrays in the same order as pointtypes, since createMap finds a type name at
     * index i and then reads pointsets[i]. The challenge joins all twelve sets, 165 pictures.
     */
    private static final int[][] pointsets = new int[][]{b, c, n, f, fa, e, ct, p, ny, t, kt, nb};
    /**
     * Card count per level, at index level - 1; each is a size BitmapTouch.initImage lays out.
     */
    private static final int[] pointcards = new int[]{12, 16, 20, 24, 30, 36, 42, 48, 24, 48, 48,
            48};

    /**
     * Sets CARD_NUM and CARD_TYPE for the level in Config.Point.
     */
    public static void configByPoint() {
        // Config.Point must be 1 to 12; 0 or 13 throws ArrayIndexOutOfBoundsException. Level 3,
        // for example, gets 20 cards of set "n".
        Config.CARD_NUM = pointcards[Config.Point - 1];
        Config.CARD_TYPE = pointtypes[Config.Point - 1];
    }

    /**
     * Returns one drawable id per slot: cardNum / 2 pictures of the set, each twice, shuffled. A
     * set with fewer pictures than pairs gives its pictures again.
     */
    public static int[] createMap(int cardNum, String cardType) {
        ArrayList<Integer> pictures = new ArrayList<Integer>();
        // Collects the matching set; for "tiaozhan" every index matches, so all sets are added. A
        // type that matches no set leaves the list empty, and the modulo below then throws
        // ArithmeticException for any count of two or more.
        for (int i = 0; i < pointtypes.length; i++) {
            if (cardType.equals(pointtypes[i]) || cardType.equals("tiaozhan")) {
                for (int picture : pointsets[i]) {
                    pictures.add(picture);
                }
            }
        }
        // This first shuffle decides which pictures are used and, when pairs outnumber pictures,
        // which ones repeat.
        Collections.shuffle(pictures);
        ArrayList<Integer> cards = new ArrayList<Integer>();
        // Takes cardNum / 2 pairs. With level 2's 16 cards and set c's 5 pictures, i runs to 7 and
        // i % 5 picks shuffled pictures 0, 1 and 2 a second time, so those three land on four
        // cards each. cardNum must be even: an odd count leaves cards one short, and cards.get
        // throws IndexOutOfBoundsException in the copy loop.
        for (int i = 0; i < cardNum / 2; i++) {
            Integer picture = pictures.get(i % pictures.size());
            cards.add(picture);
            cards.add(picture);
        }
        // This second shuffle places the cards at random slots, breaking up the adjacent copies
        // added above.
        Collections.shuffle(cards);
        // Unboxes into a plain int array of exactly cardNum slots.
        int[] map = new int[cardNum];
        for (int i = 0; i < cardNum; i++) {
            map[i] = cards.get(i);
        }
        return map;
    }
}
