/*
 * Maps a record of type Meta through the droidnubekit annotations and turns its single string
 * field into a list of record names, one per line.
 */
package acs.zghl.com.pendo_project.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.moddity.droidnubekit.annotations.CKField;
import net.moddity.droidnubekit.annotations.RecordChangeTag;
import net.moddity.droidnubekit.annotations.RecordName;
import net.moddity.droidnubekit.annotations.RecordType;
import net.moddity.droidnubekit.objects.DNKObject;
import net.moddity.droidnubekit.utils.DNKFieldTypes;

@RecordType("Meta")
public class Meta  extends DNKObject implements Serializable {
    @RecordName
    public String recordName;

    @RecordChangeTag
    public String recordChangeTag;

    @CKField(DNKFieldTypes.STRING)
    public String recordNames;

    /**
     * For example, "a\nb\n" gives [a, b], since split drops trailing empty strings. Null or empty
     * input gives a new empty list, but a split result is a fixed-size list backed by the array.
     */
    public List<String> parseMeta() {
        if (recordNames != null && !recordNames.isEmpty()) {
            return Arrays.asList(recordNames.split("\n"));
        } else {
            return new ArrayList<String>();
        }
    }
}
