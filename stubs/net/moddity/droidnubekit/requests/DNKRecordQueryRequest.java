// Stand-in: replaces the DroidNubeKit CloudKit client's DNKRecordQueryRequest (no registry serves it here).
package net.moddity.droidnubekit.requests;

/**
 * A query for every record of one record type.
 */
public class DNKRecordQueryRequest {
    private final String recordType;

    private DNKRecordQueryRequest(String recordType) {
        this.recordType = recordType;
    }

    public static DNKRecordQueryRequest queryWithRecordType(String recordType) {
        return new DNKRecordQueryRequest(recordType);
    }

    public String getRecordType() {
        return recordType;
    }
}
