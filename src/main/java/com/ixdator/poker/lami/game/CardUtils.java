/*
 * Encodes a card as one int, with the suit in the high nibble and the value in the low nibble, and
 * maps these ids to Android drawable resource ids. makeCard, getSuit and getValue build and split
 * the encoding, and isValidCard accepts suits 1 to 4. getCardImage sends an id by suit to one
 * private per-suit lookup and then handles three special ids. getPokerImage does the same mapping
 * in one flat switch against a second drawable set. Every lookup returns card_back_lami for an id
 * it does not recognise.
 */
package com.ixdator.poker.lami.game;

import com.ixdator.poker.lami.R;

public class CardUtils {
    /**
     * The three special ids share suit nibble 6. That is outside isValidCard's range and matches
     * no suit case in getCardImage, so only the checks after that switch resolve them.
     */
    public static int BACK_CARD = 0x60;
    public static int QI_CARD = 0x61;
    public static int LOSE_CARD = 0x62;

    /**
     * Shifts off the low nibble, so 0x3A gives 3. The jokers 0x51 and 0x52 give 5, and the special
     * ids 0x60 to 0x62 give 6.
     */
    public static int getSuit(int value){
        return value >> 4;
    }

    /**
     * This is the inverse of getSuit and getValue only when number is 0 to 15: makeCard(3, 10) =
     * 0x30 | 0x0A = 0x3A. A larger number is ORed into the suit bits, so makeCard(1, 16) yields
     * 0x10, which reads back as suit 1, value 0.
     */
    public static int makeCard(int suit, int number){
        return suit << 4 | number;
    }

    /**
     * Keeps only the low nibble and drops the suit, so 0x3A gives 10 and 0x52 gives 2.
     */
    public static int getValue(int value){
        return value & 0x0F;
    }

    /**
     * Accepts 0x10 through 0x4F, which is suits 1 to 4 with any low nibble. This includes ids such
     * as 0x10 whose value nibble is 0, which the image lookups map to the back image. The jokers
     * and the special ids at 0x60 and above are rejected.
     */
    public static boolean isValidCard(int value){
        return value >= 0x10 && value < 0x50;
    }

    /**
     * Picks a per-suit helper from the suit nibble, and each helper falls back to card_back_lami
     * for an id it has no case for. The checks after the switch then override the result for the
     * three special ids. Those ids have suit 6 and skip the switch, so the order of the two steps
     * does not affect them. Example: 0x3A goes to getHongImage and returns card_hong_10.
     */
    public static int getCardImage(int id){
        int drawable = R.drawable.card_back_lami;
        switch (getSuit(id)){
            case 1://方块
                drawable = getFangImage(id);
                break;
            case 2://梅花
                drawable = getMeiImage(id);
                break;
            case 3://红桃
                drawable = getHongImage(id);
                break;
            case 4://黑桃
                drawable = getHeiImage(id);
                break;
            case 5://鬼
                drawable = getKingImage(id);
                break;
        }
        if(id == LOSE_CARD){
            drawable = R.drawable.card_lose;
        }else if(id == QI_CARD){
            drawable = R.drawable.card_qi;
        }else if(id == BACK_CARD){
            drawable = R.drawable.card_back_lami;
        }
        return drawable;
    }

    /**
     * Uses the same id encoding as getCardImage but returns the poker_ drawable set from one
     * switch. Suit nibbles 1 to 4 map to the f, m, r and h prefixes, and 0x51 and 0x52 map to
     * poker_wx and poker_wd. Any other id, including the three special ids, keeps card_back_lami.
     */
    public static int getPokerImage(int id){
        int drawable = R.drawable.card_back_lami;
        switch (id){
            // In every suit, low nibbles 1 and 2 reuse the drawables of nibbles 0xe and 0xf, so
            // 0x11 and 0x1e both return poker_f14.
            case 0x11:drawable = R.drawable.poker_f14;break;
            case 0x12:drawable = R.drawable.poker_f15;break;
            case 0x13:drawable = R.drawable.poker_f03;break;
            case 0x14:drawable = R.drawable.poker_f04;break;
            case 0x15:drawable = R.drawable.poker_f05;break;
            case 0x16:drawable = R.drawable.poker_f06;break;
            case 0x17:drawable = R.drawable.poker_f07;break;
            case 0x18:drawable = R.drawable.poker_f08;break;
            case 0x19:drawable = R.drawable.poker_f09;break;
            case 0x1a:drawable = R.drawable.poker_f10;break;
            case 0x1b:drawable = R.drawable.poker_f11;break;
            case 0x1c:drawable = R.drawable.poker_f12;break;
            case 0x1d:drawable = R.drawable.poker_f13;break;
            case 0x1e:drawable = R.drawable.poker_f14;break;
            case 0x1f:drawable = R.drawable.poker_f15;break;

            case 0x21:drawable = R.drawable.poker_m14;break;
            case 0x22:drawable = R.drawable.poker_m15;break;
            case 0x23:drawable = R.drawable.poker_m03;break;
            case 0x24:drawable = R.drawable.poker_m04;break;
            case 0x25:drawable = R.drawable.poker_m05;break;
            case 0x26:drawable = R.drawable.poker_m06;break;
            case 0x27:drawable = R.drawable.poker_m07;break;
            case 0x28:drawable = R.drawable.poker_m08;break;
            case 0x29:drawable = R.drawable.poker_m09;break;
            case 0x2a:drawable = R.drawable.poker_m10;break;
            case 0x2b:drawable = R.drawable.poker_m11;break;
            case 0x2c:drawable = R.drawable.poker_m12;break;
            case 0x2d:drawable = R.drawable.poker_m13;break;
            case 0x2e:drawable = R.drawable.poker_m14;break;
            case 0x2f:drawable = R.drawable.poker_m15;break;
            case 0x31:drawable = R.drawable.poker_r14;break;
            case 0x32:drawable = R.drawable.poker_r15;break;
            case 0x33:drawable = R.drawable.poker_r03;break;
            case 0x34:drawable = R.drawable.poker_r04;break;
            case 0x35:drawable = R.drawable.poker_r05;break;
            case 0x36:drawable = R.drawable.poker_r06;break;
            case 0x37:drawable = R.drawable.poker_r07;break;
            case 0x38:drawable = R.drawable.poker_r08;break;
            case 0x39:drawable = R.drawable.poker_r09;break;
            case 0x3a:drawable = R.drawable.poker_r10;break;
            case 0x3b:drawable = R.drawable.poker_r11;break;
            case 0x3c:drawable = R.drawable.poker_r12;break;
            case 0x3d:drawable = R.drawable.poker_r13;break;
            case 0x3e:drawable = R.drawable.poker_r14;break;
            case 0x3f:drawable = R.drawable.poker_r15;break;

            case 0x41:drawable = R.drawable.poker_h14;break;
            case 0x42:drawable = R.drawable.poker_h15;break;
            case 0x43:drawable = R.drawable.poker_h03;break;
            case 0x44:drawable = R.drawable.poker_h04;break;
            case 0x45:drawable = R.drawable.poker_h05;break;
            case 0x46:drawable = R.drawable.poker_h06;break;
            case 0x47:drawable = R.drawable.poker_h07;break;
            case 0x48:drawable = R.drawable.poker_h08;break;
            case 0x49:drawable = R.drawable.poker_h09;break;
            case 0x4a:drawable = R.drawable.poker_h10;break;
            case 0x4b:drawable = R.drawable.poker_h11;break;
            case 0x4c:drawable = R.drawable.poker_h12;break;
            case 0x4d:drawable = R.drawable.poker_h13;break;
            case 0x4e:drawable = R.drawable.poker_h14;break;
            case 0x4f:drawable = R.drawable.poker_h15;break;
            // Only these two ids of suit 5 have images here; 0x50 and 0x53 to 0x5f fall through to
            // the back image.
            case 0x51:drawable = R.drawable.poker_wx;break;
            case 0x52:drawable = R.drawable.poker_wd;break;
        }
        return drawable;
    }

    /**
     * Reached only for suit 5. Ids other than 0x51 and 0x52 keep card_back_lami.
     */
    private static int getKingImage(int id) {
        int drawable = R.drawable.card_back_lami;
        switch (id){
            case 0x51:
                drawable = R.drawable.card_king_s;//king shao
                break;
            case 0x52:
                drawable = R.drawable.card_king_b;//king da
                break;
        }
        return drawable;
    }

    /**
     * Suit 4 lookup. Here and in the other three suit helpers, value nibbles 1 and 2 share the
     * images of 0xe and 0xf, and nibble 0 falls through to card_back_lami.
     */
    private static int getHeiImage(int id) {
        int drawable = R.drawable.card_back_lami;
        switch (id){
            case 0x41://黑14
                drawable = R.drawable.card_hei_14;
                break;
            case 0x42://黑15
                drawable = R.drawable.card_hei_15;
                break;
            case 0X43://黑3
                drawable = R.drawable.card_hei_3;
                break;
            case 0x44://黑4
                drawable = R.drawable.card_hei_4;
                break;
            case 0x45://黑5
                drawable = R.drawable.card_hei_5;
                break;
            case 0x46://黑6
                drawable = R.drawable.card_hei_6;
                break;
            case 0x47://黑7
                drawable = R.drawable.card_hei_7;
                break;
            case 0x48://黑8
                drawable = R.drawable.card_hei_8;
                break;
            case 0x49://黑9
                drawable = R.drawable.card_hei_9;
                break;
            case 0x4a://黑10
                drawable = R.drawable.card_hei_10;
                break;
            case 0x4b://黑11
                drawable = R.drawable.card_hei_11;
                break;
            case 0x4c://黑12
                drawable = R.drawable.card_hei_12;
                break;
            case 0x4d://黑13
                drawable = R.drawable.card_hei_13;
                break;
            case 0x4e://黑14
                drawable = R.drawable.card_hei_14;
                break;
            case 0x4f://黑15
                drawable = R.drawable.card_hei_15;
                break;
        }
        return drawable;
    }

    /**
     * Suit 3 lookup, with the same sharing of nibbles 1 and 2 with 0xe and 0xf; 0x30 returns the
     * back image.
     */
    private static int getHongImage(int id) {
        int drawable = R.drawable.card_back_lami;
        switch (id){
            case 0x31://红14
                drawable = R.drawable.card_hong_14;
                break;
            case 0x32://红15
                drawable = R.drawable.card_hong_15;
                break;
            case 0X33://红3
                drawable = R.drawable.card_hong_3;
                break;
            case 0x34://红4
                drawable = R.drawable.card_hong_4;
                break;
            case 0x35://红5
                drawable = R.drawable.card_hong_5;
                break;
            case 0x36://红6
                drawable = R.drawable.card_hong_6;
                break;
            case 0x37://红7
                drawable = R.drawable.card_hong_7;
                break;
            case 0x38://红8
                drawable = R.drawable.card_hong_8;
                break;
            case 0x39://红9
                drawable = R.drawable.card_hong_9;
                break;
            case 0x3a://红10
                drawable = R.drawable.card_hong_10;
                break;
            case 0x3b://红11
                drawable = R.drawable.card_hong_11;
                break;
            case 0x3c://红12
                drawable = R.drawable.card_hong_12;
                break;
            case 0x3d://红13
                drawable = R.drawable.card_hong_13;
                break;
            case 0x3e://红14
                drawable = R.drawable.card_hong_14;
                break;
            case 0x3f://红15
                drawable = R.drawable.card_hong_15;
                break;
        }
        return drawable;
    }

    /**
     * Suit 1 lookup, following the same pattern; 0x10 passes isValidCard but still returns
     * card_back_lami here.
     */
    private static int getFangImage(int id) {
        int drawable = R.drawable.card_back_lami;
        switch (id){
            case 0x11://方14
                drawable = R.drawable.card_fang_14;
                break;
            case 0x12://方15
                drawable = R.drawable.card_fang_15;
                break;
            case 0X13://方3
                drawable = R.drawable.card_fang_3;
                break;
            case 0x14://方4
                drawable = R.drawable.card_fang_4;
                break;
            case 0x15://方5
                drawable = R.drawable.card_fang_5;
                break;
            case 0x16://方6
                drawable = R.drawable.card_fang_6;
                break;
            case 0x17://方7
                drawable = R.drawable.card_fang_7;
                break;
            case 0x18://方8
                drawable = R.drawable.card_fang_8;
                break;
            case 0x19://方9
                drawable = R.drawable.card_fang_9;
                break;
            case 0x1a://方10
                drawable = R.drawable.card_fang_10;
                break;
            case 0x1b://方11
                drawable = R.drawable.card_fang_11;
                break;
            case 0x1c://方12
                drawable = R.drawable.card_fang_12;
                break;
            case 0x1d://方13
                drawable = R.drawable.card_fang_13;
                break;
            case 0x1e://方14
                drawable = R.drawable.card_fang_14;
                break;
            case 0x1f://方15
                drawable = R.drawable.card_fang_15;
                break;
        }
        return drawable;
    }

    /**
     * Suit 2 lookup, following the same pattern as the other suit helpers.
     */
    private static int getMeiImage(int id) {
        int drawable = R.drawable.card_back_lami;
        switch (id){
            case 0x21://梅14
                drawable = R.drawable.card_mei_14;
                break;
            case 0x22://梅15
                drawable = R.drawable.card_mei_15;
                break;
            case 0X23://梅3
                drawable = R.drawable.card_mei_3;
                break;
            case 0x24://梅4
                drawable = R.drawable.card_mei_4;
                break;
            case 0x25://梅5
                drawable = R.drawable.card_mei_5;
                break;
            case 0x26://梅6
                drawable = R.drawable.card_mei_6;
                break;
            case 0x27://梅7
                drawable = R.drawable.card_mei_7;
                break;
            case 0x28://梅8
                drawable = R.drawable.card_mei_8;
                break;
            case 0x29://梅9
                drawable = R.drawable.card_mei_9;
                break;
            case 0x2a://梅10
                drawable = R.drawable.card_mei_10;
                break;
            case 0x2b://梅11
                drawable = R.drawable.card_mei_11;
                break;
            case 0x2c://梅12
                drawable = R.drawable.card_mei_12;
                break;
            case 0x2d://梅13
                drawable = R.drawable.card_mei_13;
                break;
            case 0x2e://梅14
                drawable = R.drawable.card_mei_14;
                break;
            case 0x2f://梅15
                drawable = R.drawable.card_mei_15;
                break;
        }
        return drawable;
    }
}
