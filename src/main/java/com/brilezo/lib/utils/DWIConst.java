/*
 * Constants for the more-apps code. SUCEESS is the status value that marks a successful reply.
 */
package com.brilezo.lib.utils;

public class DWIConst {
    public static final String STR_ACC_DARKSHADOW = "darkshadow";
    public static final String CAT_HOME_SCREEN = "1";
    public static final String SUCEESS = "1";
}
