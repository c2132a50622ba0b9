package com.leon.lfilepickerlibrary.utils;

/**
 * Stand-in for LFilePicker's constants (no registry serves the library): the result extra.
 */
public class Constant {
    public static final String RESULT_INFO = "paths";
}
