// Stand-in: replaces the DroidNubeKit CloudKit client's DNKObject (no registry serves it here).
package net.moddity.droidnubekit.objects;

/**
 * Base of the record beans. DroidNubeKit reads and writes their annotated fields.
 */
public abstract class DNKObject {
}
