// Stand-in for SlimAdapter's SlimInjector: binds one item of its type argument to a row through an IViewInjector.
package net.idik.lib.slimadapter;

import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public interface SlimInjector<T> {
    void onInject(T data, IViewInjector<IViewInjector<?>> injector);
}
