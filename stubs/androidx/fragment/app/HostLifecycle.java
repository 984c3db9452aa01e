// Stand-in for androidx.lifecycle.LifecycleRegistry: the lifecycle of a fragment or activity, told to its observers.
package androidx.fragment.app;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

final class HostLifecycle extends Lifecycle {
    private final LifecycleOwner owner;
    private final Map<LifecycleObserver, Entry> observers = new LinkedHashMap<>();
    private State state = State.INITIALIZED;

    HostLifecycle(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        Entry entry = new Entry(Lifecycling.lifecycleEventObserver(observer), state == State.DESTROYED ? State.DESTROYED : State.INITIALIZED);
        if (observers.putIfAbsent(observer, entry) == null) {
            entry.sync();
        }
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        observers.remove(observer);
    }

    @Override
    public State getCurrentState() {
        return state;
    }

    /** Moves to the event's state and brings every observer there, one event at a time. */
    void handle(Event event) {
        state = event.getTargetState();
        for (Entry entry : new ArrayList<>(observers.values())) {
            entry.sync();
        }
    }

    private final class Entry {
        private final LifecycleEventObserver target;
        private State at;

        Entry(LifecycleEventObserver target, State at) {
            this.target = target;
            this.at = at;
        }

        void sync() {
            while (observers.containsValue(this) && at != state) {
                Event event = at.compareTo(state) < 0 ? Event.upFrom(at) : Event.downFrom(at);
                if (event == null) {
                    return;
                }
                at = event.getTargetState();
                target.onStateChanged(owner, event);
            }
        }
    }
}
