/*
 * Three static values shared process-wide, each starting at zero and writable from anywhere.
 */
package com.cydenex.jichongchong.cluster;

public class AddMap {

    public static long firstTime = 0;

    public static int endMap = 0;

    public static int max = 0;
}
