// Stand-in for the Android platform class android.content.Context, which the desktop lacks: empty.
package android.content;

public class Context {
}
