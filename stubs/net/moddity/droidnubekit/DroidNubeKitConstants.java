// Stand-in: replaces the DroidNubeKit CloudKit client's DroidNubeKitConstants (no registry serves it here).
package net.moddity.droidnubekit;

public class DroidNubeKitConstants {
    /**
     * The database a request goes to; each keeps its own records.
     */
    public enum kDatabaseType {
        kPrivateDatabase
    }
}
