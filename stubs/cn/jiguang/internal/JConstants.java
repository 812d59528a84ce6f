/*
 * Stand-in for the JPush core SDK's JConstants (cn.jiguang.internal): the logging switch only.
 */
package cn.jiguang.internal;

public class JConstants {

    public static boolean CMD_TO_PRINT_ALL_LOG = false;
}
