// Stand-in: replaces the DroidNubeKit CloudKit client's RecordChangeTag annotation (no registry serves it here).
package net.moddity.droidnubekit.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the bean field that receives the record's change tag, new on every save.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface RecordChangeTag {
}
