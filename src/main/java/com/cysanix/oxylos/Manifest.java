/*
 * Holds the app's custom permission names as string constants in a nested permission class, so
 * other code can use them without repeating the literal names.
 */
package com.cysanix.oxylos;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.cysanix.oxylos.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.cysanix.oxylos.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.cysanix.oxylos.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.cysanix.oxylos.permission.MIPUSH_RECEIVE";
    }
}
