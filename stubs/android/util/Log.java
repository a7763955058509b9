// Stand-in for the Android platform class android.util.Log, which the desktop lacks: prints to standard output.
package android.util;

public final class Log {

    public static int v(String tag, String msg) {
        System.out.println(tag + ": " + msg);
        return 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        System.out.println(tag + ": " + msg + " " + tr);
        return 0;
    }
}
