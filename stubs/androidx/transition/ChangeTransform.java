// Stand-in for androidx.transition.ChangeTransform: the framework transition of the same name.
package androidx.transition;

public class ChangeTransform extends android.transition.ChangeTransform {
}
