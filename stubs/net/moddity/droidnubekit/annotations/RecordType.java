// Stand-in: replaces the DroidNubeKit CloudKit client's RecordType annotation (no registry serves it here).
package net.moddity.droidnubekit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the record type a bean class is stored as.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RecordType {
    String value();
}
