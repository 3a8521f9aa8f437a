// Stand-in: replaces the DroidNubeKit CloudKit client's DNKFieldTypes (no registry serves it here).
package net.moddity.droidnubekit.utils;

/**
 * CloudKit field types: STRING keeps text, INT64 and TIMESTAMP a long, DOUBLE a double,
 * ASSETID an uploaded file (DNKAssetField).
 */
public enum DNKFieldTypes {
    STRING, INT64, TIMESTAMP, DOUBLE, ASSETID
}
