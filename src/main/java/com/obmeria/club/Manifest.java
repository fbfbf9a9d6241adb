/*
 * Holds the name of the app's custom permission used with GetuiService.
 */
package com.obmeria.club;

public final class Manifest {
    public static final class permission {
        public static final String club = "getui.permission.GetuiService.com.obmeria.club";
    }
}
