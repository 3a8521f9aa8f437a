// Stand-in: replaces the DroidNubeKit CloudKit client's CKField annotation (no registry serves it here).
package net.moddity.droidnubekit.annotations;

import net.moddity.droidnubekit.utils.DNKFieldTypes;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a bean field that is a record field, with its CloudKit type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CKField {
    DNKFieldTypes value();
}
