// Stand-in: replaces the DroidNubeKit CloudKit client's DNKCallback (no registry serves it here).
package net.moddity.droidnubekit.requests;

/**
 * Result of a DroidNubeKit request, delivered on the main thread.
 */
public interface DNKCallback<T> {
    void success(T result);

    void failure(Throwable error);
}
