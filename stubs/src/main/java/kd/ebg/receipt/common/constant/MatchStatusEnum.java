/* Stand-in for the host framework: a detail's match state; 0 is not yet matched. */
package kd.ebg.receipt.common.constant;

public enum MatchStatusEnum {
    SUCCESS(1);

    private final int id;

    MatchStatusEnum(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
