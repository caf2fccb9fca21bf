// Stand-in for Firebase's installations registrar: makes an installations object from the container, no network.
package com.google.firebase.installations;

import components.ComponentContainer;

public final class FirebaseInstallationsRegistrar {
    public static final class Installations {
        public final ComponentContainer container;

        Installations(ComponentContainer container) {
            this.container = container;
        }
    }

    /**
     * Only wraps the container. Firebase builds a full installations object here.
     */
    public static Object createInstallations(ComponentContainer container) {
        return new Installations(container);
    }
}
