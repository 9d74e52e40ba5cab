/*
 * Maps Java field names to relative asset file paths for a card-game client: images, animation
 * sets and bitmap fonts under idraw/, and sounds under sound/. The paths are grouped into two
 * nested static classes, one for images and one for audio. Neither class has methods, and callers
 * read the fields directly, as in AssetPaths.ImagePaths.pkJson. The fields are public static but
 * not final, so any code can reassign one at runtime, and every later read anywhere in the program
 * sees the new value. No root directory is fixed here: each value has no leading slash and uses
 * '/' separators, so the consumer resolves it against its own base.
 */
package com.ixdator.poker.lami.assets;

/**
 * asset路径设置
 *
 */
public class AssetPaths {
    /**
     * Holds every image-side path, and each value begins with idraw/ followed by a category
     * folder. Because the fields are not final, javac does not inline them into calling classes as
     * compile-time constants. Callers therefore always read the live value, which can be changed
     * at runtime, and none of these fields can serve as a case label in a switch. The nested class
     * is initialized on first access to one of its fields, independently of the outer AssetPaths
     * class, which itself declares no members.
     */
    public static class ImagePaths {

    /********************************************游戏资源**************************************************/



        /** 游戏穿插动画 **/
        public static String pkJson = "idraw/anim/pk.json";
        /**
         * pk.atlas and pk.png join pkJson, declared just above, as a three-file set in idraw/anim
         * that shares the base name pk. The three paths differ only by extension, so a rename or
         * move has to change all three together, or the set no longer lines up on disk.
         */
        public static String pkAtlas = "idraw/anim/pk.atlas";
        public static String pkPng = "idraw/anim/pk.png";

        /**
         * Second json/atlas/png set in idraw/anim, all on the base name eff_fire and built the
         * same way as the pk set above.
         */
        public static String effFireJson = "idraw/anim/eff_fire.json";
        public static String effFireAtlas = "idraw/anim/eff_fire.atlas";
        public static String effFirePng = "idraw/anim/eff_fire.png";

        /**
         * Third set in idraw/anim, on the base name pk_lose. A plain prefix match on
         * "idraw/anim/pk" would catch both this set and the pk set, six paths in all. Telling them
         * apart therefore needs the full base name, not the prefix.
         */
        public static String pkLoseJson = "idraw/anim/pk_lose.json";
        public static String pkLoseAtlas = "idraw/anim/pk_lose.atlas";
        public static String pkLosePng = "idraw/anim/pk_lose.png";

        /********************************************游戏资源**************************************************/
        public static String gifmKnife02 = "idraw/gifm/knife_02.png";
        /**
         * The gifm fields below are single frames in idraw/gifm. Frame order is carried only by
         * the number in the file name, not by declaration order: knife_02 is declared first, and
         * knife_00 comes much later. The knife frames run 00 to 06 with two-digit zero padding, so
         * frame 3 of knife is "idraw/gifm/knife_03.png".
         */
        public static String gifmEgg01 = "idraw/gifm/egg_01.png";
        /**
         * The dog frames use a different scheme from knife and egg, with no underscore and no zero
         * padding, running dog0 to dog8. Frame 3 is therefore "idraw/gifm/dog3.png", not
         * "dog_03.png". Code that builds these names from an index needs a separate format per
         * stem.
         */
        public static String gifmDog5 = "idraw/gifm/dog5.png";
        /**
         * The tomato frames use a third scheme, an underscore followed by one unpadded digit,
         * running tomato_0 to tomato_8. Frame 3 resolves to "idraw/gifm/tomato_3.png".
         */
        public static String gifmTomato1 = "idraw/gifm/tomato_1.png";
        public static String gifmBeer08 = "idraw/gifm/beer_08.png";
        public static String gifmHammer08 = "idraw/gifm/hammer_08.png";
        public static String gifmKiss09 = "idraw/gifm/kiss_09.png";
        public static String gifmKiss08 = "idraw/gifm/kiss_08.png";
        public static String gifmHammer09 = "idraw/gifm/hammer_09.png";
        public static String gifmBeer09 = "idraw/gifm/beer_09.png";
        /**
         * tomato_0 is declared after tomato_1, which shows again that field position says nothing
         * about frame position. Sorting by the numeric suffix is the only way to recover sequence
         * order from these fields.
         */
        public static String gifmTomato0 = "idraw/gifm/tomato_0.png";
        public static String gifmDog4 = "idraw/gifm/dog4.png";
        public static String gifmEgg00 = "idraw/gifm/egg_00.png";
        /**
         * These two files use the spelling roket_anim01 and roket_anim02. They are separate from
         * the rocket_NN frames declared further down, so a search for "rocket" does not find them.
         */
        public static String gifmRoketAnim02 = "idraw/gifm/roket_anim02.png";
        public static String gifmKnife03 = "idraw/gifm/knife_03.png";
        public static String gifmKnife01 = "idraw/gifm/knife_01.png";
        public static String gifmEgg02 = "idraw/gifm/egg_02.png";
        public static String gifmDog6 = "idraw/gifm/dog6.png";
        public static String gifmTomato2 = "idraw/gifm/tomato_2.png";
        public static String gifmTomato3 = "idraw/gifm/tomato_3.png";
        public static String gifmDog7 = "idraw/gifm/dog7.png";
        public static String gifmEgg03 = "idraw/gifm/egg_03.png";
        public static String gifmRoketAnim01 = "idraw/gifm/roket_anim01.png";
        public static String gifmKnife00 = "idraw/gifm/knife_00.png";
        public static String gifmKnife04 = "idraw/gifm/knife_04.png";
        public static String gifmEgg07 = "idraw/gifm/egg_07.png";
        public static String gifmDog3 = "idraw/gifm/dog3.png";
        public static String gifmTomato7 = "idraw/gifm/tomato_7.png";
        /**
         * The rocket frames run rocket_02 to rocket_12 with two-digit padding and start at 02, not
         * 00. A loop beginning at 00 would ask for rocket_00 and rocket_01, which no field here
         * names.
         */
        public static String gifmRocket08 = "idraw/gifm/rocket_08.png";
        public static String gifmRocket09 = "idraw/gifm/rocket_09.png";
        public static String gifmTomato6 = "idraw/gifm/tomato_6.png";
        public static String gifmDog2 = "idraw/gifm/dog2.png";
        public static String gifmEgg06 = "idraw/gifm/egg_06.png";
        public static String gifmKnife05 = "idraw/gifm/knife_05.png";
        public static String gifmEgg04 = "idraw/gifm/egg_04.png";
        public static String gifmDog0 = "idraw/gifm/dog0.png";
        public static String gifmTomato4 = "idraw/gifm/tomato_4.png";
        public static String gifmTomato5 = "idraw/gifm/tomato_5.png";
        public static String gifmDog1 = "idraw/gifm/dog1.png";
        public static String gifmEgg05 = "idraw/gifm/egg_05.png";
        public static String gifmKnife06 = "idraw/gifm/knife_06.png";
        public static String gifmFlower02 = "idraw/gifm/flower_02.png";
        public static String gifmFlower03 = "idraw/gifm/flower_03.png";
        /**
         * The chicken fields point at files spelled checken. The disk names and the field names
         * therefore disagree: a text search for "chicken" in the paths finds nothing, and the
         * string values must stay "checken" unless the files are renamed too.
         */
        public static String gifmChicken1 = "idraw/gifm/checken1.png";
        public static String gifmBomb08 = "idraw/gifm/bomb_08.png";
        public static String gifmFlower01 = "idraw/gifm/flower_01.png";
        public static String gifmChicken3 = "idraw/gifm/checken3.png";
        public static String gifmChicken2 = "idraw/gifm/checken2.png";
        public static String gifmBomb09 = "idraw/gifm/bomb_09.png";
        public static String gifmFlower00 = "idraw/gifm/flower_00.png";
        public static String gifmFlower04 = "idraw/gifm/flower_04.png";
        public static String gifmChicken6 = "idraw/gifm/checken6.png";
        public static String gifmChicken7 = "idraw/gifm/checken7.png";
        public static String gifmFlower05 = "idraw/gifm/flower_05.png";
        /**
         * The checken frames run 1 to 11 without padding, so they do not sort in frame order as
         * plain text. Under lexical order, checken10 and checken11 fall between checken1 and
         * checken2. Ordering them needs a numeric comparison of the suffix: 2 < 10 numerically,
         * but "10" < "2" as text.
         */
        public static String gifmChicken11 = "idraw/gifm/checken11.png";
        public static String gifmChicken5 = "idraw/gifm/checken5.png";
        public static String gifmFlower07 = "idraw/gifm/flower_07.png";
        public static String gifmFlower06 = "idraw/gifm/flower_06.png";
        public static String gifmChicken4 = "idraw/gifm/checken4.png";
        public static String gifmChicken10 = "idraw/gifm/checken10.png";
        public static String gifmBomb02 = "idraw/gifm/bomb_02.png";
        public static String gifmChicken9 = "idraw/gifm/checken9.png";
        public static String gifmChicken8 = "idraw/gifm/checken8.png";
        public static String gifmBomb03 = "idraw/gifm/bomb_03.png";
        public static String gifmFlower08 = "idraw/gifm/flower_08.png";
        public static String gifmBomb01 = "idraw/gifm/bomb_01.png";
        public static String gifmFlower09 = "idraw/gifm/flower_09.png";
        public static String gifmBomb00 = "idraw/gifm/bomb_00.png";
        public static String gifmBomb10 = "idraw/gifm/bomb_10.png";
        public static String gifmBomb04 = "idraw/gifm/bomb_04.png";
        /**
         * Unlike its neighbours, icon_beer carries no frame number and stands alone next to the
         * beer_01 to beer_10 sequence. A frame loop over beer_NN should not expect to pick it up.
         */
        public static String gifmIconBeer = "idraw/gifm/icon_beer.png";
        public static String gifmBomb05 = "idraw/gifm/bomb_05.png";
        public static String gifmBomb11 = "idraw/gifm/bomb_11.png";
        public static String gifmBomb07 = "idraw/gifm/bomb_07.png";
        public static String gifmBomb06 = "idraw/gifm/bomb_06.png";
        public static String gifmTomato8 = "idraw/gifm/tomato_8.png";
        /**
         * The pail frames run pail_00 to pail_05, with two-digit padding as in the egg, knife and
         * bomb groups.
         */
        public static String gifmPail00 = "idraw/gifm/pail_00.png";
        public static String gifmHammer01 = "idraw/gifm/hammer_01.png";
        /**
         * At 00 to 15, hammer_15 is the top of the longest gifm sequence. By contrast, the bomb
         * frames stop at 11 and the kiss frames at 09.
         */
        public static String gifmHammer15 = "idraw/gifm/hammer_15.png";
        public static String gifmBeer01 = "idraw/gifm/beer_01.png";
        public static String gifmRocket07 = "idraw/gifm/rocket_07.png";
        public static String gifmKiss00 = "idraw/gifm/kiss_00.png";
        public static String gifmKiss01 = "idraw/gifm/kiss_01.png";
        public static String gifmRocket06 = "idraw/gifm/rocket_06.png";
        public static String gifmRocket12 = "idraw/gifm/rocket_12.png";
        public static String gifmHammer14 = "idraw/gifm/hammer_14.png";
        public static String gifmHammer00 = "idraw/gifm/hammer_00.png";
        public static String gifmPail01 = "idraw/gifm/pail_01.png";
        public static String gifmPail03 = "idraw/gifm/pail_03.png";
        public static String gifmHammer02 = "idraw/gifm/hammer_02.png";
        public static String gifmBeer02 = "idraw/gifm/beer_02.png";
        public static String gifmRocket04 = "idraw/gifm/rocket_04.png";
        public static String gifmKiss03 = "idraw/gifm/kiss_03.png";
        public static String gifmRocket10 = "idraw/gifm/rocket_10.png";
        public static String gifmRocket11 = "idraw/gifm/rocket_11.png";
        public static String gifmKiss02 = "idraw/gifm/kiss_02.png";
        public static String gifmRocket05 = "idraw/gifm/rocket_05.png";
        public static String gifmBeer03 = "idraw/gifm/beer_03.png";
        public static String gifmHammer03 = "idraw/gifm/hammer_03.png";
        public static String gifmPail02 = "idraw/gifm/pail_02.png";
        public static String gifmBeer07 = "idraw/gifm/beer_07.png";
        public static String gifmHammer13 = "idraw/gifm/hammer_13.png";
        public static String gifmHammer07 = "idraw/gifm/hammer_07.png";
        public static String gifmKiss06 = "idraw/gifm/kiss_06.png";
        public static String gifmKiss07 = "idraw/gifm/kiss_07.png";
        public static String gifmHammer06 = "idraw/gifm/hammer_06.png";
        public static String gifmHammer12 = "idraw/gifm/hammer_12.png";
        public static String gifmBeer06 = "idraw/gifm/beer_06.png";
        public static String gifmPail05 = "idraw/gifm/pail_05.png";
        public static String gifmBeer04 = "idraw/gifm/beer_04.png";
        public static String gifmBeer10 = "idraw/gifm/beer_10.png";
        public static String gifmHammer04 = "idraw/gifm/hammer_04.png";
        public static String gifmHammer10 = "idraw/gifm/hammer_10.png";
        public static String gifmRocket02 = "idraw/gifm/rocket_02.png";
        public static String gifmKiss05 = "idraw/gifm/kiss_05.png";
        public static String gifmKiss04 = "idraw/gifm/kiss_04.png";
        public static String gifmRocket03 = "idraw/gifm/rocket_03.png";
        public static String gifmHammer11 = "idraw/gifm/hammer_11.png";
        public static String gifmHammer05 = "idraw/gifm/hammer_05.png";
        public static String gifmBeer05 = "idraw/gifm/beer_05.png";
        public static String gifmDog8 = "idraw/gifm/dog8.png";
        public static String gifmPail04 = "idraw/gifm/pail_04.png";

        /**
         * The gifq fields live in idraw/gifq and use a stem followed by two digits with no
         * underscore, e.g. "idraw/gifq/devil05.png". Numbering does not always start at 01. Devil,
         * for instance, runs only 02 to 05.
         */
        public static String gifqDevil05 = "idraw/gifq/devil05.png";
        public static String gifqContempt01 = "idraw/gifq/contempt01.png";
        public static String gifqDevil04 = "idraw/gifq/devil04.png";
        public static String gifqContempt03 = "idraw/gifq/contempt03.png";
        public static String gifqContempt02 = "idraw/gifq/contempt02.png";
        public static String gifqDevil03 = "idraw/gifq/devil03.png";
        public static String gifqContempt06 = "idraw/gifq/contempt06.png";
        public static String gifqDevil02 = "idraw/gifq/devil02.png";
        /**
         * cry02 is the only cry entry, so this stem has one file here even though it is numbered
         * 02.
         */
        public static String gifqCry02 = "idraw/gifq/cry02.png";
        public static String gifqContempt04 = "idraw/gifq/contempt04.png";
        /**
         * The angry entries are 01, 03, 04 and 05. A loop from 01 to 05 would build
         * "idraw/gifq/angry02.png", which no field holds.
         */
        public static String gifqAngry01 = "idraw/gifq/angry01.png";
        public static String gifqCrazy08 = "idraw/gifq/crazy08.png";
        /**
         * The broken entries here are 01, 02, 07, 08, 10, 11, 12 and 15. The highest number (15)
         * is far above the count of fields (8), so the count of a stem cannot be taken from its
         * top number.
         */
        public static String gifqBroken02 = "idraw/gifq/broken02.png";
        public static String gifqBroken15 = "idraw/gifq/broken15.png";
        public static String gifqBroken01 = "idraw/gifq/broken01.png";
        public static String gifqAngry03 = "idraw/gifq/angry03.png";
        public static String gifqTitter02 = "idraw/gifq/titter02.png";
        public static String gifqPray06 = "idraw/gifq/pray06.png";
        public static String gifqProud08 = "idraw/gifq/proud08.png";
        public static String gifqBroken10 = "idraw/gifq/broken10.png";
        public static String gifqBroken11 = "idraw/gifq/broken11.png";
        public static String gifqProud09 = "idraw/gifq/proud09.png";
        public static String gifqTitter03 = "idraw/gifq/titter03.png";
        public static String gifqAngry04 = "idraw/gifq/angry04.png";
        public static String gifqPray05 = "idraw/gifq/pray05.png";
        public static String gifqFlirting02 = "idraw/gifq/flirting02.png";
        public static String gifqBroken07 = "idraw/gifq/broken07.png";
        public static String gifqBroken12 = "idraw/gifq/broken12.png";
        public static String gifqAngry05 = "idraw/gifq/angry05.png";
        public static String gifqYawn01 = "idraw/gifq/yawn01.png";
        public static String gifqProud07 = "idraw/gifq/proud07.png";
        public static String gifqWeep04 = "idraw/gifq/weep04.png";
        public static String gifqWeep05 = "idraw/gifq/weep05.png";
        public static String gifqProud06 = "idraw/gifq/proud06.png";
        /**
         * The yawn entries are 01, 02, 04 to 07 and 12 to 14, so the sequence has two gaps. The
         * contempt entries likewise skip 05 and 07.
         */
        public static String gifqYawn14 = "idraw/gifq/yawn14.png";
        /**
         * gifqKiss04 points to idraw/gifq/kiss04.png, which is a different file from the gifm kiss
         * frames such as idraw/gifm/kiss_04.png. The two differ by folder and by the underscore,
         * so they cannot be swapped by editing the stem alone.
         */
        public static String gifqKiss04 = "idraw/gifq/kiss04.png";
        public static String gifqYawn02 = "idraw/gifq/yawn02.png";
        public static String gifqProud04 = "idraw/gifq/proud04.png";
        public static String gifqBroken08 = "idraw/gifq/broken08.png";
        public static String gifqCrazy02 = "idraw/gifq/crazy02.png";
        public static String gifqHalo03 = "idraw/gifq/halo03.png";
        public static String gifqHalo02 = "idraw/gifq/halo02.png";
        public static String gifqCrazy03 = "idraw/gifq/crazy03.png";
        public static String gifqProud05 = "idraw/gifq/proud05.png";
        public static String gifqYawn13 = "idraw/gifq/yawn13.png";
        public static String gifqYawn07 = "idraw/gifq/yawn07.png";
        public static String gifqWeep02 = "idraw/gifq/weep02.png";
        public static String gifqCrazy07 = "idraw/gifq/crazy07.png";
        public static String gifqBye02 = "idraw/gifq/bye02.png";
        public static String gifqCrazy06 = "idraw/gifq/crazy06.png";
        public static String gifqWeep03 = "idraw/gifq/weep03.png";
        public static String gifqYawn06 = "idraw/gifq/yawn06.png";
        public static String gifqYawn12 = "idraw/gifq/yawn12.png";
        public static String gifqKiss02 = "idraw/gifq/kiss02.png";
        public static String gifqProud02 = "idraw/gifq/proud02.png";
        public static String gifqYawn04 = "idraw/gifq/yawn04.png";
        public static String gifqCrazy04 = "idraw/gifq/crazy04.png";
        public static String gifqBye01 = "idraw/gifq/bye01.png";
        public static String gifqHalo04 = "idraw/gifq/halo04.png";
        public static String gifqCrazy05 = "idraw/gifq/crazy05.png";
        public static String gifqYawn05 = "idraw/gifq/yawn05.png";
        public static String gifqProud03 = "idraw/gifq/proud03.png";
        public static String gifqKiss03 = "idraw/gifq/kiss03.png";
        public static String gifqPoor02 = "idraw/gifq/poor02.png";
        /**
         * The incense entries run 02 to 06, and the ok, great, weep and proud entries also start
         * at 02. None of these stems has an 01 field.
         */
        public static String gifqIncense05 = "idraw/gifq/incense05.png";
        public static String gifqOk02 = "idraw/gifq/ok02.png";
        public static String gifqContempt08 = "idraw/gifq/contempt08.png";
        public static String gifqOk03 = "idraw/gifq/ok03.png";
        public static String gifqIncense04 = "idraw/gifq/incense04.png";
        public static String gifqIncense06 = "idraw/gifq/incense06.png";
        public static String gifqGreat04 = "idraw/gifq/great04.png";
        public static String gifqGreat05 = "idraw/gifq/great05.png";
        public static String gifqDespise02 = "idraw/gifq/despise02.png";
        public static String gifqIncense03 = "idraw/gifq/incense03.png";
        public static String gifqOk04 = "idraw/gifq/ok04.png";
        public static String gifqOk05 = "idraw/gifq/ok05.png";
        public static String gifqIncense02 = "idraw/gifq/incense02.png";
        public static String gifqGreat02 = "idraw/gifq/great02.png";
        public static String gifqGreat03 = "idraw/gifq/great03.png";
        /**
         * machete02 is a lone entry, like despise02, flirting02 and poor02. Each of these stems
         * has a single numbered file in idraw/gifq.
         */
        public static String gifqMachete02 = "idraw/gifq/machete02.png";

        /**
         * The gifv fields follow the pattern idraw/gifv/gifv_A_B.png, where the field is named
         * gifvPieceA_B. The word Piece appears only in the field name, never in the path. A is a
         * group number and B an unpadded index within it. For example, gifvPiece8_11 maps to
         * "idraw/gifv/gifv_8_11.png".
         */
        public static String gifvPiece8_11 = "idraw/gifv/gifv_8_11.png";
        public static String gifvPiece4_11 = "idraw/gifv/gifv_4_11.png";
        public static String gifvPiece4_8 = "idraw/gifv/gifv_4_8.png";
        public static String gifvPiece11_13 = "idraw/gifv/gifv_11_13.png";
        public static String gifvPiece8_5 = "idraw/gifv/gifv_8_5.png";
        public static String gifvPiece8_4 = "idraw/gifv/gifv_8_4.png";
        public static String gifvPiece11_12 = "idraw/gifv/gifv_11_12.png";
        public static String gifvPiece4_9 = "idraw/gifv/gifv_4_9.png";
        public static String gifvPiece4_10 = "idraw/gifv/gifv_4_10.png";
        public static String gifvPiece8_10 = "idraw/gifv/gifv_8_10.png";
        public static String gifvPiece8_12 = "idraw/gifv/gifv_8_12.png";
        public static String gifvPiece4_12 = "idraw/gifv/gifv_4_12.png";
        public static String gifvPiece11_8 = "idraw/gifv/gifv_11_8.png";
        public static String gifvPiece6_9 = "idraw/gifv/gifv_6_9.png";
        public static String gifvPiece11_10 = "idraw/gifv/gifv_11_10.png";
        public static String gifvPiece8_6 = "idraw/gifv/gifv_8_6.png";
        public static String gifvPiece8_7 = "idraw/gifv/gifv_8_7.png";
        public static String gifvPiece11_11 = "idraw/gifv/gifv_11_11.png";
        public static String gifvPiece6_8 = "idraw/gifv/gifv_6_8.png";
        public static String gifvPiece11_9 = "idraw/gifv/gifv_11_9.png";
        public static String gifvPiece4_13 = "idraw/gifv/gifv_4_13.png";
        public static String gifvPiece8_13 = "idraw/gifv/gifv_8_13.png";
        public static String gifvPiece6_12 = "idraw/gifv/gifv_6_12.png";
        public static String gifvPiece2_8 = "idraw/gifv/gifv_2_8.png";
        public static String gifvPiece8_3 = "idraw/gifv/gifv_8_3.png";
        public static String gifvPiece11_14 = "idraw/gifv/gifv_11_14.png";
        public static String gifvPiece8_2 = "idraw/gifv/gifv_8_2.png";
        public static String gifvPiece2_9 = "idraw/gifv/gifv_2_9.png";
        public static String gifvPiece6_11 = "idraw/gifv/gifv_6_11.png";
        /**
         * Group 1 runs from gifv_1_1 up to gifv_1_19. Its members are scattered through the
         * declarations, so locating all of one group means filtering on the "gifv_1_" prefix. That
         * filter has to include the trailing underscore, because "gifv_1" alone would also match
         * gifv_10_ through gifv_13_.
         */
        public static String gifvPiece1_18 = "idraw/gifv/gifv_1_18.png";
        public static String gifvPiece8_14 = "idraw/gifv/gifv_8_14.png";
        public static String gifvPiece4_14 = "idraw/gifv/gifv_4_14.png";
        public static String gifvPiece8_1 = "idraw/gifv/gifv_8_1.png";
        public static String gifvPiece6_10 = "idraw/gifv/gifv_6_10.png";
        public static String gifvPiece1_19 = "idraw/gifv/gifv_1_19.png";
        /**
         * Both numbers are unpadded, which affects text sorting. gifv_10_8 sorts after gifv_10_29
         * as text, although 8 < 29. Group 10 also sorts between groups 1 and 2 lexically, so only
         * a numeric split on the underscores gives group and index order.
         */
        public static String gifvPiece10_8 = "idraw/gifv/gifv_10_8.png";
        public static String gifvPiece7_9 = "idraw/gifv/gifv_7_9.png";
        public static String gifvPiece2_13 = "idraw/gifv/gifv_2_13.png";
        public static String gifvPiece9_6 = "idraw/gifv/gifv_9_6.png";
        public static String gifvPiece10_18 = "idraw/gifv/gifv_10_18.png";
        public static String gifvPiece10_24 = "idraw/gifv/gifv_10_24.png";
        /**
         * gifv_10_30 is the highest index of any group. Group 10 is the largest block here,
         * running to 30, while group 13 stops at 6.
         */
        public static String gifvPiece10_30 = "idraw/gifv/gifv_10_30.png";
        public static String gifvPiece12_21 = "idraw/gifv/gifv_12_21.png";
        public static String gifvPiece12_20 = "idraw/gifv/gifv_12_20.png";
        public static String gifvPiece10_25 = "idraw/gifv/gifv_10_25.png";
        public static String gifvPiece10_19 = "idraw/gifv/gifv_10_19.png";
        public static String gifvPiece9_7 = "idraw/gifv/gifv_9_7.png";
        public static String gifvPiece7_8 = "idraw/gifv/gifv_7_8.png";
        public static String gifvPiece2_12 = "idraw/gifv/gifv_2_12.png";
        public static String gifvPiece10_9 = "idraw/gifv/gifv_10_9.png";
        public static String gifvPiece2_10 = "idraw/gifv/gifv_2_10.png";
        public static String gifvPiece9_5 = "idraw/gifv/gifv_9_5.png";
        public static String gifvPiece12_9 = "idraw/gifv/gifv_12_9.png";
        public static String gifvPiece5_8 = "idraw/gifv/gifv_5_8.png";
        public static String gifvPiece10_27 = "idraw/gifv/gifv_10_27.png";
        public static String gifvPiece9_19 = "idraw/gifv/gifv_9_19.png";
        public static String gifvPiece7_20 = "idraw/gifv/gifv_7_20.png";
        public static String gifvPiece7_21 = "idraw/gifv/gifv_7_21.png";
        public static String gifvPiece9_18 = "idraw/gifv/gifv_9_18.png";
        public static String gifvPiece10_26 = "idraw/gifv/gifv_10_26.png";
        public static String gifvPiece5_9 = "idraw/gifv/gifv_5_9.png";
        public static String gifvPiece12_8 = "idraw/gifv/gifv_12_8.png";
        public static String gifvPiece9_4 = "idraw/gifv/gifv_9_4.png";
        public static String gifvPiece2_11 = "idraw/gifv/gifv_2_11.png";
        public static String gifvPiece2_15 = "idraw/gifv/gifv_2_15.png";
        public static String gifvPiece10_22 = "idraw/gifv/gifv_10_22.png";
        public static String gifvPiece1_9 = "idraw/gifv/gifv_1_9.png";
        public static String gifvPiece7_19 = "idraw/gifv/gifv_7_19.png";
        public static String gifvPiece7_18 = "idraw/gifv/gifv_7_18.png";
        public static String gifvPiece1_8 = "idraw/gifv/gifv_1_8.png";
        public static String gifvPiece10_23 = "idraw/gifv/gifv_10_23.png";
        public static String gifvPiece9_1 = "idraw/gifv/gifv_9_1.png";
        public static String gifvPiece2_14 = "idraw/gifv/gifv_2_14.png";
        public static String gifvPiece2_16 = "idraw/gifv/gifv_2_16.png";
        public static String gifvPiece9_3 = "idraw/gifv/gifv_9_3.png";
        public static String gifvPiece10_21 = "idraw/gifv/gifv_10_21.png";
        public static String gifvPiece3_8 = "idraw/gifv/gifv_3_8.png";
        public static String gifvPiece12_18 = "idraw/gifv/gifv_12_18.png";
        public static String gifvPiece12_19 = "idraw/gifv/gifv_12_19.png";
        public static String gifvPiece3_9 = "idraw/gifv/gifv_3_9.png";
        public static String gifvPiece10_20 = "idraw/gifv/gifv_10_20.png";
        public static String gifvPiece9_2 = "idraw/gifv/gifv_9_2.png";
        public static String gifvPiece2_17 = "idraw/gifv/gifv_2_17.png";
        public static String gifvPiece5_13 = "idraw/gifv/gifv_5_13.png";
        public static String gifvPiece10_1 = "idraw/gifv/gifv_10_1.png";
        public static String gifvPiece5_2 = "idraw/gifv/gifv_5_2.png";
        public static String gifvPiece12_3 = "idraw/gifv/gifv_12_3.png";
        public static String gifvPiece10_11 = "idraw/gifv/gifv_10_11.png";
        public static String gifvPiece3_4 = "idraw/gifv/gifv_3_4.png";
        public static String gifvPiece12_14 = "idraw/gifv/gifv_12_14.png";
        public static String gifvPiece1_6 = "idraw/gifv/gifv_1_6.png";
        public static String gifvPiece7_16 = "idraw/gifv/gifv_7_16.png";
        public static String gifvPiece9_13 = "idraw/gifv/gifv_9_13.png";
        public static String gifvPiece9_12 = "idraw/gifv/gifv_9_12.png";
        public static String gifvPiece7_17 = "idraw/gifv/gifv_7_17.png";
        public static String gifvPiece1_7 = "idraw/gifv/gifv_1_7.png";
        public static String gifvPiece12_15 = "idraw/gifv/gifv_12_15.png";
        public static String gifvPiece3_5 = "idraw/gifv/gifv_3_5.png";
        public static String gifvPiece10_10 = "idraw/gifv/gifv_10_10.png";
        public static String gifvPiece12_2 = "idraw/gifv/gifv_12_2.png";
        public static String gifvPiece5_3 = "idraw/gifv/gifv_5_3.png";
        public static String gifvPiece5_12 = "idraw/gifv/gifv_5_12.png";
        public static String gifvPiece7_1 = "idraw/gifv/gifv_7_1.png";
        public static String gifvPiece7_3 = "idraw/gifv/gifv_7_3.png";
        public static String gifvPiece5_10 = "idraw/gifv/gifv_5_10.png";
        public static String gifvPiece2_19 = "idraw/gifv/gifv_2_19.png";
        public static String gifvPiece10_2 = "idraw/gifv/gifv_10_2.png";
        public static String gifvPiece5_1 = "idraw/gifv/gifv_5_1.png";
        public static String gifvPiece10_12 = "idraw/gifv/gifv_10_12.png";
        public static String gifvPiece3_7 = "idraw/gifv/gifv_3_7.png";
        public static String gifvPiece12_17 = "idraw/gifv/gifv_12_17.png";
        public static String gifvPiece7_15 = "idraw/gifv/gifv_7_15.png";
        public static String gifvPiece1_5 = "idraw/gifv/gifv_1_5.png";
        public static String gifvPiece9_10 = "idraw/gifv/gifv_9_10.png";
        public static String gifvPiece9_11 = "idraw/gifv/gifv_9_11.png";
        public static String gifvPiece1_4 = "idraw/gifv/gifv_1_4.png";
        public static String gifvPiece7_14 = "idraw/gifv/gifv_7_14.png";
        public static String gifvPiece12_16 = "idraw/gifv/gifv_12_16.png";
        public static String gifvPiece3_6 = "idraw/gifv/gifv_3_6.png";
        public static String gifvPiece10_13 = "idraw/gifv/gifv_10_13.png";
        public static String gifvPiece12_1 = "idraw/gifv/gifv_12_1.png";
        public static String gifvPiece10_3 = "idraw/gifv/gifv_10_3.png";
        public static String gifvPiece5_11 = "idraw/gifv/gifv_5_11.png";
        public static String gifvPiece7_2 = "idraw/gifv/gifv_7_2.png";
        public static String gifvPiece2_18 = "idraw/gifv/gifv_2_18.png";
        public static String gifvPiece2_20 = "idraw/gifv/gifv_2_20.png";
        public static String gifvPiece10_7 = "idraw/gifv/gifv_10_7.png";
        public static String gifvPiece7_6 = "idraw/gifv/gifv_7_6.png";
        public static String gifvPiece5_15 = "idraw/gifv/gifv_5_15.png";
        public static String gifvPiece9_9 = "idraw/gifv/gifv_9_9.png";
        public static String gifvPiece12_5 = "idraw/gifv/gifv_12_5.png";
        public static String gifvPiece5_4 = "idraw/gifv/gifv_5_4.png";
        public static String gifvPiece10_17 = "idraw/gifv/gifv_10_17.png";
        public static String gifvPiece3_2 = "idraw/gifv/gifv_3_2.png";
        public static String gifvPiece12_12 = "idraw/gifv/gifv_12_12.png";
        public static String gifvPiece9_15 = "idraw/gifv/gifv_9_15.png";
        public static String gifvPiece7_10 = "idraw/gifv/gifv_7_10.png";
        public static String gifvPiece1_1 = "idraw/gifv/gifv_1_1.png";
        public static String gifvPiece7_11 = "idraw/gifv/gifv_7_11.png";
        public static String gifvPiece9_14 = "idraw/gifv/gifv_9_14.png";
        public static String gifvPiece12_13 = "idraw/gifv/gifv_12_13.png";
        public static String gifvPiece3_3 = "idraw/gifv/gifv_3_3.png";
        public static String gifvPiece10_16 = "idraw/gifv/gifv_10_16.png";
        public static String gifvPiece5_5 = "idraw/gifv/gifv_5_5.png";
        public static String gifvPiece12_4 = "idraw/gifv/gifv_12_4.png";
        public static String gifvPiece9_8 = "idraw/gifv/gifv_9_8.png";
        public static String gifvPiece5_14 = "idraw/gifv/gifv_5_14.png";
        public static String gifvPiece7_7 = "idraw/gifv/gifv_7_7.png";
        public static String gifvPiece10_6 = "idraw/gifv/gifv_10_6.png";
        public static String gifvPiece2_21 = "idraw/gifv/gifv_2_21.png";
        public static String gifvPiece10_4 = "idraw/gifv/gifv_10_4.png";
        public static String gifvPiece7_5 = "idraw/gifv/gifv_7_5.png";
        public static String gifvPiece5_16 = "idraw/gifv/gifv_5_16.png";
        public static String gifvPiece12_6 = "idraw/gifv/gifv_12_6.png";
        public static String gifvPiece5_7 = "idraw/gifv/gifv_5_7.png";
        public static String gifvPiece10_14 = "idraw/gifv/gifv_10_14.png";
        public static String gifvPiece10_28 = "idraw/gifv/gifv_10_28.png";
        public static String gifvPiece3_1 = "idraw/gifv/gifv_3_1.png";
        public static String gifvPiece12_11 = "idraw/gifv/gifv_12_11.png";
        public static String gifvPiece9_16 = "idraw/gifv/gifv_9_16.png";
        public static String gifvPiece1_3 = "idraw/gifv/gifv_1_3.png";
        public static String gifvPiece7_13 = "idraw/gifv/gifv_7_13.png";
        public static String gifvPiece7_12 = "idraw/gifv/gifv_7_12.png";
        public static String gifvPiece1_2 = "idraw/gifv/gifv_1_2.png";
        public static String gifvPiece9_17 = "idraw/gifv/gifv_9_17.png";
        public static String gifvPiece12_10 = "idraw/gifv/gifv_12_10.png";
        public static String gifvPiece10_29 = "idraw/gifv/gifv_10_29.png";
        public static String gifvPiece10_15 = "idraw/gifv/gifv_10_15.png";
        public static String gifvPiece5_6 = "idraw/gifv/gifv_5_6.png";
        public static String gifvPiece12_7 = "idraw/gifv/gifv_12_7.png";
        public static String gifvPiece5_17 = "idraw/gifv/gifv_5_17.png";
        public static String gifvPiece7_4 = "idraw/gifv/gifv_7_4.png";
        public static String gifvPiece10_5 = "idraw/gifv/gifv_10_5.png";
        public static String gifvPiece2_7 = "idraw/gifv/gifv_2_7.png";
        public static String gifvPiece1_14 = "idraw/gifv/gifv_1_14.png";
        public static String gifvPiece4_1 = "idraw/gifv/gifv_4_1.png";
        public static String gifvPiece3_11 = "idraw/gifv/gifv_3_11.png";
        public static String gifvPiece6_3 = "idraw/gifv/gifv_6_3.png";
        public static String gifvPiece11_2 = "idraw/gifv/gifv_11_2.png";
        public static String gifvPiece11_3 = "idraw/gifv/gifv_11_3.png";
        public static String gifvPiece6_2 = "idraw/gifv/gifv_6_2.png";
        /**
         * Group 13 begins here, with indices 1 to 6 spread over the following declarations. It is
         * the highest group number in idraw/gifv.
         */
        public static String gifvPiece13_1 = "idraw/gifv/gifv_13_1.png";
        public static String gifvPiece3_10 = "idraw/gifv/gifv_3_10.png";
        public static String gifvPiece2_6 = "idraw/gifv/gifv_2_6.png";
        public static String gifvPiece1_15 = "idraw/gifv/gifv_1_15.png";
        public static String gifvPiece1_17 = "idraw/gifv/gifv_1_17.png";
        public static String gifvPiece2_4 = "idraw/gifv/gifv_2_4.png";
        public static String gifvPiece3_12 = "idraw/gifv/gifv_3_12.png";
        public static String gifvPiece4_2 = "idraw/gifv/gifv_4_2.png";
        public static String gifvPiece13_3 = "idraw/gifv/gifv_13_3.png";
        public static String gifvPiece11_1 = "idraw/gifv/gifv_11_1.png";
        public static String gifvPiece6_1 = "idraw/gifv/gifv_6_1.png";
        public static String gifvPiece13_2 = "idraw/gifv/gifv_13_2.png";
        public static String gifvPiece4_3 = "idraw/gifv/gifv_4_3.png";
        public static String gifvPiece3_13 = "idraw/gifv/gifv_3_13.png";
        public static String gifvPiece1_16 = "idraw/gifv/gifv_1_16.png";
        public static String gifvPiece2_5 = "idraw/gifv/gifv_2_5.png";
        public static String gifvPiece2_1 = "idraw/gifv/gifv_2_1.png";
        public static String gifvPiece1_12 = "idraw/gifv/gifv_1_12.png";
        public static String gifvPiece13_6 = "idraw/gifv/gifv_13_6.png";
        public static String gifvPiece4_7 = "idraw/gifv/gifv_4_7.png";
        public static String gifvPiece11_4 = "idraw/gifv/gifv_11_4.png";
        public static String gifvPiece6_5 = "idraw/gifv/gifv_6_5.png";
        public static String gifvPiece6_4 = "idraw/gifv/gifv_6_4.png";
        public static String gifvPiece11_5 = "idraw/gifv/gifv_11_5.png";
        public static String gifvPiece4_6 = "idraw/gifv/gifv_4_6.png";
        public static String gifvPiece3_16 = "idraw/gifv/gifv_3_16.png";
        public static String gifvPiece1_13 = "idraw/gifv/gifv_1_13.png";
        public static String gifvPiece1_11 = "idraw/gifv/gifv_1_11.png";
        public static String gifvPiece2_2 = "idraw/gifv/gifv_2_2.png";
        public static String gifvPiece13_5 = "idraw/gifv/gifv_13_5.png";
        public static String gifvPiece4_4 = "idraw/gifv/gifv_4_4.png";
        public static String gifvPiece3_14 = "idraw/gifv/gifv_3_14.png";
        public static String gifvPiece11_7 = "idraw/gifv/gifv_11_7.png";
        public static String gifvPiece6_6 = "idraw/gifv/gifv_6_6.png";
        public static String gifvPiece8_9 = "idraw/gifv/gifv_8_9.png";
        public static String gifvPiece8_8 = "idraw/gifv/gifv_8_8.png";
        public static String gifvPiece6_7 = "idraw/gifv/gifv_6_7.png";
        public static String gifvPiece11_6 = "idraw/gifv/gifv_11_6.png";
        public static String gifvPiece3_15 = "idraw/gifv/gifv_3_15.png";
        public static String gifvPiece4_5 = "idraw/gifv/gifv_4_5.png";
        public static String gifvPiece13_4 = "idraw/gifv/gifv_13_4.png";
        public static String gifvPiece1_10 = "idraw/gifv/gifv_1_10.png";
        public static String gifvPiece2_3 = "idraw/gifv/gifv_2_3.png";

        /**
         * The hhei fields all point into idraw/hhei, and each file name repeats the folder as its
         * hhei_ prefix. Every entry is a .png apart from the table background.
         */
        public static String hheiPlayerBg = "idraw/hhei/hhei_player_bg.png";
        public static String hheiSeatHei = "idraw/hhei/hhei_seat_hei.png";
        public static String hheiSeatSeven = "idraw/hhei/hhei_seat_seven.png";
        public static String hheiLightDownCenter = "idraw/hhei/hhei_light_down_center.png";
        public static String hheiSeatBig = "idraw/hhei/hhei_seat_big.png";
        public static String hheiPlayerBlankBg = "idraw/hhei/hhei_player_blank_bg.png";
        public static String hheiBankerBg = "idraw/hhei/hhei_banker_bg.png";
        public static String hheiLightCenter = "idraw/hhei/hhei_light_center.png";
        public static String hheiCardMinFang = "idraw/hhei/hhei_card_min_fang.png";
        public static String hheiSelfBg = "idraw/hhei/hhei_self_bg.png";
        public static String hheiSeatHong = "idraw/hhei/hhei_seat_hong.png";
        public static String hheiLightUpLr = "idraw/hhei/hhei_light_up_lr.png";
        public static String hheiSeatMei = "idraw/hhei/hhei_seat_mei.png";
        public static String hheiBtBankUp = "idraw/hhei/hhei_bt_bank_up.png";
        public static String hheiBtHistory = "idraw/hhei/hhei_bt_history.png";
        public static String hheiBtChat = "idraw/hhei/hhei_bt_chat.png";
        public static String hheiCardMinHong = "idraw/hhei/hhei_card_min_hong.png";
        /**
         * This is a .jpg, and so are jhTableBg, glmTableBg and bhuaTableBg. In this class only the
         * four table backgrounds use that extension. Switching one to .png here without converting
         * the file would point at a file that is not there.
         */
        public static String hheiTableBg = "idraw/hhei/hhei_table_bg.jpg";
        public static String hheiSeatSm = "idraw/hhei/hhei_seat_sm.png";
        public static String hheiCardMinMei = "idraw/hhei/hhei_card_min_mei.png";
        public static String hheiStateBg = "idraw/hhei/hhei_state_bg.png";
        public static String hheiLightDownLr = "idraw/hhei/hhei_light_down_lr.png";
        public static String hheiSeatFang = "idraw/hhei/hhei_seat_fang.png";
        public static String hheiBtBankDown = "idraw/hhei/hhei_bt_bank_down.png";
        public static String hheiCardMinHei = "idraw/hhei/hhei_card_min_hei.png";

        /** 炸金花 **/
        //游戏内
        public static String jhCardStateQi = "idraw/jhua/jh_card_state_qi.png";
        /**
         * The jh section points into idraw/jhua, with every file name prefixed jh_. The trailing
         * Chinese comments on most of these lines label each image's on-screen role.
         * jhCardStateQi, declared just above, has no such label.
         */
        public static String jhAutoClose = "idraw/jhua/jh_auto_close.png";       //跟注自动-关
        public static String jhBtActLook = "idraw/jhua/jh_bt_act_look.png";      //看牌-按钮
        /**
         * Like the other table backgrounds, this path ends in .jpg, while the rest of the jhua
         * entries are .png.
         */
        public static String jhTableBg = "idraw/jhua/jh_table_bg.jpg";        //牌局底图-背景
        public static String jhChipOut = "idraw/jhua/jh_chip_out.png";        //飞行筹码
        public static String jhAutoOpen = "idraw/jhua/jh_auto_open.png";       //跟注自动-开
        public static String jhTimerBgOther = "idraw/jhua/jh_timer_bg_other.png";  //其他人-时钟-底图
        public static String jhTotalBg = "idraw/jhua/jh_total_bg.png";  //奖池-底
        public static String jhAllinImg = "idraw/jhua/jh_allin_img.png";          //allin-图片
        public static String jhSeatBgUser = "idraw/jhua/jh_seat_bg_user.png";        //其他人-桌面座位-底图
        public static String jhCmpFrame = "idraw/jhua/jh_cmp_frame.png";          //比牌-比牌框-底图
        public static String jhTxtReady = "idraw/jhua/jh_txt_ready.png";          //准备-图片
        public static String jhActipGreen = "idraw/jhua/jh_actip_green.png";        //操作提示-跟注-底图
        public static String jhTimerLight = "idraw/jhua/jh_timer_light.png";       //自己-时钟-光条
        public static String jhBtActGreen = "idraw/jhua/jh_bt_act_green.png";       //跟注-按钮
        public static String jhTimerMask = "idraw/jhua/jh_timer_mask.png";        //自己-时钟-遮罩
        public static String jhActipYellow = "idraw/jhua/jh_actip_yellow.png";       //操作提示-加注-底图
        /**
         * The three comparison animation frames are declared in the order 2, 3, 1
         * (jh_bt_cmp_anim2, 3, then 1), so their sequence comes only from the digit in the file
         * name.
         */
        public static String jhBtCmpAnim2 = "idraw/jhua/jh_bt_cmp_anim2.png";       //动画框-比牌2-按钮
        public static String jhBtAddClose = "idraw/jhua/jh_bt_add_close.png";       //加注-按钮-关闭
        public static String jhBtCmpAnim3 = "idraw/jhua/jh_bt_cmp_anim3.png";       //动画框-比牌3-按钮
        public static String jhBtCmpAnim1 = "idraw/jhua/jh_bt_cmp_anim1.png";       //动画框-比牌1-按钮
        public static String jhTimerMaskOther = "idraw/jhua/jh_timer_mask_other.png";    //其他人-时钟-遮罩
        public static String jhBtActYellow = "idraw/jhua/jh_bt_act_yellow.png";      //加注-按钮
        public static String jhTimerBg = "idraw/jhua/jh_timer_bg.png";           //自己-时钟-底图
        public static String jhBtActChange = "idraw/jhua/jh_bt_act_change.png";      //比牌-按钮
        /**
         * Two separate allin images exist. jhAllinImg points to jh_allin_img.png, while this field
         * points to jh_card_state_allin.png, the card-state variant, and they are different files.
         */
        public static String jhCardStateAllin = "idraw/jhua/jh_card_state_allin.png";   //状态-allin-图片
        public static String jhBtActReady = "idraw/jhua/jh_bt_act_ready.png";       //准备-按钮
        public static String jhBtActRed = "idraw/jhua/jh_bt_act_red.png";         //弃牌-按钮
        public static String jhCardStateBai = "idraw/jhua/jh_card_state_bai.png";     //状态-摆庄-图片
        public static String jhGirl = "idraw/jhua/jh_girl.png";                 //美女-图片
        public static String jhCardStateLook = "idraw/jhua/jh_card_state_look.png";    //状态-看牌-图片
        public static String jhAddBg = "idraw/jhua/jh_add_bg.png";              //加注-底


        /**glami****/
        //游戏内
        public static String glmOperDrop = "idraw/glami/glm_oper_drop.png";
        /**
         * The glami fields point into idraw/glami, with each file prefixed glm_. Only a few lines
         * carry Chinese role labels, and the rest are known here only by their file names.
         */
        public static String glmSeatbgShu = "idraw/glami/glm_seatbg_shu.png";
        public static String glmBtJiantou = "idraw/glami/glm_bt_jiantou.png";
        public static String glmOperNew = "idraw/glami/glm_oper_new.png";
        public static String glmClockBottom = "idraw/glami/glm_clock_bottom.png";
        public static String glmOperChange = "idraw/glami/glm_oper_change.png";
        public static String glmOperFaceup = "idraw/glami/glm_oper_faceup.png";
        public static String glmClockBg = "idraw/glami/glm_clock_bg.png";         //时钟-底图
        public static String glmBtMore = "idraw/glami/glm_bt_more.png";          //设置-菜单-按钮
        /**
         * Table background as a .jpg, matching the pattern of the other table backgrounds in this
         * class.
         */
        public static String glmTableBg = "idraw/glami/glm_table_bg.jpg";       //牌局-底-背景
        public static String glmCardLastBg = "idraw/glami/glm_card_last_bg.png";
        /**
         * The value glm_line_bluee.png, with a doubled e, is a separate file from
         * glm_line_blue.png declared two lines below. The two fields differ by a single letter, so
         * take care when picking one.
         */
        public static String glmLineBluee = "idraw/glami/glm_line_bluee.png";
        public static String glmIconGifm = "idraw/glami/glm_icon_gifm.png";
        public static String glmLineBlue = "idraw/glami/glm_line_blue.png";
        public static String glmBtChat = "idraw/glami/glm_bt_chat.png";
        public static String glmLineYellow = "idraw/glami/glm_line_yellow.png";
        public static String glmTipDown = "idraw/glami/glm_tip_down.png";
        public static String glmTextReady = "idraw/glami/glm_text_ready.png";       //准备图标-图片
        public static String glmChestClose = "idraw/glami/glm_chest_close.png";      //宝箱-关
        public static String glmLineRed = "idraw/glami/glm_line_red.png";
        public static String glmOperDeclare = "idraw/glami/glm_oper_declare.png";
        public static String glmFinger = "idraw/glami/glm_finger.png";
        public static String glmScoreBg = "idraw/glami/glm_score_bg.png";
        public static String glmTipBg = "idraw/glami/glm_tip_bg.png";
        public static String glmOperDiscard = "idraw/glami/glm_oper_discard.png";
        public static String glmCardLoading = "idraw/glami/glm_card_loading.png";
        /**
         * The clock frames are numbered 1 to 4 and declared in the order 4, 3, 2, 1, so again the
         * file digit, not field position, gives the sequence.
         */
        public static String glmClockFrame4 = "idraw/glami/glm_clock_frame4.png";
        public static String glmTextDeclare = "idraw/glami/glm_text_declare.png";     //亮牌图标-图片
        public static String glmPlayBg = "idraw/glami/glm_play_bg.png";
        public static String glmChestOpen = "idraw/glami/glm_chest_open.png";       //宝箱-开
        public static String glmOperGroup = "idraw/glami/glm_oper_group.png";
        public static String glmWinDeclare = "idraw/glami/glm_win_declare.png";
        public static String glmClockFrame3 = "idraw/glami/glm_clock_frame3.png";
        public static String glmPlayingTop = "idraw/glami/glm_playing_top.png";
        public static String glmPlayingLr = "idraw/glami/glm_playing_lr.png";
        public static String glmClockFrame2 = "idraw/glami/glm_clock_frame2.png";
        public static String glmOperReady = "idraw/glami/glm_oper_ready.png";
        public static String glmSeatbgHeng = "idraw/glami/glm_seatbg_heng.png";
        public static String glmIconDealer = "idraw/glami/glm_icon_dealer.png";
        public static String glmClockFrame1 = "idraw/glami/glm_clock_frame1.png";



        /**game***/
        /*公共*/
        public static String gameBtChipB2 = "idraw/game/game_bt_chip_b2.png"; // 公共.筹码.按钮
        /**
         * The shared idraw/game chips come in two numbered sets, both unpadded. The small chips
         * run game_chip_min1 to game_chip_min7, and the chip buttons run game_bt_chip_b1 to
         * game_bt_chip_b5. For example, small chip 6 is "idraw/game/game_chip_min6.png".
         */
        public static String gameChipMin3 = "idraw/game/game_chip_min3.png";  // 公共.筹码.小
        public static String gameChipMin2 = "idraw/game/game_chip_min2.png";
        public static String gameBtChipB3 = "idraw/game/game_bt_chip_b3.png";
        public static String gameBtChipB1 = "idraw/game/game_bt_chip_b1.png";
        public static String gameChipMin1 = "idraw/game/game_chip_min1.png";

        /**
         * The WiFi strength images run 0 to 4 as game_time_wifi_N, with an underscore before the
         * digit. The matching GPRS images run 0 to 4 as game_time_gprsN, with no underscore. Level
         * 3 is therefore "game_time_wifi_3.png" for WiFi but "game_time_gprs3.png" for GPRS.
         */
        public static String gameTimeWifi4 = "idraw/game/game_time_wifi_4.png"; // 公共.顶部.WiFi 4格
        public static String gameBtChipB4 = "idraw/game/game_bt_chip_b4.png";
        public static String gameTimeWifi0 = "idraw/game/game_time_wifi_0.png"; // 公共.顶部.WiFi 0格
        public static String gameChipMin5 = "idraw/game/game_chip_min5.png";
        /**
         * The gift_ wing images sit in idraw/game alongside the game_ files, so the folder does
         * not follow the file prefix here.
         */
        public static String giftWingRight = "idraw/game/gift_wing_right.png";
        public static String gameChipMin4 = "idraw/game/game_chip_min4.png";
        public static String gameTimeWifi1 = "idraw/game/game_time_wifi_1.png";
        public static String gameBtChipB5 = "idraw/game/game_bt_chip_b5.png";
        public static String gameTimeWifi3 = "idraw/game/game_time_wifi_3.png"; // 公共.顶部.WiFi 3格
        public static String gameChipMin6 = "idraw/game/game_chip_min6.png";
        public static String gameTimeBg = "idraw/game/game_time_bg.png";
        public static String giftWingLeft = "idraw/game/gift_wing_left.png";
        public static String gameChipMin7 = "idraw/game/game_chip_min7.png";
        public static String gameTimeWifi2 = "idraw/game/game_time_wifi_2.png";
        public static String gameNetBlock = "idraw/game/game_net_block.png";
        public static String gameBroadBg = "idraw/game/game_broad_bg.png";
        public static String gameBtMarket = "idraw/game/game_bt_market.png";
        /**
         * Despite the jh prefix, this file and the two jh_ entries around it live in idraw/game,
         * not idraw/jhua. Moving them to match the prefix would change their paths.
         */
        public static String jhDianchiBg = "idraw/game/jh_dianchi_bg.png"; // 公共.顶部.电池.底图
        public static String jhTimeBg = "idraw/game/jh_time_bg.png"; // 公共.顶部.时间.底图
        public static String jhDianchiCenter = "idraw/game/jh_dianchi_center.png";
        public static String gameTaskPoint = "idraw/game/game_task_point.png"; // 公共.顶部.任务.红点
        public static String gameEmptyInvite = "idraw/game/game_empty_invite.png"; // 公共.空位-邀请好友.图片
        /**
         * The GPRS levels 0 to 4 are declared in the order 0, 1, 3, 2 and then 4 further down. The
         * level comes from the digit in the file name, as with the WiFi set.
         */
        public static String gameTimeGprs0 = "idraw/game/game_time_gprs0.png"; // 公共.顶部.GPRS 0格
        public static String gameTimeGprs1 = "idraw/game/game_time_gprs1.png"; // 公共.顶部.GPRS 1格
        public static String gameTimeGprs3 = "idraw/game/game_time_gprs3.png"; // 公共.顶部.GPRS 3格
        public static String gameTimeGprs2 = "idraw/game/game_time_gprs2.png"; // 公共.顶部.GPRS 2格
        /**
         * game_br_chip_s.png is a single chip image with no number, separate from the numbered min
         * and bt_chip_b sets above.
         */
        public static String gameBrChipS = "idraw/game/game_br_chip_s.png";
        public static String gameBankIcon = "idraw/game/game_bank_icon.png"; // 庄.图标
        public static String gameBtTask = "idraw/game/game_bt_task.png"; // 公共.顶部.任务.按钮
        public static String gameTimeGprs4 = "idraw/game/game_time_gprs4.png"; // 公共.顶部.GPRS 4格
        public static String giftWingEnvelop = "idraw/game/gift_wing_envelop.png";


        /**
         * The bhua fields point into idraw/bhua, each with a bhua_ prefix. The table background is
         * again the .jpg entry.
         */
        public static String bhuaTableBg = "idraw/bhua/bhua_table_bg.jpg";
        public static String bhuaCardLostBg = "idraw/bhua/bhua_card_lost_bg.png";
        /**
         * Six jh stems here each come in two files that differ only by the suffix _l or _w:
         * flower, thuas, dui, dan, bao and shun. For example, bhua_jh_flower_l.png and
         * bhua_jh_flower_w.png. Picking the other variant means swapping that single letter.
         */
        public static String bhuaJhFlowerL = "idraw/bhua/bhua_jh_flower_l.png";
        public static String bhuaJhThuasW = "idraw/bhua/bhua_jh_thuas_w.png";
        public static String bhuaJhDuiL = "idraw/bhua/bhua_jh_dui_l.png";
        public static String bhuaJhDanL = "idraw/bhua/bhua_jh_dan_l.png";
        public static String bhuaJhBaoW = "idraw/bhua/bhua_jh_bao_w.png";
        public static String bhuaChipsBglight = "idraw/bhua/bhua_chips_bglight.png";
        public static String bhuaSelfChipBg = "idraw/bhua/bhua_self_chip_bg.png";
        public static String bhuaJhShunL = "idraw/bhua/bhua_jh_shun_l.png";
        /**
         * The chip backgrounds run bhua_chips_bg1 to bhua_chips_bg4 without padding, and
         * bhua_chips_bglight.png is a separate, unnumbered file.
         */
        public static String bhuaChipsBg1 = "idraw/bhua/bhua_chips_bg1.png";
        public static String bhuaJhShunW = "idraw/bhua/bhua_jh_shun_w.png";
        public static String bhuaChipsBg2 = "idraw/bhua/bhua_chips_bg2.png";
        public static String bhuaChipsBg3 = "idraw/bhua/bhua_chips_bg3.png";
        public static String bhuaJhDanW = "idraw/bhua/bhua_jh_dan_w.png";
        public static String bhuaChipsBg4 = "idraw/bhua/bhua_chips_bg4.png";
        public static String bhuaCardWinBg = "idraw/bhua/bhua_card_win_bg.png";
        public static String bhuaJhBaoL = "idraw/bhua/bhua_jh_bao_l.png";
        public static String bhuaJhDuiW = "idraw/bhua/bhua_jh_dui_w.png";
        public static String bhuaJhFlowerW = "idraw/bhua/bhua_jh_flower_w.png";
        public static String bhuaJhThuasL = "idraw/bhua/bhua_jh_thuas_l.png";

        /** 字体 **/
        public static String fontJhPotNumFnt = "idraw/font/jh_pot_num.fnt";
        /**
         * The fonts in idraw/font come as .fnt/.png pairs on the same base name. There are seven
         * pairs: jh_pot_num, jackpot_sm_num, normal_bold, lami_clock, chips_big_num, normal_normal
         * and chips_sm_num. The two files of a pair share a folder and base name, so renaming or
         * moving one without the other splits the pair.
         */
        public static String fontJackpotSmNumFnt = "idraw/font/jackpot_sm_num.fnt";
        public static String fontJackpotSmNumPng = "idraw/font/jackpot_sm_num.png";
        public static String fontJhPotNumPng = "idraw/font/jh_pot_num.png";
        public static String fontNormalBoldFnt = "idraw/font/normal_bold.fnt";
        /**
         * For lami_clock and normal_normal the .png field is declared before the .fnt field. The
         * order of declaration has no effect on which path belongs to which file.
         */
        public static String fontLamiClockPng = "idraw/font/lami_clock.png";
        public static String fontNormalBoldPng = "idraw/font/normal_bold.png";
        public static String fontLamiClockFnt = "idraw/font/lami_clock.fnt";
        public static String fontChipsBigNumFnt = "idraw/font/chips_big_num.fnt";
        public static String fontChipsBigNumPng = "idraw/font/chips_big_num.png";
        public static String fontNormalNormalPng = "idraw/font/normal_normal.png";
        public static String fontChipsSmNumFnt = "idraw/font/chips_sm_num.fnt";
        public static String fontNormalNormalFnt = "idraw/font/normal_normal.fnt";
        public static String fontChipsSmNumPng = "idraw/font/chips_sm_num.png";
    }

    /**
     * Holds the audio paths. Each value starts with sound/ and then one of seven folders: comm,
     * game, jhua, lami, bjm, bren or chat. The files mix .mp3 and .ogg, so no extension can be
     * assumed from a sound's folder or stem. These fields are non-final in the same way as
     * ImagePaths, and this class is also initialized on its first field access.
     */
    public static class SoundPaths {



        /**=====================================公共====================================================**/
        public static String commChipsTwo = "sound/comm/sound_chip_twos.mp3";
        /**
         * Shared sounds in sound/comm use both formats: winner_tip.mp3 next to reward_tip.ogg, for
         * instance. A path must be copied with its own extension rather than built from the stem.
         */
        public static String commWinnerTip = "sound/comm/winner_tip.mp3";
        public static String commAudioOutCard = "sound/comm/audio_out_card.mp3";
        public static String commMenu = "sound/comm/menu.mp3";
        public static String commRewardTip = "sound/comm/reward_tip.ogg";
        public static String commMarketFlower = "sound/comm/market_flower.ogg";
        public static String commMarketPlane = "sound/comm/market_plane.ogg";
        public static String commMarketCar = "sound/comm/market_car.ogg";
        public static String commMarketShip = "sound/comm/market_ship.ogg";
        /**
         * The chip sounds are sound_chip_one.mp3, sound_chip_twos.mp3 (on commChipsTwo, declared
         * above) and sound_chip_many.mp3. The second file name ends in "twos", so a name built as
         * "sound_chip_two" would not match.
         */
        public static String commChipOne = "sound/comm/sound_chip_one.mp3";
        public static String commSelfTime = "sound/comm/self_time.mp3";
        public static String commChipMany = "sound/comm/sound_chip_many.mp3";
        public static String commKickTip = "sound/comm/kick_tip.ogg";
        public static String commMarketEgg = "sound/comm/market_egg.ogg";


        /**
         * The ready sounds in sound/game come as a male/female pair with m_ and f_ prefixes:
         * m_ready.ogg here and f_ready.ogg two lines below.
         */
        public static String gameMaleReady = "sound/game/m_ready.ogg";
        public static String gameCardFlop = "sound/game/card_flop.mp3";
        public static String gameFemaleReady = "sound/game/f_ready.ogg";
        public static String gameSelfTimeout = "sound/game/self_timeout.ogg";


        /**=====================================炸金花====================================================**/
        public static String jhuaFemaleWatch = "sound/jhua/f_watch.ogg"; // 女声.看牌
        /**
         * Most jhua voice lines come as male/female pairs marked m_ and f_, such as
         * m_watch/f_watch, m_cmp/f_cmp, m_giveup/f_giveup and m_add/f_add. The follow sound has
         * two variants per voice, follow1 and follow2, so four files in all.
         */
        public static String jhuaMaleFollow1 = "sound/jhua/m_follow1.ogg"; // 男声.跟注1
        public static String jhuaMaleFollow2 = "sound/jhua/m_follow2.ogg"; // 男声.跟注2
        public static String jhuaMaleWatch = "sound/jhua/m_watch.ogg"; // 男声.看牌
        public static String jhuaMaleCompare = "sound/jhua/m_cmp.ogg"; // 男声.比牌
        public static String jhuaFemaleCompare = "sound/jhua/f_cmp.ogg"; // 女声.比牌
        public static String jhuaMaleGiveUp = "sound/jhua/m_giveup.ogg"; // 男声.弃牌
        /**
         * The all-in pair breaks the m_/f_ pattern and uses act_allin_man1 and act_allin_woman1. A
         * name built with the m_ or f_ prefix would therefore not find them.
         */
        public static String jhuaAllInMan1 = "sound/jhua/act_allin_man1.ogg"; // 男声.全压
        public static String jhuaAllInWoman1 = "sound/jhua/act_allin_woman1.ogg"; // 女声.全压
        public static String jhuaMaleAdd = "sound/jhua/m_add.ogg"; // 男声.加注
        public static String jhuaFemaleGiveUp = "sound/jhua/f_giveup.ogg"; // 女声.弃牌
        /**
         * The two comparison result sounds, jhua_cmp_light and jhua_cmp_lose, are .mp3. The deal
         * sound and the voice lines in this folder are .ogg.
         */
        public static String jhuaCompareLight = "sound/jhua/jhua_cmp_light.mp3"; // 炸金花.比牌胜利
        public static String jhuaCompareLose = "sound/jhua/jhua_cmp_lose.mp3"; // 炸金花.比牌失败
        public static String jhuaDealCard = "sound/jhua/jhua_deal_card.ogg"; // 炸金花.发牌音
        public static String jhuaFemaleFollow2 = "sound/jhua/f_follow2.ogg"; // 女声.跟注2
        public static String jhuaFemaleFollow1 = "sound/jhua/f_follow1.ogg"; // 女声.跟注1
        public static String jhuaFemaleAdd = "sound/jhua/f_add.ogg"; // 女声.加注



        /**
         * lord_sort_card.ogg is the only entry under sound/lami.
         */
        public static String lamiLordSortCard = "sound/lami/lord_sort_card.ogg";

        /**
         * The bjm folder holds one .mp3 (bjm_hall) and one .ogg (bjm_jhua), so the two differ in
         * format as well as name.
         */
        public static String bjmHall = "sound/bjm/bjm_hall.mp3"; // 大厅音乐
        public static String bjmJhua = "sound/bjm/bjm_jhua.ogg";


        /**
         * The bren sounds mix formats: bren_start is .mp3, while bren_lucky_runstart,
         * bren_lucky_run, bren_end and bren_80percent are .ogg. The field for the last of these
         * spells the number out as EightyPercent.
         */
        public static String brenStart = "sound/bren/bren_start.mp3";
        public static String brenLuckyRunStart = "sound/bren/bren_lucky_runstart.ogg";
        public static String brenLuckyRun = "sound/bren/bren_lucky_run.ogg";
        public static String brenEnd = "sound/bren/bren_end.ogg";
        public static String brenEightyPercent = "sound/bren/bren_80percent.ogg";





        /**
         * The chat voice messages follow common_msg_m_N.ogg for male and common_msg_f_N.ogg for
         * female, with N from 1 to 13, unpadded, in each voice. For example, male message 7 is
         * "sound/chat/common_msg_m_7.ogg", and female message 13 is
         * "sound/chat/common_msg_f_13.ogg".
         */
        public static String chatMaleMsg13 = "sound/chat/common_msg_m_13.ogg";
        public static String chatFemaleMsg6 = "sound/chat/common_msg_f_6.ogg";
        /**
         * The gifm_ effect sounds use the same stems as the image frame groups in idraw/gifm:
         * tomato, chicken, bomb, beer, dog, egg, hammer, kiss, flower, knife, rocket and pail.
         * Their extensions vary, though: gifm_dog is .mp3 and gifm_beer is .ogg. The spelling
         * differs as well: the sound is gifm_chicken, while the frames are spelled checken.
         */
        public static String chatTomatoEffect = "sound/chat/gifm_tomato.mp3";
        public static String chatFemaleMsg7 = "sound/chat/common_msg_f_7.ogg";
        public static String chatMaleMsg12 = "sound/chat/common_msg_m_12.ogg";
        public static String chatMaleMsg10 = "sound/chat/common_msg_m_10.ogg";
        public static String chatFemaleMsg5 = "sound/chat/common_msg_f_5.ogg";
        public static String chatChickenEffect = "sound/chat/gifm_chicken.ogg";
        public static String chatFemaleMsg4 = "sound/chat/common_msg_f_4.ogg";
        public static String chatMaleMsg11 = "sound/chat/common_msg_m_11.ogg";
        public static String chatFemaleMsg1 = "sound/chat/common_msg_f_1.ogg";
        public static String chatBombEffect = "sound/chat/gifm_bomb.ogg";
        public static String chatFemaleMsg3 = "sound/chat/common_msg_f_3.ogg";
        public static String chatFemaleMsg2 = "sound/chat/common_msg_f_2.ogg";
        public static String chatBeerEffect = "sound/chat/gifm_beer.ogg";
        public static String chatMaleMsg8 = "sound/chat/common_msg_m_8.ogg";
        public static String chatMaleMsg9 = "sound/chat/common_msg_m_9.ogg";
        public static String chatDogEffect = "sound/chat/gifm_dog.mp3";
        public static String chatMaleMsg7 = "sound/chat/common_msg_m_7.ogg";
        public static String chatMaleMsg6 = "sound/chat/common_msg_m_6.ogg";
        public static String chatMaleMsg4 = "sound/chat/common_msg_m_4.ogg";
        public static String chatMaleMsg5 = "sound/chat/common_msg_m_5.ogg";
        public static String chatMaleMsg1 = "sound/chat/common_msg_m_1.ogg";
        public static String chatEggEffect = "sound/chat/gifm_egg.mp3";
        public static String chatMaleMsg2 = "sound/chat/common_msg_m_2.ogg";
        public static String chatHammerEffect = "sound/chat/gifm_hammer.mp3";
        public static String chatKissEffect = "sound/chat/gifm_kiss.ogg";
        public static String chatMaleMsg3 = "sound/chat/common_msg_m_3.ogg";
        public static String chatFemaleMsg13 = "sound/chat/common_msg_f_13.ogg";
        public static String chatFemaleMsg12 = "sound/chat/common_msg_f_12.ogg";
        public static String chatFlowerEffect = "sound/chat/gifm_flower.mp3";
        public static String chatFemaleMsg10 = "sound/chat/common_msg_f_10.ogg";
        public static String chatKnifeEffect = "sound/chat/gifm_knife.ogg";
        public static String chatFemaleMsg11 = "sound/chat/common_msg_f_11.ogg";
        public static String chatRocketEffect = "sound/chat/gifm_rocket.mp3";
        public static String chatFemaleMsg9 = "sound/chat/common_msg_f_9.ogg";
        public static String chatFemaleMsg8 = "sound/chat/common_msg_f_8.ogg";
        public static String chatPailEffect = "sound/chat/gifm_pail.ogg";
    }

}
