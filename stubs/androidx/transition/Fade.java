// Stand-in for androidx.transition.Fade: the framework transition of the same name.
package androidx.transition;

public class Fade extends android.transition.Fade {
}
