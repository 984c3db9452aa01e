// Stand-in for androidx.transition.ChangeBounds: the framework transition of the same name.
package androidx.transition;

public class ChangeBounds extends android.transition.ChangeBounds {
}
