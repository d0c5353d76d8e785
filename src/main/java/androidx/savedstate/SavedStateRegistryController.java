/*
 * Pairs a SavedStateRegistryOwner with a fresh SavedStateRegistry and moves registry state through
 * a Bundle stored under the key androidx.lifecycle.BundlableSavedStateRegistry.key. performRestore
 * must run while the owner's lifecycle is still INITIALIZED, and only once, because it sets
 * registry.c and a second call throws. performSave writes back the restored bundle merged with one
 * bundle for each entry of registry.a.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.i_2;

import collection.EntryIterator;
import collection.IterableMap;

import java.util.Map;

public final class SavedStateRegistryController {
    public final SavedStateRegistryOwner owner;
    public final SavedStateRegistry registry;

    public SavedStateRegistryController(SavedStateRegistryOwner owner) {
        this.owner = owner;
        SavedStateRegistry savedStateRegistry = new SavedStateRegistry();
        // registry.a starts as an empty IterableMap, so a save made before any entries are added
        // writes only previously restored data.
        savedStateRegistry.a = new IterableMap();
        savedStateRegistry.e = true;
        this.registry = savedStateRegistry;
    }

    public final void performRestore(Bundle savedState) {
        SavedStateRegistryOwner owner = this.owner;
        Lifecycle lifecycle = owner.getLifecycle();
        if (((LifecycleRegistry) lifecycle).b != i_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.a(new Recreator(owner));
        SavedStateRegistry registry = this.registry;
        if (registry.c) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        // A null savedState leaves registry.b untouched but still marks the registry as restored.
        if (savedState != null) {
            registry.b = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.a(new SavedStateRegistry$1(registry));
        registry.c = true;
    }

    public final void performSave(Bundle outBundle) {
        SavedStateRegistry registry = this.registry;
        Bundle components = new Bundle();
        Bundle restoredState = registry.b;
        // Restored entries are copied first, so an entry in registry.a with the same key
        // overwrites them in putBundle below.
        if (restoredState != null) {
            components.putAll(restoredState);
        }
        IterableMap providers = registry.a;
        EntryIterator iterator = new EntryIterator(providers);
        // Register the iterator with the map while walking it
        providers.iterators.put(iterator, Boolean.FALSE);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(), ((b_2) entry.getValue()).a());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
