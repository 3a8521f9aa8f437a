// Stand-in: replaces the DroidNubeKit CloudKit client's RecordName annotation (no registry serves it here).
package net.moddity.droidnubekit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the bean field holding the record's name (its key in the database).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RecordName {
}
