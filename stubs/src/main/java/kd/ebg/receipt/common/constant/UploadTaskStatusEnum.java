/* Stand-in for the host framework: a detail's upload state; 0 is not yet uploaded. */
package kd.ebg.receipt.common.constant;

public enum UploadTaskStatusEnum {
    UPLOAD_SUCCESS(1);

    private final int id;

    UploadTaskStatusEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
