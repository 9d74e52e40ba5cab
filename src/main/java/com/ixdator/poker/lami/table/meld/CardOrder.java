/*
 * Orders card codes, given as Integer or CardActor, by suit descending and then value ascending
 * through CardUtils. sort applies that order to an Array of actors in place.
 */
package com.ixdator.poker.lami.table.meld;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.ixdator.poker.lami.game.CardUtils;
import com.ixdator.poker.lami.table.hand.CardActor;

import java.util.Comparator;

public class CardOrder {
    public static final Comparator comparator = new CardComparator();

    static class CardComparator<T> implements Comparator<T> {
        @Override
        public int compare(T a, T b) {
            int index1 = 0;
            int index2 = 0;
            // b is cast to the same type as a; when a is of any other type both indices stay 0 and
            // the cards compare as equal.
            if (a instanceof Integer) {
                index1 = (Integer) a;
                index2 = (Integer) b;
            } else if (a instanceof CardActor) {
                index1 = ((CardActor) a).card;
                index2 = ((CardActor) b).card;
            }

            int suit1 = CardUtils.getSuit(index1);
            int height1 = CardUtils.getValue(index1);

            int suit2 = CardUtils.getSuit(index2);
            int height2 = CardUtils.getValue(index2);

            if (suit1 != suit2) {
                return suit1 < suit2 ? 1 : -1;
            } else {
                return Integer.compare(height1, height2);
            }
        }
    }

    public static void sort(Array<Actor> cards) {
        cards.sort(comparator);
    }
}
