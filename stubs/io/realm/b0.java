// Stand-in for Realm's RealmList under its obfuscated name `b0` (q0); only the generated proxies in src/main/java/io/realm use it.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** RealmList extends it, so a RealmList is what q0's b0 stands for. */
public abstract class b0<E> extends ArrayList<E> {

    b0() {
        super();
    }

    b0(Collection<? extends E> items) {
        super(items);
    }
}
