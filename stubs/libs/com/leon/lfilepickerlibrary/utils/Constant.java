// Stand-in for LFilePicker's Constant (com.leon:lfilepickerlibrary, not served by any registry): the result key.
package com.leon.lfilepickerlibrary.utils;

public final class Constant {
    /** ArrayList<String> of the picked files' absolute paths. */
    public static final String RESULT_INFO = "paths";

    private Constant() {
    }
}
