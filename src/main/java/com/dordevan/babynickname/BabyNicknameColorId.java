/*
 * Exposes one public int constant, assigned once in a static initializer.
 */
package com.dordevan.babynickname;

public abstract class BabyNicknameColorId {
    public static final int ID;

    static {
        ID = 2131100393;
    }
}
