/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.midevia.appsl.score;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.midevia.appsl.score.permission.C2D_MESSAGE";
    }
}
