// Stand-in: replaces the DroidNubeKit CloudKit client's DNKAssetField (no registry serves it here).
package net.moddity.droidnubekit.responsemodels;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * An uploaded file, read from the upload answer's "singleFile" object. Its bytes are fetched
 * from downloadURL.
 */
public class DNKAssetField {
    public String downloadURL;

    public DNKAssetField(JsonObject singleFile) {
        JsonElement url = singleFile.get("downloadURL");
        downloadURL = url == null || url.isJsonNull() ? null : url.getAsString();
    }
}
