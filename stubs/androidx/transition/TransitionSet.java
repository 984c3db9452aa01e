// Stand-in for androidx.transition.TransitionSet: the framework TransitionSet, which plays the transitions added to it together.
package androidx.transition;

public class TransitionSet extends android.transition.TransitionSet {
}
