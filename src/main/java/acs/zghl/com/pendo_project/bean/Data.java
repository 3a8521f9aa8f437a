/*
 * Maps one record of type "Data" through droidnubekit annotations. recordName and recordChangeTag
 * hold the record name and change tag, id is a string field, dataUpdate a 64-bit integer field and
 * data an asset field.
 */
package acs.zghl.com.pendo_project.bean;

import java.io.Serializable;

import net.moddity.droidnubekit.annotations.CKField;
import net.moddity.droidnubekit.annotations.RecordChangeTag;
import net.moddity.droidnubekit.annotations.RecordName;
import net.moddity.droidnubekit.annotations.RecordType;
import net.moddity.droidnubekit.objects.DNKObject;
import net.moddity.droidnubekit.responsemodels.DNKAssetField;
import net.moddity.droidnubekit.utils.DNKFieldTypes;

/**
 * 同步data
 */
@RecordType("Data")
public class Data extends DNKObject implements Serializable {

    @RecordName
    public String recordName;

    @RecordChangeTag
    public String recordChangeTag;

    @CKField(DNKFieldTypes.STRING)
    public String id;

    @CKField(DNKFieldTypes.INT64)
    public long dataUpdate;

    @CKField(DNKFieldTypes.ASSETID)
    public DNKAssetField data;

}
