/*
 * Holds two mutable strings, first and second, set through the constructor.
 */
package com.ixdator.poker.lami.util;

class StringPair {
    public StringPair(String fi, String se) {
        this.first = fi;
        this.second = se;
    }
    public String first;
    public String second;

}
