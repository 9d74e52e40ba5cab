/*
 * Holds fixed frame lists as public static arrays: twenty-one named expression sequences and
 * twenty-five numbered animation sets, animationSet1 through animationSet25. Each expression list
 * mixes R.drawable resource ids with ImagePaths constants. R.drawable fields are int constants,
 * boxed to Integer in an Object[], so the element type is Object and any code reading an
 * expression list receives both kinds of entry. The animation sets hold ImagePaths constants only.
 * No methods are declared here, so index order and repeated entries are the only structure the
 * arrays carry.
 */
package com.ixdator.poker.lami.game;

import com.ixdator.poker.lami.R;
import com.ixdator.poker.lami.assets.AssetPaths.ImagePaths;

/**
 * Declares only static final array fields, with no methods and no constructor. final fixes each
 * array reference but not its slots, and every reader shares the same instance. A write to any
 * slot therefore changes that sequence everywhere.
 */
public class ExpressionFrames {
    /**
     * Ten entries: 01 to 05 once, then 04 and 05 twice more. A last extra 05 means the sequence
     * finishes on 05 for two slots. Only the first entry comes from R.drawable.
     */
    static public final Object[] greatFrames = {
            R.drawable.gif_q_great1, // 叫好
            ImagePaths.gifqGreat02,
            ImagePaths.gifqGreat03,
            ImagePaths.gifqGreat04,
            ImagePaths.gifqGreat05,
            ImagePaths.gifqGreat04,
            ImagePaths.gifqGreat05,
            ImagePaths.gifqGreat04,
            ImagePaths.gifqGreat05,
            ImagePaths.gifqGreat05
    };

    /**
     * Nine entries that alternate despise1 and 02 four times, then add one more 02. The list ends
     * with 02 in two consecutive slots, indexes 7 and 8. Every despise1 slot (indexes 0, 2, 4, 6)
     * is an R.drawable id, and every 02 slot is an ImagePaths constant.
     */
    static public final Object[] despiseFrames = {
            R.drawable.gif_q_despise1, // 蔑视
            ImagePaths.gifqDespise02,
            R.drawable.gif_q_despise1,
            ImagePaths.gifqDespise02,
            R.drawable.gif_q_despise1,
            ImagePaths.gifqDespise02,
            R.drawable.gif_q_despise1,
            ImagePaths.gifqDespise02,
            ImagePaths.gifqDespise02
    };

    /**
     * Same layout as despiseFrames: nine entries, with cry1 from R.drawable at even indexes 0 to 6
     * and 02 at indexes 1, 3, 5, 7 and 8. Lengths differ across the expression lists (9 here, 10
     * in greatFrames), so an index must be bounded by each array's own length.
     */
    static public final Object[] cryFrames = {
            R.drawable.gif_q_cry1, // 流泪
            ImagePaths.gifqCry02,
            R.drawable.gif_q_cry1,
            ImagePaths.gifqCry02,
            R.drawable.gif_q_cry1,
            ImagePaths.gifqCry02,
            R.drawable.gif_q_cry1,
            ImagePaths.gifqCry02,
            ImagePaths.gifqCry02
    };

    /**
     * Ten entries: proud1 from R.drawable, then 02 through 09 once each in order, then 09 again,
     * so indexes 8 and 9 hold the same frame. Java allows the trailing comma after the last
     * element, and it adds no element.
     */
    static public final Object[] proudFrames = {
            R.drawable.gif_q_proud1, // 得意
            ImagePaths.gifqProud02,
            ImagePaths.gifqProud03,
            ImagePaths.gifqProud04,
            ImagePaths.gifqProud05,
            ImagePaths.gifqProud06,
            ImagePaths.gifqProud07,
            ImagePaths.gifqProud08,
            ImagePaths.gifqProud09,
            ImagePaths.gifqProud09,
    };

    /**
     * Nine entries: devil1 from R.drawable, 02 to 05 once each, then 04 and 05 twice more.
     * greatFrames opens the same way, but this list has no extra final 05, so it ends after a
     * single 05 at index 8.
     */
    static public final Object[] devilFrames = {
            R.drawable.gif_q_devil1, // 魔鬼
            ImagePaths.gifqDevil02,
            ImagePaths.gifqDevil03,
            ImagePaths.gifqDevil04,
            ImagePaths.gifqDevil05,
            ImagePaths.gifqDevil04,
            ImagePaths.gifqDevil05,
            ImagePaths.gifqDevil04,
            ImagePaths.gifqDevil05
    };

    /**
     * Ten entries. No 02 is listed, and 01 fills indexes 0 and 1 instead. After 03, 04 and 05, the
     * list alternates 05 with angry6. Every angry6 slot (indexes 5, 7, 9) is an R.drawable id, so
     * the last entry is a boxed resource id, not an ImagePaths constant.
     */
    static public final Object[] angryFrames = {
            ImagePaths.gifqAngry01, // 生气
            ImagePaths.gifqAngry01,
            ImagePaths.gifqAngry03,
            ImagePaths.gifqAngry04,
            ImagePaths.gifqAngry05,
            R.drawable.gif_q_angry6,
            ImagePaths.gifqAngry05,
            R.drawable.gif_q_angry6,
            ImagePaths.gifqAngry05,
            R.drawable.gif_q_angry6
    };

    /**
     * Eighteen entries, the longest of the expression lists. It opens with three 01/02 pairs
     * (indexes 0 to 5) and skips names 03 to 06. It then runs 07, 08, broken9, 10, 11, 12, repeats
     * 11 and 12, and skips 13 and 14. Name 15 fills the last four slots, indexes 14 to 17. Only
     * index 8 comes from R.drawable.
     */
    static public final Object[] brokenFrames = {
            ImagePaths.gifqBroken01, // 捣乱
            ImagePaths.gifqBroken02,
            ImagePaths.gifqBroken01,
            ImagePaths.gifqBroken02,
            ImagePaths.gifqBroken01,
            ImagePaths.gifqBroken02,
            ImagePaths.gifqBroken07,
            ImagePaths.gifqBroken08,
            R.drawable.gif_q_broken9,
            ImagePaths.gifqBroken10,
            ImagePaths.gifqBroken11,
            ImagePaths.gifqBroken12,
            ImagePaths.gifqBroken11,
            ImagePaths.gifqBroken12,
            ImagePaths.gifqBroken15,
            ImagePaths.gifqBroken15,
            ImagePaths.gifqBroken15,
            ImagePaths.gifqBroken15
    };

    /**
     * Twelve entries. Four 01/02 pairs from ImagePaths take indexes 0 to 7, then bye3 from
     * R.drawable fills all four remaining slots, indexes 8 to 11.
     */
    static public final Object[] byeFrames = {
            ImagePaths.gifqBye01, // 再见
            ImagePaths.gifqBye02,
            ImagePaths.gifqBye01,
            ImagePaths.gifqBye02,
            ImagePaths.gifqBye01,
            ImagePaths.gifqBye02,
            ImagePaths.gifqBye01,
            ImagePaths.gifqBye02,
            R.drawable.gif_q_bye3,
            R.drawable.gif_q_bye3,
            R.drawable.gif_q_bye3,
            R.drawable.gif_q_bye3
    };

    /**
     * Ten entries. Names 05 and 07 are not listed. Instead 04 and 06 are each doubled, and the
     * sequence ends alternating 06 and 08. Index 1 comes from R.drawable.
     */
    static public final Object[] contemptFrames = {
            ImagePaths.gifqContempt01, // 轻蔑
            R.drawable.gif_q_contempt2,
            ImagePaths.gifqContempt03,
            ImagePaths.gifqContempt04,
            ImagePaths.gifqContempt04,
            ImagePaths.gifqContempt06,
            ImagePaths.gifqContempt06,
            ImagePaths.gifqContempt08,
            ImagePaths.gifqContempt06,
            ImagePaths.gifqContempt08
    };

    /**
     * Twelve entries: crazy1 from R.drawable at index 0, then 02 through 08 in order at indexes 1
     * to 7. After that, 07 and 08 alternate twice more, so the list ends on 08 at index 11.
     */
    static public final Object[] crazyFrames = {
            R.drawable.gif_q_crazy1, // 发晕
            ImagePaths.gifqCrazy02,
            ImagePaths.gifqCrazy03,
            ImagePaths.gifqCrazy04,
            ImagePaths.gifqCrazy05,
            ImagePaths.gifqCrazy06,
            ImagePaths.gifqCrazy07,
            ImagePaths.gifqCrazy08,
            ImagePaths.gifqCrazy07,
            ImagePaths.gifqCrazy08,
            ImagePaths.gifqCrazy07,
            ImagePaths.gifqCrazy08
    };

    /**
     * Twelve entries. flirting1 and 02 alternate five times, with flirting1 from R.drawable at
     * even indexes 0 to 8. Two more 02 entries follow, so 02 takes the last three slots, indexes 9
     * to 11.
     */
    static public final Object[] flirtingFrames = {
            R.drawable.gif_q_flirting1, // 调情
            ImagePaths.gifqFlirting02,
            R.drawable.gif_q_flirting1,
            ImagePaths.gifqFlirting02,
            R.drawable.gif_q_flirting1,
            ImagePaths.gifqFlirting02,
            R.drawable.gif_q_flirting1,
            ImagePaths.gifqFlirting02,
            R.drawable.gif_q_flirting1,
            ImagePaths.gifqFlirting02,
            ImagePaths.gifqFlirting02,
            ImagePaths.gifqFlirting02
    };

    /**
     * Eleven entries. Two passes of halo1, 02, 03, 04, 04 take indexes 0 to 4 and 5 to 9, and each
     * pass starts on the R.drawable id. One more 04 sits at index 10, so the second pass ends with
     * 04 in three slots instead of two.
     */
    static public final Object[] haloFrames = {
            R.drawable.gif_q_halo1, // 光环
            ImagePaths.gifqHalo02,
            ImagePaths.gifqHalo03,
            ImagePaths.gifqHalo04,
            ImagePaths.gifqHalo04,
            R.drawable.gif_q_halo1,
            ImagePaths.gifqHalo02,
            ImagePaths.gifqHalo03,
            ImagePaths.gifqHalo04,
            ImagePaths.gifqHalo04,
            ImagePaths.gifqHalo04
    };

    /**
     * Thirteen entries. incense1 appears only once, at index 0 from R.drawable. The run 02 to 06
     * then plays twice (indexes 1 to 5 and 6 to 10), and two extra 06 entries make 06 fill indexes
     * 10 to 12.
     */
    static public final Object[] incenseFrames = {
            R.drawable.gif_q_incense1, // 燃香
            ImagePaths.gifqIncense02,
            ImagePaths.gifqIncense03,
            ImagePaths.gifqIncense04,
            ImagePaths.gifqIncense05,
            ImagePaths.gifqIncense06,
            ImagePaths.gifqIncense02,
            ImagePaths.gifqIncense03,
            ImagePaths.gifqIncense04,
            ImagePaths.gifqIncense05,
            ImagePaths.gifqIncense06,
            ImagePaths.gifqIncense06,
            ImagePaths.gifqIncense06
    };

    /**
     * Eleven entries: kiss1 from R.drawable, then 02, 03 and 04. After that, 03 and 04 alternate
     * three more times (indexes 4 to 9), and a final 04 makes indexes 9 and 10 the same frame.
     * These gifqKiss constants are separate from the gifmKiss constants in animationSet21.
     */
    static public final Object[] kissFrames = {
            R.drawable.gif_q_kiss1, // 吻
            ImagePaths.gifqKiss02,
            ImagePaths.gifqKiss03,
            ImagePaths.gifqKiss04,
            ImagePaths.gifqKiss03,
            ImagePaths.gifqKiss04,
            ImagePaths.gifqKiss03,
            ImagePaths.gifqKiss04,
            ImagePaths.gifqKiss03,
            ImagePaths.gifqKiss04,
            ImagePaths.gifqKiss04
    };

    /**
     * Ten entries in strict alternation: machete1 from R.drawable at every even index and 02 from
     * ImagePaths at every odd index. There is no held frame at the end, so the last entry, at
     * index 9, is 02.
     */
    static public final Object[] macheteFrames = {
            R.drawable.gif_q_machete1, // 砍刀
            ImagePaths.gifqMachete02,
            R.drawable.gif_q_machete1,
            ImagePaths.gifqMachete02,
            R.drawable.gif_q_machete1,
            ImagePaths.gifqMachete02,
            R.drawable.gif_q_machete1,
            ImagePaths.gifqMachete02,
            R.drawable.gif_q_machete1,
            ImagePaths.gifqMachete02
    };

    /**
     * Twelve entries: ok1 from R.drawable, then 02 to 05 in order, with 05 doubled at indexes 4
     * and 5. From index 6, 04 and 05 alternate, and the list closes with 04 twice at indexes 10
     * and 11.
     */
    static public final Object[] okFrames = {
            R.drawable.gif_q_ok1, // 好
            ImagePaths.gifqOk02,
            ImagePaths.gifqOk03,
            ImagePaths.gifqOk04,
            ImagePaths.gifqOk05,
            ImagePaths.gifqOk05,
            ImagePaths.gifqOk04,
            ImagePaths.gifqOk05,
            ImagePaths.gifqOk04,
            ImagePaths.gifqOk05,
            ImagePaths.gifqOk04,
            ImagePaths.gifqOk04
    };

    /**
     * Eleven entries: five poor1/02 pairs with poor1 from R.drawable at even indexes 0 to 8, then
     * one extra 02. As a result, 02 holds both indexes 9 and 10.
     */
    static public final Object[] poorFrames = {
            R.drawable.gif_q_poor1, // 可怜
            ImagePaths.gifqPoor02,
            R.drawable.gif_q_poor1,
            ImagePaths.gifqPoor02,
            R.drawable.gif_q_poor1,
            ImagePaths.gifqPoor02,
            R.drawable.gif_q_poor1,
            ImagePaths.gifqPoor02,
            R.drawable.gif_q_poor1,
            ImagePaths.gifqPoor02,
            ImagePaths.gifqPoor02
    };

    /**
     * Fourteen entries. Names 02 to 04 are not listed, and pray1 from R.drawable fills the first
     * four slots (indexes 0 to 3) instead. Then 05 and 06 alternate three times (indexes 4 to 9),
     * and 05 takes the last four slots (indexes 10 to 13).
     */
    static public final Object[] prayFrames = {
            R.drawable.gif_q_pray1, // 祈祷
            R.drawable.gif_q_pray1,
            R.drawable.gif_q_pray1,
            R.drawable.gif_q_pray1,
            ImagePaths.gifqPray05,
            ImagePaths.gifqPray06,
            ImagePaths.gifqPray05,
            ImagePaths.gifqPray06,
            ImagePaths.gifqPray05,
            ImagePaths.gifqPray06,
            ImagePaths.gifqPray05,
            ImagePaths.gifqPray05,
            ImagePaths.gifqPray05,
            ImagePaths.gifqPray05
    };

    /**
     * Thirteen entries built from only three frames in an irregular order. titter1 from R.drawable
     * sits at index 0, then 02 and 03 alternate. The alternation breaks where 02 is doubled at
     * indexes 5 and 6 and 03 at indexes 9 and 10. 02 is doubled again at the end, indexes 11 and
     * 12.
     */
    static public final Object[] titterFrames = {
            R.drawable.gif_q_titter1, // 窃笑
            ImagePaths.gifqTitter02,
            ImagePaths.gifqTitter03,
            ImagePaths.gifqTitter02,
            ImagePaths.gifqTitter03,
            ImagePaths.gifqTitter02,
            ImagePaths.gifqTitter02,
            ImagePaths.gifqTitter03,
            ImagePaths.gifqTitter02,
            ImagePaths.gifqTitter03,
            ImagePaths.gifqTitter03,
            ImagePaths.gifqTitter02,
            ImagePaths.gifqTitter02
    };

    /**
     * Sixteen entries, and index 2 is the only R.drawable id. After 01 to 07 in order, 06 and 07
     * alternate twice more at indexes 7 to 10, and names 08 to 11 are skipped. Then 12, 13 and 14
     * follow, and 01 returns in the last two slots (indexes 14 and 15), so the first and last
     * entries are the same frame.
     */
    static public final Object[] yawnFrames = {
            ImagePaths.gifqYawn01, // 打哈欠
            ImagePaths.gifqYawn02,
            R.drawable.gif_q_yawn3,
            ImagePaths.gifqYawn04,
            ImagePaths.gifqYawn05,
            ImagePaths.gifqYawn06,
            ImagePaths.gifqYawn07,
            ImagePaths.gifqYawn06,
            ImagePaths.gifqYawn07,
            ImagePaths.gifqYawn06,
            ImagePaths.gifqYawn07,
            ImagePaths.gifqYawn12,
            ImagePaths.gifqYawn13,
            ImagePaths.gifqYawn14,
            ImagePaths.gifqYawn01,
            ImagePaths.gifqYawn01
    };

    /**
     * Twelve entries: weep1 from R.drawable, then 02 and 03, then 04 in three slots (indexes 3 to
     * 5). After that, 05 and 04 alternate, ending with 05 twice at indexes 10 and 11.
     */
    static public final Object[] weepFrames = {
            R.drawable.gif_q_weep1, // 哭泣
            ImagePaths.gifqWeep02,
            ImagePaths.gifqWeep03,
            ImagePaths.gifqWeep04,
            ImagePaths.gifqWeep04,
            ImagePaths.gifqWeep04,
            ImagePaths.gifqWeep05,
            ImagePaths.gifqWeep04,
            ImagePaths.gifqWeep05,
            ImagePaths.gifqWeep04,
            ImagePaths.gifqWeep05,
            ImagePaths.gifqWeep05
    };

    // GIF 动画帧图片
    static public final Object[] animationSet1 = {
            ImagePaths.gifvPiece1_1,
            ImagePaths.gifvPiece1_2,
            ImagePaths.gifvPiece1_3,
            ImagePaths.gifvPiece1_4,
            ImagePaths.gifvPiece1_5,
            ImagePaths.gifvPiece1_6,
            ImagePaths.gifvPiece1_7,
            ImagePaths.gifvPiece1_8,
            ImagePaths.gifvPiece1_9,
            ImagePaths.gifvPiece1_10,
            ImagePaths.gifvPiece1_11,
            ImagePaths.gifvPiece1_12,
            ImagePaths.gifvPiece1_13,
            ImagePaths.gifvPiece1_14,
            ImagePaths.gifvPiece1_15,
            ImagePaths.gifvPiece1_16,
            ImagePaths.gifvPiece1_17,
            ImagePaths.gifvPiece1_18,
            ImagePaths.gifvPiece1_19
    };

    /**
     * Twenty-one entries, gifvPiece2_1 to 2_21 in order, so index i holds suffix i + 1; for
     * example, index 20 holds 2_21. Like every animationSet array, it has no R.drawable entries.
     */
    static public final Object[] animationSet2 = {
            ImagePaths.gifvPiece2_1,
            ImagePaths.gifvPiece2_2,
            ImagePaths.gifvPiece2_3,
            ImagePaths.gifvPiece2_4,
            ImagePaths.gifvPiece2_5,
            ImagePaths.gifvPiece2_6,
            ImagePaths.gifvPiece2_7,
            ImagePaths.gifvPiece2_8,
            ImagePaths.gifvPiece2_9,
            ImagePaths.gifvPiece2_10,
            ImagePaths.gifvPiece2_11,
            ImagePaths.gifvPiece2_12,
            ImagePaths.gifvPiece2_13,
            ImagePaths.gifvPiece2_14,
            ImagePaths.gifvPiece2_15,
            ImagePaths.gifvPiece2_16,
            ImagePaths.gifvPiece2_17,
            ImagePaths.gifvPiece2_18,
            ImagePaths.gifvPiece2_19,
            ImagePaths.gifvPiece2_20,
            ImagePaths.gifvPiece2_21
    };

    /**
     * Sixteen entries, gifvPiece3_1 to 3_16 once each in order, so valid indexes run from 0 to 15.
     */
    static public final Object[] animationSet3 = {
            ImagePaths.gifvPiece3_1,
            ImagePaths.gifvPiece3_2,
            ImagePaths.gifvPiece3_3,
            ImagePaths.gifvPiece3_4,
            ImagePaths.gifvPiece3_5,
            ImagePaths.gifvPiece3_6,
            ImagePaths.gifvPiece3_7,
            ImagePaths.gifvPiece3_8,
            ImagePaths.gifvPiece3_9,
            ImagePaths.gifvPiece3_10,
            ImagePaths.gifvPiece3_11,
            ImagePaths.gifvPiece3_12,
            ImagePaths.gifvPiece3_13,
            ImagePaths.gifvPiece3_14,
            ImagePaths.gifvPiece3_15,
            ImagePaths.gifvPiece3_16
    };

    /**
     * Fourteen entries, gifvPiece4_1 to 4_14, with no repeats or gaps. This matches the length of
     * animationSet8 and animationSet11.
     */
    static public final Object[] animationSet4 = {
            ImagePaths.gifvPiece4_1,
            ImagePaths.gifvPiece4_2,
            ImagePaths.gifvPiece4_3,
            ImagePaths.gifvPiece4_4,
            ImagePaths.gifvPiece4_5,
            ImagePaths.gifvPiece4_6,
            ImagePaths.gifvPiece4_7,
            ImagePaths.gifvPiece4_8,
            ImagePaths.gifvPiece4_9,
            ImagePaths.gifvPiece4_10,
            ImagePaths.gifvPiece4_11,
            ImagePaths.gifvPiece4_12,
            ImagePaths.gifvPiece4_13,
            ImagePaths.gifvPiece4_14
    };

    /**
     * Seventeen entries, gifvPiece5_1 to 5_17 in order, with index i holding suffix i + 1.
     */
    static public final Object[] animationSet5 = {
            ImagePaths.gifvPiece5_1,
            ImagePaths.gifvPiece5_2,
            ImagePaths.gifvPiece5_3,
            ImagePaths.gifvPiece5_4,
            ImagePaths.gifvPiece5_5,
            ImagePaths.gifvPiece5_6,
            ImagePaths.gifvPiece5_7,
            ImagePaths.gifvPiece5_8,
            ImagePaths.gifvPiece5_9,
            ImagePaths.gifvPiece5_10,
            ImagePaths.gifvPiece5_11,
            ImagePaths.gifvPiece5_12,
            ImagePaths.gifvPiece5_13,
            ImagePaths.gifvPiece5_14,
            ImagePaths.gifvPiece5_15,
            ImagePaths.gifvPiece5_16,
            ImagePaths.gifvPiece5_17
    };

    /**
     * Twelve entries, gifvPiece6_1 to 6_12 in order. It ties with animationSet13 as the shortest
     * gifvPiece set, though animationSet13 reaches twelve only by repeating frames.
     */
    static public final Object[] animationSet6 = {
            ImagePaths.gifvPiece6_1,
            ImagePaths.gifvPiece6_2,
            ImagePaths.gifvPiece6_3,
            ImagePaths.gifvPiece6_4,
            ImagePaths.gifvPiece6_5,
            ImagePaths.gifvPiece6_6,
            ImagePaths.gifvPiece6_7,
            ImagePaths.gifvPiece6_8,
            ImagePaths.gifvPiece6_9,
            ImagePaths.gifvPiece6_10,
            ImagePaths.gifvPiece6_11,
            ImagePaths.gifvPiece6_12
    };

    /**
     * Twenty-one entries, gifvPiece7_1 to 7_21 in order, the same length as animationSet2 and
     * animationSet12.
     */
    static public final Object[] animationSet7 = {
            ImagePaths.gifvPiece7_1,
            ImagePaths.gifvPiece7_2,
            ImagePaths.gifvPiece7_3,
            ImagePaths.gifvPiece7_4,
            ImagePaths.gifvPiece7_5,
            ImagePaths.gifvPiece7_6,
            ImagePaths.gifvPiece7_7,
            ImagePaths.gifvPiece7_8,
            ImagePaths.gifvPiece7_9,
            ImagePaths.gifvPiece7_10,
            ImagePaths.gifvPiece7_11,
            ImagePaths.gifvPiece7_12,
            ImagePaths.gifvPiece7_13,
            ImagePaths.gifvPiece7_14,
            ImagePaths.gifvPiece7_15,
            ImagePaths.gifvPiece7_16,
            ImagePaths.gifvPiece7_17,
            ImagePaths.gifvPiece7_18,
            ImagePaths.gifvPiece7_19,
            ImagePaths.gifvPiece7_20,
            ImagePaths.gifvPiece7_21
    };

    /**
     * Fourteen entries, gifvPiece8_1 to 8_14 once each, so valid indexes run from 0 to 13.
     */
    static public final Object[] animationSet8 = {
            ImagePaths.gifvPiece8_1,
            ImagePaths.gifvPiece8_2,
            ImagePaths.gifvPiece8_3,
            ImagePaths.gifvPiece8_4,
            ImagePaths.gifvPiece8_5,
            ImagePaths.gifvPiece8_6,
            ImagePaths.gifvPiece8_7,
            ImagePaths.gifvPiece8_8,
            ImagePaths.gifvPiece8_9,
            ImagePaths.gifvPiece8_10,
            ImagePaths.gifvPiece8_11,
            ImagePaths.gifvPiece8_12,
            ImagePaths.gifvPiece8_13,
            ImagePaths.gifvPiece8_14
    };

    /**
     * Nineteen entries, gifvPiece9_1 to 9_19 in order, the same length as animationSet1.
     */
    static public final Object[] animationSet9 = {
            ImagePaths.gifvPiece9_1,
            ImagePaths.gifvPiece9_2,
            ImagePaths.gifvPiece9_3,
            ImagePaths.gifvPiece9_4,
            ImagePaths.gifvPiece9_5,
            ImagePaths.gifvPiece9_6,
            ImagePaths.gifvPiece9_7,
            ImagePaths.gifvPiece9_8,
            ImagePaths.gifvPiece9_9,
            ImagePaths.gifvPiece9_10,
            ImagePaths.gifvPiece9_11,
            ImagePaths.gifvPiece9_12,
            ImagePaths.gifvPiece9_13,
            ImagePaths.gifvPiece9_14,
            ImagePaths.gifvPiece9_15,
            ImagePaths.gifvPiece9_16,
            ImagePaths.gifvPiece9_17,
            ImagePaths.gifvPiece9_18,
            ImagePaths.gifvPiece9_19
    };

    /**
     * Thirty entries, gifvPiece10_1 to 10_30 in order. It is the longest array in the class, and
     * index 29 holds its last frame.
     */
    static public final Object[] animationSet10 = {
            ImagePaths.gifvPiece10_1,
            ImagePaths.gifvPiece10_2,
            ImagePaths.gifvPiece10_3,
            ImagePaths.gifvPiece10_4,
            ImagePaths.gifvPiece10_5,
            ImagePaths.gifvPiece10_6,
            ImagePaths.gifvPiece10_7,
            ImagePaths.gifvPiece10_8,
            ImagePaths.gifvPiece10_9,
            ImagePaths.gifvPiece10_10,
            ImagePaths.gifvPiece10_11,
            ImagePaths.gifvPiece10_12,
            ImagePaths.gifvPiece10_13,
            ImagePaths.gifvPiece10_14,
            ImagePaths.gifvPiece10_15,
            ImagePaths.gifvPiece10_16,
            ImagePaths.gifvPiece10_17,
            ImagePaths.gifvPiece10_18,
            ImagePaths.gifvPiece10_19,
            ImagePaths.gifvPiece10_20,
            ImagePaths.gifvPiece10_21,
            ImagePaths.gifvPiece10_22,
            ImagePaths.gifvPiece10_23,
            ImagePaths.gifvPiece10_24,
            ImagePaths.gifvPiece10_25,
            ImagePaths.gifvPiece10_26,
            ImagePaths.gifvPiece10_27,
            ImagePaths.gifvPiece10_28,
            ImagePaths.gifvPiece10_29,
            ImagePaths.gifvPiece10_30
    };

    /**
     * Fourteen entries, gifvPiece11_1 to 11_14 in order, with no repeats.
     */
    static public final Object[] animationSet11 = {
            ImagePaths.gifvPiece11_1,
            ImagePaths.gifvPiece11_2,
            ImagePaths.gifvPiece11_3,
            ImagePaths.gifvPiece11_4,
            ImagePaths.gifvPiece11_5,
            ImagePaths.gifvPiece11_6,
            ImagePaths.gifvPiece11_7,
            ImagePaths.gifvPiece11_8,
            ImagePaths.gifvPiece11_9,
            ImagePaths.gifvPiece11_10,
            ImagePaths.gifvPiece11_11,
            ImagePaths.gifvPiece11_12,
            ImagePaths.gifvPiece11_13,
            ImagePaths.gifvPiece11_14
    };

    /**
     * Twenty-one entries, gifvPiece12_1 to 12_21 in order, with index 20 holding 12_21.
     */
    static public final Object[] animationSet12 = {
            ImagePaths.gifvPiece12_1,
            ImagePaths.gifvPiece12_2,
            ImagePaths.gifvPiece12_3,
            ImagePaths.gifvPiece12_4,
            ImagePaths.gifvPiece12_5,
            ImagePaths.gifvPiece12_6,
            ImagePaths.gifvPiece12_7,
            ImagePaths.gifvPiece12_8,
            ImagePaths.gifvPiece12_9,
            ImagePaths.gifvPiece12_10,
            ImagePaths.gifvPiece12_11,
            ImagePaths.gifvPiece12_12,
            ImagePaths.gifvPiece12_13,
            ImagePaths.gifvPiece12_14,
            ImagePaths.gifvPiece12_15,
            ImagePaths.gifvPiece12_16,
            ImagePaths.gifvPiece12_17,
            ImagePaths.gifvPiece12_18,
            ImagePaths.gifvPiece12_19,
            ImagePaths.gifvPiece12_20,
            ImagePaths.gifvPiece12_21
    };

    /**
     * Holds only six distinct frames: 13_1 to 13_6 appear twice in a row, at indexes 0 to 5 and
     * again at 6 to 11. Index i therefore holds suffix (i mod 6) + 1, so index 7 holds 13_2. The
     * trailing comma adds no element, leaving twelve entries.
     */
    static public final Object[] animationSet13 = {
            ImagePaths.gifvPiece13_1,
            ImagePaths.gifvPiece13_2,
            ImagePaths.gifvPiece13_3,
            ImagePaths.gifvPiece13_4,
            ImagePaths.gifvPiece13_5,
            ImagePaths.gifvPiece13_6,
            ImagePaths.gifvPiece13_1,
            ImagePaths.gifvPiece13_2,
            ImagePaths.gifvPiece13_3,
            ImagePaths.gifvPiece13_4,
            ImagePaths.gifvPiece13_5,
            ImagePaths.gifvPiece13_6,
    };

    /**
     * From here the sets use gifm names instead of gifvPiece. This one has ten entries, gifmBeer01
     * to 10, so index i holds suffix i + 1.
     */
    static public final Object[] animationSet14 = {
            ImagePaths.gifmBeer01,
            ImagePaths.gifmBeer02,
            ImagePaths.gifmBeer03,
            ImagePaths.gifmBeer04,
            ImagePaths.gifmBeer05,
            ImagePaths.gifmBeer06,
            ImagePaths.gifmBeer07,
            ImagePaths.gifmBeer08,
            ImagePaths.gifmBeer09,
            ImagePaths.gifmBeer10
    };

    /**
     * Twelve entries, gifmBomb00 to 11. Numbering starts at 00, so index i holds suffix i, unlike
     * the Beer set.
     */
    static public final Object[] animationSet15 = {
            ImagePaths.gifmBomb00,
            ImagePaths.gifmBomb01,
            ImagePaths.gifmBomb02,
            ImagePaths.gifmBomb03,
            ImagePaths.gifmBomb04,
            ImagePaths.gifmBomb05,
            ImagePaths.gifmBomb06,
            ImagePaths.gifmBomb07,
            ImagePaths.gifmBomb08,
            ImagePaths.gifmBomb09,
            ImagePaths.gifmBomb10,
            ImagePaths.gifmBomb11
    };

    /**
     * Ten entries, gifmChicken2 to 11. No Chicken1 is listed, so index 0 holds suffix 2 and index
     * i holds suffix i + 2.
     */
    static public final Object[] animationSet16 = {
            ImagePaths.gifmChicken2,
            ImagePaths.gifmChicken3,
            ImagePaths.gifmChicken4,
            ImagePaths.gifmChicken5,
            ImagePaths.gifmChicken6,
            ImagePaths.gifmChicken7,
            ImagePaths.gifmChicken8,
            ImagePaths.gifmChicken9,
            ImagePaths.gifmChicken10,
            ImagePaths.gifmChicken11
    };

    /**
     * Eight entries, gifmEgg00 to 07, with each index equal to its suffix.
     */
    static public final Object[] animationSet17 = {
            ImagePaths.gifmEgg00,
            ImagePaths.gifmEgg01,
            ImagePaths.gifmEgg02,
            ImagePaths.gifmEgg03,
            ImagePaths.gifmEgg04,
            ImagePaths.gifmEgg05,
            ImagePaths.gifmEgg06,
            ImagePaths.gifmEgg07
    };

    /**
     * Ten entries, gifmFlower00 to 09, with each index equal to its suffix.
     */
    static public final Object[] animationSet18 = {
            ImagePaths.gifmFlower00,
            ImagePaths.gifmFlower01,
            ImagePaths.gifmFlower02,
            ImagePaths.gifmFlower03,
            ImagePaths.gifmFlower04,
            ImagePaths.gifmFlower05,
            ImagePaths.gifmFlower06,
            ImagePaths.gifmFlower07,
            ImagePaths.gifmFlower08,
            ImagePaths.gifmFlower09
    };

    /**
     * Eight entries, gifmDog1 to 8 without zero padding, so index i holds suffix i + 1.
     */
    static public final Object[] animationSet19 = {
            ImagePaths.gifmDog1,
            ImagePaths.gifmDog2,
            ImagePaths.gifmDog3,
            ImagePaths.gifmDog4,
            ImagePaths.gifmDog5,
            ImagePaths.gifmDog6,
            ImagePaths.gifmDog7,
            ImagePaths.gifmDog8
    };

    /**
     * Sixteen entries, gifmHammer00 to 15, the longest of the gifm sets, with each index equal to
     * its suffix.
     */
    static public final Object[] animationSet20 = {
            ImagePaths.gifmHammer00,
            ImagePaths.gifmHammer01,
            ImagePaths.gifmHammer02,
            ImagePaths.gifmHammer03,
            ImagePaths.gifmHammer04,
            ImagePaths.gifmHammer05,
            ImagePaths.gifmHammer06,
            ImagePaths.gifmHammer07,
            ImagePaths.gifmHammer08,
            ImagePaths.gifmHammer09,
            ImagePaths.gifmHammer10,
            ImagePaths.gifmHammer11,
            ImagePaths.gifmHammer12,
            ImagePaths.gifmHammer13,
            ImagePaths.gifmHammer14,
            ImagePaths.gifmHammer15
    };

    /**
     * Ten entries, gifmKiss00 to 09. These are different constants from the gifqKiss frames in
     * kissFrames.
     */
    static public final Object[] animationSet21 = {
            ImagePaths.gifmKiss00,
            ImagePaths.gifmKiss01,
            ImagePaths.gifmKiss02,
            ImagePaths.gifmKiss03,
            ImagePaths.gifmKiss04,
            ImagePaths.gifmKiss05,
            ImagePaths.gifmKiss06,
            ImagePaths.gifmKiss07,
            ImagePaths.gifmKiss08,
            ImagePaths.gifmKiss09
    };

    /**
     * Seven entries, gifmKnife00 to 06, with each index equal to its suffix.
     */
    static public final Object[] animationSet22 = {
            ImagePaths.gifmKnife00,
            ImagePaths.gifmKnife01,
            ImagePaths.gifmKnife02,
            ImagePaths.gifmKnife03,
            ImagePaths.gifmKnife04,
            ImagePaths.gifmKnife05,
            ImagePaths.gifmKnife06
    };

    /**
     * Six entries, gifmPail00 to 05, the shortest array in the class, so valid indexes run from 0
     * to 5.
     */
    static public final Object[] animationSet23 = {
            ImagePaths.gifmPail00,
            ImagePaths.gifmPail01,
            ImagePaths.gifmPail02,
            ImagePaths.gifmPail03,
            ImagePaths.gifmPail04,
            ImagePaths.gifmPail05
    };

    /**
     * Eleven entries, gifmRocket02 to 12. Names 00 and 01 are not listed, so index i holds suffix
     * i + 2, and the trailing comma adds no twelfth element.
     */
    static public final Object[] animationSet24 = {
            ImagePaths.gifmRocket02,
            ImagePaths.gifmRocket03,
            ImagePaths.gifmRocket04,
            ImagePaths.gifmRocket05,
            ImagePaths.gifmRocket06,
            ImagePaths.gifmRocket07,
            ImagePaths.gifmRocket08,
            ImagePaths.gifmRocket09,
            ImagePaths.gifmRocket10,
            ImagePaths.gifmRocket11,
            ImagePaths.gifmRocket12,
    };

    /**
     * Nine entries, gifmTomato0 to 8 without zero padding, with each index equal to its suffix.
     */
    static public final Object[] animationSet25 = {
            ImagePaths.gifmTomato0,
            ImagePaths.gifmTomato1,
            ImagePaths.gifmTomato2,
            ImagePaths.gifmTomato3,
            ImagePaths.gifmTomato4,
            ImagePaths.gifmTomato5,
            ImagePaths.gifmTomato6,
            ImagePaths.gifmTomato7,
            ImagePaths.gifmTomato8
    };

}
