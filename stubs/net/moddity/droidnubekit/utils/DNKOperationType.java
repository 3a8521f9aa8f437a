// Stand-in: replaces the DroidNubeKit CloudKit client's DNKOperationType (no registry serves it here).
package net.moddity.droidnubekit.utils;

/**
 * FORCE_UPDATE saves a record whatever its change tag; FORCE_DELETE removes it.
 */
public enum DNKOperationType {
    FORCE_UPDATE, FORCE_DELETE
}
